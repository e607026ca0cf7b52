/*
 * Shows a scrolling list of distribution rows, each card with avatar, nickname, how long ago the
 * user joined, a summed member count, street, rating and distance. Its buttons open a cooperation
 * screen or a one-to-one chat. onCreateViewHolder inflates a card and RecyclerHolder caches its
 * child views. onBindViewHolder fills them from the list entry at that position, hides the count
 * or address rows when their data is too small or empty, and wires debounced listeners. Those
 * listeners pass the captured entry to jumpCop or startChatActivity, which build the Intents.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.GetDistributionListModle;
import com.privevel.kekebo.tiktok.TimeUtils;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TCVideoListRecAdapterTeacherForDistribution extends RecyclerView.Adapter<TCVideoListRecAdapterTeacherForDistribution.RecyclerHolder> {

    private Context            mContext;
    private TCvideoInterface   tCvideoInterface;
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * Replaced in the constructor by the caller's list reference, so edits to that list need the
     * usual RecyclerView notify calls.
     */
    private     List<  GetDistributionListModle.DataBean.RowsBean>  mList = new ArrayList<GetDistributionListModle.DataBean.RowsBean>();
    public View mCurrentView;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Keeps the given list itself, not a copy; it must be non-null for getItemCount.
     */
    public TCVideoListRecAdapterTeacherForDistribution(Context context, List<   GetDistributionListModle.DataBean.RowsBean>  list) {
        mContext = context;
        mList = list;
        countDownCounters = new SparseArray<CountDownTimer>();
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater         = LayoutInflater.from(parent.getContext());
        View           itemView         = inflater.inflate(R.layout.item_listview_video_fordistribution_list, parent, false);
        RecyclerHolder viewHolder       = new RecyclerHolder(itemView);
        // Keeps this holder out of the recycle pool, so scrolled-off cards are discarded and new
        // ones inflated.
        viewHolder.setIsRecyclable(false);
        mCurrentView = parent.getRootView();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        // Final so the click listeners below can capture this row.
        final       GetDistributionListModle.DataBean.RowsBean data = mList.get(position);


        // Nothing is loaded when the avatar is null.
        if (data.getUser().getAvatar() != null) {
            String avaurl;
            // A relative avatar path is prefixed with HttpUtils.BASE_URL, while an "http" URL is
            // kept unchanged.
            if (data.getUser().getAvatar().startsWith("http")) {
                avaurl = data.getUser().getAvatar();
            } else {
                avaurl = HttpUtils.BASE_URL + data.getUser().getAvatar();
            }

            {
                RequestManager requestManager = Glide.with(mContext);
                // The raw avatar path, not the built URL, is compared with
                // "/assets/img/avatar.png". On a match the bundled mipmap image is shown instead
                // of fetching from the server.
                if (data.getUser().getAvatar().equals("/assets/img/avatar.png")){
                    requestManager.load( R.mipmap.qlb)
                            .into(holder.anchor_cover);
                }else {
                    requestManager.load( avaurl)
                            .into(holder.anchor_cover);
                }
            }

        }

        // Shows the user's createtime as a span relative to now, as formatted by
        // TimeUtils.getRecentTimeSpanByNow.
        holder.tv_jointime.setText(TimeUtils.getRecentTimeSpanByNow(data.getUser().getCreatetime() ));
        holder.tvTitle.setText(data.getUser().getNickname()  );

        // Adds group and user counts, treating an empty string as 0. Integer.parseInt throws
        // NumberFormatException on any other non-numeric text. For example, "7" and "5" give 12.
        int sonCount = Integer.parseInt(StringUtils.isEmpty(data.getSonCount().getGroupCount()) ? "0":data.getSonCount().getGroupCount()) +
                Integer.parseInt(StringUtils.isEmpty(data.getSonCount().getUserCount()) ? "0":data.getSonCount().getUserCount());
        // Counts from 10 up are shown; smaller ones hide the whole ll_downnum row. Visibility is
        // only ever set to GONE here, never back to VISIBLE.
        if (sonCount >= 10){
            holder.tv_downcount.setText(""+sonCount);
        }else {
            holder.ll_downnum.setVisibility(View.GONE);
        }

        // A null street becomes the text "null" through concatenation; the check below hides that
        // row.
        holder.tv_address.setText(data.getStreet()+"");

        holder.tv_star.setText(data.getRatio()+"");
        holder.room_info_star.setRating(Float.valueOf(data.getRatio()));

        holder.tv_loc.setText(data.getDistance());

        // Hides the address row when the street is empty or, after trimming, is the literal text
        // "null", for example " null ".
        if (StringUtils.isEmpty(data.getStreet()) || data.getStreet().trim().equals("null")){
            holder.ll_address.setVisibility(View.GONE);
        }

        // The debouncing listener ignores rapid repeat taps, so one tap opens one screen.
        holder.ll_cop.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                jumpCop(data);
            }
        });
        holder.btnMsg.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                startChatActivity(data);
            }
        });

    }

    /**
     * Sends the uid as a string under two keys plus the user's profile fields. Unlike the agent
     * adapter, it sends no cooperation status extras. The whole row goes under "rowdata", which
     * requires the row type to be Serializable or Parcelable.
     */
    private void jumpCop(GetDistributionListModle.DataBean.RowsBean datum) {

        Intent intent = new Intent(mContext, TeacherCooperateWithDistributionActivity.class);
        intent.putExtra("authorUserId", "" + datum.getUid());
        intent.putExtra("authorId", "" + datum.getUid());
        intent.putExtra("toUserName", datum.getUser().getNickname());
        intent.putExtra("shopImg", datum.getUser().getAvatar());
        intent.putExtra("shopName", datum.getUser().getNickname());
        intent.putExtra("shopIntroduce", datum.getUser().getBio());
        intent.putExtra("rowdata", datum);
        mContext.startActivity(intent);
    }



    /**
     * Builds a type-1 ChatInfo with id "user" plus the uid. An empty nickname makes the chat name
     * the uid, so uid 7 gives id "user7" and name "7".
     */
    private void startChatActivity(GetDistributionListModle.DataBean.RowsBean datum) {

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId("user" + datum.getUid());

        String name = "" + datum.getUid();
        if (!TextUtils.isEmpty(datum.getUser().getNickname())) {
            name = datum.getUser().getNickname();
        }
        chatInfo.setChatName(name);

        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // NEW_TASK allows launching from a non-Activity context through ActivityUtils.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class RecyclerHolder extends RecyclerView.ViewHolder {

        ImageView anchor_cover;
        TextView tvTitle;
        TextView tvNum;
        TextView tv_loc;
        TextView tv_downcount;
        TextView tv_address;
        TextView tv_star;
        AppCompatRatingBar room_info_star;

        LinearLayout ll_address,ll_downnum;
        TextView tv_jointime;
        Button btnMsg;
        LinearLayout ll_cop;


        /**
         * Finds each child view once, so binding only reads the cached fields.
         */
        public RecyclerHolder(@NonNull View view) {
            super(view);
            room_info_star = (AppCompatRatingBar) view.findViewById(R.id.room_info_star);
            tvTitle = (TextView) view.findViewById(R.id.anchor_tv_title);

            tv_loc = (TextView) view.findViewById(R.id.tv_loc);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_downcount = (TextView) view.findViewById(R.id.tv_downcount);
            tvNum = (TextView) view.findViewById(R.id.anchor_tv_num);
            tv_star = (TextView) view.findViewById(R.id.tv_star);
            anchor_cover = (ImageView) view.findViewById(R.id.anchor_cover);
            ll_cop = (LinearLayout) view.findViewById(R.id.ll_cop);
            btnMsg = (Button) view.findViewById(R.id.btn_msg);
            ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
            tv_jointime = (TextView) view.findViewById(R.id.tv_jointime);
            ll_downnum = (LinearLayout) view.findViewById(R.id.ll_downnum);
        }
    }

    public void setTCvideoInterface(TCvideoInterface tcvideoInterface) {
        tCvideoInterface = tcvideoInterface;
    }

    public interface TCvideoInterface {
        void onclickCover(String videoInfo, String url, String userid, String avatar, String nickname, String lat, String lng, String title, String createtime);
    }
    /**
     * Cancel all counting down Timer
     */
    public void cancelAllTimers() {
        if (countDownCounters == null){
            return;
        }
        // Iterates the SparseArray by index and fetches each timer through keyAt, skipping nulls.
        // Cancelled timers are left in the array.
        final int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            final CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
