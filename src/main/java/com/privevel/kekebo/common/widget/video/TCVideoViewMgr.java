/*
 * Builds a vertical column of three video windows, pinned to the bottom-right of the activity's
 * content view, and hands them out per user. applyVideoView returns a window already bound to the
 * user or claims a free one from index 1 on, keeping index 0 for getFirstRoomView.
 * recycleVideoView(String) stops and frees one user's window, and the no-argument form frees all
 * of them and detaches the column. Window state lives in each view's userID and used flag, which
 * these methods set and clear together.
 */
package com.privevel.kekebo.common.widget.video;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The small video windows of the link-mic users, stacked at the right of the screen; the first is the user's own.
 */
public class TCVideoViewMgr {

    /**
     * Window count; index 0 is the user's own, so at most two other users can be given a window.
     */
    private static final int MAX_VIEWS = 3;

    private final List<TCVideoView> mViews = new ArrayList<>();
    private final LinearLayout mContainer;

    public TCVideoViewMgr(Activity activity, final TCVideoView.OnRoomViewListener listener) {
        mContainer = new LinearLayout(activity);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < MAX_VIEWS; i++) {
            final TCVideoView view = new TCVideoView(activity);
            // The long press is consumed only when a listener exists and the window is bound to a
            // user; otherwise it returns false and the click is not consumed.
            view.setOnLongClickListener(v -> {
                if (listener == null || view.userID == null) {
                    return false;
                }
                listener.onKickUser(view.userID);
                return true;
            });
            // Each window is 100 by 150 dp with 8 dp below it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(activity, 100), dp(activity, 150));
            lp.bottomMargin = dp(activity, 8);
            mContainer.addView(view, lp);
            mViews.add(view);
        }
        // The column wraps its windows and sits at the bottom-right corner, 10 dp from the right
        // edge and 120 dp above the bottom.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        lp.rightMargin = dp(activity, 10);
        lp.bottomMargin = dp(activity, 120);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mContainer, lp);
    }

    /** The window already showing the user, or a free one taken for it; null when all are in use. */
    public TCVideoView applyVideoView(String userID) {
        // Expects a non-null userID. An existing binding wins, so repeated calls for the same user
        // return the same window without rebinding it.
        for (TCVideoView view : mViews) {
            if (userID.equals(view.userID)) {
                return view;
            }
        }
        // Starts at 1 so the own window is never claimed; with three windows, a third distinct
        // user gets null.
        for (int i = 1; i < mViews.size(); i++) {
            TCVideoView view = mViews.get(i);
            if (!view.isUsed()) {
                view.userID = userID;
                view.setUsed(true);
                return view;
            }
        }
        return null;
    }

    /** The user's own window. */
    public TCVideoView getFirstRoomView() {
        return mViews.get(0);
    }

    public void recycleVideoView(String userID) {
        for (TCVideoView view : mViews) {
            // A null userID matches nothing, so unbound windows are left as they are.
            if (userID != null && userID.equals(view.userID)) {
                view.stopLoading(false);
                view.userID = null;
                view.setUsed(false);
            }
        }
    }

    /** Frees every window and takes them off the screen. */
    public void recycleVideoView() {
        for (TCVideoView view : mViews) {
            // Unbound windows pass null here and are skipped by the null check in the single-user
            // form.
            recycleVideoView(view.userID);
        }
        // The parent check lets this run a second time without trying to remove the column again.
        if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
    }

    /**
     * Converts dp to pixels with the screen density and truncates; e.g. 100 dp at density 2.0
     * gives 200 px.
     */
    private static int dp(Activity activity, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
