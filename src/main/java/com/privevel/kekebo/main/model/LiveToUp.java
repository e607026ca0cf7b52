package com.privevel.kekebo.main.model;

/**
 * Result of moving a live room to the top.
 */
public class LiveToUp {

    private int code;

    public int getCode() {
        return code;
    }
}
