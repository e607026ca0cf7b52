package com.privevel.kekebo.main.model;

/**
 * Socket message carrying the unread message count in msg.
 */
public class UnreadMsgModel {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
