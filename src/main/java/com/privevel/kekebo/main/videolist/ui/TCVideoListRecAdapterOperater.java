/*
 * Binds a list of room entries to RecyclerView cards. Each card shows a cover, like count,
 * distance, avatar, title and live state. Taps on a card either post to the server (pin or unpin,
 * cooperation invite, password check), open a chat screen, or pass the chosen room's ids to the
 * TCvideoInterface callback set by the host. The host must call setTCvideoInterface before the
 * first tap, because every click path that forwards a choice dereferences that field. The fields
 * mLastClickTime and animationDrawable belong to the adapter, so all rows share them rather than
 * keeping one per row.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.login.model.AgentListNew;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.main.model.LiveToUp;
import com.privevel.kekebo.main.model.SignResult;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListRecAdapterOperater extends RecyclerView.Adapter<TCVideoListRecAdapterOperater.RecyclerHolder> {

    /**
     * Used for Glide loads, dialogs and broadcasts. It is kept for the adapter's lifetime, so it
     * should be the host screen's context.
     */
    private Context mContext;
    /**
     * Shared by every row. A tap on one card delays taps on any other card for the same one-second
     * window.
     */
    private long mLastClickTime = 0;
    /**
     * Receives every forwarded selection. It stays null until setTCvideoInterface is called, so a
     * tap before that throws inside the click handler.
     */
    private TCvideoInterface tCvideoInterface;
    /**
     * Overwritten on every onCreateViewHolder with the RecyclerView's root view, so it reflects
     * the most recently created holder's parent.
     */
    public View mCurrentView;
    /**
     * The constructor replaces this initial empty list with the caller's list reference.
     * Caller-side edits followed by a notify call are therefore seen by getItemCount and
     * onBindViewHolder.
     */
    private List<AgentListNew.DataDTO> mList = new ArrayList<>();
    /**
     * Read by cancelAllTimers. Entries are keyed by int in a SparseArray.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    private Animation mAnimation;
    private final String spGroupId;
    /**
     * Holds only the drawable most recently started by setViewAnimation, because every bound row
     * writes the same field.
     */
    private AnimationDrawable animationDrawable;


    /**
     * No copy is made, so the list must stay non-null and must not be swapped by the caller
     * without a matching notify.
     */
    public TCVideoListRecAdapterOperater(Context mContext, List<AgentListNew.DataDTO> mList) {
        this.mContext = mContext;
        this.mList = mList;
        countDownCounters = new SparseArray<>();
        spGroupId = SPStaticUtils.getString("sp_groupId");
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerHolder recyclerHolder = new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_video_rewrite_operater, parent, false));
        // Holders marked non-recyclable are not returned to the shared pool. Each holder's
        // listeners and wave animation therefore stay tied to the row they were bound for, instead
        // of being reused by another item.
        recyclerHolder.setIsRecyclable(false);
        mCurrentView = parent.getRootView();
        return recyclerHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        final AgentListNew.DataDTO data = mList.get(position);
        // Mutates the list item itself. When the flag is 0, later clicks on this row forward an
        // empty play URL instead of the server value. The change persists across rebinds.
        if (data.getIs_telecamera() == 0) {
            data.getTelecamera().setPlayUrl("");
        }

        // The works count arrives as a string. Exactly "0" hides the badge, and any other value,
        // including an empty string, is shown as text.
        if (data.getWorksNum().equals("0")) {
            holder.tv_newtip.setVisibility(View.GONE);
        } else {
            holder.tv_newtip.setVisibility(View.VISIBLE);
            holder.tv_newtip.setText(data.getWorksNum());

        }

        final String image = data.getImage();
        RequestManager with = Glide.with(mContext);
        // Falls back to the shop image when the room image is empty or null. Both paths are
        // relative and get HttpUtils.BASE_URL prefixed.
        if (TextUtils.isEmpty(image)) {
            with.load(HttpUtils.BASE_URL + data.getShopimage()).dontAnimate().placeholder(R.drawable.kkb_def).into(holder.ivCover);
        } else {
            with.load(HttpUtils.BASE_URL + image).dontAnimate().placeholder(R.drawable.kkb_def).into(holder.ivCover);
        }
        // A top status of "0" means not pinned. Any other value shows the pinned label and the
        // gray background.
        if (data.getTop_status().equals("0")) {
            holder.tvLiveType.setText("置顶");
        } else {
            //已置顶
            holder.tvLiveType.setText("已置顶");
            holder.lltype.setBackground(mContext.getDrawable(R.drawable.live_list_graybg));

        }
        //置顶
        holder.lltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends type "1" to pin when the row is unpinned and "2" to unpin otherwise. The
                // request uses the status captured at bind time, so a second tap before the list
                // refreshes sends the same request again.
                OkHttpUtils
                        .post()
                        .url(HttpUtils.LIVELISTUP)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("liveId", "" + data.getId())
                        .addParams("type", data.getTop_status().equals("0") ? "1" : "2")
                        .build()
                        .execute(new StringCallback() {

                            // Network failures are ignored, so the label simply stays as it was.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("btn_up", response);

                                try {
                                    LiveToUp liveToUp = new Gson().fromJson(response, LiveToUp.class);
                                    int code = liveToUp.getCode();
                                    // Only code 1 triggers the refresh broadcast. The listener for
                                    // "com.privevel.kekebo.refresh" is expected to reload the list
                                    // and so redraw the pin label. Errors and unparseable replies
                                    // are silently ignored.
                                    if (code == 1) {
                                        Intent intent = new Intent();
                                        intent.setAction("com.privevel.kekebo.refresh");
                                        intent.putExtra("refresh", "1");
                                        mContext.sendBroadcast(intent);
                                    }
                                } catch (Exception e) {
                                }


                            }

                        });

            }
        });
        //红包直播
        if (data.getActivity_status().equals("0")) {
            holder.redBao.setVisibility(View.GONE);
        } else {
            holder.redBao.setVisibility(View.VISIBLE);
        }


        // compareTo greater than -1 means the like count is 10000 or more. The count string must
        // be a valid decimal, or the BigDecimal constructor throws during binding.
        if (new BigDecimal(data.getLikeSum()).compareTo(new BigDecimal("10000")) > -1) {
            // Dividing by 10000 always terminates, so divide without a scale cannot throw.
            // setScale(2, 4) rounds half-up to two places. For example, "12345" becomes 1.2345,
            // then 1.23, shown as "1.23w". "10000" shows as "1.00w".
            holder.dianzanCount.setText(new BigDecimal(data.getLikeSum()).divide(new BigDecimal("10000")).setScale(2, 4).toString() + "w");
        } else {
            holder.dianzanCount.setText(data.getLikeSum());
        }
        holder.distance.setText(data.getDistance());
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        // The avatar path is prefixed with BASE_URL and cropped to a circle. getUser() must be
        // non-null here and in startChatActivity.
        Glide.with(mContext).load(HttpUtils.BASE_URL + data.getUser().getAvatar()).centerCrop().apply(requestOptions).into(holder.authorHeadImg);

        //类型 1 直播中
        if (data.getType().equals("1")) {
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tvLivestateNo.setVisibility(View.GONE);
            holder.animate_wave.setVisibility(View.VISIBLE);
            setViewAnimation(holder.animate_wave, true);

        } else {
            holder.tvLivestate.setVisibility(View.GONE);
            holder.tvLivestateNo.setVisibility(View.VISIBLE);
            holder.animate_wave.setVisibility(View.GONE);
            setViewAnimation(holder.animate_wave, false);

        }
        //邀请合作
        holder.llLiveTypeTop.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Asks for confirmation before calling inviteCooperate with the row's user id. The
                // dialog cannot be dismissed by tapping outside, so the user must choose a button.
                new AlertDialog.Builder(mContext, R.style.NormalDialog)
                        .setCancelable(false)
                        .setMessage("邀请进行授权")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                inviteCooperate(data.getUser_id() + "");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create().show();
            }
        });
        //去回放
        holder.tv_play_vod.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Forwards the room id as the playback id, together with the owner's user id.
                tCvideoInterface.onPlaybackVod(data.getId() + "", data.getUser_id() + "");

            }
        });
        // Uses the shop name when the title is empty. Either string is passed to
        // TCUtils.getLimitString with a limit of 16.
        if (StringUtils.isEmpty(data.getTitle())) {
            holder.author_head_name.setText(TCUtils.getLimitString(data.getShopname(), 16));

        } else {
            holder.author_head_name.setText(TCUtils.getLimitString(data.getTitle(), 16));

        }
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tCvideoInterface.onclickFl(data.getUser_id() + "");
            }
        });
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap is accepted only on the very first click or more than 1000 ms after the
                // last recorded tap. The timestamp is updated even when a tap is rejected. For
                // example, taps at 0 ms and 500 ms followed by one at 1200 ms leave only the first
                // accepted, because 1200 - 500 is 700.
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                    if (data.getType().equals("1")) {
                        // For a live room with the password flag set to 1, the password dialog is
                        // shown instead of forwarding right away. On success the dialog forwards
                        // the same values through onclickItemPwd.
                        if (data.getIspassword() == 1) {
                            new InputPassWordDialog(mContext, data.getUser_id() + "", data.getId() + "",
                                    data.getTelecamera().getPlayUrl(), data.getPersonnum(),
                                    data.getIs_telecamera() + "", data.getShop_id() + "", data.getActivity_status(), data.getActivity_cycle()).show();
                        } else {
                            // The play URL may already be the empty string set at the top of
                            // onBindViewHolder when the room has no camera flag.
                            tCvideoInterface.onclickItem(data.getUser_id() + "", data.getId() + "", data.getTelecamera().getPlayUrl().toString(), data.getPersonnum(), data.getIs_telecamera() + "", data.getShop_id() + "", data.getActivity_cycle(), data.getActivity_status());
                        }
                    } else {
                        // Rooms that are not live open the works view with the pin status.
                        tCvideoInterface.onclickZp(data.getUser_id() + "", data.getId() + "", data.getTop_status());
                    }
                }
                mLastClickTime = System.currentTimeMillis();
            }
        });
        // ClickUtils debounces this listener, unlike the manual timestamp check above.
        holder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                tCvideoInterface.onclickZp(data.getUser_id() + "", data.getId() + "", data.getTop_status());
            }
        });
        holder.togetherLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                startChatActivity(data);
            }
        });

    }

    /**
     * Posts the invite with the stored token. The reply's msg is shown as a toast whatever its
     * code, and a transport failure shows a network error toast instead.
     */
    private void inviteCooperate(String user_id) {
        OkHttpUtils
                .post()
                .url(HttpUtils.CONTRACTINVITE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("toUserId", user_id)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后再试");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Unparseable replies are swallowed, so no toast appears for them.
                        try {
                            SignResult signResult = new Gson().fromJson(response, SignResult.class);
                            int code = signResult.getCode();
                            String msg = signResult.getMsg();

                            ToastUtils.showShort(msg);


                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Opens a one-to-one chat (type 1) whose id is "user" followed by the user id. The nickname is
     * used as the title, with the numeric user id as the fallback when the nickname is empty.
     */
    private void startChatActivity(AgentListNew.DataDTO data) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(""+"user"+data.getUser_id());

        String userId = data.getUser_id() + "";
        chatInfo.setChatName(!TextUtils.isEmpty(data.getUser().getNickname()) ? data.getUser().getNickname() : userId);
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the launching context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Starting replaces the view's background with the live_wave animation list, then casts it and
     * starts it. That cast holds only while the resource is an animation-list drawable.
     */
    private void setViewAnimation(final View view, boolean isShow) {
        if (isShow) {
            view.setBackgroundResource(R.drawable.live_wave);
            animationDrawable = (AnimationDrawable) view.getBackground();
            animationDrawable.start();
        } else {
            // The stop branch acts only if some row has started a drawable. It clears the view's
            // view-level animation and drops the shared reference. Its caller also hides the view.
            if (animationDrawable != null) {
                view.clearAnimation();
                animationDrawable = null;
            }

        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }

    /**
     * Looks up every child view once per holder. The ids must exist in
     * item_listview_video_rewrite_operater, or the fields stay null and binding throws.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvHost;
        TextView tv_play_vod;
        FrameLayout videolist_sq;
        TextView tvAnimation;
        TextView mtvplayvod;
        TextView tvPlayBack;
        TextView tvLivestateNo;
        LinearLayout tvLivestate;
        TextView llLiveTypeTop;
        TextView tvLiveType;
        LinearLayout llVideo;
        TextView tv_video;
        LinearLayout mllVod;
        LinearLayout lltype;
        LinearLayout mllShop;
        ImageView mivShop;
        TextView author_head_name;
        TextView distance;
        LinearLayout togetherLayout;
        ImageView authorHeadImg;
        TextView dianzanCount;
        ImageView redBao;
        TextView tv_newtip;
        ImageView animate_wave;

        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.anchor_btn_cover);
            tvTitle = itemView.findViewById(R.id.anchor_tv_title);
            author_head_name = itemView.findViewById(R.id.author_head_name);
            tvHost = itemView.findViewById(R.id.host_name);
            tv_play_vod = itemView.findViewById(R.id.tv_play_vod);
            videolist_sq = itemView.findViewById(R.id.videolist_sq);
            tvAnimation = itemView.findViewById(R.id.tv_animation);
            tvPlayBack = itemView.findViewById(R.id.tv_playback);
            tvLivestateNo = itemView.findViewById(R.id.tv_livestate_no);
            tvLivestate = itemView.findViewById(R.id.tv_livestate_yes);
            llLiveTypeTop = itemView.findViewById(R.id.ll_live_type_top);
            tvLiveType = itemView.findViewById(R.id.tv_live_type);
            llVideo = itemView.findViewById(R.id.llVideo);
            tv_video = itemView.findViewById(R.id.tv_video);
            mllVod = itemView.findViewById(R.id.llVod);
            lltype = itemView.findViewById(R.id.lltype);
            mllShop = itemView.findViewById(R.id.llShop);
            distance = itemView.findViewById(R.id.distance);
            togetherLayout = itemView.findViewById(R.id.together_layout);
            authorHeadImg = itemView.findViewById(R.id.author_head_img);
            tv_newtip = itemView.findViewById(R.id.tv_newtip);
            dianzanCount = itemView.findViewById(R.id.dianzan_count);
            redBao = itemView.findViewById(R.id.red_bao);
            animate_wave = itemView.findViewById(R.id.animate_wave);

        }
    }

    /**
     * 销毁所有计时器
     */
    public void cancelAllTimers() {
        // Each non-null timer is cancelled, but none is removed from the array. A later call
        // cancels them again, which CountDownTimer tolerates.
        if (countDownCounters == null) {
            return;
        }
        int length = countDownCounters.size();
        for (int i = 0; i < length; i++) {
            CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Implemented by the host. This adapter calls onclickZp, onPlaybackVod, onclickFl, the
     * eight-argument onclickItem and the eight-argument onclickItemPwd. Note that the activity
     * status and cycle arguments come in opposite orders in those last two.
     */
    public interface TCvideoInterface {

        void onclickZp(String userid, String id, String status);

        void onclickItem(String userid, String id, String playUrl, int personnum, String isTelecamera, String shopId, String activity_cycle, String activity_status);

        void onclickItem(String userid, String id, String playUrl, int personnum, String isTelecamera, String shopId);

        void onPlaybackVod(String vodId, String userId);

        void onclickFl(String userId);
        /**
         * 带密码
         */
        void onclickItemPwd(String userid, String id, String playUrl, int personnum, String isTelecamera, String shopId);
        /**
         * 带密码
         */
        void onclickItemPwd(String userid, String id, String playUrl, int personnum, String isTelecamera, String shopId, String activity_status, String activity_cycle);
    }

    /************************* 密码 **************************************************/
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {
        /**
         * Dialog that checks a room password on the server before forwarding the room. It is an
         * inner class, so on success it calls the adapter's tCvideoInterface.
         */
        private Button bt_pwd_false, bt_pwd_true;
        private EditText et_pwd;
        /**
         * Holds whatever the first constructor argument is. The adapter passes the room owner's
         * user id here.
         */
        private String groupId;
        private String liveId;
        private String playUrl;
        private String shopId;
        private String isShexiang;
        private int num;
        private String activity_cycle;
        private String activity_status;


        /**
         * The shorter constructor leaves activity_status and activity_cycle null, so
         * onclickItemPwd receives nulls for them.
         */
        public InputPassWordDialog(Context context, String groupId, String liveId,
                                   String playUrl, int num, String isShexiang, String shopId) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
        }

        public InputPassWordDialog(Context context, String groupId, String liveId,
                                   String playUrl, int num, String isShexiang, String shopId, String activity_status, String activity_cycle) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
            this.activity_status = activity_status;
            this.activity_cycle = activity_cycle;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before iniview, since findViewById only resolves views after
            // setContentView.
            this.setContentView(R.layout.dialog_input_password);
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

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // The empty check uses the raw text, while the request sends the trimmed text.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                        return;
                    }

                    SPStaticUtils.getString("sp_userId");
                    OkHttpUtils
                            .post()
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
                                    Log.d("pwd=========",response+liveId);
                                    BaseModel baseModel = null;
                                    // A parse failure leaves baseModel null, which falls through
                                    // to the generic network-error toast below.
                                    try {
                                        baseModel = new Gson().fromJson(response, BaseModel.class);
                                    } catch (Exception e) {
                                    }
                                    if (baseModel != null) {
                                        // Only code 1 dismisses the dialog and forwards the room.
                                        // Any other code keeps the dialog open and shows the
                                        // server's message, so the user can retry.
                                        if (baseModel.getCode() == 1) {
                                            dismiss();
                                            tCvideoInterface.onclickItemPwd(
                                                    groupId, liveId, playUrl, num, isShexiang, shopId, activity_status, activity_cycle);
                                            return;
                                        }
                                    }
                                    ToastUtils.showShort(baseModel != null ? baseModel.getMsg() : "网络异常,请稍后再试");
                                }
                            });
                    break;
            }
        }

        private void iniData() {

        }
    }

}
