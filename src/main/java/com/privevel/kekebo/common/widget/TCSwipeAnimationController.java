/*
 * Drives a horizontal drag of one view from the raw touch events passed in. DOWN records the start
 * point and the view's current offset. MOVE waits until the finger passes the touch slop, then
 * follows it with the offset held between 0 and the view width. UP or CANCEL animates a dragged
 * view to whichever end is nearer. The state fields carry one gesture from DOWN to UP, so events
 * must arrive in order.
 */
package com.privevel.kekebo.common.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Clears the screen by a sideways swipe: swiping right moves the control layer off to the right, swiping left
 * brings it back. On release the layer settles on the nearer side.
 */
public class TCSwipeAnimationController {

    private static final long SETTLE_DURATION = 200;

    /**
     * The system's minimum finger travel before a touch counts as a drag, which keeps taps from
     * nudging the view.
     */
    private final int mTouchSlop;
    private View mAnimationView;
    private float mDownX;
    /**
     * The offset at touch-down, so a drag continues from where the view already sits, whether at 0
     * or at the full width.
     */
    private float mStartTranslation;
    private boolean mDragging;

    public TCSwipeAnimationController(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAnimationView(View view) {
        mAnimationView = view;
    }

    public boolean processEvent(MotionEvent event) {
        if (mAnimationView == null) {
            return false;
        }
        // Width is read on every event, so a resize takes effect on the next touch.
        int width = mAnimationView.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mStartTranslation = mAnimationView.getTranslationX();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Example: width 1080, start 1080, dx -300 gives an offset of 780; any result
                    // below 0 or above 1080 is clamped.
                    mAnimationView.setTranslationX(Math.max(0, Math.min(width, mStartTranslation + dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Settles on the nearer end: 780 is more than 540, so the view returns to
                    // 1080.
                    float target = mAnimationView.getTranslationX() > width / 2f ? width : 0;
                    mAnimationView.animate().translationX(target).setDuration(SETTLE_DURATION).start();
                }
                // Reset so a tap that never passed the slop does not trigger a settle on the next
                // gesture.
                mDragging = false;
                return true;
            default:
                // Other actions, such as a second pointer, are not consumed.
                return false;
        }
    }
}
