/*
 * Makes a RelativeLayout measure itself square, taking its height from the width constraint it
 * receives.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }

    public SquareLayout(Context context){
        super(context);
    }

    /**
     * Passing the width spec as both arguments makes the height follow the width, so a 300 px wide
     * slot gives a 300 px tall layout whatever height the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //强制转变宽高一样
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
