/*
 * Forwards each beauty panel setting to the live room's beauty manager unchanged.
 */
package com.privevel.kekebo.common.widget.beauty;

import com.privevel.liteav.demo.beauty.BeautyPanel;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;

/**
 * Applies the beauty panel's settings to the live room's camera picture.
 */
public class LiveRoomBeautyKit implements BeautyPanel.BeautyKit {

    private final MLVBLiveRoom mLiveRoom;

    public LiveRoomBeautyKit(MLVBLiveRoom liveRoom) {
        mLiveRoom = liveRoom;
    }

    @Override
    public void setBeautyStyle(int style) {
        // The manager is fetched from the room on every call rather than cached here.
        mLiveRoom.getBeautyManager().setBeautyStyle(style);
    }

    @Override
    public void setBeautyLevel(int level) {
        mLiveRoom.getBeautyManager().setBeautyLevel(level);
    }

    @Override
    public void setWhitenessLevel(int level) {
        mLiveRoom.getBeautyManager().setWhitenessLevel(level);
    }

    @Override
    public void setRuddyLevel(int level) {
        mLiveRoom.getBeautyManager().setRuddyLevel(level);
    }
}
