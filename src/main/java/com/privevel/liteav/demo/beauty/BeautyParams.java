package com.privevel.liteav.demo.beauty;

/**
 * Beauty filter settings; a new instance holds the defaults. Levels go from 0 (off) to 9.
 */
public class BeautyParams {

    /** 0 smooth, 1 natural, 2 soft. */
    public int mBeautyStyle = 0;
    public int mBeautyLevel = 4;
    public int mWhiteLevel = 1;
    public int mRuddyLevel = 0;
}
