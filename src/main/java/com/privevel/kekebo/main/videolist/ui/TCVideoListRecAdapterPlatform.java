/*
 * Binds a list of live room items into rows and turns row taps into navigation, host callbacks, a
 * password dialog or a chain of network requests. onBindViewHolder fills each row from one
 * AgentListNew.DataDTO and attaches click listeners that capture that item. Taps that need the
 * host screen go out through TCvideoInterface, which must be set with setTCvideoInterface before
 * such a tap happens. The invite flow in inviteSign runs three posts in sequence, each started
 * from the previous one's success callback. The password dialog posts the entered password and
 * calls back only when the server accepts it. The merchant id, group id and token come from
 * SPStaticUtils storage, mostly read when each request is built.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.login.model.AgentListNew;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.main.model.MerchantActiveNum;
import com.privevel.kekebo.main.model.MerchantSignPriceOld;
import com.privevel.kekebo.main.model.SignResult;
import com.privevel.kekebo.tiktok.MarketActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListRecAdapterPlatform extends RecyclerView.Adapter<TCVideoListRecAdapterPlatform.RecyclerHolder> {
    /**
     * Root view of the parent RecyclerView, set when a holder is created; null until the first
     * holder exists.
     */
    public View mCurrentView;
    /**
     * Time in milliseconds of the last tap on any row's main area. All rows share this one value,
     * and 0 means no tap yet.
     */
    private long mLastClickTime = 0;
    /**
     * After construction this refers to the caller's list object itself, so the caller's later
     * changes show up in getItemCount and binding once the adapter is notified.
     */
    private List<AgentListNew.DataDTO> mList = new ArrayList<>();
    private Context mContext;
    private Animation mAnimation;
    /**
     * Timers keyed by int; cancelAllTimers cancels each non-null one held here.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * Group id read once, at construction, from stored preferences.
     */
    private final String spGroupId;

    public TCVideoListRecAdapterPlatform(Context context, List<AgentListNew.DataDTO> list) {
        super();
        mContext = context;
        mList = list;
        countDownCounters = new SparseArray<CountDownTimer>();
        // Initial animation. setViewAnimation replaces it with a freshly loaded one each time it
        // starts an animation.
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);

        spGroupId = SPStaticUtils.getString("sp_groupId");
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    @NonNull
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent is passed with attachToRoot false, so the row gets layout params from the
        // RecyclerView, which then attaches the row itself.
        RecyclerHolder holder = new RecyclerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listview_video_rewrite_platform, viewGroup, false));
        // A holder marked not recyclable is not put back into the shared pool when it scrolls
        // away. A row with a running avatar animation and captured listeners is therefore not
        // handed to another position, and new positions get newly created holders.
        holder.setIsRecyclable(false);
        // Assigned again on every creation; with a single parent the value stays the same root
        // view.
        mCurrentView = viewGroup.getRootView();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        // Every listener below captures this final item, so a tap acts on the item bound at that
        // time.
        final AgentListNew.DataDTO data = mList.get(position);
        // A works count of "0" hides the badge, and any other string is shown as it is. The value
        // must not be null, because equals is called on it.
        if (data.getWorksNum().equals("0")) {
            holder.tv_newtip.setVisibility(View.GONE);
        } else if (!data.getWorksNum().equals("0")) {
            holder.tv_newtip.setVisibility(View.VISIBLE);
            holder.tv_newtip.setText(data.getWorksNum());
        }
        final String image = data.getImage();
        // A null or empty image path shows the bundled logo. Otherwise the relative path is
        // appended to HttpUtils.BASE_URL, and the logo stays as the placeholder while loading.
        if (TextUtils.isEmpty(image)) {
            holder.ivCover.setImageResource(R.drawable.jiankangpinpin_log);
        } else {
            Glide.with(mContext).load(HttpUtils.BASE_URL + image)
                    .placeholder(R.drawable.jiankangpinpin_log)

                    .into(holder.ivCover);
        }
        // The category must be non-null, because its name is read directly.
        holder.tvLiveType.setText(data.getCategory().getName());

        // compareTo greater than -1 means 10000 likes or more. For example, "12345" divided by
        // 10000 is exactly 1.2345, which rounds half-up to 1.23 and is shown as "1.23w", while
        // "9999" is shown unchanged. Dividing by 10000 always terminates, so the unscaled divide
        // cannot throw. The like count must parse as a decimal number.
        if (new BigDecimal(data.getLikeSum()).compareTo(new BigDecimal("10000")) > -1) {
            holder.dianzanCount.setText(new BigDecimal(data.getLikeSum()).divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "w");
        } else {
            holder.dianzanCount.setText(data.getLikeSum());
        }
        holder.distance.setText(data.getDistance());

        // The avatar is center-cropped and then cut to a circle. Its path is joined to BASE_URL in
        // the same way as the cover.
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(mContext)
                .load(HttpUtils.BASE_URL + data.getUser().getAvatar())
                .centerCrop()
                .apply(requestOptions)
                .into(holder.authorHeadImg);

        // An empty shop id shows the gray cart icon and any other id shows the other icon. The
        // same empty-string test decides what the shop tap does.
        if (data.getShop_id().equals("")) {
            Glide.with(mContext).load(R.drawable.shopcar_gray).into(holder.mivShop);
        } else {
            Glide.with(mContext).load(R.drawable.caty).into(holder.mivShop);
        }
        // Playback status 1 colors the playback label red. Any other value sets it back to white.
        if (data.getPlayback_status() == 1) {
            holder.mtvplayvod.setTextColor(mContext.getResources().getColor(R.color.colorRed));
        } else {
            holder.mtvplayvod.setTextColor(mContext.getResources().getColor(R.color.white));
        }


        holder.mllShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop tap opens MarketActivity only when the item has a shop with at least
                // one good or course. Otherwise it shows a short toast.
                if (!data.getShop_id().equals("")) {
                    if (data.getShop_goods_count() > 0 || data.getShop_course_count() > 0) {
                        Intent intent = new Intent(mContext, MarketActivity.class);
                        intent.putExtra("shopId", data.getShop_id() + "");
                        intent.putExtra("authorId", data.getUser_id() + "");
                        intent.putExtra("type", "1");
                        // Goods take priority. With 2 goods and 3 courses shop_type is "1", and
                        // with 0 goods and 3 courses it is "2".
                        if (data.getShop_goods_count() > 0) {
                            intent.putExtra("shop_type", "1");
                        } else {
                            intent.putExtra("shop_type", "2");
                        }
                        mContext.startActivity(intent);
                    } else {
                        ToastUtils.showShort("\u8be5\u4f5c\u8005\u5e97\u94fa\u6682\u65e0\u8bfe\u7a0b\u548c\u5546\u54c1");
                    }
                } else {
                    ToastUtils.showShort("\u8be5\u4f5c\u8005\u8fd8\u6709\u6ca1\u6709\u5e97\u94fa");
                }
            }
        });


        // Type "1" marks a live item: the state label gets one text and the avatar animation
        // starts. Any other type gets the other text, and any animation on the avatar is
        // cancelled.
        if (data.getType().equals("1")) {
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tvLivestate.setText("\u76f4\u64ad\u4e2d");
            setViewAnimation(holder.authorHeadImg, true);
        } else {
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tvLivestate.setText("\u672a\u5f00\u64ad");
            setViewAnimation(holder.authorHeadImg, false);
        }

        // ClickUtils debouncing drops rapid repeat taps on this view; the tap only shows a toast.
        holder.mdistanceLinear.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                ToastUtils.showShort("\u5b9a\u4f4d\u656c\u8bf7\u671f\u5f85");
            }
        });


        holder.llLiveTypeTop.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The dialog cannot be closed by back or an outside tap. Only the positive button
                // starts inviteSign, and the negative button just closes the dialog.
                new AlertDialog.Builder(mContext, R.style.NormalDialog)
                        .setCancelable(false)
                        .setMessage("\u9080\u8bf7\u8fdb\u884c\u7b7e\u7ea6")
                        .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The item id is passed both as the live id and as the group id,
                                // and the item's user id is passed as the second argument.
                                inviteSign("" + data.getId(), data.getUser_id() + "", "" + data.getId());
                            }
                        })
                        .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
            }
        });

        holder.mllVod.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Forwards the item id and user id. tCvideoInterface must already be set, or this
                // call fails.
                tCvideoInterface.onPlaybackVod(data.getId() + "", data.getUser_id() + "");
            }
        });
        // The title is shortened by TCUtils.getLimitString with a limit of 10.
        holder.tvTitle.setText(TCUtils.getLimitString(data.getTitle(), 10));
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tCvideoInterface.onclickFl(data.getUser_id() + "");
            }
        });

        // Replaces the listener above; clicks within one second of the previous one are ignored
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gap is measured from the previous tap, accepted or not. For example, with
                // taps at 5000, 5800 and 6500 ms, the first passes because it follows a pass at
                // least 1000 ms earlier, the second is 800 ms later and is ignored, and the third
                // is 700 ms after the second and is also ignored.
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                    // Items with ispassword 1 open the dialog with the values needed to enter
                    // afterwards. The play URL is read here, so telecamera must be non-null.
                    if (data.getIspassword() == 1) {
                        InputPassWordDialog dialog = new InputPassWordDialog(mContext, data.getUser_id() + "",
                                data.getId() + "",
                                data.getTelecamera().getPlayUrl().toString(),
                                data.getPersonnum(),
                                data.getIs_telecamera() + "",
                                data.getShop_id() + "");
                        dialog.show();
                    } else {
                        // Without a password, only type "1" items reach onclickItem; other items
                        // only show a toast.
                        if (data.getType().equals("1")) {
                            tCvideoInterface.onclickItem(data.getUser_id() + "", data.getId() + "", data.getTelecamera().getPlayUrl().toString(), data.getPersonnum(), data.getIs_telecamera() + "", data.getShop_id() + "");
                        } else {
                            ToastUtils.showShort("\u8be5\u680f\u76ee\u8fd8\u672a\u5f00\u542f\u76f4\u64ad\uff0c\u656c\u8bf7\u671f\u5f85");
                        }
                    }
                }
                // Runs for ignored taps too, which restarts the one-second window every time.
                mLastClickTime = System.currentTimeMillis();
            }
        });

        holder.addWorkPlatformLinear.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Sends the whole item, serialized with fastjson, under "info". It also sends the
                // user's mobile, avatar, nickname and the person count as separate extras, so the
                // item's user must be non-null.
                Intent intent = new Intent(mContext, RoomInfoActivity.class);
                intent.putExtra("liveId", data.getId() + "");
                intent.putExtra("info", JSON.toJSONString(data));
                intent.putExtra("mobile", data.getUser().getMobile());
                intent.putExtra("authorid", data.getUser_id() + "");
                intent.putExtra("authoridAvater", data.getUser().getAvatar());
                intent.putExtra("authoridNickName", data.getUser().getNickname());
                intent.putExtra("personnum", data.getPersonnum());
                ActivityUtils.startActivity(intent);
            }
        });

        holder.mdelPlatform.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

            }
        });

        //wodeshipin
        holder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Forwards only the item's user id to the host.
                tCvideoInterface.onclickZp(data.getUser_id() + "");
            }
        });


    }

    /**
     * Starts or stops the scale animation on the given view.
     */
    private void setViewAnimation(View imageView, boolean start) {
        // A new animation is loaded on every start, and it replaces the one held in mAnimation.
        // Stopping cancels only the animation attached to the given view, and it does nothing
        // when that view has none.
        if (start) {
            mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);
            imageView.setAnimation(mAnimation);
            mAnimation.start();
        } else {
            Animation current = imageView.getAnimation();
            if (current != null) {
                imageView.clearAnimation();
                current.cancel();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list each time, so it follows changes to that list.
        return mList.size();
    }


    /**
     * Looks up each row view once, in the constructor, so that binding only sets values and
     * listeners.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;

        TextView tvHost;

        FrameLayout videolist_sq;

        TextView tvAnimation;
        TextView tvPlayBack;

        TextView tvLivestate;
        LinearLayout llLiveTypeTop;
        TextView tvLiveType;
        LinearLayout addWorkPlatformLinear;//add_work_platform_linear
        LinearLayout llVideo;


        TextView tv_video;

        LinearLayout mllVod;
        TextView mtvplayvod;

        LinearLayout mllShop;
        ImageView mivShop;

        LinearLayout mdistanceLinear;
        LinearLayout mdelPlatform;


        TextView distance;

        ImageView authorHeadImg;

        TextView tv_newtip;

        TextView dianzanCount;


        /**
         * Each id must exist in the inflated row layout. A missing id leaves its field null, and
         * binding to that field then fails.
         */
        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.anchor_btn_cover);
            tvTitle = itemView.findViewById(R.id.anchor_tv_title);

            tvHost = itemView.findViewById(R.id.host_name);
            videolist_sq = itemView.findViewById(R.id.videolist_sq);
            tvAnimation = itemView.findViewById(R.id.tv_animation);
            tvPlayBack = itemView.findViewById(R.id.tv_playback);
            tvLivestate = itemView.findViewById(R.id.tv_livestate);
            llLiveTypeTop = itemView.findViewById(R.id.ll_live_type_top);
            tvLiveType = itemView.findViewById(R.id.tv_live_type);
            addWorkPlatformLinear = itemView.findViewById(R.id.add_work_platform_linear);
            llVideo = itemView.findViewById(R.id.llVideo);
            tv_video = itemView.findViewById(R.id.tv_video);


            mllVod = itemView.findViewById(R.id.llVod);
            mtvplayvod = itemView.findViewById(R.id.tv_play_vod);
            mllShop = itemView.findViewById(R.id.llShop);
            mivShop = itemView.findViewById(R.id.ivShop);

            mdistanceLinear = itemView.findViewById(R.id.distance_linear);
            mdelPlatform = itemView.findViewById(R.id.del_platform);

            distance = itemView.findViewById(R.id.distance);

            authorHeadImg = itemView.findViewById(R.id.author_head_img);
            tv_newtip = itemView.findViewById(R.id.tv_newtip);
            dianzanCount = itemView.findViewById(R.id.dianzan_count);
        }
    }

    /**
     * Target for row taps and for a successful password check; null until setTCvideoInterface is
     * called.
     */
    private TCvideoInterface tCvideoInterface;

    public void setTCvideoInterface(TCvideoInterface index) {
        tCvideoInterface = index;
    }

    /**
     * Wherever a group_id parameter appears, the adapter passes the item's user id; it passes the
     * item id as liveId. num is the item's person count, and isShexiang is its is_telecamera value
     * as a string.
     */
    public interface TCvideoInterface {
        void onclickItem(String group_id, String liveId, String playUrl, int num, String isShexiang, String shopId);

        /**
         * Called only after the server accepts the password, with the same arguments that
         * onclickItem would get.
         */
        void onclickItemPwd(String group_id, String liveId, String playUrl, int num, String isShexiang, String shopId);

        void onclickFl(String group_id);

        void onclickZp(String user_id);

        void onPlaybackVod(String liveId, String user_id);

    }

    /**
     * Cancels each non-null timer but leaves it in the array.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        // Walks by index and maps each index to its key with keyAt, because SparseArray keys need
        // not be contiguous.
        int length = countDownCounters.size();
        for (int i = 0; i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }


    /**
     * Asks for the live room password before entering.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {

        private EditText et_pwd;
        private Button bt_pwd_false;
        private Button bt_pwd_true;
        /**
         * These item values are captured when the dialog is built and are handed back unchanged to
         * onclickItemPwd.
         */
        private String groupId;
        private String playUrl;
        private String isShexiang;
        private int num;
        private String liveId;

        private String shopId;

        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
            // Applies the ShareDialog style. No views exist until onCreate runs.
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The content view must be set before iniview, because findViewById only finds views
            // inside it.
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }

        private void iniview() {
            bt_pwd_false = (Button) findViewById(R.id.bt_pwd_false);
            bt_pwd_true = (Button) findViewById(R.id.bt_pwd_true);
            et_pwd = (EditText) findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        private void iniData() {

        }

        @Override
        public void onClick(View view) {
            // The cancel button only dismisses the dialog. The confirm button checks the input and
            // posts it.
            switch (view.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // The empty check uses the raw text, but the request sends the trimmed text.
                    // Input of only spaces therefore passes this check and is sent as an empty
                    // password.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("\u8bf7\u8f93\u5165\u5bc6\u7801");
                        return;
                    }
                    String userId = SPStaticUtils.getString("sp_userId");
                    // Posts the live id and the password, with the stored token as a header. The
                    // dialog stays open while waiting for the reply.
                    OkHttpUtils.post().url(HttpUtils.ISCHECKLIVEPASSWORD)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("liveId", liveId)
                            .addParams("password", et_pwd.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.d("pwd=========", "" + e.getMessage());
                                    ToastUtils.showShort("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("pwd=========", response + liveId);
                                    BaseModel baseModel = null;
                                    try {
                                        // A reply that cannot be parsed leaves baseModel null;
                                        // then nothing is shown and the dialog stays open.
                                        baseModel = new Gson().fromJson(response, BaseModel.class);
                                    } catch (Exception e) {
                                    }
                                    // Code 1 means the password was accepted: the dialog is
                                    // dismissed before the callback runs. Any other code shows the
                                    // server's message.
                                    if (baseModel != null && baseModel.getCode() == 1) {
                                        dismiss();
                                        tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang, shopId);
                                    } else if (baseModel != null) {
                                        ToastUtils.showShort(baseModel.getMsg());
                                    }
                                }
                            });

                    break;
            }
        }
    }


    /**
     * Runs three posts in a chain: the merchant's active count, then the platform share for
     * groupId, then the apply request built from both replies. Each later post starts only in the
     * previous one's success branch, so a failure at any step ends the chain there. companyLiveId
     * is sent as liveId.
     */
    private void inviteSign(String companyLiveId, String user_id, String groupId) {


        OkHttpUtils.post().url(HttpUtils.MERCHANTLIVENUM)
                .addParams("merchant_id", SPStaticUtils.getString("sp_merchantId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MerchantActiveNum merchantActiveNum = new Gson().fromJson(response, MerchantActiveNum.class);
                            // The next step runs only when code is 1. Any other code is dropped
                            // without feedback, and a parse exception shows a failure message.
                            if (merchantActiveNum.getCode() == 1) {
                                // Asks for the platform share, with groupId sent as companyId.
                                OkHttpUtils.post().url(HttpUtils.GETPLATFORMORDERCOUNT)
                                        .addParams("companyId", groupId)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                ToastUtils.showShort("\u83b7\u53d6\u5e73\u53f0\u8ba2\u5355\u62bd\u6210\u5931\u8d25");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                try {
                                                    MerchantSignPriceOld merchantSignPrice = new Gson().fromJson(response, MerchantSignPriceOld.class);
                                                    if (merchantSignPrice.getCode() == 1) {
                                                        // The count must be an integer string, such as "10"
                                                        // or "11". Integer.valueOf reads it below, and if it
                                                        // is not an integer the catch shows the failure
                                                        // toast.
                                                        String zhekou = merchantSignPrice.getData().getCount() + "";

                                                        // Splits what remains after the platform share three
                                                        // ways. divide with rounding mode 1 (round down)
                                                        // keeps the dividend's scale of 0, so the quotient
                                                        // is already whole. A count of 10 gives 90 / 3 = 30,
                                                        // and a count of 11 gives 89 / 3 = 29.67, cut down
                                                        // to 29.
                                                        BigDecimal shopREate = new BigDecimal("100").subtract(new BigDecimal(zhekou)).
                                                                divide(new BigDecimal("3"), 1);

                                                        // Truncated to a whole percentage
                                                        int shopFenyong = shopREate.setScale(0, BigDecimal.ROUND_DOWN).intValue();


                                                        // Remainder after the platform share and the two equal shares
                                                        int shopdiCo = 100 - Integer.valueOf(zhekou) - shopFenyong - shopFenyong;


                                                        String merchantId = SPStaticUtils.getString("sp_merchantId");
                                                        String userId = SPStaticUtils.getString("sp_userId");
                                                        // baoming
                                                        OkHttpUtils.post().url(HttpUtils.MERCHANTAPPLY)
                                                                .addParams("merchantId", SPStaticUtils.getString("sp_merchantId"))
                                                                .addParams("liveId", companyLiveId)
                                                                .addParams("price", "0")
                                                                .addParams("daycount", "0")
                                                                .addParams("personnum", merchantActiveNum.getData().getTotal() + "")
                                                                .addParams("amount", "0")
                                                                .addParams("discount", merchantSignPrice.getData().getCount() + "")
                                                                .addParams("shopdiscount", shopFenyong + "")
                                                                .addParams("carriersdiscount", shopFenyong + "")
                                                                .addParams("parentdiscount", shopdiCo + "")
                                                                .addParams(
                                                                        "payer", ("" + SPStaticUtils.getString("sp_groupId")).equals("3") ? "1" : "2"
                                                                )
                                                                .build()
                                                                .execute(new StringCallback() {
                                                                    @Override
                                                                    public void onError(Call call, Exception e, int id) {
                                                                        ToastUtils.showShort("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                                                    }

                                                                    @Override
                                                                    public void onResponse(String response, int id) {
                                                                        try {
                                                                            SignResult signResult1 = new Gson().fromJson(response, SignResult.class);
                                                                            int code = signResult1.getCode();
                                                                            // Both branches show the server's message. A reply
                                                                            // that cannot be parsed falls into the empty catch,
                                                                            // so no toast appears.
                                                                            if (code == 1) {
                                                                                ToastUtils.showShort(signResult1.getMsg());

                                                                            } else {
                                                                                ToastUtils.showShort(signResult1.getMsg());
                                                                            }
                                                                        } catch (Exception e) {

                                                                        }


                                                                    }
                                                                });
                                                    } else {
                                                        // A code other than 1 shows the server's message.
                                                        // Parse errors and a non-integer count are caught
                                                        // below and show the failure toast.
                                                        ToastUtils.showShort(merchantSignPrice.getMsg());
                                                    }
                                                } catch (Exception e) {
                                                    ToastUtils.showShort("\u83b7\u53d6\u5e73\u53f0\u8ba2\u5355\u62bd\u6210\u5931\u8d25");
                                                }


                                            }
                                        });
                            }
                        } catch (Exception e) {
                            // Reached when the first reply cannot be parsed or its code cannot be
                            // read.
                            ToastUtils.showShort("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }
                    }
                });
    }
}
