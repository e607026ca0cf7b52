package com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef;

/**
 * A viewer in a room.
 */
public class AudienceInfo {

    public String userID;

    public AudienceInfo(String userID) {
        this.userID = userID;
    }
}
