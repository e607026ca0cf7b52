/*
 * Plain View subclass adding no drawing or measuring; its two constructors let it be created in
 * code or inflated from an XML layout.
 */
package com.privevel.kekebo.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 状态栏占位View
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
