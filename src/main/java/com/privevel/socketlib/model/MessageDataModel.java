package com.privevel.socketlib.model;

/**
 * Chat message sent over the socket from one user to another.
 */
public class MessageDataModel {

    private String fromUid;
    private String toUid;
    private String message;
    private String msgType;

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
