/*
 * Binds a list of shop rows (cover, name, category, distance, person count, owner avatar) into
 * item views for a RecyclerView and turns taps on parts of each item into navigation. The list
 * given to the constructor is kept by reference and read by position in onBindViewHolder and
 * getItemCount, so changes the caller makes to it appear after a notify call. Cover taps go to the
 * TCvideoInterface callback set through setTCvideoInterface. Other taps open a chat, the owner's
 * page, a cooperation screen or the market screen, or show a toast.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.main.model.TeacherForShopModle;
import com.privevel.kekebo.tiktok.MarketActivity;
import com.privevel.kekebo.tiktok.UserMainActivity;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 主播列表adapter
 */

public class TCVideoListRecAdapterTeacherForShop extends RecyclerView.Adapter<TCVideoListRecAdapterTeacherForShop.RecyclerHolder> {
    /**
     * The empty list is replaced in the constructor by the caller's list instance, not a copy, so
     * both share one list.
     */
    private List<TeacherForShopModle.DataBean.RowsBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Reassigned to the parent's root view on every onCreateViewHolder call, so it holds the value
     * from the most recently created holder.
     */
    public View mCurrentView;
    /**
     * Timers keyed by int, created in the constructor; cancelAllTimers walks every entry.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * Stays null until setTCvideoInterface is called, so it must be set before a cover tap reaches
     * onDebouncingClick.
     */
    private TCvideoInterface tCvideoInterface;

    public TCVideoListRecAdapterTeacherForShop(Context context, List<TeacherForShopModle.DataBean.RowsBean> list) {
        mContext = context;
        mList = list;
        countDownCounters = new SparseArray<>();
    }
    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);


    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing the
        // parent still lets the XML layout params apply.
        RecyclerHolder holder = new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_video_teacher_forshop, parent, false));
        holder.setIsRecyclable(false);  //使视图不进行复用
        mCurrentView = parent.getRootView();


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, final int id) {
        // The position argument is used directly as the index into mList.
        final TeacherForShopModle.DataBean.RowsBean info = mList.get(id);
        String file;
        // A path starting with "http" is taken as a full URL; anything else is appended to
        // BASE_URL, e.g. "/upload/a.jpg" becomes BASE_URL + "/upload/a.jpg". getShopimage must not
        // be null here.
        if (info.getShopimage().startsWith("http")){
            file=info.getShopimage();
        } else {
            file=HttpUtils.BASE_URL+info.getShopimage();
        }
        Glide.with(mContext)
                .load(file)
                .into(holder.anchor_cover);
        // The shop name is passed through TCUtils.getLimitString with a limit of 10 before
        // display.
        holder.tvTitle.setText(TCUtils.getLimitString(info.getShopname(),10));
        // With an empty category name the type badge only loses its background and tvType keeps
        // its layout text; getCategory must not return null.
        if(StringUtils.isEmpty(info.getCategory().getName())){
            holder.lltype.setBackground(null);
        }
        else {
            holder.tvType.setText(""+info.getCategory().getName());
        }
        holder.distance.setText(info.getDistance());
        //人数
        holder.tvNum.setText(info.getPersonNum()+"人");

        // These circle-crop options give the owner avatar its round shape.
        RequestOptions options = RequestOptions.circleCropTransform();//设置为圆形

        // Like the cover, an avatar that already starts with "http" is used as is; any other value
        // is prefixed with BASE_URL.
        String avatar = info.getUser().getAvatar();
        Glide.with(mContext)
                .load(avatar != null && avatar.startsWith("http") ? avatar : HttpUtils.BASE_URL+avatar)
                .centerCrop()
                .apply(options)
                .into(holder.authorHeadImg);
        //  防止重复点击的监听器
        holder.videolist_sq.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Numeric fields become strings by concatenation, e.g. id 42 gives "42"; the live
                // id is read from SharedPreferences under the key sp_liveId at click time, not at
                // bind time.
                tCvideoInterface.onclickCover(info.getId()+"",info.getUser_id()+"", SPStaticUtils.getString("sp_liveId"),info.getContract_status()+"",info.getContract_checkstatus()+"",info.getName(),"对方的头像",info.getShopname(),info.getShopimage());
            }
        });
        holder.mdistanceLinear.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
            }
        });
        holder.togetherLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The row is captured by the listener, so the chat opens for the row bound to this
                // item.
                startChatActivity(info);

            }
        });
        holder.mllVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

                // Here authorId carries the owner's user id, while the cooperation screen below
                // receives the row id under authorId and the user id under authorUserId.
                Intent intent = new Intent(mContext, UserMainActivity.class);
                intent.putExtra("authorId", info.getUser_id());
                mContext.startActivity(intent);

            }
        });
        //作者回放视频
        holder.mll_play_vod.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

                ToastUtils.showShort("敬请期待回放");
            }
        });
        holder.signForShop.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Contract status fields are passed as strings so the cooperation screen can read
                // them with the row's name, shop image and shop name.
                Intent intent = new Intent(mContext, TeacherCooperateWithShopActivity.class);
                intent.putExtra("authorUserId",info.getUser_id()+"");
                intent.putExtra("authorId",info.getId()+"");
                intent.putExtra("contract_status",info.getContract_status()+"");
                intent.putExtra("contract_checkstatus",info.getContract_checkstatus()+"");
                intent.putExtra("toUserName",info.getName());
                intent.putExtra("shopImg",info.getShopimage());
                intent.putExtra("shopName",info.getShopname());
                mContext.startActivity(intent);
            }
        });
        // A shop_id of 0 means the owner has no shop: the gray cart icon is shown and a tap on
        // llShop shows a toast instead of opening the market.
        if(info.getShop_id()==0){
            Glide.with(mContext).load(R.drawable.shopcar_gray).into(holder.mivShop);
        }
        else {
            Glide.with(mContext).load(R.drawable.caty).into(holder.mivShop);
        }
        // This is a plain OnClickListener, so unlike the other item listeners its taps are not
        // debounced.
        holder.llShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(info.getShop_id()!=0){
                    // The market opens when there are goods or courses, and goods take precedence:
                    // shop_type is "1" if any goods exist, otherwise "2". E.g. goods 0 and courses
                    // 3 give "2"; goods 0 and courses 0 give the toast.
                    if(info.getShop_goods_count()>0||info.getShop_course_count()>0){
                        Intent intent = new Intent(mContext, MarketActivity.class);
                        intent.putExtra("shopId",""+info.getShop_id());
                        intent.putExtra("authorId",""+info.getUser_id());
                        intent.putExtra("type","1");
                        if(info.getShop_goods_count()>0){
                            intent.putExtra("shop_type","1");
                        }
                        else {
                            intent.putExtra("shop_type","2");
                        }
                        mContext.startActivity(intent);
                    }
                    else {
                        ToastUtils.showShort("该作者店铺暂无课程和商品");
                    }

                }
                else {
                    ToastUtils.showShort("该作者还有没有店铺");
                }
            }
        });
    }
    /**
     * 启动chatActivity
     */
    private void startChatActivity(TeacherForShopModle.DataBean.RowsBean msgInfo) {
        // Builds a type-1 ChatInfo whose id is "user" plus the user id, e.g. user 7 gives "user7".
        ChatInfo info = new ChatInfo();
        info.setType(1);
        info.setId("user" + msgInfo.getUser_id());
        //单聊
        String chatName = "" + msgInfo.getUser_id();
        // When the name is empty the chat name falls back to the numeric user id as text.
        info.setChatName(TextUtils.isEmpty(msgInfo.getName()) ? chatName : msgInfo.getName());
        final Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chatInfo", info);
        // The intent is started through ActivityUtils rather than mContext, so the new-task flag
        // lets it start from whatever context that utility uses.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent);
    }
    @Override
    public int getItemCount() {
        // Reads the size of the shared caller list on each call.
        return mList.size();
    }

    /**
     * Looks up every child view once at construction so that binding only sets content and
     * listeners.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvNum, tvType; //标题、主播人数
        ImageView anchor_cover, anchorIsMark; //封面、标记
        FrameLayout videolist_sq;
        ImageView authorHeadImg;
        LinearLayout mdistanceLinear;//距离点击条目
        LinearLayout togetherLayout;//一起聊天
        LinearLayout mllVideo;//作者的作品视频
        LinearLayout mll_play_vod;//作者的回放
        LinearLayout llShop;
        ImageView mivShop;
        TextView distance;
        TextView signForShop;//预约
        LinearLayout lltype;

        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            //item   布局
            tvTitle =  itemView.findViewById(R.id.anchor_tv_title);
            tvType =  itemView.findViewById(R.id.anchor_tv_type);
            tvNum =  itemView.findViewById(R.id.anchor_tv_num);
            videolist_sq = itemView.findViewById(R.id.videolist_sq);
            anchor_cover = itemView.findViewById(R.id.anchor_cover);
            anchorIsMark = itemView.findViewById(R.id.anchor_is_mark);
            mdistanceLinear = itemView.findViewById(R.id.distance_linear);
            togetherLayout = itemView.findViewById(R.id.together_layout);
            mllVideo = itemView.findViewById(R.id.llVideo);
            mll_play_vod = itemView.findViewById(R.id.ll_play_vod);
            distance = itemView.findViewById(R.id.distance);
            signForShop = itemView.findViewById(R.id.sign_for_shop);
            authorHeadImg = itemView.findViewById(R.id.author_head_img);
            llShop = itemView.findViewById(R.id.llShop);
            mivShop = itemView.findViewById(R.id.ivShop);
            lltype=itemView.findViewById(R.id.lltype);
        }
    }

    /**
     * Replaces any earlier callback; later cover taps go to the new one.
     */
    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }

    /**
     * 列表点击事件
     */
    public interface TCvideoInterface {
        /**
         * Every value arrives as a String; numeric row fields are converted by concatenation at
         * the call site.
         */
        void onclickCover(String id,String uid, String sp_liveId, String contract_status,String contract_checkstatus,String toUserName,String shopImg,String shopName,String shopImgUrl);
    }
    /**
     * 全部取消计时器
     */
    public void cancelAllTimers() {
        // Returns early if the timer map was never created.
        if (countDownCounters==null)
            return;
        final int size=countDownCounters.size();
        for (int i = 0; i < size; i++) {
            // Each timer is fetched through its key from keyAt and null entries are skipped;
            // cancelled timers stay in the map.
            final CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }
}
