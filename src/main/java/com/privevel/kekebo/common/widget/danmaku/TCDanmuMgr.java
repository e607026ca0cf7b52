/*
 * Shows barrage messages on a danmaku view that is set later. Each message becomes one white item
 * due shortly after the view's current time. pause, resume and destroy pass through to the view.
 * After destroy the view is released and forgotten, so every later call does nothing until a new
 * view is set.
 */
package com.privevel.kekebo.common.widget.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Puts the room's barrage messages ("name: text") on the danmaku view.
 */
public class TCDanmuMgr {

    private final float mTextSize;
    private IDanmakuView mDanmakuView;

    public TCDanmuMgr(Context context) {
        // 16 sp converted to pixels for this screen's density and font scale.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
    }

    /** headImg is the sender's avatar URL; the view shows text only. */
    public void addDanmu(String headImg, String name, String text) {
        // Messages that arrive before a view is set are dropped.
        if (mDanmakuView == null) {
            return;
        }
        BaseDanmaku danmaku = new BaseDanmaku();
        // An empty or null name shows the text alone; otherwise the item reads "name: text".
        danmaku.text = TextUtils.isEmpty(name) ? text : name + ": " + text;
        danmaku.textColor = Color.WHITE;
        danmaku.textSize = mTextSize;
        // Scheduled 500 ms past the view's current time, so each item enters as it is added.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 500);
        mDanmakuView.addDanmaku(danmaku);
    }

    public void pause() {
        if (mDanmakuView != null) {
            mDanmakuView.pause();
        }
    }

    public void resume() {
        if (mDanmakuView != null) {
            mDanmakuView.resume();
        }
    }

    public void destroy() {
        if (mDanmakuView != null) {
            // Clearing the field after release makes the other methods no-ops and stops a released
            // view from being reused.
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }
}
