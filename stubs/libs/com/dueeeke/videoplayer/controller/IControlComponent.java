// Stand-in for dkplayer (com.dueeeke.videoplayer): a piece of player UI that a BaseVideoController keeps informed.
package com.dueeeke.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    /** One of the VideoView.STATE_* values. */
    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    /** Duration and position in milliseconds. */
    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);
}
