package com.privevel.kekebo.login.model;

/**
 * Response envelope whose data is a single string value, such as an image path, or null.
 */
public class BaseModleTwo {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
