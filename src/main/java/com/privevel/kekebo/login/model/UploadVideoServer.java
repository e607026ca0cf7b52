package com.privevel.kekebo.login.model;

/**
 * Result of saving an uploaded video on the server.
 */
public class UploadVideoServer {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
