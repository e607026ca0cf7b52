// Stand-in for dkplayer (com.dueeeke.videoplayer): the view a VideoView draws the video into.
package com.dueeeke.videoplayer.render;

import android.media.MediaPlayer;
import android.view.View;

public interface IRenderView {
    /** Gives the player the surface of this view, now or once the surface exists. */
    void attachToPlayer(MediaPlayer player);

    void setVideoSize(int videoWidth, int videoHeight);

    /** VideoView.SCREEN_SCALE_DEFAULT (fit inside) or VideoView.SCREEN_SCALE_CENTER_CROP (fill, cropping). */
    void setScaleType(int scaleType);

    View getView();

    void release();
}
