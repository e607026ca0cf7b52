package com.privevel.socketlib.model;

/**
 * Chat socket reply: type says which request it answers, status 1 on success, msg the reason.
 */
public class ChatDataModelTwo {

    private String type;
    private int status;
    private String msg;

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
