// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the friend list of the in-process account kept by V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMFriendshipManager {
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        manager.whenLoggedIn(callback::onError, () -> {
            manager.friends.add(application.getUserID());
            callback.onSuccess(new V2TIMFriendOperationResult());
        });
    }
}
