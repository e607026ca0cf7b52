package com.privevel.websocketim.bean;

import java.util.List;

/**
 * Chat socket reply with the user's conversations as a list under msg.
 */
public class ConversationBean {

    private List<ConversationItemBean> msg;

    public List<ConversationItemBean> getMsg() {
        return msg;
    }
}
