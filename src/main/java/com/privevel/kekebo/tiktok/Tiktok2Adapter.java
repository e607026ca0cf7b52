/*
 * Builds one full-screen page per TiktokBean for a vertical video feed, reusing page views through
 * a pool and a ViewHolder stored as each view's tag. instantiateItem takes a pooled view or
 * inflates a new one, queues a preload of the video, fills in the title, counts, avatar and icons,
 * and wires click handlers that change the bean in place and post the change to the server.
 * destroyItem removes the preload and returns the view to the pool. setPrimaryItem records the
 * current page view and position, which getItemPosition and changCommentNum read later. Sharing,
 * comments and profile jumps are handed to the CallShare set through setCallShare, which must be
 * set before those icons are clicked.
 */
package com.privevel.kekebo.tiktok;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.audience.ProductActivity;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.login.model.LickCountModelnew;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Tiktok2Adapter extends PagerAdapter {

    /**
     * The caller's list is held by reference, not copied; click handlers change its beans in place
     * and getCount reads its size.
     */
    private List<TiktokBean> mVideoBeans;
    /**
     * Detached page views: destroyItem adds them and instantiateItem takes the first one, so at
     * most a few inflated pages exist at once.
     */
    private List<View> mViewPool = new ArrayList<>();
    /**
     * The view last passed to setPrimaryItem; changCommentNum looks up its comment counter here,
     * so it is null until the pager first sets a primary item.
     */
    public View mCurrentView;
    private final VideoView mVideoview;
    /**
     * Position of the primary page, compared against each holder's mPosition in getItemPosition.
     */
    private int mPos;
    /**
     * Receives the share, comment and profile actions; it stays null until setCallShare is called.
     */
    private CallShare mCallShare;
    private String mgroupId;
    private Context mcontext;
    /**
     * Overwritten by every instantiateItem call with the parsed like count of the page being
     * built.
     */
    private int clicklike;
    private String videoId;
    private CountDownTimer countDownTimer;
    public Tiktok2Adapter(Context mcontext, List<TiktokBean> VideoBeans, VideoView videoView, String mgroupId) {
        this.mVideoBeans = VideoBeans;
        mVideoview=videoView;
        this.mgroupId=mgroupId;
        this.mcontext=mcontext;
    }
    public void setCallShare(CallShare callShare){
        this.mCallShare=callShare;
    }
    public String getVideoId(){
        return videoId;
    }


    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Context context = container.getContext();
        View itemView = null;
        // Removing the view from the pool as it is taken stops the same view from being handed to
        // two positions.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        final ViewHolder viewHolder;
        // A freshly inflated view gets a new ViewHolder, which tags itself onto the view; recycled
        // views recover their holder through getTag.
        if (itemView == null) {

            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        final TiktokBean videoBean = mVideoBeans.get(position);
        // The preload is registered with the position, and destroyItem removes it again by the
        // download URL.
        PreloadManager.getInstance(context).addPreloadTask(videoBean.videoDownloadUrl, position);
        Glide.with(context).load(videoBean.coverImgUrl).placeholder(android.R.color.white).into(viewHolder.mThumb);
        viewHolder.mTitle.setText(videoBean.title);
        viewHolder.nickName.setText("@"+videoBean.authorName);
        viewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Toast.makeText(context, "点击了标题", Toast.LENGTH_SHORT).show();
            }
        });

        // Integer.parseInt throws NumberFormatException if clicklike is null or not numeric, which
        // aborts building this page.
        clicklike = Integer.parseInt(videoBean.clicklike);

        viewHolder.tv_dianzan.setText(clicklike + "");
        viewHolder.tv_chat.setText(videoBean.commentCount);
        Glide.with(context).load(HttpUtils.BASE_URL + videoBean.dynamicCover).placeholder(R.drawable.changpian).error(R.drawable.changpian).apply(RequestOptions.circleCropTransform()).into(viewHolder.ivHead);
        // A likeCount of 1 means liked and shows the axc icon; any other value shows bed.
        if (videoBean.likeCount==1){
            Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.bed).into(viewHolder.ivLike);
        }else {
            Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
        }
        // The toggle is optimistic: the icon and likeCount flip before the request, and the type
        // parameter sends the new state, 1 to like or 2 to unlike.
        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoBean.likeCount==1){
                    Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
                    videoBean.likeCount=2;
                }else {
                    Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.bed).into(viewHolder.ivLike);
                    videoBean.likeCount=1;
                }

                //点赞/取消点赞
                OkHttpUtils
                        .post()
                        .url(HttpUtils.VIDEOOPERAWORKSLIKE)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("listId", videoBean.videoId)
                        .addParams("type", videoBean.likeCount+"")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // On failure the state flips back; the icon is only redrawn when
                                // the holder still shows this position, because a pooled view may
                                // by now show another page.
                                videoBean.likeCount=videoBean.likeCount==1?2:1;
                                if (viewHolder.mPosition==position){
                                    Glide.with(context).load(videoBean.likeCount==1?R.drawable.axc:R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
                                }
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("response","二级评论"+response);
                                LickCountModelnew data = new Gson().fromJson(response, LickCountModelnew.class);
                                // Exceptions raised while reading the parsed response, such as a
                                // missing data object, are swallowed by the try block.
                                if (data!=null){
                                    try {
                                        if (data.getCode()==1){
                                            // The same position guard keeps a late response from
                                            // writing its count into a recycled view.
                                            if (viewHolder.mPosition==position){
                                                viewHolder.tv_dianzan.setText(data.getData().getLikeNum()+"");
                                            }
                                            // After a successful call, 1 stays 1 and any other
                                            // value becomes 0. For example, an unlike sets 2
                                            // before the request, and success turns it into 0,
                                            // which still draws the unliked icon.
                                            videoBean.likeCount=videoBean.likeCount==1?1:0;
                                            mVideoBeans.set(position,videoBean);
                                        }
                                    }catch (Exception ignored){

                                    }
                                }
                                Log.e("dz",response);
                            }
                        });
            }
        });

        // The share icon is visible only when the stored group id is "3", "4" or "8"; the listener
        // below is attached either way.
        if (StringUtils.equals("3",SPStaticUtils.getString("sp_groupId")) || StringUtils.equals("4",SPStaticUtils.getString("sp_groupId")) || StringUtils.equals("8",SPStaticUtils.getString("sp_groupId"))){
            viewHolder.ivShare.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ivShare.setVisibility(View.GONE);

        }

        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接分享出去的

                mCallShare.shareToWxMini(videoBean.videoPlayUrl, videoBean.title, videoBean.coverImgUrl, videoBean.title, videoBean.videoId);
            }
        });
        viewHolder.ivKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击进入对应用户聊天框
                final ChatInfo info = new ChatInfo();
                // The chat target id is "user" plus authorId; the displayed name falls back to
                // authorId when authorName is empty.
                info.setType(1);
                info.setId("user"+videoBean.authorId);
                String authorname = videoBean.authorId;
                String nickname = videoBean.authorName;
                if (!TextUtils.isEmpty(videoBean.authorName)){
                    authorname= nickname;
                }
                info.setChatName(authorname);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chatInfo",info);
                // NEW_TASK lets the chat screen start even if this context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            }
        });
        // The shop icon is hidden when shopId is empty or "0", or when both the goods count and
        // the course count are zero or less.
        if (StringUtils.isEmpty(videoBean.shopId) || StringUtils.equals("0",videoBean.shopId) || (videoBean.shop_goods_counts<=0 && videoBean.shop_course_count<=0)){
            viewHolder.ivShop.setVisibility(View.GONE);
        }else {
            viewHolder.ivShop.setVisibility(View.VISIBLE);
        }

        viewHolder.ivShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler checks the shop conditions again and shows a toast for each
                // case where no shop screen opens.
                if (StringUtils.isEmpty(videoBean.shopId) || StringUtils.equals("0",videoBean.shopId)){
                    ToastUtils.showShort("该作者还有没有店铺");
                }else {
                    if (videoBean.shop_goods_counts>0 || videoBean.shop_course_count>0){
                        Intent intent = new Intent(context, MarketActivity.class);
                        intent.putExtra("shopId",videoBean.shopId);
                        intent.putExtra("authorId",videoBean.authorId);
                        intent.putExtra("type","1");
                        // shop_type is "1" when there are goods, otherwise "2". For example, 0
                        // goods and 3 courses gives "2".
                        if (videoBean.shop_goods_counts>0){
                            intent.putExtra("shop_type","1");
                        }else {
                            intent.putExtra("shop_type","2");
                        }

                        context.startActivity(intent);
                    }else {
                        ToastUtils.showShort("该作者店铺暂无课程和商品");
                    }
                }

            }
        });

        // An isAccess of 1 draws the following icon; any other value draws the not-following icon.
        if (videoBean.isAccess==1){
            Glide.with(context).load(R.drawable.collect_user_yes).placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);
        }else {
            Glide.with(context).load(R.drawable.collect_user).placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);
        }
        viewHolder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle maps 2 to 1 and any other value, including 1, to 2, and the request
                // then sends that new state.
                if (videoBean.isAccess==2){
                    Glide.with(context).load(R.drawable.collect_user_yes).placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);
                    videoBean.isAccess=1;
                }else {
                    Glide.with(context).load(R.drawable.collect_user).placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);
                    videoBean.isAccess=2;
                }

                // Every bean by the same author gets the new state, so their pages match when they
                // are next built.
                for (TiktokBean tiktokBean : mVideoBeans) {
                    if (StringUtils.equals(tiktokBean.authorId,videoBean.authorId)){
                        tiktokBean.isAccess=videoBean.isAccess;
                    }
                }
                //关注/取消关注
                collectUserWorks(videoBean, position);
            }
        });
        // The debouncing listener ignores rapid repeated taps, so only one profile screen opens.
        viewHolder.ivHead.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

                mCallShare.jumpUserInfo(videoBean.authorId);
            }
        });
        viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // The position is passed to the comment sheet as a string.
               mCallShare.showComment(videoBean.videoId,position+"");
            }
        });

        // Product details load for every page built; the response writes into this holder when it
        // arrives.
        getShopDetail(videoBean,viewHolder,context);
        // mPosition is set last; the async callbacks and getItemPosition compare against it.
        viewHolder.mPosition = position;
        container.addView(itemView);
        return itemView;
    }

    /**
     * The product strip is hidden first so a recycled view does not keep the previous page's
     * product; it becomes visible only when the response code is 1. The request is skipped when
     * videoId is empty or "0".
     */
    private void getShopDetail(TiktokBean videoBean, ViewHolder viewHolder, Context context) {
        viewHolder.llShop.setVisibility(View.GONE);
        try {
            if (!StringUtils.isEmpty(videoBean.videoId) && !StringUtils.equals("0",videoBean.videoId)){
                OkHttpUtils
                        .post()
                        .url(HttpUtils.VIDEO_PRODUCT)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("listId", videoBean.videoId)
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }



                            @Override

                            public void onResponse(String response, int id) {

                                Log.e("getShopDetail",response);
                                Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                                VideoProduct videoProduct = gson.fromJson(response, VideoProduct.class);
                                // Any response other than code 1, or one that fails to parse to an
                                // object, leaves the strip hidden.
                                if (videoProduct != null && videoProduct.getCode()== 1){
                                    viewHolder.llShop.setVisibility(View.VISIBLE);
                                    viewHolder.tvShopname.setText(videoProduct.getData().getName());

                                    Glide.with(context).load(HttpUtils.BASE_URL+videoProduct.getData().getImage()).into(viewHolder.ivShopTitle);

                                    viewHolder.tvPrice.setText("￥"+videoProduct.getData().getSpecial_price());

                                    viewHolder.llShop.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(context, ProductActivity.class);
                                            intent.putExtra("type",videoProduct.getData().getProduct_type());
                                            intent.putExtra("title",videoProduct.getData().getName());
                                            // Integer.parseInt needs a numeric product_id; any
                                            // other value throws inside this click.
                                            intent.putExtra("product_id", Integer.parseInt(videoProduct.getData().getProduct_id()));
                                            intent.putExtra("touserid",videoBean.authorId);

                                            ActivityUtils.startActivity(intent);
                                        }
                                    });

                                }else {
                                    viewHolder.llShop.setVisibility(View.GONE);
                                }

                            }
                        });
            }
        }catch (Exception ignored){

        }
    }

    /**
     * Sets focusStatus on every bean whose authorId matches; authorId must not be null, because
     * equals is called on it.
     */
    public void changFoucsStatus(String focusStatus,String authorId,ImageView ivFocus) {
        for (int i=0;i<mVideoBeans.size();i++){
            if (authorId.equals(mVideoBeans.get(i).authorId)){
                mVideoBeans.get(i).focusStatus=focusStatus;
                Log.e("changFoucsStatus",i+"--"+authorId+"--focus"+focusStatus);
            }
        }

        // notifyDataSetChanged makes the pager call getItemPosition for each live page, so pages
        // other than the primary one are rebuilt from the updated beans.
        notifyDataSetChanged();

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Only the primary page is kept. For example, with mPos 3 the page tagged 3 stays, while
        // the pages for 2 and 4 are destroyed and instantiated again.
        ViewHolder holder = (ViewHolder) ((View) object).getTag();
        if (holder.mPosition == mPos) {
            return PagerAdapter.POSITION_UNCHANGED;
        } else {
            return PagerAdapter.POSITION_NONE;
        }
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The removed view goes back into the pool for the next instantiateItem, and its preload
        // task is dropped by URL.
        View itemView = (View) object;
        container.removeView(itemView);
        final TiktokBean videoBean = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.videoDownloadUrl);
        mViewPool.add(itemView);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The current view and position recorded here are read by getItemPosition and
        // changCommentNum.
        super.setPrimaryItem(container, position, object);
        mCurrentView = (View) object;
        mPos = position;
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is identified by its root view, which is the object that instantiateItem
        // returns.
        return view == object;
    }



    private void remberWatch(String videoid,String videoUrl){


    }


    /**
     * Looks up the child views once per inflated page. Title, nickname and thumbnail are searched
     * inside tiktok_View; the other views are found in the whole item.
     */
    public static class ViewHolder {
        public TikTokView mTikTokView;
        public TextView mTitle;
        public TextView nickName;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        public ImageView ivLike, ivHead, ivFocus,ivShare,ivChat,ivCollect,ivKefu,ivShop;
        public LinearLayout llShop;
        public ImageView ivShopTitle;
        public int mPosition;
        private TextView tv_dianzan, tv_chat,tvShopname,tvPrice;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            nickName = mTikTokView.findViewById(R.id.tv_nickname);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            ivLike = itemView.findViewById(R.id.iv_dianzan);
            ivHead=itemView.findViewById(R.id.iv_head);
            ivFocus=itemView.findViewById(R.id.iv_focus);
            ivShare=itemView.findViewById(R.id.iv_share);
            ivChat=itemView.findViewById(R.id.iv_chat);
            tv_dianzan=itemView.findViewById(R.id.tv_dianzan);
            tv_chat=itemView.findViewById(R.id.tv_chat);
            ivCollect=itemView.findViewById(R.id.iv_collect);
            ivKefu=itemView.findViewById(R.id.iv_kefu);
            ivShop=itemView.findViewById(R.id.ivShop);
            llShop=itemView.findViewById(R.id.ll_shop);
            ivShopTitle=itemView.findViewById(R.id.iv_shop_title);
            tvShopname=itemView.findViewById(R.id.tv_shopname);
            tvPrice=itemView.findViewById(R.id.tv_price);

            // Storing the holder as the tag is what lets recycled views and getItemPosition find
            // it again.
            itemView.setTag(this);


        }
    }

    /**
     * Updates the bean's comment count and the counter on mCurrentView; this assumes mCurrPos is
     * the page that is currently primary.
     */
    public void changCommentNum(int mCurrPos, int count) {
        mVideoBeans.get(mCurrPos).commentCount=String.valueOf(count);
        TextView tvChat = mCurrentView.findViewById(R.id.tv_chat);
        tvChat.setText(mVideoBeans.get(mCurrPos).commentCount+"");
    }

    private void collectUserWorks(TiktokBean videoBean,Integer position){
        // isAccess already holds the new state: 1 follows the author, 2 unfollows.
        OkHttpUtils.post()
                .url(HttpUtils.USER_FOCUS_URL)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("followId", videoBean.authorId)
                .addParams("type", videoBean.isAccess == 1 ? "1" : "2")
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the isAccess already toggled on the beans stays as
                    // it is.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is only logged; the local follow state is not compared with
                        // the server's reply.
                        Log.e("collectUserWorks", response);
                    }
                });
    }
}
