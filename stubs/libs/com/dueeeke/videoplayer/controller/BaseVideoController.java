// Stand-in for dkplayer (com.dueeeke.videoplayer): the controller a VideoView reports to. It passes play states
// to its control components, ticks their progress while playing and tells them to hide after a while.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only play states reach the components in this stub: onPlayerStateChanged and onLockStateChanged
 * are never called, whereas dkplayer's controller also passes screen-mode and lock changes on to
 * them.
 */
public abstract class BaseVideoController extends FrameLayout {

    private static final int FADE_OUT_DELAY = 4000;

    protected ControlWrapper mControlWrapper;
    private final Map<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mControlWrapper == null) return;
            int duration = (int) mControlWrapper.getDuration();
            int position = (int) mControlWrapper.getCurrentPosition();
            for (IControlComponent component : new ArrayList<>(mControlComponents.keySet())) {
                component.setProgress(duration, position);
            }
            if (mControlWrapper.isPlaying()) {
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            for (IControlComponent component : new ArrayList<>(mControlComponents.keySet())) {
                // Components are told to hide with no animation in this stub, while dkplayer's
                // controller hands them its hide animation.
                component.onVisibilityChanged(false, null);
            }
        }
    };

    public BaseVideoController(Context context) {
        super(context);
    }

    /** Called by VideoView.setVideoController. */
    public void setMediaPlayer(VideoView player) {
        mControlWrapper = new ControlWrapper(player, this);
        for (IControlComponent component : mControlComponents.keySet()) {
            component.attach(mControlWrapper);
        }
    }

    /** A private component keeps its own place in the layout; any other is added on top of this controller. */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mControlComponents.put(component, isPrivate);
        if (mControlWrapper != null) {
            component.attach(mControlWrapper);
        }
        if (!isPrivate && component.getView().getParent() == null) {
            addView(component.getView());
        }
    }

    public void removeAllControlComponent() {
        for (Map.Entry<IControlComponent, Boolean> entry : mControlComponents.entrySet()) {
            if (!entry.getValue()) {
                removeView(entry.getKey().getView());
            }
        }
        mControlComponents.clear();
    }

    /** Called by VideoView on each change of its play state. */
    public void setPlayState(int playState) {
        if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_ERROR
                || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            stopProgress();
            stopFadeOut();
        }
        for (IControlComponent component : new ArrayList<>(mControlComponents.keySet())) {
            component.onPlayStateChanged(playState);
        }
    }

    public void startProgress() {
        removeCallbacks(mShowProgress);
        post(mShowProgress);
    }

    public void stopProgress() {
        removeCallbacks(mShowProgress);
    }

    public void startFadeOut() {
        stopFadeOut();
        postDelayed(mFadeOut, FADE_OUT_DELAY);
    }

    public void stopFadeOut() {
        removeCallbacks(mFadeOut);
    }
}
