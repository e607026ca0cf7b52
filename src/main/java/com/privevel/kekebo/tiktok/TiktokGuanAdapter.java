/*
 * Backs a ViewPager of short-video pages, where each page shows one TiktokBean's cover, title,
 * like and comment counts, round author avatar and follow button. Share, avatar and comment taps
 * are passed to the CallShare given through setCallShare. destroyItem drops the bean's preload
 * task and parks the page view in a pool, and instantiateItem reuses the oldest pooled view
 * through the ViewHolder kept in its tag, so each binding step must overwrite what the previous
 * page left. setPrimaryItem records the visible page in mCurrentView, which changCommentNum writes
 * into.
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
import com.dueeeke.videoplayer.player.VideoView;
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

public class TiktokGuanAdapter extends PagerAdapter {
    /**
     * List order is page order; click handlers change likeCount, focusStatus and commentCount on
     * these beans in place.
     */
    private List<TiktokBean> mVideoBeans;
    private CallShare mCallShare;
    private final VideoView mVideoview;
    /**
     * Filled by destroyItem and emptied from the front by instantiateItem, so views are reused
     * oldest first.
     */
    private List<View> mViewPool = new ArrayList<>();
    /**
     * Null until the pager first calls setPrimaryItem; changCommentNum reads it.
     */
    public View mCurrentView;
    private String videoId;

    /**
     * Must be called before the user taps share, avatar or comment, because those listeners call
     * mCallShare directly.
     */
    public void setCallShare(CallShare mCallShare) {
        this.mCallShare = mCallShare;
    }

    public TiktokGuanAdapter(Context mcontext, List<TiktokBean> videoBeans, VideoView videoview) {
        this.mVideoBeans = videoBeans;
        mVideoview = videoview;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of an exception.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        Context context = container.getContext();
        View itemView = null;
        // Removing index 0 takes the view that was pooled earliest.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        final ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            // A pooled view already carries the holder that its ViewHolder constructor stored as
            // its tag, so no lookups are repeated.
            viewHolder = (ViewHolder) itemView.getTag();
        }
        //取出
        final TiktokBean item = mVideoBeans.get(position);
        //预加载
        PreloadManager.getInstance(context).addPreloadTask(item.videoDownloadUrl, position);
        Glide.with(context).load(item.coverImgUrl).placeholder(android.R.color.white).into(viewHolder.mThumb);
        viewHolder.mTitle.setText(item.title);
        viewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "点击了标题", Toast.LENGTH_SHORT).show();
            }
        });
        // clicklike arrives as a String and is parsed, so "007" shows as 7 and a non-numeric value
        // throws NumberFormatException.
        clicklike = Integer.parseInt(item.clicklike);
        viewHolder.tv_dianzan.setText(clicklike+ "");
        viewHolder.tv_chat.setText(item.commentCount);

        // The avatar URL is BASE_URL followed by dynamicCover, with a fallback image on load
        // failure and a circle crop.
        Glide.with(context).load(HttpUtils.BASE_URL + item.dynamicCover).placeholder(R.drawable.changpian).error(R.drawable.changpian).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.ivHead);
        // A likeCount of 1 shows the liked image; any other value shows the unliked one.
        if(item.likeCount==1){
            Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.bed).into(viewHolder.ivLike);
        }else {
            Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
        }
        // The follow button shows only while focusStatus is "0"; calling equals on a null
        // focusStatus would throw.
        if(item.focusStatus.equals("0")){
            viewHolder.ivFocus.setVisibility(View.VISIBLE);
            viewHolder.ivFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type parameter is "1" while focusStatus is still "0" and "2" otherwise,
                    // and the token header comes from the sp_token preference.
                    OkHttpUtils.post().url(HttpUtils.USER_FOCUS_URL).addParams("followId",item.authorId)
                            .addParams("type",item.focusStatus.equals("0") ? "1":"2").addParams("userId",item.userId).addHeader("token", SPStaticUtils.getString("sp_token")).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {

                        }

                        @Override
                        public void onResponse(String s, int i) {
                            Log.e("focusStatus",s);
                            try {
                                FocusStatus focusStatusInfo = new Gson().fromJson(s, FocusStatus.class);
                                // Only code 1 counts as success; setting focusStatus to "1" keeps
                                // the button hidden when the page is bound again, and parse errors
                                // are caught and ignored.
                                if(focusStatusInfo.getCode()==1){
                                    ToastUtil.toastLongMessage("关注成功");
                                    item.focusStatus = "1";
                                    // The reply can arrive after this view was pooled and bound to
                                    // another page, so it is hidden only if the holder still shows
                                    // this position.
                                    if (viewHolder.mPosition == position) {
                                        viewHolder.ivFocus.setVisibility(View.GONE);
                                    }
                                }
                            }catch (Exception e){

                            }

                        }
                    });

                }
            });
        }else{
            viewHolder.ivFocus.setVisibility(View.GONE);
        }
        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips likeCount between 1 and 2 and swaps the image; nothing is sent to the
                // server here.
                if(item.likeCount==1){
                    Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
                    item.likeCount=2;
                }else {
                    Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.bed).into(viewHolder.ivLike);
                    item.likeCount=1;
                }

            }
        });
        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the play URL, title, cover URL and the title again to shareToWx.
                mCallShare.shareToWx(item.videoPlayUrl,item.title,item.coverImgUrl,item.title);

            }
        });
        viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallShare.jumpUserInfo(item.authorId);
            }
        });
        viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallShare.showComment(item.videoId,item.commentCount);
            }
        });
        // Stored so that late callbacks can check whether the holder still belongs to this
        // position.
        viewHolder.mPosition = position;
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, final int position, @NonNull Object object) {
        final View contentView = (View) object;
        container.removeView(contentView);
        // The bean at this position must still be in the list, or get throws.
        TiktokBean item = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext())
                .removePreloadTask(item.videoDownloadUrl);
        // Listeners stay on the pooled view and are replaced on the next bind, except ivFocus,
        // which only has its visibility reset when the bean is already followed.
        mViewPool.add(contentView);
    }

    /**
     * Holds the last parsed like count; it is only written and read inside instantiateItem.
     */
    private int clicklike;
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its own view, so identity is the match.
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentView = (View) object;
    }

    /**
     * The title and thumbnail are found inside the TikTokView child and the other views in the
     * whole item; the holder stores itself as the item's tag.
     */
    public static class ViewHolder {
        public ImageView mThumb;
        public TextView mTitle;
        public TikTokView mTikTokView;
        public FrameLayout mPlayerContainer;
        private TextView tv_chat;
        public ImageView ivLike,ivChat;
        public ImageView ivHead;
        public ImageView ivFocus;
        public ImageView ivShare;
        public int mPosition;
        private TextView tv_dianzan;
        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            ivLike =itemView.findViewById(R.id.iv_dianzan);
            ivHead =itemView.findViewById(R.id.iv_head);
            ivFocus =itemView.findViewById(R.id.iv_focus);
            ivShare =itemView.findViewById(R.id.iv_share);
            ivChat =itemView.findViewById(R.id.iv_chat);
            tv_dianzan=itemView.findViewById(R.id.tv_dianzan);
            tv_chat=itemView.findViewById(R.id.tv_chat);
            itemView.setTag(this);
        }
    }

    /**
     * Stores num as text, e.g. 12 becomes "12", then writes it into tv_chat of mCurrentView, so
     * posi should be the currently shown page.
     */
    public void changCommentNum(int posi, int num){
        mVideoBeans.get(posi).commentCount = num+"";
        TextView tvnum = mCurrentView.findViewById(R.id.tv_chat);
        tvnum.setText("" + mVideoBeans.get(posi).commentCount);
    }
}
