/*
 * Shows a scrolling list of agent rows, each card with avatar, nickname, a count, street, a rating
 * in text and stars, and distance. Its click targets open either a cooperation screen or a
 * one-to-one chat for that row. onCreateViewHolder inflates a card and RecyclerHolder looks up its
 * child views once. onBindViewHolder fills them from the list entry at that position and wires
 * debounced listeners that capture the entry and hand it to jumpCop or startChatActivity. Those
 * two methods build the Intents.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.main.model.GetAgentListModle;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class TCVideoListRecAdapterTeacherForAgent extends RecyclerView.Adapter<TCVideoListRecAdapterTeacherForAgent.RecyclerHolder> {

    private Context            mContext;
    private TCvideoInterface   tCvideoInterface;
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * The initial empty list is replaced in the constructor by the caller's list reference, so
     * later edits to that list must be followed by the usual RecyclerView notify calls.
     */
    private     List<  GetAgentListModle.DataBean.RowsBean>  mList = new ArrayList<GetAgentListModle.DataBean.RowsBean>();
    /**
     * Holds the root view of the parent and is overwritten each time a holder is created.
     */
    public View mCurrentView;

    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Stores the given list itself rather than a copy; the list must be non-null, since
     * getItemCount reads its size.
     */
    public TCVideoListRecAdapterTeacherForAgent(Context context, List<   GetAgentListModle.DataBean.RowsBean>  list) {
        mContext = context;
        mList = list;
        countDownCounters = new SparseArray<CountDownTimer>();
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater         = LayoutInflater.from(parent.getContext());
        View           itemView         = inflater.inflate(R.layout.item_listview_video_foragent_newlist, parent, false);
        RecyclerHolder viewHolder       = new RecyclerHolder(itemView);
        // Keeps this holder out of RecyclerView's recycle pool when it scrolls off, so fresh
        // holders are inflated instead of reused ones.
        viewHolder.setIsRecyclable(false);
        mCurrentView = parent.getRootView();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        // Declared final so the anonymous click listeners below can capture this row's data.
        final       GetAgentListModle.DataBean.RowsBean data = mList.get(position);





        // With a null avatar no image load is started, and the view keeps whatever the layout
        // gives it.
        if (data.getUser().getAvatar() != null) {
            String avaurl;
            // Absolute URLs are used as-is; a relative path such as "/up/a.png" becomes
            // HttpUtils.BASE_URL followed by "/up/a.png".
            if (data.getUser().getAvatar().startsWith("http")) {
                avaurl = data.getUser().getAvatar();
            } else {
                avaurl = HttpUtils.BASE_URL + data.getUser().getAvatar();
            }

            Glide.with(mContext)
                    .load(avaurl)
                    .into(holder.anchor_cover);
        }


        // The nickname is passed through TCUtils.getLimitString with a limit of 11 before display.
        holder.tvTitle.setText(TCUtils.getLimitString(data.getUser().getNickname(), 11));

        // Appending "" makes the argument a CharSequence, so setText shows the value instead of
        // treating an int as a string resource id.
        holder.tv_downcount.setText(data.getSonCount()+"");


        // String concatenation turns a null street into the text "null".
        holder.tv_address.setText(data.getStreet()+"");

        holder.tv_star.setText(data.getRatio()+"");
        holder.room_info_star.setRating(Float.valueOf(data.getRatio()));

        holder.tv_loc.setText(data.getDistance());

        // Both cop_layout and ll_cop lead to the same cooperation screen; the debouncing listener
        // drops rapid repeat clicks.
        holder.cop_layout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                jumpCop(data);
            }
        });
        holder.ll_cop.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                jumpCop(data);
            }
        });
        holder.togetherLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                startChatActivity(data);
            }
        });

    }
    /**
     * Passes the uid as a string under both "authorUserId" and "authorId", the cooperation status
     * fields, and the user's profile. It also passes the whole row as "rowdata", which putExtra
     * only accepts because the row type is Serializable or Parcelable.
     */
    private void jumpCop(GetAgentListModle.DataBean.RowsBean datum) {

        Intent intent = new Intent(mContext, TeacherCooperateWithAgentActivity.class);
        intent.putExtra("authorUserId", "" + datum.getUid());
        intent.putExtra("authorId", "" + datum.getUid());
        intent.putExtra("contract_status", "" + datum.getCooperate_status());
        intent.putExtra("contract_checkstatus", ""  + datum.getCooperate_checkstatus());
        intent.putExtra("toUserName", datum.getUser().getNickname());
        intent.putExtra("shopImg", datum.getUser().getAvatar());
        intent.putExtra("shopName", datum.getUser().getNickname());
        intent.putExtra("shopIntroduce", datum.getUser().getBio());

        intent.putExtra("rowdata", datum);
        mContext.startActivity(intent);
    }



    /**
     * Builds a type-1 ChatInfo whose id is "user" plus the uid. The chat name falls back to the
     * uid when the nickname is empty; for uid 42 with an empty nickname this gives id "user42" and
     * name "42".
     */
    private void startChatActivity(GetAgentListModle.DataBean.RowsBean datum) {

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
        // NEW_TASK lets the chat screen start even when the launching context is not an Activity.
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

        LinearLayout        togetherLayout;
        LinearLayout cop_layout,ll_cop;


        /**
         * Looks up every child view once per holder, so binding does no further findViewById
         * calls.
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
            cop_layout = (LinearLayout) view.findViewById(R.id.cop_layout);
            anchor_cover = (ImageView) view.findViewById(R.id.anchor_cover);
            togetherLayout = (LinearLayout) view.findViewById(R.id.together_layout);
            ll_cop = (LinearLayout) view.findViewById(R.id.ll_cop);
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
        // Walks the SparseArray by index, turning each index into its key with keyAt and fetching
        // the timer. Null entries are skipped, and cancelled timers stay in the array.
        final int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            final CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
