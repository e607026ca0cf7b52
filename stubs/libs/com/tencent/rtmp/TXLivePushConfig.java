// Stand-in for the LiteAV SDK (com.tencent.rtmp.TXLivePushConfig): the pusher's settings.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    boolean mFrontCamera = true;
    Bitmap mPauseImg;

    public void setFrontCamera(boolean front) {
        mFrontCamera = front;
    }

    /** The picture sent in place of the camera while the push is paused. */
    public void setPauseImg(Bitmap img) {
        mPauseImg = img;
    }
}
