package com.privevel.kekebo.login.ui;

import android.app.Dialog;
import android.content.Context;

import com.privevel.kekebo.R;

/**
 * The red packet that pops up when the room's red packet is ready: open (iv_open) or close (iv_closeredbao).
 * The caller sets both clicks.
 */
public class GetRedbaoDialog extends Dialog {

    public GetRedbaoDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.get_redbao_dialog);
        setCancelable(false);
    }
}
