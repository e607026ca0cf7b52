package com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef;

import java.util.List;

/**
 * A room of the room list.
 */
public class RoomInfo {

    public String roomID;
    /** The room's name. */
    public String roomInfo;
    public String roomCreator;
    public String mixedPlayURL;
    public List<AnchorInfo> pushers;
    public int audienceCount;

    public String getRoomName() {
        return roomInfo;
    }
}
