package com.privevel.kekebo.main.model;

/**
 * Result of setting the discount of a downline.
 */
public class SetDownModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
