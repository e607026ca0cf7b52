package com.privevel.websocketim.bean;

/**
 * Chat socket request of a given type about a user's unread messages.
 */
public class UnreadMsg {

    private String type;
    private String uid;

    public UnreadMsg(String type, String uid) {
        this.type = type;
        this.uid = uid;
    }
}
