package com.privevel.kekebo.tim.uikit.modules.conversation.base;

/**
 * A row of the conversation list: the other party's IM id, the name shown and the last message.
 */
public class ConversationInfo {
    private final String id;
    private final String title;
    private final String lastMessage;

    public ConversationInfo(String id, String title, String lastMessage) {
        this.id = id;
        this.title = title;
        this.lastMessage = lastMessage;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLastMessage() {
        return lastMessage;
    }
}
