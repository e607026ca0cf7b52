package com.privevel.kekebo.login.model;

/**
 * Result of posting a comment; data is the new comment's id.
 */
public class SendMsgResp {

    private int code;
    private String msg;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
