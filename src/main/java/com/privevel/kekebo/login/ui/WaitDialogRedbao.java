package com.privevel.kekebo.login.ui;

import android.app.Dialog;
import android.content.Context;

import com.privevel.kekebo.R;

/**
 * Waiting spinner while a red packet is being opened.
 */
public class WaitDialogRedbao extends Dialog {

    public WaitDialogRedbao(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.wait_dialog_redbao);
        setCancelable(false);
    }
}
