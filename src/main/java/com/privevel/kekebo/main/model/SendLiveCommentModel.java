package com.privevel.kekebo.main.model;

/**
 * Result of sending a live comment.
 */
public class SendLiveCommentModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
