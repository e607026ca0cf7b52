package com.privevel.kekebo.main.model;

/**
 * Result of a signing request.
 */
public class SignResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
