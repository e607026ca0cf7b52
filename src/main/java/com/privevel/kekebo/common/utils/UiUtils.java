/*
 * Shows and closes a waiting dialog and shows short toasts. The dialog helper returns the dialog
 * it creates so that the caller can later pass it to closeDialog. Toasts go through one shared
 * static instance.
 */
package com.privevel.kekebo.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.privevel.kekebo.R;
import com.privevel.kekebo.dialog.CustomWaitDialog;

public class UiUtils {
    /**
     * Returns null without showing anything when the context is null; otherwise the dialog is
     * already showing when it is returned.
     */
    public static CustomWaitDialog showWaitDialog(Context mContext) {
        CustomWaitDialog dialog = null;
        if (mContext != null) {
            dialog = new CustomWaitDialog(mContext, R.layout.wait_dialog);
            dialog.show();
        } else {
            return null;
        }
        return dialog;
    }

    public static void closeDialog(CustomWaitDialog dialog1) {
        // The argument must not be null; passing on a null result from showWaitDialog throws
        // NullPointerException here.
        dialog1.dismiss();
    }

    /**
     * One Toast is shared by all calls, so a new message replaces the text of the current toast
     * instead of queueing behind it; the toast keeps the context from the call that created it.
     */
    static Toast toast;

    public static void showToast(Context mContext, String content) {
        try {
            if (toast != null) {
                toast.setText(content);
            } else {
                toast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            // Fallback for calls from a thread without a Looper: the toast is shown from the main
            // thread, and this thread goes on.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show());
        }
    }
}
