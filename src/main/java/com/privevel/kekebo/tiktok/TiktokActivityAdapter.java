/*
 * Backs a vertical video pager: each page is either taken from a pool of detached views or
 * inflated from item_tik_tok, then bound to one TiktokBean. Binding wires the follow, like, share,
 * profile and comment buttons; follow sends an HTTP request, while share, profile and comment go
 * to the CallShare callback. instantiateItem queues the page's video with PreloadManager, and
 * destroyItem removes that task and returns the view to the pool. setPrimaryItem records the page
 * on screen, and changCommentNum writes into that page. Click handlers change the shared beans, so
 * later binds show those changes.
 */
package com.privevel.kekebo.tiktok;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.login.model.FocusStatus;
import com.privevel.websocketim.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TiktokActivityAdapter extends PagerAdapter {


    /**
     * Looks up every child view once and stores itself as the item view's tag, so a pooled view
     * can be rebound without new lookups; mPosition holds the position of the latest bind.
     */
    public static class ViewHolder {
        public TikTokView mTikTokView;
        public TextView mTitle;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        public int mPosition;
        public ImageView ivLike;
        public ImageView ivHead;
        public ImageView ivFocus;
        public ImageView ivShare;
        public ImageView ivChat;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            // Title and thumbnail are looked up inside the TikTokView, while the other views are
            // looked up from the whole item view.
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            ivLike = itemView.findViewById(R.id.iv_dianzan);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivFocus = itemView.findViewById(R.id.iv_focus);
            ivShare = itemView.findViewById(R.id.iv_share);
            ivChat = itemView.findViewById(R.id.iv_chat);
            tv_dianzan = itemView.findViewById(R.id.tv_dianzan);
            tv_chat = itemView.findViewById(R.id.tv_chat);
            // instantiateItem reads this tag back when it reuses a pooled view, so every pooled
            // view carries its holder.
            itemView.setTag(this);
        }

        private TextView tv_dianzan;
        private TextView tv_chat;

    }

    private CallShare mCallShare;
    /**
     * Holds views detached by destroyItem; instantiateItem always takes index 0 before it inflates
     * a new view.
     */
    private List<View> mViewPool = new ArrayList<>();
    private List<TiktokBean> mVideoBeans;
    /**
     * Null until the pager first calls setPrimaryItem; changCommentNum depends on it.
     */
    public View mCurrentView;
    private int clicklike;

    public void setCallShare(CallShare callShare) {
        mCallShare = callShare;
    }

    /**
     * The list is kept by reference, so bean fields changed by click handlers or changCommentNum
     * are seen by every later bind.
     */
    public TiktokActivityAdapter(Context context, List<TiktokBean> videoBeans) {
        mVideoBeans = videoBeans;
    }

    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    @Override
    public int getCount() {
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        Context context = container.getContext();
        View itemView;
        // Reuses the oldest pooled view if there is one; an empty pool leaves itemView null so
        // that a new view is inflated below.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        } else {
            itemView = null;
        }

        final ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        final TiktokBean item = mVideoBeans.get(position);
        // Registered with the position here; destroyItem removes the task by the same URL when the
        // page goes away.
        PreloadManager.getInstance(context).addPreloadTask(item.videoDownloadUrl, position);
        Glide.with(context).load(item.coverImgUrl).placeholder(android.R.color.white).into(viewHolder.mThumb);
        viewHolder.mTitle.setText(item.title);
        viewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "点击了标题", Toast.LENGTH_SHORT).show();
            }
        });
        // clicklike is a numeric string; "12" shows as "12", and a non-numeric or null value
        // throws here and fails the bind.
        clicklike = Integer.parseInt(item.clicklike);
        viewHolder.tv_dianzan.setText(clicklike + "");
        viewHolder.tv_chat.setText(item.commentCount);
        Glide.with(context).load(HttpUtils.BASE_URL+item.dynamicCover).placeholder(R.drawable.changpian).error(R.drawable.changpian).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.ivHead);

        // A likeCount of 1 selects axc and any other value selects bed; the like listener below
        // flips the value between 1 and 2 to match.
        if (item.likeCount==1){
            Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.bed).into(viewHolder.ivLike);
        }else {
            Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
        }
        // The follow button shows only when focusStatus is "1"; a null focusStatus throws here.
        if (item.focusStatus.equals("1")){
            viewHolder.ivFocus.setVisibility(View.VISIBLE);
            viewHolder.ivFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the author as followId and type "1" while focusStatus is still "1",
                    // otherwise "2". The token is read from preferences at click time, not at bind
                    // time.
                    OkHttpUtils.post()
                            .url(HttpUtils.USER_FOCUS_URL)
                            .addParams("followId", item.authorId).addParams("type",item.focusStatus.equals("1")?"1":"2")
                            .addParams("userId", item.userId).addHeader("token", SPStaticUtils.getString("sp_token"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // On failure the bean and the button stay as they were, so the
                                    // user can tap again.
                                    Log.e("focusStatus", "follow request failed", e);
                                    ToastUtil.toastLongMessage("关注失败");
                                }


                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("focusStatus", response);
                                    try {
                                        FocusStatus result = (FocusStatus) new Gson().fromJson(response, FocusStatus.class);
                                        // Any other code, or a parse error caught below, leaves
                                        // focusStatus at "1" and the button visible.
                                        if (result.getCode() == 1){
                                            ToastUtil.toastLongMessage("关注成功");
                                            item.focusStatus = "2";
                                            // The callback keeps a reference to this viewHolder.
                                            // The button is hidden only if the view still shows
                                            // this position; otherwise the bean update applies on
                                            // the next bind.
                                            if (viewHolder.mPosition == position) {
                                                viewHolder.ivFocus.setVisibility(View.GONE);
                                            }
                                        }
                                    } catch (Exception ignored) {

                                    }
                                }
                            });

                }
            });
        }else {
            viewHolder.ivFocus.setVisibility(View.GONE);
        }
        // Only the local state changes here: the icon swaps and likeCount flips between 1 and 2,
        // with no request and no change to the count text.
        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.likeCount==1){
                    Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
                    item.likeCount = 2;
                }else {
                    Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.bed).into(viewHolder.ivLike);
                    item.likeCount = 1;
                }


            }
        });
        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCallShare must be set through setCallShare before any of these buttons is
                // tapped, or this dereference throws.
                mCallShare.shareToWx(item.videoPlayUrl,item.title,item.coverImgUrl,item.title);
            }
        });
        viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallShare.jumpUserInfo(item.authorId);
            }
        });
        viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallShare.showComment(item.videoId,item.commentCount);
            }
        });

        // The follow callback compares against this value, so it is set on every bind, including
        // rebinds of pooled views.
        viewHolder.mPosition = position;
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The position must still index the list, because the preload task is found through the
        // URL of that position's bean before the view goes back to the pool.
        View itemView = (View) object;
        container.removeView(itemView);
        TiktokBean videoBean = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.videoDownloadUrl);
        mViewPool.add(itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by the view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentView = (View) object;
    }

    /**
     * Saves the count on the bean at position, then writes it into the tv_chat of mCurrentView.
     * For example, nums 5 stores and shows "5". The text changes only on the primary page, so
     * position should be that page's, and setPrimaryItem must already have run.
     */
    public void changCommentNum(int position, int nums){
        mVideoBeans.get(position).commentCount = String.valueOf(nums) ;
        TextView tv_chat = mCurrentView.findViewById(R.id.tv_chat);
        tv_chat.setText(""+mVideoBeans.get(position).commentCount);
    }
}
