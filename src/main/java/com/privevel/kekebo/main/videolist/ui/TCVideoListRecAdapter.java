/*
 * Binds a list of live-stream entries to RecyclerView rows, showing each entry's cover, host,
 * location, title and viewer count, and either a live badge with an animation or a countdown to
 * the start. A click on a row runs an access check. Entries that need a password open the nested
 * password dialog, which posts the password to the server and, on success, hands the stream
 * details to the registered TCvideoInterface. Entries that are directly playable go to the same
 * callback. Countdown timers live in one position-keyed map, so rebinds can find old timers and
 * cancelAllTimers can stop them all, while the click debounce time and the scale animation are
 * shared by every row.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.common.utils.TiemUtils;
import com.privevel.kekebo.dialog.HintDialog;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.main.PlayerListActivity;
import com.privevel.kekebo.main.videolist.utils.TCVideoInfo;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListRecAdapter extends RecyclerView.Adapter<TCVideoListRecAdapter.RecyclerHolder> {
    private Context mContext;
    private List<TCVideoInfo> mList = new ArrayList<>();

    /**
     * Time of the last row click in milliseconds, shared by all rows, so the one-second debounce
     * applies across the whole list rather than per row; zero means no click yet.
     */
    private long mLastClickTime = 0;
    private TCvideoInterface tCvideoInterface;
    /**
     * A single Animation instance, loaded once in the constructor and used by every badge that
     * setViewAnimation attaches.
     */
    private Animation mAnimation;
    /**
     * Countdown timers keyed by adapter position; entries are added in onBindViewHolder and are
     * never removed, not even by cancelAllTimers.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    private SharePreferenceUtils preferenceUtils;

    /**
     * Because copying starts at index 1, adapter position p shows datas.get(p + 1), and a list of
     * zero or one entry gives an empty adapter.
     */
    public TCVideoListRecAdapter(Context context, List<TCVideoInfo> datas) {
        mContext = context;
        // the first entry of the list is not shown here
        for (int i = 1; i < datas.size(); i++) {
            mList.add(datas.get(i));
        }
        countDownCounters = new SparseArray<>();
        preferenceUtils = new SharePreferenceUtils(mContext);
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_listview_video, parent, false);
        RecyclerHolder holder = new RecyclerHolder(rootView);
        // Holders are marked not recyclable, so RecyclerView does not reuse them for other
        // positions; each holder keeps the views, timer and attach listener set up for its own
        // row.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerHolder holder, int position) {
        // data.type is compared with equals below, so every entry needs a non-null type; "1" means
        // live now, and any other value takes the countdown branch.
        final TCVideoInfo data = mList.get(position);
        Log.d("data======", data.type);
        String coverUrl = data.frontCover;

        // An empty or null cover URL shows the bundled logo; otherwise Glide loads the URL with
        // the logo as placeholder while it fetches.
        if (TextUtils.isEmpty(coverUrl)) {
            holder.ivCover.setImageResource(R.drawable.jiankangpinpin_log);
        } else {
            Glide.with(mContext).load(coverUrl).
                    placeholder(R.drawable.jiankangpinpin_log).
                    into(holder.ivCover);
        }
        // The playback link opens PlayerListActivity for this entry, passing only its programId as
        // the "programId" extra.
        holder.tvPlayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayerListActivity.class);
                intent.putExtra("programId",data.getProgramId());
                mContext.startActivity(intent);
            }
        });
        TCUtils.showPicWithUrl(mContext, holder.ivAvatar, data.avatar, R.drawable.face);
        // For type "0" the host line always shows the fixed not-yet-live text; otherwise it shows
        // the nickname cut to 10 characters, falling back to userId when the nickname is empty.
        if (TextUtils.isEmpty(data.nickname)) {
           if (data.type.equals("0")) {
               holder.tvHost.setText("暂未开播");
           }else {
               holder.tvHost.setText(TCUtils.getLimitString(data.userId,10));
           }
        } else {
            if (data.type.equals("0")) {
                holder.tvHost.setText("暂未开播");
            }else {
                holder.tvHost.setText(TCUtils.getLimitString(data.nickname,10));
            }

        }
        // A missing location shows the localized unknown label; any other location is cut to 9
        // characters.
        if (TextUtils.isEmpty(data.location)) {
            holder.tvLbs.setText(mContext.getString(R.string.live_unknown));
        } else {
            holder.tvLbs.setText(TCUtils.getLimitString(data.location, 9));
        }

        holder.tvTitle.setText(TCUtils.getLimitString(data.title, 10));
        // Concatenating with an empty string turns the numeric viewer count into text.
        holder.tvMembers.setText("" + data.viewerCount);

        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click counts only when it is the first one or comes over 1000 ms after the
                // previous click; because mLastClickTime is updated on every click, even ignored
                // ones, a steady run of clicks under a second apart keeps being ignored.
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                    // With checkauth 1 and isAuth 0, isCheck 1 asks for a password and any other
                    // isCheck shows a no-permission hint. With isAuth not 0, or checkauth not 1, a
                    // type "1" entry plays through the callback and other types show a
                    // not-yet-live toast. For example, checkauth 1, isAuth 0 and isCheck 1 open
                    // InputPassWordDialog without looking at type.
                    if (data.checkauth == 1) {
                        if (data.isAuth == 0) {
                            if (data.isCheck == 1) {
                                new InputPassWordDialog(mContext, data.groupId, data.liveId, data.playUrl, data.num, data.isShexiang).show();
                            } else {
                                new HintDialog(mContext, "您还没有观看该栏目的权限，请联系客服经理").show();
                            }
                        } else {
                            if (data.type.equals("1")) {
                                // tCvideoInterface must have been set with setTCvideoInterface
                                // before a playable row is clicked, since it is called with no
                                // null check.
                                tCvideoInterface.onclickItem(data.groupId, data.liveId, data.playUrl, data.num, data.isShexiang);
                            } else {
                                ToastUtils.showShort("该栏目还未开启直播，敬请期待");
                            }
                        }
                    } else {
                        if (data.type.equals("1")) {
                            tCvideoInterface.onclickItem(data.groupId, data.liveId, data.playUrl, data.num, data.isShexiang);
                        } else {
                            ToastUtils.showShort("该栏目还未开启直播，敬请期待");
                        }
                    }

                }
                mLastClickTime = System.currentTimeMillis();
            }
        });
        // Live entries show the live label and start the badge animation at once, with no timer.
        if (data.type.equals("1")) {
            holder.tv_count.setText("正在直播中");
            setViewAnimation(holder.tvAnimation);
        } else {
            // Timers are keyed by the adapter position. A rebind of the same row finds and
            // cancels its earlier timer first, so two timers never run for one row.
            holder.countDownTimer = countDownCounters.get(position);
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            // differentialtime is the time to the start in seconds; zero or a negative value means
            // the start has passed, so the row is shown as live.
            long differentialtime = data.differentialtime;

            if (differentialtime > 0) {
                // Seconds become milliseconds with a one-second tick: for differentialtime 90 the
                // timer runs 90000 ms, and each tick writes the remaining milliseconds through
                // TiemUtils until onFinish switches the row to the live label and animation.
                holder.countDownTimer = new CountDownTimer(differentialtime * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        holder.tv_count.setText("直播即将开始" + TiemUtils.getCountTimeByLong(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        holder.tv_count.setText("正在直播中");
                        setViewAnimation(holder.tvAnimation);
                    }
                };
                holder.countDownTimer.start();
                // Storing by position lets a later bind of the same position find this timer, and
                // lets cancelAllTimers reach it.
                countDownCounters.put(position, holder.countDownTimer);
            } else {
                holder.tv_count.setText("正在直播中");
                setViewAnimation(holder.tvAnimation);
            }

        }


    }

    /**
     * Makes the badge animate only while it is attached to a window: on attach it becomes visible
     * and runs the shared animation, and on detach the animation is cleared and the badge hidden.
     * The listener is kept in the view's tag so a later call removes the old one first, leaving at
     * most one listener per badge; the view's tag must therefore hold nothing else.
     */
    private void setViewAnimation(final TextView tvAnimation) {
        if (tvAnimation.getTag() instanceof View.OnAttachStateChangeListener) {
            tvAnimation.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener)tvAnimation.getTag());
        }

        View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                tvAnimation.setVisibility(View.VISIBLE);
                tvAnimation.setAnimation(mAnimation);
                mAnimation.start();
            }
            @Override
            public void onViewDetachedFromWindow(View view) {
                tvAnimation.clearAnimation();
                tvAnimation.setVisibility(View.GONE);
            }
        };

        tvAnimation.addOnAttachStateChangeListener(onAttachStateChangeListener);
        tvAnimation.setTag(onAttachStateChangeListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Registers the single receiver of play requests from both the row click and the password
     * dialog; a later call replaces the earlier one.
     */
    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }

    /**
     * Looks up the row's views once in the constructor; countDownTimer holds the timer bound for
     * the row's current position, if any.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        ImageView ivAvatar, ivLogo;
        TextView tvHost;
        TextView tvMembers;
        TextView tvLbs;
        TextView tvAdmires;
        TextView tvAnimation;
        TextView tvPlayBack;
        TextView tv_count;
        LinearLayout videolist_sq;
        CountDownTimer countDownTimer;

        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);

            ivCover = itemView.findViewById(R.id.anchor_btn_cover);
            tvTitle = itemView.findViewById(R.id.anchor_tv_title);
            tvHost = itemView.findViewById(R.id.host_name);
            tvMembers = itemView.findViewById(R.id.live_members);
            tv_count = itemView.findViewById(R.id.tv_count);
            tvLbs = itemView.findViewById(R.id.live_lbs);
            videolist_sq = itemView.findViewById(R.id.videolist_sq);
            tvAnimation = itemView.findViewById(R.id.tv_animation);
            tvPlayBack = itemView.findViewById(R.id.tv_playback);
        }
    }

    /**
     * Receives the stream details of an entry the user may play: group id, live id, play URL, num
     * and the isShexiang value, passed through unchanged.
     */
    public interface TCvideoInterface {
        void onclickItem(String groupId, String liveId, String playUrl, int num, String isShexaing);

    }

    /**
     * Password prompt for protected entries; it keeps the entry's stream details so that, once the
     * server accepts the password, it can pass them to the adapter's tCvideoInterface.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {
        private Context context;
        private Button bt_pwd_false;
        private Button bt_pwd_true;
        private EditText et_pwd;
        private String groupId;
        private String liveId;
        private String playUrl;
        private String isShexiang;
        private int num;


        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String isShexiang) {
            super(context, R.style.ShareDialog);
            this.context = context;
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            // Views are looked up only after setContentView, since findViewById searches the
            // layout just set.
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
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    this.dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // An empty field only shows a prompt and leaves the dialog open; no request is
                    // sent.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                    } else {
                        // The request posts the live id, the user id stored under "sp_userId" in
                        // SPStaticUtils and the typed password as form parameters to
                        // HttpUtils.CHECKLIVEPASSWORD.
                        String sp_userId = SPStaticUtils.getString("sp_userId");
                        OkHttpUtils
                                .post()
                                .url(HttpUtils.CHECKLIVEPASSWORD)
                                .addParams("liveId", liveId)
                                .addParams("userId", sp_userId)
                                .addParams("password", et_pwd.getText().toString())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtils.showShort("网络异常，请稍后重试");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d("pwd=========", response);
                                        // A code of 1 means the password was accepted, and the
                                        // dialog closes before playback is requested. Any other
                                        // code keeps the dialog open and shows the server's
                                        // message, and a null parse result does nothing.
                                        BaseModel baseModel = new Gson().fromJson(response, BaseModel.class);
                                        if (baseModel != null && baseModel.getCode() == 1) {
                                            InputPassWordDialog.this.dismiss();
                                            tCvideoInterface.onclickItem(groupId, liveId, playUrl, num, isShexiang);
                                        } else if (baseModel != null) {
                                            ToastUtils.showShort(baseModel.getMsg());
                                        }
                                    }
                                });
                    }
                    break;
            }
        }

    }

    /**
     * Cancels every timer stored since the adapter was created; the map entries stay, so the
     * timers are stopped but still held.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        int len = countDownCounters.size();
        for (int i = 0; i < len; i++) {
            // keyAt walks the stored positions in index order, and get with that key returns the
            // timer for that position.
            Integer key = countDownCounters.keyAt(i);
            CountDownTimer timer = countDownCounters.get(key);
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
