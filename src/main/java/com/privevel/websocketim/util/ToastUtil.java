package com.privevel.websocketim.util;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Toasts, shown on the main thread from any thread.
 */
public class ToastUtil {

    public static void toastLongMessage(String message) {
        ToastUtils.showLong(message);
    }

    public static void toastShortMessage(String message) {
        ToastUtils.showShort(message);
    }
}
