package com.privevel.kekebo.main.model;

/**
 * Result of changing a video's top status.
 */
public class Topstatus {

    private int code;

    public int getCode() {
        return code;
    }
}
