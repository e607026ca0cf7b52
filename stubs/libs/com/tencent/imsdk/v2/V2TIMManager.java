// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the IM entry point. No IM service is reached: the account lives in this
// process, starts empty at login and holds only the conversations this process sends to. Callbacks come on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {
    public static final int ERR_INVALID_PARAMETERS = 1;
    public static final int ERR_NOT_LOGGED_IN = 2;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    // Touched only on the main thread, inside post().
    private String loginUser;
    final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    final Set<String> friends = new HashSet<>();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return friendshipManager;
    }

    void post(Runnable r) {
        main.post(r);
    }

    interface ErrorCallback {
        void onError(int code, String desc);
    }

    /** Runs r when logged in, otherwise reports ERR_NOT_LOGGED_IN to onError. */
    void whenLoggedIn(ErrorCallback onError, Runnable r) {
        post(() -> {
            if (loginUser == null) onError.onError(ERR_NOT_LOGGED_IN, "not logged in");
            else r.run();
        });
    }

    /**
     * Only empty strings are refused here, while the real SDK needs initSDK first and has the IM
     * service check userSig.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        post(() -> {
            if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
                callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty");
                return;
            }
            if (!userID.equals(loginUser)) {
                conversations.clear();
                friends.clear();
            }
            loginUser = userID;
            callback.onSuccess();
        });
    }

    public void logout(V2TIMCallback callback) {
        post(() -> {
            loginUser = null;
            conversations.clear();
            friends.clear();
            callback.onSuccess();
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        whenLoggedIn(callback::onError, () -> {
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(userID)) {
                callback.onError(ERR_INVALID_PARAMETERS, "text or userID is empty");
                return;
            }
            V2TIMConversation conversation = conversations.get(userID);
            if (conversation == null) {
                conversation = new V2TIMConversation(userID);
                conversations.put(userID, conversation);
            }
            V2TIMMessage message = new V2TIMMessage(loginUser, userID, text, System.currentTimeMillis() / 1000);
            conversation.messages.add(message);
            callback.onSuccess(message);
        });
    }

    /**
     * Unlike the real call, no page size or starting message is taken, and every stored message of
     * the conversation comes back in sending order.
     */
    public void getC2CHistoryMessageList(String userID, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        whenLoggedIn(callback::onError, () -> {
            V2TIMConversation conversation = conversations.get(userID);
            callback.onSuccess(conversation == null ? new ArrayList<>() : new ArrayList<>(conversation.messages));
        });
    }
}
