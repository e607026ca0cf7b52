/*
 * Shows a detail screen for one live room in portrait. onCreate binds the views, reads the intent
 * extras, and then starts three independent asynchronous POST requests: live info by liveId,
 * merchant advertisement data by authorUserId, and user info by the stored sp_userId. Their
 * callbacks arrive in any order, and each one writes only its own views. Click handlers on the
 * back area, the phone text and the chat button finish the screen, open the dialer, or open a chat
 * built from the TCVideoInfo parsed from the "info" extra.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.audience.TCAudienceActivity;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.main.model.GetUserInfoModel;
import com.privevel.kekebo.main.model.LiveInfo;
import com.privevel.kekebo.main.model.MerchantInfo;
import com.privevel.kekebo.main.videolist.utils.TCVideoInfo;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CooperateInfoActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult when the audience screen is opened from
     * startLivePlay.
     */
    public static final int START_LIVE_PLAY   = 100;

    private boolean         isLive = true;

    private String liveId;
    private TextView roomInfoTitle;
    private ImageView roomInfoImg;
    private TextView roomInfoContent;
    private LinearLayout roomInfoBack;
    private TextView roomInfoStarNum;
    private TextView roomInfoStarPhone;
    private String mobile;
    private TextView tvPhone;
    private String activeNum;
    private TextView tvDesc;
    private LinearLayout llAdv;
    private Button mroomInfoChat;
    private ImageView anchorBtnCover;
    private String priceNum = "-1";
    private String scoreNum = "-1";
    private int setChargestatus = -1;
    private int chargestatus = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 设置 view
        setContentView(R.layout.activity_cooperate_info);
        // initView must run first, because initData writes to roomInfoStarPhone and attaches
        // listeners to views that initView looks up.
        initView();
        initData();
        // These two calls only enqueue network requests, so the layout is shown with its default
        // content until each callback fills its views.
        initMerchatData();
        getUserInfo();

    }

    private void initData() {
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        // A missing "mobile" extra gives null here, and the same text is what the phone click
        // handler later dials.
        roomInfoStarPhone.setText(mobile);

        liveId = intent.getStringExtra("liveId");
        // The chat listener reads this field when the button is tapped, not when the listener is
        // attached, so it must be assigned before any click can happen.
        info = JSON.parseObject(intent.getStringExtra("info"), TCVideoInfo.class);



        // getRoomInfo sends liveId as a parameter, so it has to run after liveId is read from the
        // intent above.
        getRoomInfo();


        //返回按钮
        roomInfoBack.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                finish();
            }
        });

        roomInfoStarPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials whatever text the view currently holds, which is the "mobile" extra set in
                // initData.
                CooperateInfoActivity.this.callPhone(roomInfoStarPhone.getText().toString());
            }
        });

        mroomInfoChat.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                startChatActivity( info);
            }
        });

    }
    private void initMerchatData() {


        // The user id for this request comes from the "authorUserId" extra, while getUserInfo uses
        // the locally stored sp_userId.
        OkHttpUtils.post()
                .url(HttpUtils.PERSONINFO)
                .addParams("userId", getIntent().getStringExtra("authorUserId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Unlike the plain Gson used in the other two callbacks, this parser
                        // registers NullStringToEmptyAdapterFactory before parsing.
                        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                        try {
                            MerchantInfo merchantinfo = gson.fromJson(response, MerchantInfo.class);
                            // Success is signalled by code 1 for this endpoint, which
                            // getUserInfo reads too.
                            if (merchantinfo.getCode()==1) {
                                tvPhone.setText(merchantinfo.getData().getAdvertisement_telephone());
                                tvDesc.setText(merchantinfo.getData().getAdvertisement_bio());
                                // The images field is a comma-separated list of relative paths,
                                // and each entry gets its own ImageView appended to llAdv. For
                                // example, "a.jpg,b.jpg" produces two views that load
                                // BASE_URL+"a.jpg" and BASE_URL+"b.jpg".
                                String[] address = merchantinfo.getData().getAdvertisement_images().split(",");
                                for (String s : address) {
                                    ImageView imageView = new ImageView(CooperateInfoActivity.this);
                                    Glide.with(CooperateInfoActivity.this)
                                            .load(HttpUtils.BASE_URL + s)
                                            .into(imageView);

                                    LinearLayout.LayoutParams params =
                                            new LinearLayout.LayoutParams
                                                    (LinearLayout.LayoutParams.MATCH_PARENT,
                                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // The margins are raw pixels, not dp, so each image is
                                    // separated from the next by 6 px in total.
                                    params.bottomMargin = 3;
                                    params.topMargin = 3;
                                    // FIT_XY stretches the bitmap to fill the full-width view, and
                                    // the height follows from WRAP_CONTENT.
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setLayoutParams(params);

                                    llAdv.addView(imageView);
                                }
                            }

                        } catch (Exception e) {
                            Log.e("initMerchatData", String.valueOf(e.getMessage()));
                        }

                    }
                });
    }

    private void initView() {
        roomInfoBack = (LinearLayout) findViewById(R.id.room_info_back);
        roomInfoTitle = (TextView) findViewById(R.id.room_info_title);
        anchorBtnCover = (ImageView) findViewById(R.id.anchor_btn_cover);
        roomInfoStarNum = (TextView) findViewById(R.id.room_info_star_num);
        mroomInfoChat = findViewById(R.id.room_info_chat);
        roomInfoStarPhone = findViewById(R.id.room_info_phone);
        tvPhone = findViewById(R.id.tv_active_phone);
        tvDesc = findViewById(R.id.tv_desc);
        roomInfoContent = findViewById(R.id.room_info_content);
        roomInfoImg = findViewById(R.id.room_info_img);
        llAdv = findViewById(R.id.llAdv);
    }

    /**
     * Builds a ChatInfo of type 1 whose id is "user" followed by the user id, so a userId of "42"
     * becomes "user42". The displayed name falls back to the raw userId when nickname is empty.
     */
    private void startChatActivity(TCVideoInfo currentLive) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId("user"+currentLive.userId);
        String chatName = currentLive.userId;
        if (!TextUtils.isEmpty(currentLive.nickname)) {
            chatName = currentLive.nickname;
        }
        chatInfo.setChatName(chatName);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // FLAG_ACTIVITY_NEW_TASK is added before the chat screen is started.
        intent. addFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call, so
     * no call permission is needed.
     */
    public void callPhone(String phoneNum){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    private TCVideoInfo info;

    /**
     * Copies num into viewerCount before building the intent, and converts numeric fields to
     * strings by concatenation. The pusher name falls back to userId when nickname is empty. The
     * result comes back to this activity under START_LIVE_PLAY.
     */
    private void startLivePlay(TCVideoInfo info) {
        isLive = false;
        info.viewerCount = info.num;
        Intent intent = new Intent(CooperateInfoActivity.this, TCAudienceActivity.class);
        // CLEAR_TOP means that if an audience screen already sits in the task, the activities
        // above it are removed.
        intent. addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("play_url", info.playUrl);
        intent.putExtra("liveID",info.liveRoomId+"");
        intent.putExtra("shopUrl",info.shopId);
        intent.putExtra("programId",info.programId+"");
        intent.putExtra("pusher_id", info.userId != null ? info.userId : "");
        intent.putExtra("pusher_name", TextUtils.isEmpty(info.nickname) ? info.userId : info.nickname);
        intent.putExtra("pusher_avatar", info.avatar);
        intent.putExtra("heart_count", "" + info.likeCount);
        intent.putExtra("member_count", "" + info.viewerCount);
        intent.putExtra("group_id", "" + info.groupId);
        intent.putExtra("play_type", info.livePlay);
        intent.putExtra("cover_pic", info.frontCover);
        intent.putExtra("timestamp", info.createTime);
        intent.putExtra("room_title", info.title);
        startActivityForResult(intent, START_LIVE_PLAY);
    }
    /**
     * Posts liveId to the live-info endpoint. When the code is 1, it sets the title and loads the
     * cover image, falling back to jiankangpinpin_log if the load fails.
     */
    public void getRoomInfo(){
        OkHttpUtils.post()
                .url(HttpUtils.LIVE_INFO)
                .addParams("liveId",liveId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("2222",response);
                            LiveInfo liveInfo = new Gson().fromJson(response, LiveInfo.class);
                            if (liveInfo.getCode()==1){
                                LiveInfo.DataBean data = liveInfo.getData();
                                roomInfoTitle.setText(  data.getTitle()   );
                                Glide.with(CooperateInfoActivity.this)
                                        .load(HttpUtils.BASE_URL + liveInfo.getData().getImage())
                                        .error(R.drawable.jiankangpinpin_log)
                                        .into(anchorBtnCover);
                                // This count is fixed text and does not come from the response.
                                roomInfoStarNum.setText("测试10000人在学");

                            }
                        } catch (Exception e) {
                            Log.e("roominfoerror",String.valueOf(e.getMessage()));
                        }

                    }
                });
    }

    /**
     * Posts the user id stored in SharedPreferences under "sp_userId" and, on code 1, fills
     * roomInfoContent and roomInfoImg from the advertisement bio and image path.
     */
    public void getUserInfo() {
        OkHttpUtils.post()
                .url(HttpUtils.ADDRESSGETUSERINFO)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("signresult", response);
                        try {
                            Gson gson = new Gson();
                            GetUserInfoModel getUserInfoModel = gson.fromJson(response, GetUserInfoModel.class);
                            if (getUserInfoModel.getCode() == 1) {

                                roomInfoContent.setText(getUserInfoModel.getData().getAdvertisement_bio());
                                Glide.with(CooperateInfoActivity.this).load(
                                        HttpUtils.BASE_URL + getUserInfoModel.getData().getAdvertisement_images())
                                        .into(roomInfoImg);
                            }
                        } catch (Exception e) {
                            Log.e("getUserInfo", "user info response not handled", e);
                        }
                    }
                });
    }

    private void getActiveNum() {
    }

}
