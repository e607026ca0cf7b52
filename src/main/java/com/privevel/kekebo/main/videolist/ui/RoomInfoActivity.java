/*
 * onCreate fills the header from the intent extras, wires the back, dial and chat clicks, and then
 * starts two independent POST requests whose callbacks fill the rest of the page. getRoomInfo sets
 * the title and cover, and getMerchantInfo sets the advertisement phone, text and pictures. The
 * two replies may arrive in either order, because each one writes only to its own views. Both
 * callbacks ignore network errors and only log the raw response when parsing or reading the data
 * throws, so a failed request leaves its views as laid out. authorId is kept in a field because
 * the chat click and getMerchantInfo read it after onCreate returns.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.main.model.LiveInfo;
import com.privevel.kekebo.main.model.MerchantInfo;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Detail page of one live room, opened from the room grids and search with extras liveId, info,
 * mobile, authorid, authoridAvater, authoridNickName and personnum: room title and cover
 * (LIVE_INFO), the author's advertisement phone, text and pictures (PERSONINFO), dialing the room
 * phone and a chat with the author.
 */
public class RoomInfoActivity extends AppCompatActivity {
    private TextView roomInfoTitle;
    private ImageView anchorBtnCover;
    private TextView tvPhone;
    private TextView tvDesc;
    private LinearLayout llAdv;
    /**
     * Taken from the authorid extra and read later by the chat click and by the PERSONINFO
     * request. It is null when the extra is missing.
     */
    private String authorId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_room_info);
        Intent intent = getIntent();
        authorId = intent.getStringExtra("authorid");
        String nickname = intent.getStringExtra("authoridNickName");

        roomInfoTitle = findViewById(R.id.room_info_title);
        anchorBtnCover = findViewById(R.id.anchor_btn_cover);
        tvPhone = findViewById(R.id.tv_active_phone);
        tvDesc = findViewById(R.id.tv_desc);
        llAdv = findViewById(R.id.llAdv);
        TextView roomInfoPhone = findViewById(R.id.room_info_phone);
        roomInfoPhone.setText(intent.getStringExtra("mobile"));
        ((TextView) findViewById(R.id.room_info_name)).setText(nickname);
        // Reading through getExtras().get() forces no type. The next line concatenates the value
        // as it is, so an Integer 12 and a String "12" both show 12 followed by the viewers
        // suffix; no extras or no personnum shows 0.
        Object personnum = intent.getExtras() == null ? null : intent.getExtras().get("personnum"); // a number or its text
        ((TextView) findViewById(R.id.room_info_star_num)).setText((personnum == null ? 0 : personnum) + "人观看");
        // The avatar extra is loaded as a complete URL. The cover and advertisement pictures below
        // are instead server paths prefixed with BASE_URL.
        Glide.with(this).load(intent.getStringExtra("authoridAvater")).into((ImageView) findViewById(R.id.room_info_avatar));

        // The debouncing listener lets a quick burst of taps call finish only once.
        findViewById(R.id.room_info_back).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                finish();
            }
        });
        // Dials whatever the phone view shows, which is the mobile extra, and does nothing when
        // that view is empty. ACTION_DIAL only opens the dialer with the number filled in and
        // needs no call permission.
        roomInfoPhone.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(roomInfoPhone.getText())) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + roomInfoPhone.getText())));
            }
        });
        findViewById(R.id.room_info_chat).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(1);
                // The chat id is the author id with a user prefix; for example, authorid 42 gives
                // user42.
                chatInfo.setId("user" + authorId);
                // Uses the author id as the chat title when no nickname extra was given.
                chatInfo.setChatName(TextUtils.isEmpty(nickname) ? authorId : nickname);
                Intent chat = new Intent(RoomInfoActivity.this, ChatActivity.class);
                chat.putExtra("chatInfo", chatInfo);
                startActivity(chat);
            }
        });
        // Both requests start only after every view field is bound, because their callbacks write
        // into those fields.
        getRoomInfo(intent.getStringExtra("liveId"));
        getMerchantInfo();
    }

    /**
     * Posts the live id (an empty string when the extra is missing) to LIVE_INFO. Only a reply
     * with code 1 changes the header: it sets the title and loads the cover from BASE_URL plus the
     * returned image path.
     */
    private void getRoomInfo(String liveId) {
        OkHttpUtils.post()
                .url(HttpUtils.LIVE_INFO)
                .addParams("liveId", liveId == null ? "" : liveId)
                .build()
                .execute(new StringCallback() {
                    // Network failures are ignored, so the title and cover keep their layout
                    // defaults.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Uses a plain Gson. Malformed JSON, or a code-1 reply without data,
                            // throws and ends in the catch below.
                            LiveInfo liveInfo = new Gson().fromJson(response, LiveInfo.class);
                            if (liveInfo.getCode() == 1) {
                                roomInfoTitle.setText(liveInfo.getData().getTitle());
                                Glide.with(RoomInfoActivity.this)
                                        .load(HttpUtils.BASE_URL + liveInfo.getData().getImage())
                                        .into(anchorBtnCover);
                            }
                        } catch (Exception e) {
                            // Only the raw response is logged; the page shows no error.
                            Log.e("RoomInfoActivity", response);
                        }
                    }
                });
    }

    /** The author's advertisement: phone, text and a comma-separated list of picture paths. */
    private void getMerchantInfo() {
        // Posts the author id (an empty string when it is missing) to PERSONINFO. A code other
        // than 1 returns early and leaves all advertisement views untouched.
        OkHttpUtils.post()
                .url(HttpUtils.PERSONINFO)
                .addParams("userId", authorId == null ? "" : authorId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Unlike getRoomInfo, this parse uses a Gson with
                            // NullStringToEmptyAdapterFactory registered.
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            MerchantInfo info = gson.fromJson(response, MerchantInfo.class);
                            if (info.getCode() != 1) {
                                return;
                            }
                            tvPhone.setText(info.getData().getAdvertisement_telephone());
                            tvDesc.setText(info.getData().getAdvertisement_bio());
                            // Each comma-separated path becomes one image loaded from BASE_URL
                            // plus that path. For example, "a.jpg,,b.jpg" splits into "a.jpg", ""
                            // and "b.jpg", and the empty middle entry is skipped; String.split
                            // also drops trailing empty entries.
                            for (String path : info.getData().getAdvertisement_images().split(",")) {
                                if (StringUtils.isEmpty(path)) {
                                    continue;
                                }
                                ImageView imageView = new ImageView(RoomInfoActivity.this);
                                // With adjustViewBounds and WRAP_CONTENT height, each picture
                                // fills the width and keeps its own aspect ratio.
                                imageView.setAdjustViewBounds(true);
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                                Glide.with(RoomInfoActivity.this).load(HttpUtils.BASE_URL + path).into(imageView);
                                // Pictures are appended to llAdv in the order of the path list.
                                llAdv.addView(imageView);
                            }
                        } catch (Exception e) {
                            Log.e("RoomInfoActivity", response);
                        }
                    }
                });
    }
}
