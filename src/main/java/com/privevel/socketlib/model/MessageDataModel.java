package com.privevel.socketlib.model;

/**
 * Chat message sent over the socket from one user to another; the server answers it with a "chatsend" reply.
 */
public class MessageDataModel {

    private final String type = "chatsend";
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
