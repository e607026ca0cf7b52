/*
 * Inflates its bar layout into itself and caches the middle and right text views once in the
 * constructor, so setTitle and getRightTitle reuse them. The left view is looked up again each
 * time a click listener is set on it.
 */
package com.privevel.kekebo.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevel.kekebo.R;

/**
 * Title bar of the kit's screens: back on the left, the title, and a text action on the right.
 */
public class TitleBarLayout extends LinearLayout {
    private final TextView middleTitle;
    private final TextView rightTitle;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the children, which the findViewById calls
        // below rely on.
        inflate(context, R.layout.im_title_bar_layout, this);
        middleTitle = findViewById(R.id.im_title_middle);
        rightTitle = findViewById(R.id.im_title_right);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        findViewById(R.id.im_title_left).setOnClickListener(listener);
    }

    public void setTitle(String title) {
        middleTitle.setText(title);
    }

    public TextView getRightTitle() {
        return rightTitle;
    }
}
