package com.privevel.kekebo.trtccalling.model;

/**
 * Audio/video calling between IM users.
 */
public interface TRTCCalling {

    interface ActionCallBack {
        void onError(int errCode, String errMsg);

        void onSuccess();
    }

    /** Signs userId in for calls; sdkAppId: the IM app the signature belongs to. */
    void login(int sdkAppId, String userId, String userSig, ActionCallBack callback);
}
