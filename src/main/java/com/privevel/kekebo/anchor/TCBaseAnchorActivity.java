/*
 * Runs the anchor's side of a live session. onCreate prepares the shared MLVBLiveRoom; the
 * subclass then sets its layout and calls initAnchorViews and startPublish, in that order. The
 * createRoom success callback sets onAir, starts the one-second clock and loads the access id. The
 * clock, the audience enter and exit events and loadAccessId all lead to loadViewerCount, which
 * needs accessId and fetches it instead while it is empty. onAir gates sending messages, the
 * end-live dialog and leaveRoom, so the room is left once whether the session ends through
 * stopPublish or onDestroy.
 */
package com.privevel.kekebo.anchor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.dialog.FinishDetailDialog;
import com.privevel.kekebo.main.model.LiveGetLivePersonNum;
import com.privevel.kekebo.main.model.LiveInfoNew;
import com.privevel.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.privevel.socketlib.model.LiveUserModel;
import com.privevel.socketlib.rxwebsocket.RxWebsocket;
import com.privevel.websocketim.ChatApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * The anchor side of a live room: creates the room (room id = the anchor's user id, which the lists
 * hand to viewers as group id), shows the room messages, the viewer count (LIVEGETLIVEPERSONNUM every
 * 10 s), the likes and the time on air, lets the anchor write to the room, keeps the room websocket
 * open (bound to the anchor) and ends the live (LIVECLOSELIVE) with a summary. The screen showing the
 * video is the subclass; instance is the screen on air.
 */
public abstract class TCBaseAnchorActivity extends AppCompatActivity implements IMLVBLiveRoomListener {
    /**
     * onDestroy clears this only if it still points at this activity, so a newer anchor screen is
     * not cleared when an older one is destroyed.
     */
    public static TCBaseAnchorActivity instance;

    protected MLVBLiveRoom mLiveRoom;
    protected String liveId;
    protected String userId;
    /**
     * The empty string means "not known yet"; loadViewerCount checks for it and fetches the id
     * instead of counting.
     */
    protected String accessId = "";
    protected RxWebsocket socket;
    /**
     * True only from a successful createRoom until leaveRoom.
     */
    protected boolean onAir;
    private long startTime;
    private int likes;
    /**
     * The highest viewer count seen, reported in the summary; it is only ever raised.
     */
    private int maxViewers;
    /**
     * Counts clock ticks so that the viewer count is polled on ticks 0, 10, 20 and so on, about
     * every ten seconds.
     */
    private int ticks;
    private final List<String> messages = new ArrayList<>();
    private ArrayAdapter<String> msgAdapter;
    private TextView tvTime;
    private TextView tvMembers;
    private TextView tvLikes;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            tvTime.setText(duration());
            // The post-increment tests the old value, so the first tick (0) polls at once and then
            // every tenth tick polls.
            if (ticks++ % 10 == 0) {
                loadViewerCount();
            }
            // The clock reschedules itself each second; only removeCallbacks in leaveRoom stops
            // it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        liveId = getIntent().getStringExtra("liveId");
        userId = SPStaticUtils.getString("sp_userId"); // the room id: viewers enter the room by the anchor's app user id
        // The room object is shared, so this activity's listener is set here and set back to null
        // in onDestroy, which keeps callbacks from reaching a destroyed screen.
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        mLiveRoom.setSelfProfile(getIntent().getStringExtra("user_nick"), getIntent().getStringExtra("user_headpic"));
        mLiveRoom.setListener(this);
    }

    /** Binds the room views of the layout the subclass has set. */
    protected void initAnchorViews() {
        tvTime = findViewById(R.id.anchor_time);
        tvMembers = findViewById(R.id.anchor_members);
        tvLikes = findViewById(R.id.anchor_likes);
        ((TextView) findViewById(R.id.anchor_nick)).setText(getIntent().getStringExtra("user_nick"));
        String title = getIntent().getStringExtra("liveTitle");
        ((TextView) findViewById(R.id.anchor_live_title)).setText(StringUtils.isEmpty(title) ? getIntent().getStringExtra("room_title") : title);
        Glide.with(this).load(getIntent().getStringExtra("user_headpic")).into((ImageView) findViewById(R.id.anchor_avatar));
        ListView msgList = findViewById(R.id.anchor_msg_list);
        // The adapter shows the messages list itself; addMessage appends to that list and then
        // refreshes.
        msgAdapter = new ArrayAdapter<>(this, R.layout.tc_camera_anchor_msg_item, messages);
        msgList.setAdapter(msgAdapter);
        EditText input = findViewById(R.id.anchor_msg_input);
        findViewById(R.id.anchor_msg_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Empty input is ignored, and nothing is sent before the room exists or after it has
            // been left.
            if (!text.isEmpty() && onAir) {
                mLiveRoom.sendRoomTextMsg(text, null);
                addMessage("我：" + text);
                input.setText("");
            }
        });
        findViewById(R.id.anchor_btn_close).setOnClickListener(v -> onBackPressed());
    }

    /** Opens the room with the local preview already running, then the websocket and the clock. */
    protected void startPublish() {
        JSONObject roomInfo = new JSONObject();
        // JSONObject.put drops the key when the value is null, so missing extras leave title,
        // cover or location out of the room info instead of failing.
        try {
            roomInfo.put("title", getIntent().getStringExtra("liveTitle"));
            roomInfo.put("frontcover", getIntent().getStringExtra("cover_pic"));
            roomInfo.put("location", getIntent().getStringExtra("user_location"));
        } catch (JSONException e) {
            Log.e("TCBaseAnchorActivity", String.valueOf(e.getMessage()));
        }
        // The room id is the anchor's user id. If createRoom fails, the screen closes and never
        // goes on air.
        mLiveRoom.createRoom(userId, roomInfo.toString(), new CreateRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                ToastUtils.showShort("开播失败：" + errInfo);
                finish();
            }

            @Override
            public void onSuccess(String roomID) {
                // The clock, the access id lookup and the websocket all start only after the room
                // exists.
                onAir = true;
                startTime = System.currentTimeMillis();
                handler.post(clock);
                loadAccessId();
                socket = new ChatApplication().getSocket();
                String me = SPStaticUtils.getString("sp_userId"); // the socket knows users by their app id, as viewers bind
                // Once the socket is open, it sends bind_user with the app user id. Failures in
                // connecting or sending are only logged.
                socket.connect().subscribe(open -> socket.send(new LiveUserModel("bind_user", new LiveUserModel.DataDTO(me)))
                        .subscribe(sent -> { }, e -> Log.e("TCBaseAnchorActivity", "bind_user", e)), e -> Log.e("TCBaseAnchorActivity", "socket", e));
            }
        });
    }

    private String duration() {
        // Elapsed seconds are split into hours, minutes and seconds: 3725 s gives 3725/3600 = 1,
        // 3725/60%60 = 2 and 3725%60 = 5, shown as 01:02:05.
        long s = (System.currentTimeMillis() - startTime) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private void addMessage(String text) {
        messages.add(text);
        msgAdapter.notifyDataSetChanged();
    }

    /** The room's access id, which the viewer count and the viewer list ask by. */
    private void loadAccessId() {
        OkHttpUtils.post().url(HttpUtils.LIVE_INFO)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("liveId", liveId == null ? "" : liveId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LiveInfoNew info = new Gson().fromJson(response, LiveInfoNew.class);
                    if (info.getCode() == 1) {
                        // Adding "" turns the numeric id into the string that the later requests
                        // send. The count is then fetched at once rather than at the next tenth
                        // tick.
                        accessId = info.getData().getAccess_id() + "";
                        loadViewerCount();
                    }
                } catch (Exception e) {
                    Log.e("TCBaseAnchorActivity", response);
                }
            }
        });
    }

    private void loadViewerCount() {
        // Without an access id, the count request is replaced by an id lookup, and a successful
        // lookup fetches the count itself. Each poll repeats this until LIVE_INFO succeeds.
        if (accessId.isEmpty()) {
            loadAccessId();
            return;
        }
        OkHttpUtils.post().url(HttpUtils.LIVEGETLIVEPERSONNUM)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("accessId", accessId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LiveGetLivePersonNum num = new Gson().fromJson(response, LiveGetLivePersonNum.class);
                    if (num.getCode() == 1) {
                        int count = num.getData().getViewer_count();
                        // For example, counts of 3, 8 and then 5 leave maxViewers at 8 while the
                        // label shows 5人.
                        maxViewers = Math.max(maxViewers, count);
                        tvMembers.setText(count + "人");
                    }
                } catch (Exception e) {
                    Log.e("TCBaseAnchorActivity", response);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Off air, for example while createRoom is still pending or after the live has ended, the
        // back key closes the screen normally.
        if (!onAir) {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("确定结束直播吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("结束直播", (d, which) -> stopPublish())
                .show();
    }

    /** Leaves the room, closes the live on the server and shows the summary, whose button closes this screen. */
    protected void stopPublish() {
        // The time is read before leaveRoom stops the clock, so the summary shows the moment the
        // anchor confirmed.
        String time = duration();
        leaveRoom();
        OkHttpUtils.post().url(HttpUtils.LIVECLOSELIVE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("liveId", liveId == null ? "" : liveId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The summary dialog is shown whether or not this request succeeds; a failure only
                // shows a toast.
                ToastUtils.showShort("网络异常,下播失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("TCBaseAnchorActivity", response);
            }
        });
        FinishDetailDialog dialog = new FinishDetailDialog(this, time, likes + "", maxViewers + "");
        // Not cancelable, so the back key cannot dismiss the summary.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void leaveRoom() {
        // This guard makes a second call do nothing, so stopPublish followed by onDestroy exits
        // the room and closes the socket only once.
        if (!onAir) {
            return;
        }
        // Cleared first, so the clock and the room callbacks stop sending and counting from this
        // point.
        onAir = false;
        handler.removeCallbacks(clock);
        mLiveRoom.exitRoom(userId, new ExitRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.e("TCBaseAnchorActivity", errInfo);
            }

            @Override
            public void onSuccess() {
            }
        });
        if (socket != null) {
            // 1000 is the WebSocket normal-closure code; the result and any error are ignored.
            socket.disconnect(1000, "close live").subscribe(closed -> { }, e -> { });
        }
    }

    @Override
    protected void onDestroy() {
        leaveRoom();
        mLiveRoom.setListener(null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        addMessage(userName + "：" + message);
    }

    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
        switch (cmd) {
            case "1":
            case "5":
                addMessage(userName + "：" + message);
                break;
            case "2":
                addMessage(userName + " 进入直播间");
                break;
            case "3":
                addMessage(userName + " 离开直播间");
                break;
            case "4":
                // The message carries a number of likes: "12" adds 12, while text that is not a
                // number (or is empty) counts as one like.
                try {
                    likes += Integer.parseInt(message);
                } catch (NumberFormatException e) {
                    likes++;
                }
                tvLikes.setText(likes + "赞");
                break;
            case "110":
                addMessage(userName + " 送出了礼物");
                break;
            default:
                break;
        }
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
        // The count is fetched again from the server rather than kept locally, which keeps
        // maxViewers in line with the server's numbers.
        loadViewerCount();
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
        loadViewerCount();
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        ToastUtils.showShort(errMsg);
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        Log.w("TCBaseAnchorActivity", warningMsg);
    }

    @Override
    public void onDebugLog(String log) {
        Log.d("TCBaseAnchorActivity", log);
    }

    @Override
    public void onRoomDestroy(String roomID) {
    }

    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {
    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
    }

    @Override
    public void onKickoutJoinAnchor() {
    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {
    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {
    }
}
