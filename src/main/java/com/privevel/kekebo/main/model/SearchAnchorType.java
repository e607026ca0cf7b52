package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * The anchor types to search by, as a list under data.
 */
public class SearchAnchorType {

    private int code;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
