// Stand-in for the LiteAV SDK (com.tencent.rtmp.ui.TXCloudVideoView): the view a player or pusher renders into.
// No video is decoded here; the view is a plain container that keeps the margins of the SDK's log overlay.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    private final float[] mLogMargin = new float[4];

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Margins (left, right, top, bottom) of the debug log shown over the video. */
    public void setLogMargin(float left, float right, float top, float bottom) {
        mLogMargin[0] = left;
        mLogMargin[1] = right;
        mLogMargin[2] = top;
        mLogMargin[3] = bottom;
    }
}
