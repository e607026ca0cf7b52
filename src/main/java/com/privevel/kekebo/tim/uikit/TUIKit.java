package com.privevel.kekebo.tim.uikit;

import com.privevel.kekebo.tim.uikit.base.IUIKitCallBack;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * Entry of the chat UI kit: signs the user in to IM.
 */
public class TUIKit {
    private static final String MODULE = "TUIKit";

    /** Result on the main thread; onSuccess gets null. */
    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(MODULE, code, desc);
            }
        });
    }
}
