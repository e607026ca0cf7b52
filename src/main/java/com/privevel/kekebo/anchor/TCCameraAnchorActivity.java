/*
 * The concrete anchor screen. onCreate sets the layout, binds the shared room views, starts the
 * front-camera preview, wires the kick panel and calls startPublish only at the end, so the room
 * is created with the preview already running. The kick panel lists viewers fetched by the base
 * class's accessId. Picking kick or mute opens a confirm dialog, and its callback sends the order
 * over the base class's socket. onDestroy stops the preview after the base has left the room.
 */
package com.privevel.kekebo.anchor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.KickuserListAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.dialog.TCuserPkDialog;
import com.privevel.kekebo.main.model.ForbiddenWordModel;
import com.privevel.kekebo.main.model.KickOutModel;
import com.privevel.kekebo.main.model.LiveUserKickModel;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The streaming screen opened by OpenRoomActivity: the camera preview pushed to the room (front
 * camera, switchable) under the room controls, and the viewer panel where the anchor kicks viewers out
 * or mutes them (LIVE_SHOPUSERLIST, the order goes over the room websocket).
 */
public class TCCameraAnchorActivity extends TCBaseAnchorActivity {
    /**
     * Backs the kick adapter. It is refilled on each load and shrinks as viewers are kicked.
     */
    private final List<LiveUserKickModel.DataDTO.RowsDTO> viewers = new ArrayList<>();
    private KickuserListAdapter kickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_camera_anchor);
        initAnchorViews();
        TXCloudVideoView videoView = findViewById(R.id.anchor_video_view);
        // true selects the front camera for the preview drawn into videoView.
        mLiveRoom.startLocalPreview(true, videoView);
        findViewById(R.id.anchor_btn_switch_cam).setOnClickListener(v -> mLiveRoom.switchCamera());

        View kickPanel = findViewById(R.id.anchor_kick_panel);
        RecyclerView kickList = findViewById(R.id.anchor_kick_list);
        kickList.setLayoutManager(new LinearLayoutManager(this));
        kickAdapter = new KickuserListAdapter(this, viewers);
        kickAdapter.setPkClickListener(new KickuserListAdapter.OnPkClickListener() {
            @Override
            public void onKickClicked(BaseViewHolder holder, View view) {
                // The adapter was built on this same list, so an adapter position indexes viewers
                // directly.
                confirm(viewers.get(holder.getAdapterPosition()), true);
            }

            @Override
            public void onWordClicked(BaseViewHolder holder, View view) {
                confirm(viewers.get(holder.getAdapterPosition()), false);
            }
        });
        kickList.setAdapter(kickAdapter);
        EditText search = findViewById(R.id.anchor_kick_search);
        findViewById(R.id.anchor_kick_search_btn).setOnClickListener(v -> loadViewers(search.getText().toString().trim()));
        findViewById(R.id.anchor_btn_kick).setOnClickListener(v -> {
            // The panel stays shut before going on air, when accessId could still be empty.
            if (onAir) {
                kickPanel.setVisibility(View.VISIBLE);
                // An empty keyword asks for all viewers.
                loadViewers("");
            }
        });
        findViewById(R.id.anchor_kick_close).setOnClickListener(v -> kickPanel.setVisibility(View.GONE));
        startPublish();
    }

    /** The room's viewers (the anchor left out), optionally filtered by a keyword. */
    private void loadViewers(String keywords) {
        // Only page 1 with up to 50 rows is requested, so viewers beyond the first 50 are not
        // listed.
        OkHttpUtils.post().url(HttpUtils.LIVE_SHOPUSERLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("accessId", accessId)
                .addParams("keywords", keywords)
                .addParams("page", "1")
                .addParams("size", "50")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络异常,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LiveUserKickModel model = new Gson().fromJson(response, LiveUserKickModel.class);
                    // The list is cleared before the code is checked, so an answer with code other
                    // than 1 shows an empty list.
                    viewers.clear();
                    if (model.getCode() == 1) {
                        for (LiveUserKickModel.DataDTO.RowsDTO row : model.getData().getRows()) {
                            // The anchor's own row is skipped by comparing against userId, which
                            // is also the room id.
                            if (!userId.equals(row.getUser_id())) {
                                viewers.add(row);
                            }
                        }
                    }
                    kickAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("TCCameraAnchorActivity", response);
                }
            }
        });
    }

    /** Asks before kicking the viewer out of the room or muting them, then sends the order. */
    private void confirm(LiveUserKickModel.DataDTO.RowsDTO row, boolean kick) {
        String name = row.getUser().getNickname();
        TCuserPkDialog dialog = new TCuserPkDialog(this, kick ? "是否将" + name + "踢出直播间" : "是否将" + name + "禁言", row.getUser_id());
        dialog.setBaseDialogInterface(id -> {
            // The live may have ended while the dialog was open; in that case no order is sent.
            if (!onAir) {
                return;
            }
            if (kick) {
                // The viewer is removed from the list at once, without waiting for a reply, and
                // send errors are ignored.
                socket.send(new KickOutModel("out_user", new KickOutModel.DataDTO(id, liveId))).subscribe(sent -> { }, e -> { });
                viewers.remove(row);
                kickAdapter.notifyDataSetChanged();
                ToastUtils.showShort("踢出成功");
            } else {
                // A muted viewer stays in the list.
                socket.send(new ForbiddenWordModel("set_banned", new ForbiddenWordModel.DataDTO(id, liveId))).subscribe(sent -> { }, e -> { });
                ToastUtils.showShort("禁言成功");
            }
        }, null);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The base onDestroy runs first and leaves the room; the preview is stopped afterwards.
        super.onDestroy();
        mLiveRoom.stopLocalPreview();
    }
}
