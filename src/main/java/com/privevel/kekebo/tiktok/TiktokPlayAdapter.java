/*
 * Feeds a ViewPager with video pages, each showing one TiktokBean's cover, title and round author
 * avatar. Views are recycled through a pool: destroyItem removes the page, drops its bean's
 * preload task and pools the view, and instantiateItem reuses the oldest pooled view through the
 * ViewHolder in its tag before inflating a new one. setPrimaryItem keeps the visible page in
 * mCurrentView.
 */
package com.privevel.kekebo.tiktok;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.privevel.kekebo.R;

import java.util.ArrayList;
import java.util.List;

public class TiktokPlayAdapter extends PagerAdapter {
    private List<TiktokBean> mVideoBeans;
    private TikTokUserListActivity.CallShare mCallShare;

    public void setCallShare(TikTokUserListActivity.CallShare mCallShare) {
        this.mCallShare = mCallShare;
    }

    private VideoView mVideoview;
    private List<View> mViewPool = new ArrayList<>();
    public View mCurrentView;
    private String mgroupId;

    private Context mcontext;

    /**
     * Stores the list, player, group id and context.
     */
    public TiktokPlayAdapter(Context mcontext,List<TiktokBean> videoBeans, VideoView videoview, String mgroupId) {
        this.mVideoBeans = videoBeans;
        mVideoview = videoview;
        this.mgroupId=mgroupId;
        this.mcontext =mcontext;
    }

    /**
     * Sets only the list and leaves the player, group id, context and mCallShare null.
     */
    public TiktokPlayAdapter(List<TiktokBean> videobeans) {
        this.mVideoBeans =videobeans;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        Context context = container.getContext();
        View itemView = null;
        // Taking index 0 reuses the earliest pooled view first.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        final ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok_play, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            // A reused view gets its holder back from the tag set in the ViewHolder constructor.
            viewHolder = (ViewHolder) itemView.getTag();
        }
        //取出
        TiktokBean item = mVideoBeans.get(position);

        //预加载
        PreloadManager.getInstance(context).addPreloadTask(item.videoDownloadUrl, position);
        // The preload task is keyed by videoDownloadUrl, the same key destroyItem removes; the
        // cover shows white while it loads.
        Glide.with(context).load(item.coverImgUrl).placeholder(android.R.color.white).into(viewHolder.mThumb);
        viewHolder.mTitle.setText(item.title);
        // authorImgUrl is loaded as given, with a fallback image on failure and a circle crop.
        Glide.with(context).load(item.authorImgUrl).placeholder(R.drawable.changpian).error(R.drawable.changpian).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.ivHead);
        viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Records which position this holder now shows.
        viewHolder.mPosition = position;
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Public and null until the pager first picks a primary page.
        mCurrentView = (View) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, final int position, @NonNull Object object) {
        final View contentView = (View) object;
        container.removeView(contentView);
        // The bean at position must still be in the list for its preload task to be removed.
        TiktokBean item = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext())
                .removePreloadTask(item.videoDownloadUrl);
        mViewPool.add(contentView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are returned as their own views, so identity decides the match.
        return view == object;
    }

    public static class ViewHolder {
        public ImageView mThumb;
        public TextView mTitle;
        public TikTokView mTikTokView;
        public FrameLayout mPlayerContainer;

        public ImageView ivHead;
        public int mPosition;

        /**
         * Title and thumbnail come from inside the TikTokView child; the holder tags itself onto
         * the item for reuse.
         */
        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            ivHead =itemView.findViewById(R.id.iv_head);
            itemView.setTag(this);
        }
    }
}
