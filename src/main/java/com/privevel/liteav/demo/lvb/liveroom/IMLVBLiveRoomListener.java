/*
 * Declares what MLVBLiveRoom hands a client: room events caused by the other members, and the
 * result callbacks of its own calls. Events are posted to the receiving client's main-thread
 * handler and are dropped if that client has no listener when they run. Most result callbacks run
 * synchronously on the calling thread before the call returns; the exceptions are noted on their
 * interfaces. Every precondition failure uses error code -1.
 */
package com.privevel.liteav.demo.lvb.liveroom;

import android.os.Bundle;

import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;

import java.util.ArrayList;

/**
 * Events of the live room the user is in, and the result callbacks of {@link MLVBLiveRoom}'s calls.
 */
public interface IMLVBLiveRoomListener {

    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    void onDebugLog(String log);

    /** The room was closed by its owner. */
    void onRoomDestroy(String roomID);

    void onAnchorEnter(AnchorInfo anchorInfo);

    void onAnchorExit(AnchorInfo anchorInfo);

    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    /** A viewer asks to join this anchor (link mic). */
    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

    /** The anchor ended this user's link mic. */
    void onKickoutJoinAnchor();

    void onRequestRoomPK(AnchorInfo anchorInfo);

    void onQuitRoomPK(AnchorInfo anchorInfo);

    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    /**
     * createRoom reports an unstarted preview or an existing room ID synchronously, but posts
     * onSuccess with the room ID to the main thread.
     */
    interface CreateRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(String roomID);
    }

    /**
     * onSuccess comes from the player's play-begin event, each time it occurs; onError carries -1
     * for an empty room ID or the player's nonzero startPlay result.
     */
    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface GetRoomListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<RoomInfo> roomInfoList);
    }

    /**
     * onTimeOut runs on the main thread 10 seconds after the request, unless joinAnchor, leaving
     * the room or a newer request cancels it.
     */
    interface RequestJoinAnchorCallback {
        void onAccept();

        void onReject(String reason);

        void onTimeOut();

        void onError(int errCode, String errInfo);
    }

    interface JoinAnchorCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface QuitAnchorCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * onBegin comes just before the onEvent call of the play-begin event; onEvent receives every
     * player event.
     */
    interface PlayCallback {
        void onBegin();

        void onError(int errCode, String errInfo);

        void onEvent(int event, Bundle param);
    }

    interface SendRoomTextMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomCustomMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SetCustomInfoCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }
}
