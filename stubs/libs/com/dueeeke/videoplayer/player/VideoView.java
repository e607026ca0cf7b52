// Stand-in for dkplayer (com.dueeeke.videoplayer): a FrameLayout that plays one URL with android.media.MediaPlayer
// into a render view from its RenderViewFactory, and reports its play state to its BaseVideoController.
// P names the player type in the real library; this stand-in always plays through MediaPlayer.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;
import com.dueeeke.videoplayer.util.L;

public class VideoView<P> extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /**
     * dkplayer also defines buffering and start-abort states, which this stub never reports.
     */
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_CENTER_CROP = 1;

    private MediaPlayer mMediaPlayer;
    private IRenderView mRenderView;
    private RenderViewFactory mRenderViewFactory;
    private BaseVideoController mVideoController;
    private String mUrl;
    private boolean mLooping;
    private boolean mPauseWhenPrepared;
    private int mBufferedPercentage;
    private int mCurrentPlayState = STATE_IDLE;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void setRenderViewFactory(RenderViewFactory renderViewFactory) {
        mRenderViewFactory = renderViewFactory;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) {
            removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Prepares the URL and plays it once prepared; from the prepared, paused or completed state, plays on. */
    public void start() {
        if (mMediaPlayer == null || mCurrentPlayState == STATE_ERROR) {
            release();
            startPrepare();
        } else if (mCurrentPlayState == STATE_PREPARING) {
            mPauseWhenPrepared = false;
        } else if (isInPlaybackState()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
            setKeepScreenOn(true);
        }
    }

    private void startPrepare() {
        if (mUrl == null || mUrl.isEmpty()) return;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setLooping(mLooping);
        mRenderView = mRenderViewFactory != null ? mRenderViewFactory.createRenderView(getContext()) : new TextureRenderView(getContext());
        addView(mRenderView.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mRenderView.attachToPlayer(mMediaPlayer);
        mPauseWhenPrepared = false;
        mBufferedPercentage = 0;
        setPlayState(STATE_PREPARING);
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            L.e("VideoView: cannot open " + mUrl + ": " + e);
            setPlayState(STATE_ERROR);
        }
    }

    public void pause() {
        if (mCurrentPlayState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            setKeepScreenOn(false);
        } else if (mCurrentPlayState == STATE_PREPARING) {
            mPauseWhenPrepared = true;
        }
    }

    /** Plays on after pause(); does nothing in any other state. */
    public void resume() {
        if (mCurrentPlayState == STATE_PAUSED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
            setKeepScreenOn(true);
        } else if (mCurrentPlayState == STATE_PREPARING) {
            mPauseWhenPrepared = false;
        }
    }

    /** Frees the player and its render view and goes back to STATE_IDLE; start() prepares the URL again. */
    public void release() {
        if (mRenderView != null) {
            mRenderView.release();
            removeView(mRenderView.getView());
            mRenderView = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        setKeepScreenOn(false);
        if (mCurrentPlayState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }


    public boolean isPlaying() {
        return mCurrentPlayState == STATE_PLAYING && mMediaPlayer.isPlaying();
    }

    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo((int) pos);
        }
    }

    public int getBufferedPercentage() {
        return mBufferedPercentage;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentPlayState >= STATE_PREPARED;
    }

    private void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayState(STATE_PREPARED);
        if (mPauseWhenPrepared) {
            setPlayState(STATE_PAUSED);
        } else {
            // Playback starts here without asking for audio focus, unlike dkplayer's VideoView,
            // which requests it by default.
            mp.start();
            setPlayState(STATE_PLAYING);
            setKeepScreenOn(true);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setPlayState(STATE_PLAYBACK_COMPLETED);
        setKeepScreenOn(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        L.e("VideoView: error " + what + "/" + extra + " playing " + mUrl);
        setPlayState(STATE_ERROR);
        setKeepScreenOn(false);
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferedPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mRenderView != null) {
            mRenderView.setVideoSize(width, height);
        }
    }
}
