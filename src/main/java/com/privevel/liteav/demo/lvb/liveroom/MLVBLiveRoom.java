/*
 * Runs live rooms inside the process: the static sRooms map holds each open Room with its members,
 * anchors and custom fields, and each MLVBLiveRoom instance is one client, kept per stored account
 * ID in sInstances. enterRoom and createRoom put a client into a Room, joinAnchor and
 * quitJoinAnchor move it in and out of the anchors, and leaveRoom (from exitRoom, or from entering
 * or creating another room) takes it out, closing the room when its creator leaves. Every change
 * to a Room is made while holding the sRooms lock, and toOthers delivers the resulting events
 * through each receiver's main-thread handler. startLocalPreview must run before createRoom or
 * joinAnchor.
 */
package com.privevel.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.login.TCUserMgr;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live rooms: who is in each room (anchors and viewers), the room messages and custom fields, kept in this
 * process for every client of it, one client per signed-in account (as each has a device of its own); the video
 * goes through the LiteAV player and pusher. A room's stream is its anchor's. Listener events and callbacks of
 * other members arrive on the main thread.
 */
public class MLVBLiveRoom {

    /**
     * Milliseconds, as given to postDelayed: a join request times out after 10 seconds.
     */
    private static final long JOIN_ANCHOR_TIMEOUT = 10000;

    /**
     * Keyed by the stored account ID read in sharedInstance; entries are only added, so a client
     * lasts for the rest of the process.
     */
    private static final Map<String, MLVBLiveRoom> sInstances = new HashMap<>();
    /**
     * Open rooms by room ID in the order they were opened, which is the order getRoomList pages
     * through; also the lock for every Room's contents.
     */
    private static final Map<String, Room> sRooms = new LinkedHashMap<>();

    /**
     * The application context, because clients live in a static map for the whole process.
     */
    private final Context mContext;
    /**
     * Main-looper handler: events for this client and its join timeout run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Plays the room's stream while this client is a viewer; mPusher pushes the camera while it is
     * an anchor.
     */
    private final TXLivePlayer mPlayer;
    private final TXLivePusher mPusher;
    /**
     * One config for the pusher, so the camera choice of startLocalPreview and the pause picture
     * of setCameraMuteImage both stay in effect; each change is applied again with setConfig.
     */
    private final TXLivePushConfig mPushConfig = new TXLivePushConfig();
    /**
     * Players started by startRemoteView, one per anchor user ID; quitAnchors stops and clears
     * them all.
     */
    private final Map<String, TXLivePlayer> mRemotePlayers = new HashMap<>();
    private String mUserID;
    /**
     * Timeout of the latest requestJoinAnchor; joinAnchor and leaveRoom cancel it and a new
     * request replaces it.
     */
    private Runnable mJoinTimeout;
    private IMLVBLiveRoomListener mListener;
    private String mUserName = "";
    private String mUserAvatar = "";
    /**
     * The room this client is in, or null; set on entering or creating, cleared by leaveRoom.
     */
    private Room mRoom;

    /**
     * members holds every client in the room, anchors included, so anchors is always a subset and
     * getRoomList's audience count cannot go negative. createRoom puts the creator into anchors
     * first; creator is null for a room opened by a viewer's enterRoom, whose playUrl is then that
     * viewer's URL.
     */
    private static class Room {
        final String roomID;
        final String playUrl;
        final List<MLVBLiveRoom> members = new ArrayList<>();
        final Map<MLVBLiveRoom, AnchorInfo> anchors = new LinkedHashMap<>();
        final Map<String, Object> customInfo = new HashMap<>();
        MLVBLiveRoom creator;
        String roomInfo;

        Room(String roomID, String playUrl) {
            this.roomID = roomID;
            this.playUrl = playUrl;
        }
    }

    /**
     * One listener call, captured so toOthers and post can deliver any event the same way.
     */
    private interface Event {
        void send(IMLVBLiveRoomListener listener);
    }

    /**
     * The user ID may still be empty here; userID() fetches it again later.
     */
    private MLVBLiveRoom(Context context) {
        mContext = context.getApplicationContext();
        mPlayer = new TXLivePlayer(mContext);
        mPusher = new TXLivePusher(mContext);
        mUserID = TCUserMgr.getInstance().getUserId();
    }

    /**
     * Keyed by the stored account ID, so another account gets another client with its own player,
     * pusher and room; the context is used only when an account's client is first made.
     */
    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        String account = SPStaticUtils.getString("sp_userId");
        if (!sInstances.containsKey(account)) {
            sInstances.put(account, new MLVBLiveRoom(context));
        }
        return sInstances.get(account);
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        mListener = listener;
    }

    public void setSelfProfile(String userName, String userAvatar) {
        mUserName = userName;
        mUserAvatar = userAvatar;
    }

    /**
     * Plays the stream in the view (without one, the stream of the room's anchor) and joins the room as a viewer;
     * succeeds once the stream begins.
     */
    public void enterRoom(final String roomID, TXCloudVideoView view, String playUrl, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        // Reported before leaving the current room, so the client stays where it is.
        if (roomID == null || roomID.isEmpty()) {
            callback.onError(-1, "房间号为空");
            return;
        }
        // Any current room is left first, even one with the same ID, so a client is in at most one
        // room; a creator entering its own room ID closes that room.
        leaveRoom();
        synchronized (sRooms) {
            Room open = sRooms.get(roomID);
            // Without a URL, only a room with a creator lends its stream URL; a viewer-opened room
            // does not.
            if ((playUrl == null || playUrl.isEmpty()) && open != null && open.creator != null) {
                playUrl = open.playUrl;
            }
        }
        mPlayer.setPlayerView(view);
        // The listener is replaced on each call and reports success on every play-begin event, not
        // only the first.
        mPlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        int ret = mPlayer.startPlay(playUrl, playType(playUrl));
        // By now the previous room has been left, and the new one is not joined.
        if (ret != 0) {
            callback.onError(ret, "拉流地址无效");
            return;
        }
        // Looked up again under the lock, as the room may have opened or closed since; a room made
        // here has no creator and no anchors, so getRoomList skips it until someone joins as
        // anchor.
        synchronized (sRooms) {
            Room room = sRooms.get(roomID);
            if (room == null) {
                room = new Room(roomID, playUrl);
                sRooms.put(roomID, room);
            }
            room.members.add(this);
            mRoom = room;
        }
        final AudienceInfo me = new AudienceInfo(userID());
        // Every other member hears of the entry at once, before the stream begins.
        toOthers(false, l -> l.onAudienceEnter(me));
    }

    /**
     * Opens a room as its anchor and pushes the local preview as the room's stream: the preview must be running, and
     * the room must not be open already.
     */
    public void createRoom(final String roomID, String roomInfo, final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        // Checked before leaving the current room, so this failure keeps the client where it was.
        if (!mPusher.isPreviewing()) {
            callback.onError(-1, "请先打开本地预览");
            return;
        }
        // The current room is left before the existence check, so the failure below still leaves
        // it.
        leaveRoom();
        synchronized (sRooms) {
            // A room opened by viewers under the same ID counts as existing until all of them
            // leave.
            if (sRooms.containsKey(roomID)) {
                callback.onError(-1, "房间已存在");
                return;
            }
            // The stream is named by the room ID; viewers entering without a URL play this
            // playUrl.
            Room room = new Room(roomID, playUrl(roomID));
            room.members.add(this);
            room.anchors.put(this, new AnchorInfo(userID(), mUserName, mUserAvatar, room.playUrl));
            room.creator = this;
            room.roomInfo = roomInfo;
            sRooms.put(roomID, room);
            mRoom = room;
        }
        mPusher.startPusher(pushUrl(roomID));
        // Success is posted to the main thread, while errors are reported synchronously.
        mHandler.post(() -> callback.onSuccess(roomID));
    }

    public void exitRoom(String roomID, IMLVBLiveRoomListener.ExitRoomCallback callback) {
        if (mRoom == null || !mRoom.roomID.equals(roomID)) {
            callback.onError(-1, "不在该房间中");
            return;
        }
        leaveRoom();
        callback.onSuccess();
    }

    /** The rooms someone pushes video in, from index, at most count of them. */
    public void getRoomList(int index, int count, IMLVBLiveRoomListener.GetRoomListCallback callback) {
        ArrayList<RoomInfo> list = new ArrayList<>();
        synchronized (sRooms) {
            for (Room room : sRooms.values()) {
                // Rooms without anchors are skipped before index is counted, so index counts
                // listed rooms only.
                if (room.anchors.isEmpty()) {
                    continue;
                }
                // Example with rooms A, C, D having anchors and B none, index 1, count 1: A uses
                // up the index, B is skipped, C is added, and at D the list is full, giving [C].
                if (index-- > 0) {
                    continue;
                }
                // Checked before adding, so a count of 0 gives an empty list.
                if (list.size() == count) {
                    break;
                }
                // The first anchor: the creator as createRoom adds it, or in a viewer-opened room
                // the first viewer who joined as anchor.
                AnchorInfo creator = room.anchors.values().iterator().next();
                RoomInfo info = new RoomInfo();
                info.roomID = room.roomID;
                info.roomInfo = room.roomInfo;
                info.roomCreator = creator.userID;
                info.mixedPlayURL = room.playUrl;
                info.pushers = new ArrayList<>(room.anchors.values());
                info.audienceCount = room.members.size() - room.anchors.size();
                list.add(info);
            }
        }
        callback.onSuccess(list);
    }

    public void sendRoomTextMsg(final String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        if (mRoom == null) {
            if (callback != null) {
                callback.onError(-1, "不在房间中");
            }
            return;
        }
        // Sender details are captured now, so a later setSelfProfile does not alter messages
        // already posted.
        final String roomID = mRoom.roomID;
        final String userID = userID();
        final String name = mUserName;
        final String avatar = mUserAvatar;
        // The sender does not receive its own message; success below means posted, not delivered.
        toOthers(false, l -> l.onRecvRoomTextMsg(roomID, userID, name, avatar, message));
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void sendRoomCustomMsg(final String cmd, final String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        if (mRoom == null) {
            if (callback != null) {
                callback.onError(-1, "不在房间中");
            }
            return;
        }
        final String roomID = mRoom.roomID;
        final String userID = userID();
        final String name = mUserName;
        final String avatar = mUserAvatar;
        toOthers(false, l -> l.onRecvRoomCustomMsg(roomID, userID, name, avatar, cmd, message));
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Sets, or adds to / takes from a number, the room's custom field key. */
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp op, String key, Object value, IMLVBLiveRoomListener.SetCustomInfoCallback callback) {
        if (mRoom == null) {
            if (callback != null) {
                callback.onError(-1, "不在房间中");
            }
            return;
        }
        synchronized (sRooms) {
            if (op == MLVBCommonDef.CustomFieldOp.SET) {
                mRoom.customInfo.put(key, value);
            } else {
                Object old = mRoom.customInfo.get(key);
                // INC and DEC treat a missing or non-number field as 0, need value to be a Number,
                // drop fractional parts and store an Integer: 5 with INC 3 gives 8, "x" with DEC 2
                // gives -2.
                int base = old instanceof Number ? ((Number) old).intValue() : 0;
                int step = ((Number) value).intValue();
                mRoom.customInfo.put(key, op == MLVBCommonDef.CustomFieldOp.INC ? base + step : base - step);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Asks the room's anchors to let this viewer join them; without an answer it times out. */
    public void requestJoinAnchor(final String reason, final IMLVBLiveRoomListener.RequestJoinAnchorCallback callback) {
        if (mRoom == null) {
            callback.onError(-1, "不在房间中");
            return;
        }
        if (mRoom.anchors.isEmpty()) {
            callback.onError(-1, "主播不在房间中");
            return;
        }
        // No stream URL yet: the requester only pushes after joinAnchor.
        final AnchorInfo me = new AnchorInfo(userID(), mUserName, mUserAvatar, null);
        // Only the anchors hear the request.
        toOthers(true, l -> l.onRequestJoinAnchor(me, reason));
        // Only the latest request's timeout can fire; it calls onTimeOut on the main thread after
        // JOIN_ANCHOR_TIMEOUT.
        mHandler.removeCallbacks(mJoinTimeout);
        mJoinTimeout = callback::onTimeOut;
        mHandler.postDelayed(mJoinTimeout, JOIN_ANCHOR_TIMEOUT);
    }

    /** Joins the room's anchors, pushing the local preview as a stream of its own (link mic). */
    public void joinAnchor(IMLVBLiveRoomListener.JoinAnchorCallback callback) {
        if (mRoom == null) {
            callback.onError(-1, "不在房间中");
            return;
        }
        // No earlier requestJoinAnchor is required; only the room and a running preview.
        if (!mPusher.isPreviewing()) {
            callback.onError(-1, "请先打开本地预览");
            return;
        }
        // Each link-mic stream is named by room and user, such as r1_u2 for user u2 in room r1.
        final String stream = mRoom.roomID + "_" + userID();
        final AnchorInfo me = new AnchorInfo(userID(), mUserName, mUserAvatar, playUrl(stream));
        mPusher.startPusher(pushUrl(stream));
        List<AnchorInfo> others;
        synchronized (sRooms) {
            // The existing anchors are copied before this client is added, so they can be
            // announced to it below.
            others = new ArrayList<>(mRoom.anchors.values());
            mRoom.anchors.put(this, me);
        }
        toOthers(true, l -> l.onAnchorEnter(me));
        for (final AnchorInfo anchor : others) {
            // The joiner gets an onAnchorEnter for each earlier anchor, posted to itself, which it
            // can answer with startRemoteView.
            post(this, l -> l.onAnchorEnter(anchor));
        }
        // Joining cancels the pending request timeout.
        mHandler.removeCallbacks(mJoinTimeout);
        callback.onSuccess();
    }

    public void quitJoinAnchor(IMLVBLiveRoomListener.QuitAnchorCallback callback) {
        // The creator is an anchor too, so it passes this check and stops pushing while its room
        // stays open.
        if (mRoom == null || !mRoom.anchors.containsKey(this)) {
            callback.onError(-1, "未在连麦中");
            return;
        }
        quitAnchors();
        callback.onSuccess();
    }

    /** Plays another anchor's stream in the view. */
    public void startRemoteView(AnchorInfo anchor, TXCloudVideoView view, final IMLVBLiveRoomListener.PlayCallback callback) {
        // A new player on each call; it is stored only if playing starts.
        TXLivePlayer player = new TXLivePlayer(mContext);
        player.setPlayerView(view);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    callback.onBegin();
                }
                // Every event, the play-begin one included, reaches onEvent.
                callback.onEvent(event, param);
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        if (player.startPlay(anchor.accelerateURL, playType(anchor.accelerateURL)) != 0) {
            callback.onError(-1, "拉流地址无效");
            return;
        }
        // One player per anchor user ID: a replaced player is stopped after its successor has
        // started.
        TXLivePlayer old = mRemotePlayers.put(anchor.userID, player);
        if (old != null) {
            old.stopPlay(true);
        }
    }

    public void stopRemoteView(AnchorInfo anchor) {
        TXLivePlayer player = mRemotePlayers.remove(anchor.userID);
        if (player != null) {
            player.stopPlay(true);
        }
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mPushConfig.setFrontCamera(frontCamera);
        mPusher.setConfig(mPushConfig);
        mPusher.startCameraPreview(view);
    }

    public void stopLocalPreview() {
        mPusher.stopCameraPreview(true);
    }

    public void switchCamera() {
        mPusher.switchCamera();
    }

    /** The picture shown to others while the camera is paused. */
    public void setCameraMuteImage(Bitmap bitmap) {
        mPushConfig.setPauseImg(bitmap);
        mPusher.setConfig(mPushConfig);
    }

    public TXBeautyManager getBeautyManager() {
        return mPusher.getBeautyManager();
    }

    private void leaveRoom() {
        if (mRoom == null) {
            return;
        }
        // Anchor duties end first, so anchors hear onAnchorExit before onAudienceExit and the
        // pusher stops.
        quitAnchors();
        mHandler.removeCallbacks(mJoinTimeout);
        // Only the creator's leaving destroys the room; the others are told but keep their mRoom
        // until they leave themselves.
        if (mRoom.creator == this) {
            final String roomID = mRoom.roomID;
            toOthers(false, l -> l.onRoomDestroy(roomID));
        }
        mPlayer.stopPlay(true);
        final AudienceInfo me = new AudienceInfo(userID());
        // Every leaving client, anchor and creator too, is announced as an audience exit.
        toOthers(false, l -> l.onAudienceExit(me));
        synchronized (sRooms) {
            mRoom.members.remove(this);
            // Dropped from sRooms at once, so nobody new can enter it, though remaining members
            // still hold it.
            if (mRoom.creator == this) {
                mRoom.creator = null;
                sRooms.remove(mRoom.roomID);
            } else if (mRoom.members.isEmpty() && sRooms.get(mRoom.roomID) == mRoom) {
                sRooms.remove(mRoom.roomID);
            }
        }
        // Cleared last because quitAnchors and toOthers above read mRoom.
        mRoom = null;
    }

    private void quitAnchors() {
        final AnchorInfo me;
        synchronized (sRooms) {
            me = mRoom.anchors.remove(this);
        }
        if (me != null) {
            // The pusher stops and anchors are told only when this client was an anchor.
            mPusher.stopPusher();
            toOthers(true, l -> l.onAnchorExit(me));
        }
        // Remote views are stopped either way, anchor or not.
        for (TXLivePlayer player : mRemotePlayers.values()) {
            player.stopPlay(true);
        }
        mRemotePlayers.clear();
    }

    /** Sends the event to the room's other members, or only to its anchors. */
    private void toOthers(boolean anchorsOnly, Event event) {
        List<MLVBLiveRoom> to;
        synchronized (sRooms) {
            // Recipients are copied under the lock and posted to outside it, so membership changes
            // during delivery do not affect this event.
            to = new ArrayList<>(anchorsOnly ? mRoom.anchors.keySet() : mRoom.members);
        }
        for (MLVBLiveRoom member : to) {
            if (member != this) {
                post(member, event);
            }
        }
    }

    private static void post(final MLVBLiveRoom member, final Event event) {
        // The listener is read when the posted call runs on the receiver's main thread, so one set
        // or cleared in between is the one used; without a listener the event is dropped.
        member.mHandler.post(() -> {
            if (member.mListener != null) {
                event.send(member.mListener);
            }
        });
    }

    private String userID() {
        // Fetched again while empty, such as for a client made before sign-in; once non-empty it
        // is kept.
        if (mUserID.isEmpty()) {
            mUserID = TCUserMgr.getInstance().getUserId();
        }
        return mUserID;
    }

    /** Where the stream of that name is pushed, and where it is played from. */
    private static String pushUrl(String stream) {
        // An http or https scheme at the start of BASE_URL becomes rtmp, then /live/ and the
        // stream name follow, so stream r1 is pushed to /live/r1 on that host.
        return HttpUtils.BASE_URL.replaceFirst("^https?", "rtmp") + "/live/" + stream;
    }

    private static String playUrl(String stream) {
        // The same stream served as HTTP-FLV: stream r1_u2 plays from /live/r1_u2.flv.
        return HttpUtils.BASE_URL + "/live/" + stream + ".flv";
    }

    private static int playType(String url) {
        return url != null && url.startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
    }
}
