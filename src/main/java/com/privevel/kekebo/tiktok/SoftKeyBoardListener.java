/*
 * Hooks a global layout listener on the activity's decor view and compares each new visible window
 * height with the last height it accepted. Only jumps larger than the threshold report and move
 * that baseline, so small layout shifts are ignored and leave it unchanged.
 */
package com.privevel.kekebo.tiktok;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from changes in the visible height of the activity's window.
 * setOnSoftKeyBoardChangeListener(null) stops listening.
 */
public class SoftKeyBoardListener {

    /** A height change smaller than this is not taken for the keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View mRootView;
    private int mRootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mRootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first layout only records the baseline and reports nothing.
            if (mRootViewVisibleHeight == 0) {
                mRootViewVisibleHeight = visibleHeight;
                return;
            }
            int change = mRootViewVisibleHeight - visibleHeight;
            // Example: baseline 1800 and visible 1000 give change 800, so keyBoardShow(800) fires
            // and the baseline becomes 1000; going back to 1800 gives -800 and keyBoardHide(800).
            // A 150-pixel shift returns here.
            if (Math.abs(change) <= MIN_KEYBOARD_HEIGHT) return;
            // The baseline moves even with no listener set, so later reports stay relative to the
            // real current height.
            mRootViewVisibleHeight = visibleHeight;
            if (mListener == null) return;
            if (change > 0) {
                mListener.keyBoardShow(change);
            } else {
                mListener.keyBoardHide(-change);
            }
        }
    };

    public SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        mListener = listener;
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
        // Passing null also removes the layout listener, and no later call adds it again.
        if (listener == null) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
