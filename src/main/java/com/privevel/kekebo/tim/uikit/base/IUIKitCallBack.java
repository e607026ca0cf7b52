package com.privevel.kekebo.tim.uikit.base;

/**
 * Result of a UI kit call; module names the part that failed.
 */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
