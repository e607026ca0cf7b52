/*
 * Shows a merchant's list of author live rooms in a RecyclerView, binding each
 * AgentListNew.DataDTO record to one row and wiring that row's click targets. Most taps are passed
 * to a TCvideoInterface listener set by the host; the shop button and the room-info button open
 * activities directly. The invite button sends a contract invite request itself. A
 * password-protected room first opens InputPassWordDialog, which checks the password with the
 * server before calling the listener. The listener must be set before any row is tapped, and one
 * last-click timestamp is shared by all rows.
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
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.login.model.AgentListNew;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.login.model.BaseModleTwo;
import com.privevel.kekebo.tiktok.MarketActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Holds the caller's list and draws each record with the item_listview_video_rewrite_merchant
 * layout; the item count is the list size.
 */
public class TCVideoListRecAdapterMerchant extends RecyclerView.Adapter<TCVideoListRecAdapterMerchant.RecyclerHolder> {


    /**
     * Context used for Glide loads, colours, intents and dialogs, so it must stay valid while rows
     * are visible.
     */
    private Context mContext;

    /**
     * Time of the last tap on any row's enter area; zero means no tap yet, and it is shared across
     * rows, so a tap on one row also blocks taps on the others for a second.
     */
    private long mLastClickTime = 0;
    /**
     * The constructor assigns the caller's list itself, so the adapter shows whatever that list
     * holds when it binds a row.
     */
    private List<AgentListNew.DataDTO> mList = new ArrayList<AgentListNew.DataDTO>();
    private TCvideoInterface tCvideoInterface;
    /**
     * Timers are cancelled through cancelAllTimers.
     */
    private SparseArray<CountDownTimer> countDownCounters;


    /**
     * The latest scale animation loaded; setViewAnimation replaces it for each live row.
     */
    private Animation mAnimation;

    private final String spGroupId = SPStaticUtils.getString("sp_groupId");

    /**
     * Loads the scale animation once here, so mAnimation is non-null before any row is bound.
     */
    public TCVideoListRecAdapterMerchant(Context context, List<AgentListNew.DataDTO> list) {
        mContext = context;
        mList = list;
        countDownCounters = new SparseArray<>();

        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);

    }


    /**
     * Looks up each row's views once per inflated layout so binding does not search the view tree
     * again.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView tvTitle;
        TextView tvHost;
        TextView tvAnimation;
        TextView tvPlayBack;
        TextView tvLivestate; //直播状态
        TextView tvLiveType;
        LinearLayout llLiveTypeTop;
        LinearLayout llVideo;
        TextView tv_video;
        LinearLayout mllVod;
        TextView mtvplayvod;
        LinearLayout mllShop;
        ImageView mivShop;
        LinearLayout mdistanceLinear;
        TextView distance;
        ImageView authorHeadImg;
        FrameLayout videolist_sq;
        TextView tv_newtip;
        TextView dianzanCount;
        LinearLayout addWorkPlatformLinear;


        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.anchor_btn_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.anchor_tv_title);
            tvHost = (TextView) itemView.findViewById(R.id.host_name);
            videolist_sq = itemView.findViewById(R.id.videolist_sq);
            tvAnimation = (TextView) itemView.findViewById(R.id.tv_animation);
            tvPlayBack = (TextView) itemView.findViewById(R.id.tv_playback);
            tvLivestate = (TextView) itemView.findViewById(R.id.tv_livestate);
            tvLiveType = (TextView) itemView.findViewById(R.id.tv_live_type);
            llLiveTypeTop = (LinearLayout) itemView.findViewById(R.id.ll_live_type_top);
            llVideo = (LinearLayout) itemView.findViewById(R.id.llVideo);
            addWorkPlatformLinear = (LinearLayout) itemView.findViewById(R.id.add_work_platform_linear);
            tv_video = (TextView) itemView.findViewById(R.id.tv_video);
            mllVod = (LinearLayout) itemView.findViewById(R.id.llVod);
            mtvplayvod = (TextView) itemView.findViewById(R.id.tv_play_vod);
            mllShop = (LinearLayout) itemView.findViewById(R.id.llShop);
            mivShop = (ImageView) itemView.findViewById(R.id.ivShop);
            mdistanceLinear = (LinearLayout) itemView.findViewById(R.id.distance_linear);
            distance = (TextView) itemView.findViewById(R.id.distance);
            authorHeadImg = (ImageView) itemView.findViewById(R.id.author_head_img);
            tv_newtip = (TextView) itemView.findViewById(R.id.tv_newtip);
            dianzanCount = (TextView) itemView.findViewById(R.id.dianzan_count);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);

    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed for layout parameters.
        RecyclerHolder holder = new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_video_rewrite_merchant, parent, false));

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {

        AgentListNew.DataDTO data = mList.get(position);
        // A works count of "0" hides the badge; any other value is shown as the badge text.
        if (data.getWorksNum().equals("0")) {
            holder.tv_newtip.setVisibility(View.GONE);
        } else {
            holder.tv_newtip.setVisibility(View.VISIBLE);
            holder.tv_newtip.setText(data.getWorksNum());
        }
        //房间封面
        String cover = data.getImage();
        // An empty cover path uses the built-in logo; otherwise the relative path is joined to
        // BASE_URL and the logo shows as a placeholder while it loads.
        if (TextUtils.isEmpty(cover)) {
            holder.ivCover.setImageResource(R.drawable.jiankangpinpin_log);

        } else {
            Glide.with(mContext).load(HttpUtils.BASE_URL + cover).placeholder(R.drawable.jiankangpinpin_log).into(holder.ivCover);
        }

        holder.tvLiveType.setText(data.getCategory().getName());
        holder.distance.setText(data.getDistance());

        //点赞数量
        if (new BigDecimal(data.getLikeSum()).compareTo(new BigDecimal("10000")) > -1) {
            // Counts of at least 10000 are shown in units of ten thousand: "12345" becomes 1.2345,
            // rounded half-up to two places, "1.23w", and "10000" becomes "1.00w"; smaller counts
            // such as "9999" are shown unchanged. Dividing by 10000 always gives a finite decimal,
            // so the unscaled divide cannot fail.
            holder.dianzanCount.setText(new BigDecimal(data.getLikeSum()).divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "w");
        } else {
            holder.dianzanCount.setText(data.getLikeSum());
        }

        // An empty shop id means the author has no shop, so a gray cart icon is shown instead of
        // the active one.
        if (data.getShop_id().equals("")) {
            Glide.with(mContext).load(R.drawable.shopcar_gray).into(holder.mivShop);
        } else {
            Glide.with(mContext).load(R.drawable.caty).into(holder.mivShop);

        }

        //头像
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        // The avatar is centre-cropped and then cut to a circle.
        Glide.with(mContext).load(HttpUtils.BASE_URL + data.getUser().getAvatar()).centerCrop().apply(requestOptions).into(holder.authorHeadImg);


        // Playback status 1 colours the replay label red; every other value leaves it white.
        if (data.getPlayback_status() == 1) {
            holder.mtvplayvod.setTextColor(mContext.getResources().getColor(R.color.colorRed));
        } else {
            holder.mtvplayvod.setTextColor(mContext.getResources().getColor(R.color.white));

        }
        // The listener captures this row's record, so a recycled holder gets a new listener with
        // the new record on the next bind.
        holder.mllShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!data.getShop_id().equals("")) {
                    // The market opens only if the shop has goods or courses; otherwise a toast
                    // says the shop has neither.
                    if (data.getShop_goods_count() > 0 || data.getShop_course_count() > 0) {
                        Intent intent = new Intent(mContext, MarketActivity.class);
                        intent.putExtra("shopId", "" + data.getShop_id());
                        intent.putExtra("authorId", "" + data.getUser_id());
                        intent.putExtra("type", "1");
                        // Goods take priority: with 2 goods and 5 courses shop_type is "1", and
                        // with 0 goods and 3 courses it is "2".
                        if (data.getShop_goods_count() > 0) {
                            intent.putExtra("shop_type", "1");
                        } else {
                            intent.putExtra("shop_type", "2");

                        }
                        mContext.startActivity(intent);
                    } else {
                        ToastUtils.showShort("该作者店铺暂无课程和商品");
                    }
                } else {
                    ToastUtils.showShort("该作者还有没有店铺");

                }


            }
        });
        //设置扩大动画

        if ((data.getType().equals("1"))) {

            // Type "1" marks a room that is live; it shows the live label and pulses the avatar,
            // while every other type shows not-started and stops the pulse. Both branches set the
            // label so a recycled row never keeps the other state.
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tvLivestate.setText("直播中");
            setViewAnimation(holder.authorHeadImg, true);

        } else {


            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tvLivestate.setText("未开播");
            setViewAnimation(holder.authorHeadImg, false);


        }
        holder.mdistanceLinear.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

            }
        });


        // Opens a confirm dialog for a contract invite on this row's room id.
        holder.llLiveTypeTop.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

                //邀请签约
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.NormalDialog);
                // The dialog cannot be dismissed by back or an outside tap, so the user must
                // choose confirm or cancel.
                builder.setCancelable(false);

                builder.setMessage("邀请进行签约");

                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Only confirm sends the request; cancel just closes the dialog.
                                inviteSign("" + data.getId());
                            }
                        });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

        });


        holder.mllVod.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Passes the room id and the author's user id to the host to play a recording.
                tCvideoInterface.onPlaybackVod("" + data.getId(), "" + data.getUser_id());
            }
        });

        holder.tvTitle.setText(TCUtils.getLimitString(data.getTitle(), 10));

        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tCvideoInterface.onclickFl("" + data.getUser_id());

            }
        });
        //进入直播间，一秒内的重复点击忽略
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap passes if no tap has happened yet or more than 1000 ms have passed since
                // the last one. The time is stored on every tap, even ignored ones, so taps at 0,
                // 500 and 1200 ms let only the first through, because 1200 is within 1000 ms of
                // 500.
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                    // A password flag of 1 opens the password dialog whatever the live type; the
                    // room is entered only after the server accepts the password.
                    if (data.getIspassword() == 1) {
                        // The play URL is read from the telecamera object here, so it must be
                        // present for password rooms too.
                        InputPassWordDialog inputPassWordDialog = new InputPassWordDialog(mContext, "" + data.getUser_id(),
                                "" + data.getId(), data.getTelecamera().getPlayUrl().toString(), data.getPersonnum(), "" + data.getIs_telecamera(), "" + data.getShop_id());
                        inputPassWordDialog.show();
                    } else {
                        // Without a password only live rooms (type "1") are entered; others show a
                        // not-yet-live toast.
                        if (data.getType().equals("1")) {
                            tCvideoInterface.onclickItem("" + data.getUser_id(), "" + data.getId(), data.getTelecamera().getPlayUrl().toString(), data.getPersonnum(), "" + data.getIs_telecamera(), "" + data.getShop_id());
                        } else {
                            ToastUtils.showShort("该栏目还未开启直播，敬请期待");
                        }

                    }
                }
                mLastClickTime = System.currentTimeMillis();
            }
        });
        // Opens the room info screen with the whole record as JSON plus the id, contact and author
        // fields copied out as separate extras.
        holder.addWorkPlatformLinear.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

                Intent intent = new Intent(mContext, RoomInfoActivity.class);
                intent.putExtra("liveId", "" + data.getId());
                // fastjson serialises the record through its getters, so the receiving screen can
                // rebuild it from this string.
                String jsonString = JSON.toJSONString(data);
                intent.putExtra("info", jsonString);
                intent.putExtra("mobile", data.getUser().getMobile());
                intent.putExtra("authorid", "" + data.getUser_id());
                intent.putExtra("authoridAvater", data.getUser().getAvatar());
                intent.putExtra("authoridNickName", data.getUser().getNickname());
                intent.putExtra("personnum", data.getPersonnum());
                ActivityUtils.startActivity(intent);


            }
        });
        //点击进入查看作品列表
        holder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Hands the author's user id to the host to open that author's works list.
                tCvideoInterface.onclickZp("" + data.getUser_id());

            }
        });


    }

    /**
     * Posts a contract invite for one room from the merchant id stored in preferences, and shows
     * the server's message as a toast.
     */
    private void inviteSign(String liveId) {
        // The payer is "1" when the stored group id is "3" and "2" for any other group id.
        OkHttpUtils.post().url(HttpUtils.CONTRACTINSERTINVITE)
                .addParams("merchantId", SPStaticUtils.getString("sp_merchantId"))
                .addParams("liveId", liveId)
                .addParams("payer", SPStaticUtils.getString("sp_groupId").equals("3") ? "1" : "2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("连接超时");
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                            new NullStringToEmptyAdapterFactory<>()).create();

                    // getMsg is shown whatever the code value is, so the server's message is
                    // reported for both success and failure. Parse errors and network errors show
                    // a failure toast.
                    BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                    baseModle.getCode();
                    String msg = baseModle.getMsg();
                    ToastUtils.showShort(msg);

                } catch (Exception e) {
                    ToastUtils.showShort("邀请发送失败");
                }

            }
        });
    }

    /**
     * 设置动画
     */
    private void setViewAnimation(View view, boolean show) {
        // Starting the pulse loads a new Animation so each live avatar runs its own instance;
        // stopping clears only the given view.
        if (show) {

            mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);
            view.setAnimation(mAnimation);
            mAnimation.start();
        } else {
            // Only this view's animation is cleared; the shared one may belong to another live row.
            view.clearAnimation();
        }
    }

    @Override
    public int getItemCount() {
        // Size of the list passed to the constructor, so changes to that list need a notify call
        // before they show.
        return mList.size();
    }

    /**
     * Must be called before rows are tapped, since the click handlers call this listener without a
     * null check.
     */
    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }


    /**
     * Callbacks the host implements to act on row taps; ids arrive as strings built by string
     * concatenation.
     */
    public interface TCvideoInterface {
        void onclickZp(String id);

        void onclickFl(String id);

        /**
         * Called for an open room; liveInfo carries the play URL and num the person count.
         */
        void onclickItem(String authorId, String liveId, String liveInfo, int num, String isShexiang, String shopId);

        /**
         * Same arguments as onclickItem, but called only after the server accepts the room
         * password.
         */
        void onclickItemPwd(String authorId, String liveId, String liveInfo, int num, String isShexiang, String shopId);

        void onPlaybackVod(String liveId, String authorId);
    }


    /**
     * Cancels every timer in the map; the map's contents are left in place.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }

        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            // Walks by index with keyAt so sparse keys need no range scan.
            CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }


    /**
     * 自定义输入密码进入直播间对话框
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {

        private Button bt_pwd_false, bt_pwd_true;
        private EditText et_pwd;
        /**
         * groupId holds the author id passed to the constructor and is returned as the first
         * argument of onclickItemPwd.
         */
        private String groupId, liveId, playUrl, isShexiang, shopId;
        private int num;

        /**
         * Stores only the room data; views are looked up in onCreate because the layout does not
         * exist until then.
         */
        public InputPassWordDialog(Context context, String authorId, String liveId, String playUrl
                , int num, String isShexiang, String shopId) {
            super(context, R.style.ShareDialog);

            this.groupId = authorId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
        }

        /**
         * setContentView must run before iniview, since findViewById returns views only from the
         * set layout.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }


        private void iniData() {

        }

        private void iniview() {

            bt_pwd_false = (Button) findViewById(R.id.bt_pwd_false);
            bt_pwd_true = (Button) findViewById(R.id.bt_pwd_true);
            et_pwd = (EditText) findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The cancel button closes the dialog; the confirm button checks the password.
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // An empty field shows a prompt and sends no request.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    SPStaticUtils.getString("sp_userId");
                    // Sends the room id and the trimmed password with the stored token; the
                    // emptiness check above uses the untrimmed text, so spaces alone still reach
                    // the server as an empty password.
                    OkHttpUtils.post()
                            .url(HttpUtils.ISCHECKLIVEPASSWORD)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("liveId", liveId)
                            .addParams("password", et_pwd.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.d("pwd=========", String.valueOf(e.getMessage()));
                                    ToastUtils.showShort("连接超时");

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("pwd=========", response + liveId);
                                    // Gson returns null for an empty body, which leaves the dialog
                                    // open with no toast.
                                    BaseModel baseModel = new Gson().fromJson(response, BaseModel.class);
                                    // Code 1 means accepted: the dialog closes and the host enters
                                    // the room with the values stored at construction; any other
                                    // code shows the server's message and keeps the dialog open
                                    // for another try.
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

}
