// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a one-to-one text message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String sender;
    private final String userID;
    private final String text;
    private final long timestamp;

    V2TIMMessage(String sender, String userID, String text, long timestamp) {
        this.sender = sender;
        this.userID = userID;
        this.text = text;
        this.timestamp = timestamp;
    }

    public String getSender() {
        return sender;
    }

    /** The other party of the conversation. */
    public String getUserID() {
        return userID;
    }

    public String getText() {
        return text;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }
}
