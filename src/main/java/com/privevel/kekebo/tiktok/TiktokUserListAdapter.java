/*
 * Supplies the pages of a ViewPager of short videos. Each page shows a cover, author avatar,
 * title, like and comment counts, and buttons to like, follow, comment, share, chat with the
 * author or open the author's shop. Page views are recycled: destroyItem puts removed views into
 * mViewPool, and instantiateItem takes one back and reuses the ViewHolder stored in its tag. Like
 * and follow taps change the bean and icon at once, post to the server, and restore the old state
 * on a network error. setPrimaryItem records the visible page, which changCommentNum and the
 * follow rollback then read.
 */
package com.privevel.kekebo.tiktok;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.login.model.LickCountModelnew;
import com.privevel.kekebo.main.model.GetShopGoodsIistModle;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TiktokUserListAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied, so like, follow, comment and focus updates change the
     * caller's beans in place.
     */
    private List<TiktokBean> mVideoBeans;
    private VideoView mVideoview;
    private TikTokUserListActivity.CallShare mCallShare;
    private String mgroupId;
    /**
     * Views taken off screen by destroyItem wait here until instantiateItem reuses them, front
     * first.
     */
    private List<View> mViewPool=new ArrayList<>();
    /**
     * Null until setPrimaryItem first runs; changCommentNum and the follow error path read it.
     */
    public View mCurrentView;
    private String videoId;
    private Context mcontext;

    /**
     * Sets every field except the callback, which setCallShare must provide before the share,
     * comment or avatar buttons are tapped.
     */
    public TiktokUserListAdapter(Context context,List<TiktokBean> videoBeans,VideoView videoView,String groupId) {
        this.mVideoBeans=videoBeans;
        this.mVideoview=videoView;
        this.mgroupId=groupId;
        this.mcontext=context;
    }

    /**
     * Sets only the bean list; mVideoview, mgroupId and mcontext stay null.
     */
    public TiktokUserListAdapter(List<TiktokBean> videoBeans) {
        this.mVideoBeans = videoBeans;

    }

    public void setCallShare(TikTokUserListActivity.CallShare callShare) {
        this.mCallShare = callShare;
    }

    public String getVideoId(){
        return videoId;
    }
    @Override
    public int getCount() {
        // A null list gives an empty pager instead of throwing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        Context context = container.getContext();
        View itemView=null;
        // Reuses the oldest pooled view when one exists; otherwise a new one is inflated below.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder viewHolder;
        if(itemView==null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok_usermain, container, false);
            viewHolder = new ViewHolder(itemView);
        }else{
            // A recycled view already carries its holder in its tag, set in the ViewHolder
            // constructor. Every listener below is set again, so taps act on the new item.
            viewHolder=(ViewHolder)itemView.getTag();
        }
        final TiktokBean item = mVideoBeans.get(position);
        // Queues the video for preloading under this position; destroyItem removes the task when
        // the page leaves.
        PreloadManager.getInstance(context).addPreloadTask(item.videoDownloadUrl, position);
        Glide.with(context)
                .load(item.coverImgUrl)
                .placeholder(android.R.color.white)
                .into(viewHolder.mThumb);
        // clicklike and commentCount are strings, so they are shown as they are.
        viewHolder.tvLike.setText( item.clicklike + "");
        viewHolder.tvComment.setText( item.commentCount + "");
        viewHolder.mTitle.setText( item.title);
        // Full URLs load directly; anything else is treated as a server path and prefixed, so
        // "/a.png" loads BASE_URL + "/a.png".
        if(item.authorImgUrl.startsWith("http")){
            Glide.with(context)
                    .load(item.authorImgUrl)
                    .placeholder(R.drawable.changpian)
                    .error(R.drawable.changpian)
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewHolder.ivHead);
        }else{
            Glide.with(context)
                    .load(HttpUtils.BASE_URL+item.authorImgUrl)
                    .placeholder(R.drawable.changpian)
                    .error(R.drawable.changpian)
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewHolder.ivHead);
        }


        // isLike 1 shows the liked icon; any other value shows the plain one.
        if(item.isLike==1){
            Glide.with(context)
                    .load(R.drawable.axc)
                    .placeholder(R.drawable.bed)
                    .into(viewHolder.ivLike);
        }else{
            Glide.with(context)
                    .load(R.drawable.bed)
                    .placeholder(R.drawable.bed)
                    .into(viewHolder.ivLike);
        }
        // viewHolder is assigned in two branches and so is not effectively final; the anonymous
        // listeners need this final copy.
        final TiktokUserListAdapter.ViewHolder finalViewHolder = viewHolder;
        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept so onError can put back the state from before the tap.
                final int oldIsLike=item.isLike;
                final String oldClicklike=item.clicklike;
                if(item.isLike==1){
                    //取消点赞
                    Glide.with(context)
                            .load(R.drawable.bed)
                            .placeholder(R.drawable.bed)
                            .into(finalViewHolder.ivLike);
                    // 2 marks the item as not liked and is also the type value posted below; 1
                    // posts a like.
                    item.isLike=2;
                    // Drops the count by one and never below zero: "5" becomes "4", "0" stays "0".
                    // clicklike must hold a decimal integer, or parseInt throws.
                    finalViewHolder.tvLike.setText( Math.max(Integer.parseInt(item.clicklike)-1,0)+"");
                    item.clicklike=Math.max(Integer.parseInt(item.clicklike)-1,0)+"";
                }else{
                    Glide.with(context)
                            .load(R.drawable.axc)
                            .placeholder(R.drawable.bed)
                            .into(finalViewHolder.ivLike);
                    item.isLike=1;
                    // Raises the count at once, so "4" becomes "5" before the server answers.
                    finalViewHolder.tvLike.setText( (Integer.parseInt(item.clicklike)+1)+"");
                    item.clicklike=(Integer.parseInt(item.clicklike)+1)+"";
                }
                //操作作品的点赞
                OkHttpUtils
                        .post()
                        .url(HttpUtils.VIDEOOPERAWORKSLIKE)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("listId", item.videoId)
                        .addParams("type", item.isLike+"")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                item.isLike=oldIsLike;
                                item.clicklike=oldClicklike;
                                // The holder may have been recycled for another page before the
                                // reply arrives, so the views are touched only while it still
                                // shows this position.
                                if(finalViewHolder.mPosition==position){
                                    Glide.with(context)
                                            .load(oldIsLike==1?R.drawable.axc:R.drawable.bed)
                                            .placeholder(R.drawable.bed)
                                            .into(finalViewHolder.ivLike);
                                    finalViewHolder.tvLike.setText(oldClicklike+"");
                                }

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("response","二级评论"+response);
                                Gson gson = new Gson();
                                LickCountModelnew lickCountModelnew = gson.fromJson(response, LickCountModelnew.class);
                                if(lickCountModelnew!=null){
                                    // Any exception while reading the reply, such as missing data,
                                    // is swallowed, leaving the count shown on tap.
                                    try{
                                        if(lickCountModelnew.getCode()==1){
                                            if(finalViewHolder.mPosition==position){
                                                // The server's count replaces the shown one, while
                                                // item.clicklike keeps the locally computed value.
                                                finalViewHolder.tvLike.setText(lickCountModelnew.getData().getLikeNum()+"");
                                            }
                                            item.isLike=item.isLike==1?1:0;
                                            mVideoBeans.set(position,item);
                                        }
                                    }catch (Exception w){

                                    }
                                }
                                Log.e("dz",response);
                            }
                        });

            }
        });
        // The share button is shown only when the stored group id is "3", "4" or "8".
        if(StringUtils.equals("3",SPStaticUtils.getString("sp_groupId")) || StringUtils.equals("4",SPStaticUtils.getString("sp_groupId"))
                || StringUtils.equals("8",SPStaticUtils.getString("sp_groupId"))){
            viewHolder.ivShare.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivShare.setVisibility(View.GONE);
        }
        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play URL, title, cover and id go to the host through the callback; a null
                // mCallShare throws here.
                mCallShare.shareToWxMini(item.videoPlayUrl,item.title,item.coverImgUrl,item.title,item.videoId);
            }
        });

        viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallShare.showComment(item.videoId,position);
            }
        });

        viewHolder.ivKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发起单聊
                ChatInfo chatinfo=new ChatInfo();
                // The chat target id is "user" plus the author id, and the title falls back to the
                // author id when the author name is empty.
                chatinfo.setType(1);
                chatinfo.setId("user"+item.authorId);
                String nickName=item.authorId;
                if(!TextUtils.isEmpty(item.authorName)){
                    nickName=item.authorName;
                }
                chatinfo.setChatName(nickName);
                Intent intent =new Intent(context, ChatActivity.class);
                intent.putExtra("chatInfo",chatinfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            }
        });

        // An empty shopId or "0" means the author has no shop, so the icon is hidden.
        if(StringUtils.isEmpty(item.shopId) || StringUtils.equals("0",item.shopId)){
            viewHolder.ivShop.setVisibility(View.GONE);
        }else{
            viewHolder.ivShop.setVisibility(View.VISIBLE);
        }
        viewHolder.ivShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtils.isEmpty(item.shopId) || StringUtils.equals("0",item.shopId)){
                    ToastUtils.showShort("该作者还有没有店铺");
                } else {
                    // Needs at least one goods item or course. shop_type is "1" when goods exist
                    // and "2" otherwise, so 0 goods and 3 courses open with "2".
                    if(item.shop_goods_counts<=0 && item.shop_course_count<=0){
                        //暂无任何商品
                        ToastUtils.showShort("该作者店铺暂无课程和商品");
                    }else{
                        //有课程或者有商品
                        Intent intent=new Intent(context, MarketActivity.class);
                        intent.putExtra("shopId",item.shopId);
                        intent.putExtra("authorId",item.authorId);
                        intent.putExtra("type","1");
                        if(item.shop_goods_counts>0){
                            intent.putExtra("shop_type","1");
                        }else{
                            intent.putExtra("shop_type","2");
                        }
                        context.startActivity(intent);

                    }
                }

            }
        });

        if(item.isAccess==1){
            Glide.with(context)
                    .load(R.drawable.collect_user_yes)
                    .placeholder(R.drawable.collect_user)
                    .into(viewHolder.ivCollect);
        }else{
            Glide.with(context)
                    .load(R.drawable.collect_user)
                    .placeholder(R.drawable.collect_user)
                    .into(viewHolder.ivCollect);
        }
        viewHolder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAccess 1 becomes 2; any other value becomes 1.
                if(item.isAccess!=1){
                    Glide.with(context)
                            .load(R.drawable.collect_user_yes)
                            .placeholder(R.drawable.collect_user)
                            .into(finalViewHolder.ivCollect);
                    item.isAccess=1;

                }else{
                    Glide.with(context)
                            .load(R.drawable.collect_user)
                            .placeholder(R.drawable.collect_user)
                            .into(finalViewHolder.ivCollect);
                    item.isAccess=2;
                }
                // Every bean by the same author gets the new follow state, so pages of that author
                // match when they are next built. Pages already built keep their icon until
                // instantiateItem runs again.
                for(TiktokBean ite:mVideoBeans){
                    if(StringUtils.equals(ite.authorId,item.authorId)){
                        ite.isAccess=item.isAccess;
                    }
                }



                // The position is boxed for collectUserWorks, which compares it with the current
                // page's holder after the request.
                collectUserWorks(item,Integer.valueOf(position));
            }
        });

        viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the author's profile is left to the host through the callback, with the
                // page position.
                mCallShare.jumpUserInfo(item.authorId,position);
            }
        });

        viewHolder.mivShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the literal "0" counts as no shop here; any other id is checked against the
                // server.
                if(StringUtils.equals("0",item.shopId)){
                    ToastUtils.showShort("该作者还有没有店铺");
                }else {
                    shopSize(item.authorId,item.shopId);
                }
            }
        });

        // Records which position this holder shows now; the like and follow callbacks compare
        // against it before changing views.
        viewHolder.mPosition = position;
        container.addView(itemView);
        return itemView;
    }

    /**
     * Requests one row of the shop's goods, page 1 and size 1, only to learn whether any exist
     * before opening the market screen.
     */
    private void shopSize(String mauthorId,String shopId) {
        OkHttpUtils
                .post()
                .url(HttpUtils.GETSHOPGOODSIIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("shopId", shopId)
                .addParams("page", "1")
                .addParams("size", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<GetShopGoodsIistModle>()).create();
                            GetShopGoodsIistModle getShopGoodsIistModle = gson.fromJson(response, GetShopGoodsIistModle.class);
                            // A code other than 1 and an empty row list both give the same
                            // no-goods toast; a parse failure falls to the network toast.
                            if(getShopGoodsIistModle.getCode()==1){
                                if(getShopGoodsIistModle.getData().getRows().size()>0){
                                    Intent intent=new Intent(mcontext, MarketActivity.class);
                                    intent.putExtra("shopId",shopId);
                                    intent.putExtra("authorId",mauthorId);
                                    intent.putExtra("type","1");
                                    // Started from mcontext, which only the four-argument
                                    // constructor sets.
                                    mcontext.startActivity(intent);
                                }else{
                                    ToastUtils.showShort("该店铺暂无商品");
                                }
                            }else{
                                ToastUtils.showShort("该店铺暂无商品");
                            }
                        }catch (Exception s){
                            ToastUtils.showShort("网络异常,请稍后再试");
                        }
                    }
                });
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The object is the page view returned by instantiateItem, so it can be cast straight to
        // View.
        mCurrentView = (View) object;
    }

    /**
     * Writes into mCurrentView, so postion must be the visible page and setPrimaryItem must
     * already have run.
     */
    public void changCommentNum(int postion, int commentCount) {
        mVideoBeans.get(postion).commentCount = String.valueOf(commentCount);
        TextView textView = (TextView) mCurrentView.findViewById(R.id.tv_chat);
        textView.setText( mVideoBeans.get(postion).commentCount+"");
    }
    /**
     * Only the bean changes; no view is updated.
     */
    public void changFoucsStatus(int postion, int focusStatus) {
        mVideoBeans.get(postion).focusStatus = focusStatus+"";
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // position must still index mVideoBeans, or get throws.
        TiktokBean item = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(item.videoDownloadUrl);
        // The removed view goes back to the pool with its holder still in its tag.
        mViewPool.add(itemView);
    }

    private void collectUserWorks(TiktokBean model,Integer position) {
        // isAccess already holds the new state: 1 follows the author, 2 unfollows.
        OkHttpUtils.post()
                .url(HttpUtils.USER_FOCUS_URL)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("followId", model.authorId)
                .addParams("type", model.isAccess == 1 ? "1" : "2")
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // isAccess already holds the new state, so the old one is its opposite:
                        // new 1 gives back 2, and new 2 gives back 1.
                        int oldAccess = model.isAccess == 1 ? 2 : 1;
                        for(TiktokBean ite:mVideoBeans){
                            if(StringUtils.equals(ite.authorId,model.authorId)){
                                ite.isAccess=oldAccess;
                            }
                        }
                        // Repaints only when the visible page still shows this position; other
                        // pages keep the tapped icon until rebuilt.
                        if(mCurrentView!=null && ((ViewHolder)mCurrentView.getTag()).mPosition==position){
                            Glide.with(mCurrentView.getContext())
                                    .load(oldAccess==1?R.drawable.collect_user_yes:R.drawable.collect_user)
                                    .placeholder(R.drawable.collect_user)
                                    .into(((ViewHolder)mCurrentView.getTag()).ivCollect);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is only logged; any reply that is not an error keeps the local
                        // state.
                        Log.e("collectUserWorks", response);
                    }
                });
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough.
        return view == object;
    }

    /**
     * Looks up a page's child views once and is stored in the view's tag, so a recycled view skips
     * the lookups.
     */
    public static class ViewHolder {
        public TikTokView mTikTokView;
        public FrameLayout mPlayerContainer;
        public ImageView ivLike;
        public ImageView ivHead;
        public ImageView ivFocus;
        public ImageView ivShare;
        public ImageView ivChat;
        public ImageView ivCollect;
        public ImageView mivShop;
        public ImageView ivKefu;
        public ImageView ivShop;
        public ImageView ivFocueRoate;
        public TextView tvLike;
        public TextView tvComment;
        public TextView mTitle;
        public ImageView mThumb;
        /**
         * The position this holder's view currently shows; set at the end of each instantiateItem.
         */
        public int mPosition;
        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            // Title and thumbnail are searched inside the TikTokView, not the whole page.
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            ivLike=itemView.findViewById(R.id.iv_dianzan);
            ivHead=itemView.findViewById(R.id.iv_head);
            ivFocus=itemView.findViewById(R.id.iv_focus);
            ivShare=itemView.findViewById(R.id.iv_share);
            ivChat=itemView.findViewById(R.id.iv_chat);
            tvLike=itemView.findViewById(R.id.tv_dianzan);
            tvComment=itemView.findViewById(R.id.tv_chat);
            ivCollect=itemView.findViewById(R.id.iv_collect);
            // mivShop and ivShop both look up R.id.ivShop, so they hold the same view.
            mivShop=itemView.findViewById(R.id.ivShop);
            ivKefu=itemView.findViewById(R.id.iv_kefu);
            ivShop=itemView.findViewById(R.id.ivShop);
            // instantiateItem reads this back for recycled views, and the follow error path reads
            // it from mCurrentView.
            itemView.setTag(this);
        }
    }
}
