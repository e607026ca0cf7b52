/*
 * Builds a single-room list from the intent extras for the pager in AudienceListActivity, whose
 * onCreate calls rooms(). Each string extra goes into its TCVideoInfo field, and the two counts
 * are parsed as numbers.
 */
package com.privevel.kekebo.audience;

import com.privevel.kekebo.audience.list.AudienceListActivity;
import com.privevel.kekebo.main.videolist.utils.TCVideoInfo;

import java.util.Collections;
import java.util.List;

/**
 * One live room, described by the extras of the room lists and the search (play_url, liveID, group_id, pusher_*,
 * ...), shown as the single page of the room pager.
 */
public class TCAudienceActivity extends AudienceListActivity {

    @Override
    protected List<TCVideoInfo> rooms() {
        TCVideoInfo info = new TCVideoInfo();
        info.playUrl = extra("play_url");
        info.liveId = extra("liveID");
        // shopId is used whenever that extra is present, even if its value is null; otherwise
        // shopUrl fills the same field.
        info.shopId = getIntent().hasExtra("shopId") ? extra("shopId") : extra("shopUrl");
        info.programId = extra("programId");
        info.content = extra("liveDesc");
        info.activity_cycle = extra("activity_cycle");
        info.activity_status = extra("activity_status");
        info.userId = extra("pusher_id");
        info.nickname = extra("pusher_name");
        info.avatar = extra("pusher_avatar");
        info.viewerCount = number("member_count");
        info.likeCount = number("heart_count");
        info.groupId = extra("group_id");
        info.livePlay = extra("play_type");
        info.frontCover = extra("cover_pic");
        info.createTime = extra("timestamp");
        info.title = extra("room_title");
        return Collections.singletonList(info);
    }

    private String extra(String name) {
        return getIntent().getStringExtra(name);
    }

    private int number(String name) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for text that is
            // not a number, so a missing or bad count becomes 0.
            return Integer.parseInt(extra(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
