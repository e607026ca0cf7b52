package com.privevel.kekebo.main.videolist.utils;

import java.io.Serializable;

/**
 * One live room or recording of the room lists. The lists fill it by hand from their list items,
 * and CooperateInfoActivity parses it from JSON; a whole list is passed on as an Intent extra.
 */
public class TCVideoInfo implements Serializable {

    public String userId;
    public String nickname;
    public String avatar;
    public String groupId;
    public String liveId;
    public String liveRoomId;
    public String shopId;
    public String title;
    public String content;
    public String frontCover;
    public String playUrl;
    public String fileId;
    public String type;
    public String location;
    public String distance;
    public String createTime;
    public String livePlay;
    public String isShexiang;
    public String isFollow;
    public String personNum;
    public String likeSum;
    public String videoNum;
    public String user_c_id_text;
    public String activity_status;
    public String activity_cycle;
    public String shop_goods_count;
    public String shop_course_count;
    public String programId;
    public int viewerCount;
    public int likeCount;
    public int num;
    public int checkauth;
    public int isAuth;
    public int isCheck;
    public long differentialtime;
    public boolean hasPlayback;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
