package com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef;

/**
 * A user who pushes video in a room: the room's anchor or a viewer on link mic.
 */
public class AnchorInfo {

    public String userID;
    public String userName;
    public String userAvatar;
    /** Where the anchor's stream is played from. */
    public String accelerateURL;

    public AnchorInfo(String userID, String userName, String userAvatar, String accelerateURL) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.accelerateURL = accelerateURL;
    }
}
