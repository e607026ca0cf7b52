/*
 * Creates one shared instance the first time sharedInstance is called, with synchronization so
 * concurrent callers get the same object. login forwards userId and userSig to the IM SDK login
 * and passes its success and error straight to the ActionCallBack.
 */
package com.privevel.kekebo.trtccalling.model.impl;

import android.content.Context;

import com.privevel.kekebo.trtccalling.model.TRTCCalling;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * The calling service of the app. Calls are signalled over IM, so logging in for calls is the IM login.
 */
public class TRTCCallingImpl implements TRTCCalling {
    private static TRTCCallingImpl instance;

    private TRTCCallingImpl() {
    }

    public static synchronized TRTCCallingImpl sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCallingImpl();
        return instance;
    }

    @Override
    public void login(int sdkAppId, String userId, String userSig, ActionCallBack callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                // The SDK error code and description are passed through unchanged.
                callback.onError(code, desc);
            }
        });
    }
}
