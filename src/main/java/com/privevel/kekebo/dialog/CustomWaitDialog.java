/*
 * Builds a centered waiting dialog on a transparent background that touches outside it do not
 * cancel.
 */
package com.privevel.kekebo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.privevel.kekebo.R;

public class CustomWaitDialog extends Dialog {
    public CustomWaitDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor applies the styling and sets the content view; the one-argument
     * constructor keeps the plain Dialog defaults.
     */
    public CustomWaitDialog(@NonNull Context context, int themeResId) {
        //设置dialog样式
        super(context, themeResId);
        // 设置点击dialog外部不消失
        this.setCanceledOnTouchOutside(false);
        //设置dialog的位置在中间
        this.getWindow().setGravity(Gravity.CENTER);
        //设置背景色
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置view
        setContentView(R.layout.custom_wait_dialog);
    }
}
