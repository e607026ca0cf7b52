/*
 * getInstance hands out one shared instance with two fetchers, and both report through the same
 * Listener callback. fetchLiveList asks MLVBLiveRoom for rooms and maps each room that has a
 * pusher to a TCVideoInfo. fetchVodList posts the stored token and live id to the replay-list
 * endpoint and maps each returned row. Both ask only for the first PAGE_SIZE items and always pass
 * append false. On failure the listener receives a null list with a non-zero code: the room
 * service's own code for live rooms, and -1 for every replay-list failure.
 */
package com.privevel.kekebo.main.videolist.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.SaveVodList;
import com.privevel.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Fetches the rooms being streamed now (from the live room service) and the saved replays of the user's room.
 */
public class TCVideoListMgr {

    /**
     * Both calls ask only for the first 20 items: offset 0 for the room list and page 1 for the
     * replay list.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Created eagerly when the class loads; getInstance returns this same object on every call.
     */
    private static final TCVideoListMgr instance = new TCVideoListMgr();

    public interface Listener {
        /** errCode 0 on success; videoList is null on failure. append is false: the list is the whole first page. */
        void onVideoList(int errCode, ArrayList<TCVideoInfo> videoList, boolean append);
    }

    public static TCVideoListMgr getInstance() {
        return instance;
    }

    public void fetchLiveList(Context context, final Listener listener) {
        MLVBLiveRoom.sharedInstance(context).getRoomList(0, PAGE_SIZE, new IMLVBLiveRoomListener.GetRoomListCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                listener.onVideoList(errCode, null, false);
            }

            @Override
            public void onSuccess(ArrayList<RoomInfo> roomInfoList) {
                ArrayList<TCVideoInfo> list = new ArrayList<>();
                for (RoomInfo room : roomInfoList) {
                    // A room without pushers has no anchor to show, so it is skipped. Otherwise
                    // the first pusher supplies the nickname and avatar.
                    if (room.pushers.isEmpty()) {
                        continue;
                    }
                    AnchorInfo anchor = room.pushers.get(0);
                    TCVideoInfo info = new TCVideoInfo();
                    // The room creator becomes userId, the room id becomes groupId, and the mixed
                    // stream URL is what gets played.
                    info.userId = room.roomCreator;
                    info.groupId = room.roomID;
                    info.playUrl = room.mixedPlayURL;
                    info.title = room.getRoomName();
                    info.nickname = anchor.userName;
                    info.avatar = anchor.userAvatar;
                    info.viewerCount = room.audienceCount;
                    list.add(info);
                }
                // Reports 0 even when every room was skipped and the list is empty.
                listener.onVideoList(0, list, false);
            }
        });
    }

    public void fetchVodList(final Listener listener) {
        // The token and live id are read from SPStaticUtils under sp_token and sp_liveId, so they
        // must be stored before this call. The replays listed are those of that stored live id.
        OkHttpUtils.post().url(HttpUtils.PLAYBACKGETPLAYBACKLIST).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("liveId", SPStaticUtils.getString("sp_liveId"))
                .addParams("page", "1")
                .addParams("size", String.valueOf(PAGE_SIZE))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onVideoList(-1, null, false);
            }

            @Override
            public void onResponse(String response, int id) {
                SaveVodList vodList;
                // A body that does not fit SaveVodList makes Gson throw a RuntimeException, which
                // is reported like a network error.
                try {
                    vodList = new Gson().fromJson(response, SaveVodList.class);
                } catch (RuntimeException e) {
                    listener.onVideoList(-1, null, false);
                    return;
                }
                // Gson returns null for an empty body, hence the null check. A code other than 1,
                // missing data or missing rows also count as failure.
                if (vodList == null || vodList.getCode() != 1 || vodList.getData() == null || vodList.getData().getRows() == null) {
                    listener.onVideoList(-1, null, false);
                    return;
                }
                ArrayList<TCVideoInfo> list = new ArrayList<>();
                for (SaveVodList.DataDTO.RowsDTO row : vodList.getData().getRows()) {
                    TCVideoInfo info = new TCVideoInfo();
                    info.fileId = row.getId();
                    info.title = row.getTitle();
                    info.playUrl = row.getPlay_url();
                    // createtime is kept as text through String.valueOf, whatever its type; for
                    // example, 1700000000 becomes "1700000000".
                    info.createTime = String.valueOf(row.getCreatetime());
                    // Marks each entry as a replay; fileId holds the row id.
                    info.hasPlayback = true;
                    list.add(info);
                }
                listener.onVideoList(0, list, false);
            }
        });
    }
}
