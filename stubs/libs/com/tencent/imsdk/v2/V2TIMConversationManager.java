// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the conversations of the in-process account kept by V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMConversationManager {

    /** Conversations, most recent message first. */
    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        manager.whenLoggedIn(callback::onError, () -> {
            List<V2TIMConversation> list = new ArrayList<>(manager.conversations.values());
            Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().getTimestamp(), a.getLastMessage().getTimestamp()));
            callback.onSuccess(list);
        });
    }
}
