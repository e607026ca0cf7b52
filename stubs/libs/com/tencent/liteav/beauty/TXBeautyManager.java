// Stand-in for the LiteAV SDK (com.tencent.liteav.beauty.TXBeautyManager): keeps the beauty filter settings the
// native filter would apply to the camera picture.
package com.tencent.liteav.beauty;

public class TXBeautyManager {

    private int mBeautyStyle;
    private float mBeautyLevel;
    private float mWhitenessLevel;
    private float mRuddyLevel;

    public void setBeautyStyle(int style) {
        mBeautyStyle = style;
    }

    public void setBeautyLevel(float level) {
        mBeautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        mWhitenessLevel = level;
    }

    public void setRuddyLevel(float level) {
        mRuddyLevel = level;
    }
}
