package com.privevel.kekebo.login.model;

/**
 * Plain response envelope: the result code and the server's message.
 */
public class BaseModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
