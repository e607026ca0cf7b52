package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * The stored list of sensitive words under data.
 */
public class WordsetModel {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
