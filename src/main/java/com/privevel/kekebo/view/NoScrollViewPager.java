/*
 * Returns false from both touch hooks, so the pager never intercepts or consumes touches. Child
 * views still receive them, but a swipe cannot change the page.
 */
package com.privevel.kekebo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止手指左右滑动切换页面的 ViewPager，只能通过 setCurrentItem 切换
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the event also keeps ViewPager's own drag handling from running.
        return false;
    }
}
