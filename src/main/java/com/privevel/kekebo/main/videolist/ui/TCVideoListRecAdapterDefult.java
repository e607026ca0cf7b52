/*
 * Turns a list of AgentListNew.DataDTO entries into cards in a RecyclerView, one card per entry.
 * Each bind sets badge and label visibility from the entry's string flags, loads the cover and
 * round avatar with Glide, and formats the like count. It also attaches click handlers for every
 * entry. Some handlers post to server endpoints through OkHttpUtils: pin toggle, distribution
 * sign-up and room password check. Others start activities or pass the entry's ids to the
 * TCvideoInterface set by the host. Whether a card shows the chat entry or the distribution entry
 * depends on the "sp_groupId" value in SharedPreferences. All cards share one click timestamp and
 * one animation reference.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.login.model.AgentListNew;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.main.model.DistributionRequest;
import com.privevel.kekebo.main.model.LiveToUp;
import com.privevel.kekebo.tiktok.MarketActivity;
import com.privevel.kekebo.tiktok.UserMainActivity;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Each listener is recreated on every bind and captures that bind's entry. A recycled holder
 * therefore never acts on the entry it showed before.
 */
public class TCVideoListRecAdapterDefult extends RecyclerView.Adapter<TCVideoListRecAdapterDefult.RecyclerHolder> {
    /**
     * Used for Glide, starting activities, inflating dialogs and sending the refresh broadcast, so
     * it must be an activity-capable context.
     */
    private Context mContext;
    /**
     * Set through setTCvideoInterface. The play, live-room and works handlers call it without a
     * null check, so it must be set before any card is clicked.
     */
    private TCvideoInterface tCvideoInterface;

    private OnGuideClickListener onGuideClickListener;


    /**
     * Only stores the listener; the binding code never reads it.
     */
    public void setGuideClickListener(OnGuideClickListener onGuideClickListener) {
        this.onGuideClickListener = onGuideClickListener;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    public interface OnGuideClickListener {
        void onGuideClicked(RecyclerHolder holderKotlin, View view);

    }


    /**
     * Time of the last tap on any card's main area, shared by all rows. Zero means nothing has
     * been tapped yet, so the first tap is never ignored.
     */
    private long mLastClickTime = 0;
    /**
     * The constructor replaces this empty list with the caller's list reference, not a copy. The
     * caller's later edits show up here once the adapter is notified.
     */
    private List<AgentListNew.DataDTO> mList = new ArrayList<>();

    /**
     * Read once at construction, while the binding code reads the same preference again on every
     * bind.
     */
    private final String spGroupId;
    private Animation mAnimation;
    private SparseArray<CountDownTimer> countDownCounters;

    /**
     * Stores the caller's list and reads the user's group id from SharedPreferences.
     */
    public TCVideoListRecAdapterDefult(Context context, List<AgentListNew.DataDTO> list) {
        this.mContext = context;
        this.mList = list;
        countDownCounters = new SparseArray<>();
        //获取身份
        spGroupId = SPStaticUtils.getString("sp_groupId");
    }

    /**
     * Inflates with the parent but attachToRoot false, so RecyclerView does the attaching. The
     * view type argument is ignored because every row uses one layout.
     */
    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RecyclerHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listview_video_rewrite_defult_new, viewGroup, false));

    }

    /**
     * A single field shared by all rows. It holds whichever wave drawable was started most
     * recently.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Runs top to bottom for one entry: flags, pin label, cover, counts, role-dependent entries,
     * shop entry, live state, title, then click listeners. Every visibility is set in both
     * branches so a recycled view never keeps the previous row's state.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder viewHolder, int i) {
        final AgentListNew.DataDTO data = mList.get(i);

        // Without a camera the play URL is blanked on the entry object itself. Later clicks on
        // this entry then pass "" as playUrl.
        if (data.getIs_telecamera() == 0) {
            data.getTelecamera().setPlayUrl("");
        }

        // Flags are compared as strings: exactly "0" hides the icon, and any other value shows it.
        if (data.getActivity_status().equals("0")) {
            viewHolder.redBao.setVisibility(View.GONE);
        } else {
            viewHolder.redBao.setVisibility(View.VISIBLE);
        }
        // A non-"0" works count is shown as the badge text, for example "3".
        if (data.getWorksNum().equals("0")) {
            viewHolder.tv_newtip.setVisibility(View.GONE);
        } else {
            viewHolder.tv_newtip.setVisibility(View.VISIBLE);
            viewHolder.tv_newtip.setText(data.getWorksNum());
        }
        //判断是否置顶

        if (data.getTop_status().equals("0")) {
            // "0" means not pinned. The label offers pinning on the layout's original background,
            // restored from the holder because a recycled view may still carry the gray one.
            viewHolder.anchor_tv_type.setText("置顶");
            viewHolder.lltype.setBackground(viewHolder.lltypeBg);
        } else {
            viewHolder.anchor_tv_type.setText("已置顶");
            viewHolder.lltype.setBackground(mContext.getDrawable(R.drawable.live_list_graybg));
        }
        // The pin state is read from the captured entry at click time. Type "1" pins and "2"
        // unpins. Nothing is changed locally; the label only updates after a list reload.
        viewHolder.lltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils.post().url(HttpUtils.LIVELISTUP)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("liveId", data.getId() + "")
                        .addParams("type", data.getTop_status().equals("0") ? "1" : "2")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure shows a retry hint and leaves the pin state unchanged.
                        ToastUtils.showShort("稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("btn_up", response);
                        // A response with a code other than 1 is ignored silently. Only a parse
                        // failure shows the hint.
                        try {
                            Gson gson = new Gson();

                            LiveToUp liveToUp = gson.fromJson(response, LiveToUp.class);
                            if (liveToUp.getCode() == 1) {
                                // On success a refresh broadcast with extra refresh=1 asks whoever
                                // listens for this action to reload the list.
                                Intent intent = new Intent();
                                intent.setAction("com.privevel.kekebo.refresh");
                                intent.putExtra("refresh", "1");
                                mContext.sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("稍后重试");
                        }
                    }
                });

            }
        });


        // Prefers the entry's own image and falls back to the shop image. Both are relative paths
        // joined to BASE_URL, with a placeholder shown while loading.
        String platformPageCover = data.getImage();
        if (TextUtils.isEmpty(platformPageCover)) {
            Glide.with(mContext).load(HttpUtils.BASE_URL + data.getShopimage()).placeholder(R.drawable.kkb_def).into(viewHolder.ivCover);
        } else {
            Glide.with(mContext).load(HttpUtils.BASE_URL + platformPageCover).placeholder(R.drawable.kkb_def).into(viewHolder.ivCover);
        }

        viewHolder.tv_distance.setText(data.getDistance() + "");
        // getLikeSum must be a decimal string, or the BigDecimal constructor throws
        // NumberFormatException. Values of 10000 or more are shown in units of ten thousand,
        // rounded half-up to two places with a "w" suffix. For example, "12345" gives 1.2345 and
        // shows "1.23w", while "15000" shows "1.50w". Dividing by 10000 always terminates, so the
        // unscaled divide cannot throw.
        if (new BigDecimal(data.getLikeSum()).compareTo(new BigDecimal("10000")) > -1) {
            viewHolder.dianzanCount.setText(new BigDecimal(data.getLikeSum()).divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "w");
        } else {
            viewHolder.dianzanCount.setText(data.getLikeSum());
        }
        // Opens the author page with the same three extras as tapping a card that is not live.
        viewHolder.authorHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserMainActivity.class);
                intent.putExtra("authorId", data.getUser_id() + "");
                intent.putExtra("liveId", data.getId() + "");
                intent.putExtra("liveIstop", data.getTop_status());
                mContext.startActivity(intent);
            }
        });
        //圆形
        RequestOptions options = RequestOptions.circleCropTransform();
        // The avatar path is also relative to BASE_URL and is cropped to a circle.
        Glide.with(mContext).load(HttpUtils.BASE_URL + data.getUser().getAvatar()).centerCrop().apply(options).into(viewHolder.authorHeadImg);


        // 身份为 "3" 时显示分销入口，隐藏私信
        if (StringUtils.equals("3", SPStaticUtils.getString("sp_groupId"))) {
            // The group id is read fresh here rather than from spGroupId, so a role change appears
            // on the next bind. This role gets the distribution entry instead of chat.
            viewHolder.mlinearChat.setVisibility(View.GONE);
            viewHolder.llFx.setVisibility(View.VISIBLE);
            viewHolder.llFx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap. Its window is made transparent so only
                    // the inflated layout's own background shows.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    View inflate = View.inflate(mContext, R.layout.confirm_sign, null);
                    ImageView ivClose = inflate.findViewById(R.id.ivClose);
                    Button btnSign = inflate.findViewById(R.id.btn_sign);
                    Button btnLook = inflate.findViewById(R.id.btn_look);
                    AlertDialog create = builder.setView(inflate).create();
                    //给alertDialog的Window设置全透明
                    create.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    create.show();
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            create.dismiss();
                        }
                    });
                    btnSign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the author's user id as accessId. The dialog is closed right
                            // after the request is queued, and the result arrives later as a toast
                            // of the server message.
                            OkHttpUtils.post().url(HttpUtils.DISTRIBUTION_CREATE)
                                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                                    .addParams("accessId", data.getUser_id() + "")
                                    .build().execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            ToastUtils.showShort("稍后重试");
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            try {
                                                DistributionRequest distributionRequest = new Gson().fromJson(response, DistributionRequest.class);
                                                ToastUtils.showShort(distributionRequest.getMsg());
                                            } catch (Exception e) {
                                                ToastUtils.showShort("稍后重试");
                                            }
                                        }
                                    });
                            create.dismiss();
                        }
                    });
                    btnLook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the same shop rule as the card's shop entry below, so both
                            // paths open the market page or show the toast under the same
                            // conditions.
                            if (!StringUtils.isEmpty(data.getShop_id())) {
                                // Goods take priority for shop_type. For example, goods 2 and
                                // courses 5 gives "1", while goods 0 and courses 3 gives "2".
                                if (data.getShop_goods_count() > 0 || data.getShop_course_count() > 0) {
                                    //跳转至商品页
                                    Intent intent = new Intent(mContext, MarketActivity.class);
                                    intent.putExtra("shopId", data.getShop_id() + "");
                                    intent.putExtra("authorId", data.getUser_id() + "");
                                    intent.putExtra("type", "1");
                                    //判断商品还是课程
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
                }
            });

        } else {
            // Every other role sees chat and no distribution entry.
            viewHolder.mlinearChat.setVisibility(View.VISIBLE);
            viewHolder.llFx.setVisibility(View.GONE);
        }
        // The shop entry shows only with a non-empty shop id and at least one goods or course
        // item. INVISIBLE rather than GONE keeps its space so the card layout does not shift.
        if (!StringUtils.isEmpty(data.getShop_id())) {
            if (data.getShop_goods_count() > 0 || data.getShop_course_count() > 0) {
                viewHolder.mllShop.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mllShop.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.mllShop.setVisibility(View.INVISIBLE);
        }
        // Repeats the visibility rule, so a tap opens the market page only under the same
        // conditions.
        viewHolder.mllShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断店铺是否为空
                if (!StringUtils.isEmpty(data.getShop_id())) {
                    if (data.getShop_goods_count() > 0 || data.getShop_course_count() > 0) {
                        //跳转至商品页
                        Intent intent = new Intent(mContext, MarketActivity.class);
                        intent.putExtra("shopId", data.getShop_id() + "");
                        intent.putExtra("authorId", data.getUser_id() + "");
                        intent.putExtra("type", "1");
                        //判断商品还是课程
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


        // Type "1" means the room is live: it shows the live label and flow marker and starts the
        // wave animation. Any other value shows "not started" and hides the wave.
        if (data.getType().equals("1")) {
            viewHolder.tvLivestate.setVisibility(View.VISIBLE);

            viewHolder.tv_liveflow.setVisibility(View.VISIBLE);
            viewHolder.tvLivestate.setText("直播中");
            viewHolder.animate_wave.setVisibility(View.VISIBLE);
            setViewAnimation(viewHolder.animate_wave, true);
        } else {
            viewHolder.tvLivestate.setVisibility(View.VISIBLE);
            viewHolder.tv_liveflow.setVisibility(View.GONE);
            viewHolder.tvLivestate.setText("未开播");
            viewHolder.animate_wave.setVisibility(View.GONE);
            setViewAnimation(viewHolder.animate_wave, false);
        }

        // An empty title falls back to the shop name. Either one is limited to 16 through
        // TCUtils.getLimitString.
        if (StringUtils.isEmpty(data.getTitle())) {
            viewHolder.tvTitle.setText(TCUtils.getLimitString(data.getShopname(), 16));
        } else {
            viewHolder.tvTitle.setText(TCUtils.getLimitString(data.getTitle(), 16));
        }
        // Opens a one-to-one chat with the entry's author.
        viewHolder.mlinearChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChatActivity(data);
            }
        });
        // Hands playback to the host with the entry id and the author's user id.
        viewHolder.mllPlayVod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tCvideoInterface.onPlaybackVod(data.getId() + "", data.getUser_id() + "");
            }
        });
        // 直播中则进入直播（需要时先输入密码），否则进入作者主页；1 秒内重复点击忽略
        viewHolder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap within 1000 ms of the last tap on any card. The timestamp below is
                // updated even for ignored taps, so steady tapping keeps being ignored. For
                // example, taps at 0, 800 and 1600 ms: the first acts, and the second and third
                // are both ignored because each is 800 ms after the previous one.
                if (0 != mLastClickTime && System.currentTimeMillis() - mLastClickTime <= 1000) {
                } else {
                    if (data.getType().equals("1")) {
                        // A password-protected live room goes through the dialog, which calls
                        // onclickItemPwd only after the server accepts the password. An open room
                        // calls the six-argument onclickItem directly.
                        if (data.getIspassword() == 1) {
                            new InputPassWordDialog(mContext, data.getUser_id() + "", data.getId() + "", data.getTelecamera().getPlayUrl().toString(), data.getPersonnum(), data.getIs_telecamera() + "", data.getShop_id() + "").show();
                        } else {
                            tCvideoInterface.onclickItem(data.getUser_id() + "", data.getId() + "", data.getTelecamera().getPlayUrl().toString(), data.getPersonnum(), data.getIs_telecamera() + "", data.getShop_id() + "");
                        }
                    } else {
                        Intent intent = new Intent(mContext, UserMainActivity.class);
                        intent.putExtra("authorId", data.getUser_id() + "");
                        intent.putExtra("liveId", data.getId() + "");
                        intent.putExtra("liveIstop", data.getTop_status());
                        mContext.startActivity(intent);


                    }
                }
                // Stamped after both branches, so ignored taps also push the window forward.
                mLastClickTime = System.currentTimeMillis();

            }
        });
        // Uses utilcode's debouncing listener instead of the shared timestamp, so this button's
        // repeat guard is separate from the card's.
        viewHolder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                tCvideoInterface.onclickZp(data.getUser_id() + "");
            }
        });
    }

    /**
     * Starting sets the wave drawable as the background and starts it, replacing the shared
     * reference. Stopping does anything only when some row has started a drawable, and then clears
     * the reference.
     */
    private void setViewAnimation(View view, boolean isStart) {

        if (isStart) {
            view.setBackgroundResource(R.drawable.live_wave);
            animationDrawable = (AnimationDrawable) view.getBackground();
            animationDrawable.start();
        } else {
            if (animationDrawable != null) {
                view.clearAnimation();
                animationDrawable = null;
            }
        }
    }

    /**
     * The chat id is "user" plus the author's user id. The chat name is the nickname, or the user
     * id as text when the nickname is empty. The intent is launched through utilcode's
     * ActivityUtils rather than mContext.
     */
    private void startChatActivity(AgentListNew.DataDTO authorInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId("user" + authorInfo.getUser_id());
        String name = authorInfo.getUser_id() + "";
        chatInfo.setChatName(!TextUtils.isEmpty(authorInfo.getUser().getNickname()) ? authorInfo.getUser().getNickname() : name);
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent);
    }


    /**
     * Looks up every child view once per inflated row, so binds only set values.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {

        private ImageView redBao;
        private TextView tv_distance;

        private TextView tvAnimation;
        private TextView tvTitle;
        private TextView tvHost;
        private TextView tv_video;
        private TextView mtvplayvod;
        private TextView tvLivestate;

        private TextView tv_liveflow;
        private ImageView authorHeadImg;

        private LinearLayout mlinearChat;

        private TextView dianzanCount;//点赞
        private ImageView ivCover;
        private LinearLayout mllShop;
        private ImageView mivShop;
        private RelativeLayout videolist_sq;
        private LinearLayout mllPlayVod;
        private LinearLayout llFx;
        private LinearLayout llVideo;
        private LinearLayout mdianzanLinear;
        private ImageView animate_wave;
        private TextView anchor_tv_type, tv_newtip;
        private LinearLayout lltype;
        /**
         * The lltype background as inflated, used to restore the unpinned look after a row was
         * shown as pinned.
         */
        private Drawable lltypeBg;

        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.anchor_btn_cover);
            tvTitle = itemView.findViewById(R.id.anchor_tv_title);
            tvHost = itemView.findViewById(R.id.host_name);
            videolist_sq = itemView.findViewById(R.id.videolist_sq);
            tvAnimation = itemView.findViewById(R.id.tv_animation);
            tv_liveflow = itemView.findViewById(R.id.tv_liveflow);
            tvLivestate = itemView.findViewById(R.id.tv_livestate);
            mdianzanLinear = itemView.findViewById(R.id.dianzan_linear);
            llVideo = itemView.findViewById(R.id.llVideo);
            tv_video = itemView.findViewById(R.id.tv_video);
            mllPlayVod = itemView.findViewById(R.id.ll_play_vod);
            mtvplayvod = itemView.findViewById(R.id.tv_play_vod);
            mllShop = itemView.findViewById(R.id.llShop);
            mivShop = itemView.findViewById(R.id.ivShop);
            mlinearChat = itemView.findViewById(R.id.linear_chat);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            authorHeadImg = itemView.findViewById(R.id.author_head_img);
            tv_newtip = itemView.findViewById(R.id.tv_newtip);
            dianzanCount = itemView.findViewById(R.id.dianzan_count);
            lltype = itemView.findViewById(R.id.lltype);
            // Captured before any bind can swap in the gray background.
            lltypeBg = lltype.getBackground();
            anchor_tv_type = itemView.findViewById(R.id.anchor_tv_type);
            llFx = itemView.findViewById(R.id.llFx);
            redBao = itemView.findViewById(R.id.red_bao);
            animate_wave = itemView.findViewById(R.id.animate_wave);
        }
    }

    /**
     * Size of the caller's list that this adapter holds by reference.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Must be called before any card is clicked; see the field above.
     */
    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }

    /**
     * The adapter calls the six-argument onclickItem and onclickItemPwd, onPlaybackVod and
     * onclickZp. The first parameter receives the author's user id.
     */
    public interface TCvideoInterface {
        void onclickItem(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId, String signTitle, String content);

        void onclickItemPwd(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId, String signTitle, String content);

        void onclickItem(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId);


        void onclickItemPwd(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId);

        void onPlaybackVod(String id, String userId);

        void onclickZp(String userId);

    }

    //输入密码的Dialog
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {

        private Button bt_pwd_false, bt_pwd_true;
        private EditText et_pwd;
        private String groupId, liveId, playUrl, isShexiang, shopId;
        private int num;

        /**
         * Stores the launch values unchanged so they can be passed to onclickItemPwd once the
         * password is accepted. It uses the ShareDialog style.
         */
        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
        }

        /**
         * The layout must be set before iniview looks up its buttons.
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

        /**
         * The dialog itself handles both buttons' clicks.
         */
        private void iniview() {
            bt_pwd_false = (Button) findViewById(R.id.bt_pwd_false);
            bt_pwd_true = (Button) findViewById(R.id.bt_pwd_true);
            et_pwd = (EditText) findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        /**
         * Cancel just closes the dialog. Confirm checks the password with the server before
         * entering the room.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    this.dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // The emptiness check uses the untrimmed text. Input of only spaces passes
                    // here and is sent as an empty string after trim.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                    } else {
                        SPStaticUtils.getString("sp_userId");
                        // Sends the live id and trimmed password with the saved token. The dialog
                        // stays open until the server answers.
                        OkHttpUtils.post().url(HttpUtils.ISCHECKLIVEPASSWORD)
                                .addHeader("token", SPStaticUtils.getString("sp_token"))
                                .addParams("liveId", liveId)
                                .addParams("password", et_pwd.getText().toString().trim())
                                .build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.d("pwd=========", String.valueOf(e.getMessage()));
                                        // A network failure keeps the dialog open so the user can
                                        // retry.
                                        ToastUtils.showShort("连接超时");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            Gson gson = new Gson();
                                            BaseModel checkPwd = gson.fromJson(response, BaseModel.class);
                                            // Gson returns null for an empty body, which gets a
                                            // generic hint. A non-1 code shows the server's
                                            // message. Success closes the dialog first, then
                                            // enters the room with the stored values.
                                            if (checkPwd == null || checkPwd.getCode() != 1) {
                                                ToastUtils.showShort(checkPwd == null ? "稍后重试" : checkPwd.getMsg());
                                            } else {
                                                dismiss();
                                                tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang, shopId);
                                            }
                                        } catch (Exception e) {
                                            // Any parsing or callback failure shows the
                                            // exception's message and keeps the dialog open.
                                            ToastUtils.showShort(e.getMessage());
                                        }

                                    }
                                });
                    }
                    break;
            }
        }
    }

    /**
     * Cancels every timer held in countDownCounters by walking its keys by index. Entries stay in
     * the array, so calling this again cancels them again.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }


}
