/*
 * A LinearLayout whose two constructors both force horizontal orientation, so its children line up
 * in a single row.
 */
package com.privevel.kekebo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部导航栏容器：横向排列的标签按钮
 */
public class BottomBar extends LinearLayout {

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
