/*
 * The constructor builds both children in code from the two styled attributes. The name text is
 * added at its natural width and the content text with weight 1, so the content takes the
 * remaining width and its end gravity keeps it at the right edge. Only the content can change
 * later, through setContent.
 */
package com.privevel.kekebo.profile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevel.kekebo.R;

/**
 * 设置项一行：左边名称，右边内容。布局里用 app:lineName / app:lineContent 设置文字。
 */
public class TCLineControllerView extends LinearLayout {

    private final TextView contentView;

    /**
     * This is the only constructor, the two-argument one that XML inflation calls.
     */
    public TCLineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLineControllerView);
        TextView nameView = new TextView(context);
        nameView.setText(ta.getString(R.styleable.TCLineControllerView_lineName));
        contentView = new TextView(context);
        contentView.setText(ta.getString(R.styleable.TCLineControllerView_lineContent));
        contentView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Recycled once both strings are read; the TypedArray must not be used after this point.
        ta.recycle();
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
