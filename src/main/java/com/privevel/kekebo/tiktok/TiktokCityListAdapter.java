/*
 * Backs a pager of city videos: each page is reused from a pool or inflated from
 * item_tik_tok_city, then bound to one TiktokBean. Each page shows the title text, the author's
 * nickname, a like counter that tapping raises or lowers, and a follow button that plays a
 * rotation while it posts the follow request. Share, comment and profile taps go to
 * TikTokUserListActivity.CallShare, and comment and profile also get the page position.
 * setPrimaryItem records the visible page, which changCommentNum and changFoucsStatus change from
 * outside. The context kept from the most recent bind is used by all listeners.
 */
package com.privevel.kekebo.tiktok;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.privevel.websocketim.util.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TiktokCityListAdapter extends PagerAdapter {


    public static class ViewHolder {
        public TikTokView mTikTokView;
        public TextView mTitle;
        public TextView tvNickname;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        public int mPosition;
        public ImageView ivLike;
        public ImageView ivHead;
        public ImageView ivFocus;
        public ImageView ivFocueRoate;
        public ImageView ivShare;
        public ImageView ivChat;
        public TextView tvLike ;
        public TextView tvComment;
        public TextView tvLive;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            // tvNickname and mTitle both resolve to tv_title, so the "@" plus author name text set
            // after the title is what that view ends up showing.
            tvNickname = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            ivLike = itemView.findViewById(R.id.iv_dianzan);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivFocus = itemView.findViewById(R.id.iv_focus);
            // A separate view that is shown only while the follow rotation plays.
            ivFocueRoate = itemView.findViewById(R.id.iv_focus_roate);
            ivShare = itemView.findViewById(R.id.iv_share);
            ivChat = itemView.findViewById(R.id.iv_chat);
            tvLike = itemView.findViewById(R.id.tv_like);
            tvComment = itemView.findViewById(R.id.tv_chat);
            tvLive = itemView.findViewById(R.id.tv_live);


            itemView.setTag(this);
        }

    }

    private TikTokUserListActivity.CallShare mCallShare;
    private List<View> mViewPool = new ArrayList<>();
    private List<TiktokBean> mVideoBeans;
    public View mCurrentView;
    /**
     * Taken from the container on each bind; listeners and changFoucsStatus use it, so
     * changFoucsStatus needs at least one page to have been bound first.
     */
    private Context context;

    public void setCallShare(TikTokUserListActivity.CallShare callShare) {
        mCallShare = callShare;
    }

    public TiktokCityListAdapter(List<TiktokBean> videoBeans) {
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
        context = container.getContext();
        View itemView;
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        } else {
            itemView = null;
        }

        final ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok_city, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        final TiktokBean item = mVideoBeans.get(position);
        PreloadManager.getInstance(context).addPreloadTask(item.videoDownloadUrl, position);
        Glide.with(context).load(item.coverImgUrl).placeholder(android.R.color.white).into(viewHolder.mThumb);
        // Shown as the raw string; the like listener parses it when the count changes.
        viewHolder.tvLike.setText(item.clicklike);
        viewHolder.tvComment.setText(item.commentCount);

        viewHolder.mTitle.setText(item.title);
        viewHolder.tvNickname.setText("@"+item.authorName);




        Glide.with(context).load(HttpUtils.BASE_URL+item.dynamicCover).placeholder(R.drawable.changpian).error(R.drawable.changpian).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.ivHead);

        // likeCount 1 puts axc as both the image and the background, and any other value puts bed.
        if (item.likeCount== 1){
            Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.axc).into(viewHolder.ivLike);
            viewHolder.ivLike.setBackground(context.getDrawable(R.drawable.axc));
        }else {
            Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
            viewHolder.ivLike.setBackground(context.getDrawable(R.drawable.bed));
        }
        // Resets alpha on every bind so that a pooled view always starts opaque.
        viewHolder.ivLike.setAlpha(1f);
        // Here "0" shows the follow button, and a successful request stores "1". Any other status
        // hides the button with INVISIBLE, which keeps its layout space.
        if (item.focusStatus.equals("0")){
            viewHolder.ivFocus.setVisibility(View.VISIBLE);
            viewHolder.ivFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button hides right away whatever the server answers, while the rotate
                    // view spins and hides itself when the animation ends.
                    viewHolder.ivFocus.setVisibility(View.INVISIBLE);
                    viewHolder.ivFocueRoate.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(context,R.anim.roatate_anim);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            viewHolder.ivFocueRoate.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Sets the duration after loading, so every spin lasts 500 ms whatever the
                    // animation resource specifies.
                    animation.setDuration(500);
                    viewHolder.ivFocueRoate.startAnimation(animation);
                    // type is "1" while focusStatus is "0", otherwise "2"; user_id and the token
                    // come from two separate preference stores at click time.
                    OkHttpUtils.post()
                            .url(HttpUtils.USER_FOCUS_URL)
                            .addParams("followId", item.authorId).addParams("type",item.focusStatus.equals("0")?"1":"2")
                            .addParams("user_id", SharedPreferenceUtil.getString("user_id")).addHeader("token", SPStaticUtils.getString("sp_token"))
                            .build()
                            .execute(new StringCallback() {
                                // A failed request changes nothing, so the bean stays "0" and the
                                // next bind shows the button again.
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }


                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("focusStatus", response);
                                    try {
                                        // Code 1 marks the author followed, so a later bind keeps
                                        // the button hidden. Parse errors are ignored.
                                        if (new Gson().fromJson(response, FocusStatus.class).getCode() == 1) {
                                            item.focusStatus = "1";
                                        }
                                    } catch (Exception ignored) {

                                    }
                                }
                            });

                }
            });
        }else {
            viewHolder.ivFocus.setVisibility(View.INVISIBLE);
        }
        // Flips likeCount between 1 and 2 and moves the count to match. For example, "7" at
        // likeCount 1 becomes "6" at 2, and a second tap gives "7" at 1. The decrement stops at 0,
        // and a non-numeric count throws.
        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.likeCount==1){
                    Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
                    item.likeCount = 2;
                    // The same value is computed twice, once for the label and once for the bean,
                    // so later binds show the new count.
                    viewHolder.tvLike.setText(String.valueOf(Math.max(Integer.parseInt(item.clicklike)-1,0)));
                    item.clicklike = String.valueOf(Math.max(Integer.parseInt(item.clicklike)-1,0));
                    viewHolder.ivLike.setBackground(context.getDrawable(R.drawable.bed));



                }else {
                    Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.axc).into(viewHolder.ivLike);
                    item.likeCount = 1;
                    viewHolder.tvLike.setText(String.valueOf(Integer.parseInt(item.clicklike)+1));
                    item.clicklike = String.valueOf(Integer.parseInt(item.clicklike)+1);
                    viewHolder.ivLike.setBackground(context.getDrawable(R.drawable.axc));
                }


            }
        });
        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallShare.shareToWx(item.videoPlayUrl,item.title,item.coverImgUrl,item.title);
            }
        });
        viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position rather than the comment count, so the caller can give the
                // same position back to changCommentNum.
                mCallShare.showComment(item.videoId,position);
            }
        });
        viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the page position along with the author id.
                mCallShare.jumpUserInfo(item.authorId,position);
            }
        });

        // The live label is hidden on every bind, including pooled views.
        viewHolder.tvLive.setVisibility(View.GONE);
        // Set last, after all the listeners for this position are in place.
        viewHolder.mPosition = position;
        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentView = (View) object;
    }

    /**
     * Saves nums on the bean at position and shows it in the tv_chat of mCurrentView, so for
     * example nums 3 gives "3". Only the primary page's label changes, so position should match
     * that page.
     */
    public void changCommentNum(int position, int nums){
        mVideoBeans.get(position).commentCount = String.valueOf(nums) ;
        TextView tv_chat = mCurrentView.findViewById(R.id.tv_chat);
        tv_chat.setText(""+mVideoBeans.get(position).commentCount);
    }

    /**
     * Stores the status on the bean at position ("" plus null would store "null"), then shows the
     * primary page's follow button only for "0" and swaps in a new click listener. A null
     * focusStatus throws at the equals check.
     */
    public void changFoucsStatus(int position, String focusStatus){
        mVideoBeans.get(position).focusStatus = ""+focusStatus;
        ImageView ivFocus = mCurrentView.findViewById(R.id.iv_focus);
        ImageView ivFocueRoate = mCurrentView.findViewById(R.id.iv_focus_roate);
        if (focusStatus.equals("0")){
            ivFocus.setVisibility(View.VISIBLE);
        }else {
            ivFocus.setVisibility(View.INVISIBLE);
        }
        // This replacement listener sends the same follow request as the one set in
        // instantiateItem.
        TiktokBean item = mVideoBeans.get(position);
        // The listener captures the bean at position, and the type sent is decided when the tap
        // happens, so a status stored after this call is still respected.
        ivFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivFocus.setVisibility(View.INVISIBLE);
                ivFocueRoate.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context,R.anim.roatate_anim);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivFocueRoate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animation.setDuration(500);
                ivFocueRoate.startAnimation(animation);
                // A response with code 1 stores "1" on the bean; failures and parse errors leave
                // it as it was.
                OkHttpUtils.post()
                        .url(HttpUtils.USER_FOCUS_URL)
                        .addParams("followId", item.authorId).addParams("type",item.focusStatus.equals("0")?"1":"2")
                        .addParams("user_id", SharedPreferenceUtil.getString("user_id")).addHeader("token", SPStaticUtils.getString("sp_token"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    if (new Gson().fromJson(response, FocusStatus.class).getCode() == 1) {
                                        item.focusStatus = "1";
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                        });
            }
        });
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The position must still index the list: the bean's URL removes the preload task, and the
        // view then goes into the pool for the next instantiateItem.
        View itemView = (View) object;
        container.removeView(itemView);
        TiktokBean videoBean = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.videoDownloadUrl);
        mViewPool.add(itemView);
    }
}
