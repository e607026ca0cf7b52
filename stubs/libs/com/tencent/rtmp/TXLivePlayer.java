// Stand-in for the LiteAV SDK (com.tencent.rtmp.TXLivePlayer). The real player decodes the stream natively (ARM only);
// this one takes the URL, checks it against the play type, and reports the start events to its listener on the
// main thread, so the code around it runs. Nothing is rendered.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private TXCloudVideoView mView;
    private String mUrl;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    /** 0 when the stream starts, -1 when the URL does not fit the play type. */
    public int startPlay(String playUrl, int playType) {
        if (playUrl == null || !playUrl.startsWith(playType == PLAY_TYPE_LIVE_RTMP ? "rtmp://" : "http")) {
            return -1;
        }
        mHandler.removeCallbacksAndMessages(null);
        mUrl = playUrl;
        report(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, "first frame");
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin");
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        mHandler.removeCallbacksAndMessages(null);
        mUrl = null;
        return 0;
    }

    public boolean isPlaying() {
        return mUrl != null;
    }

    private void report(final int event, String msg) {
        final Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_DESCRIPTION, msg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && mUrl != null) {
                    mListener.onPlayEvent(event, param);
                }
            }
        });
    }
}
