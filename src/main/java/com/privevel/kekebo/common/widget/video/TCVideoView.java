package com.privevel.kekebo.common.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One small video window of a link-mic user: the video, a loading spinner, and the user it shows.
 */
public class TCVideoView extends FrameLayout {

    /** Told when the owner asks to remove the user of a window (long press). */
    public interface OnRoomViewListener {
        void onKickUser(String userID);
    }

    public final TXCloudVideoView videoView;
    public String userID;
    private final ProgressBar mLoading;
    private boolean mUsed;

    public TCVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new TXCloudVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setUsed(boolean used) {
        mUsed = used;
        setVisibility(used ? VISIBLE : GONE);
    }

    public boolean isUsed() {
        return mUsed;
    }

    public void startLoading() {
        mLoading.setVisibility(VISIBLE);
    }

    public void stopLoading(boolean removeVideo) {
        mLoading.setVisibility(GONE);
        videoView.setVisibility(removeVideo ? GONE : VISIBLE);
    }
}
