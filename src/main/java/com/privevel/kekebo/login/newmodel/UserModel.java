package com.privevel.kekebo.login.newmodel;

/**
 * Registration response: only the result code and the server's message are read.
 */
public class UserModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
