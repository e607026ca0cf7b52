/*
 * One entry of the conversation reply. ConversationListAdapter shows name, avatar and msg, and a
 * msg_type of "3" or "4" replaces the text with a picture or voice label.
 */
package com.privevel.websocketim.bean;

/**
 * One conversation: the other user, their last message and whether they are online.
 */
public class ConversationItemBean {

    private String uid;
    private String name;
    private String avatar;
    private String msg;
    private String msg_type;
    private String online;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getOnline() {
        return online;
    }

    /**
     * The only setter: online can change after the reply is read.
     */
    public void setOnline(String online) {
        this.online = online;
    }
}
