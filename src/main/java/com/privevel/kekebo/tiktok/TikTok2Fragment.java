/*
 * Shows a vertically paged feed of short videos in which one looping VideoView is moved into
 * whichever page is selected, with rows fetched from the server ten per request and appended to
 * mVideoList, the list the pager adapter also reads. Selecting a page starts playback there, may
 * request the next page of rows, and reloads that video's comments through initData, which fills
 * the first-level list datas; dataSort then flattens datas and their replies into data, the list
 * behind the bottom-sheet adapter. showSheetDialog must have built the sheet before
 * showCommentDialog can show it, and initInputTextMsgDialog passes typed text to addComment, which
 * posts it and patches datas. Adapter callbacks also open share dialogs that send mini-program or
 * web messages through the WeChat SDK, and a broadcast receiver registered in onCreate and removed
 * in onDestroy keeps follow icons in step.
 */
package com.privevel.kekebo.tiktok;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.nanchen.compresshelper.CompressHelper;
import com.privevel.kekebo.R;
import com.privevel.kekebo.SampleApplicationLike;
import com.privevel.kekebo.common.utils.BitmapUtils;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.login.model.CommentReply;
import com.privevel.kekebo.login.model.FirstLevelBean;
import com.privevel.kekebo.login.model.ReplayModel;
import com.privevel.kekebo.login.model.SecondLevelBean;
import com.privevel.kekebo.login.model.SendMsgResp;
import com.privevel.kekebo.login.model.SendMsgRespnew;
import com.privevel.kekebo.main.HomeFragment;
import com.privevel.kekebo.main.model.MiniProgramData;
import com.privevel.kekebo.tencentx5.Util;
import com.privevel.kekebo.tiktok.utils.VideoDownloadUtil;
import com.privevel.kekebo.wxapi.WxShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the adapter's load-more listener so the comment list can request further pages; the
 * fragment is also the host that the pager adapter calls back into through CallShare.
 */
public class TikTok2Fragment extends BaseFragment<VideoView> implements BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Extra key under which start() passes a starting index to TikTok2Activity.
     */
    private static final String KEY_INDEX = "index";

    private VerticalViewPager mViewPager;
    private Tiktok2Adapter mTiktok2Adapter;
    private TikTokController mController;
    private PreloadManager mPreloadManager;
    /**
     * Page the pager moves to and starts playing after the first page of rows arrives; nothing in
     * this class assigns it, so here it stays 0.
     */
    private int index;
    /**
     * Static handle to the most recently created instance; onDestroy clears it only while it still
     * points at the instance being destroyed, so a newer fragment's handle survives an older one
     * going away.
     */
    public static TikTok2Fragment install;

    /**
     * 当前正在播放的位置
     */
    private int mCurPos;
    /**
     * Page selected before the current one; onPageSelected compares against it so more rows are
     * requested only on forward moves.
     */
    private int lastPos;
    /**
     * The same list object is handed to Tiktok2Adapter, so rows appended here become pages once
     * notifyDataSetChanged runs; pager positions index into it directly.
     */
    private List<TiktokBean> mVideoList = new ArrayList<>();


    /**
     * Recreated by every showSheetDialog call and bound to data; null until comments have been
     * loaded once, and again after onDestroy.
     */
    private CommentDialogMutiAdapter bottomSheetAdapter;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Rebuilt on every open by initInputTextMsgDialog so its send listener captures that open's
     * reply target.
     */
    private InputTextMsgDialog inputTextMsgDialog;

    private SoftKeyBoardListener mKeyBoardListener;
    private RecyclerViewUtil mRecyclerViewUtil;
    /**
     * Top of the comment row that was tapped; the list scrolls by it when the input opens and by
     * the negative value when the input is dismissed.
     */
    private int offsetY;
    /**
     * Pager position of the video whose comments are open, taken from the adapter's showComment
     * callback and used after posting to update that page's comment count.
     */
    private int commentPos = 1;
    /**
     * Page size and 1-based page counter for the video list request; pageNum is advanced before a
     * request and wound back by onError.
     */
    String pageSize = "10";
    int pageNum = 1;
    /**
     * Flat index near where a newly posted reply should appear, set in addComment from the
     * target's positionCount plus one and used to scroll there.
     */
    private int positionCount = 0;
    /**
     * Name and datas index of the comment being replied to, kept as fields so addComment's
     * response callback reads them when the reply comes back.
     */
    String replyUserName = "未知";
    int pos = 0;

    /**
     * Acts only on broadcasts carrying a change_focus extra: every loaded video whose authorId
     * matches gets the new focusStatus, and its follow icon changes at once if that page is
     * attached.
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("change_focus") != null) {
                Log.e("mReciver", "change_focus");
                String authorId = intent.getStringExtra("authorId");
                String focusStatus = intent.getStringExtra("change_focus");
                for (int i = 0; i < mVideoList.size(); i++) {
                    // There is no break, so several videos by the same author are all updated.
                    if (authorId.equals(mVideoList.get(i).authorId)) {
                        mVideoList.get(i).focusStatus = focusStatus;
                        // Pages that are not attached give null here; they pick up the new
                        // focusStatus from the bean when the adapter binds them after the notify
                        // below.
                        View currentView = findPageView(i);
                        if (currentView != null) {
                            ImageView ivFocus = currentView.findViewById(R.id.iv_focus);
                            // Status "0" shows the follow icon; any other value hides it with
                            // INVISIBLE, which keeps its layout space.
                            if (focusStatus.equals("0")) {
                                ivFocus.setVisibility(View.VISIBLE);
                            } else {
                                ivFocus.setVisibility(View.INVISIBLE);
                            }
                        }
                        Log.e("changFoucsStatus", i + "--" + authorId + "--focus" + focusStatus);
                    }
                }
                mTiktok2Adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Launches TikTok2Activity with the given start index as an extra rather than showing this
     * fragment directly.
     */
    public static void start(Context context, int index) {
        Intent i = new Intent(context, TikTok2Activity.class);
        i.putExtra(KEY_INDEX, index);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tiktok2;
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // install is set here, not at construction, so it stays null until a view has been
        // created.
        install = this;

        userid = SPStaticUtils.getString("sp_userId");
        String groupId = SPStaticUtils.getString("sp_groupId");
        // The player must exist before initViewPager, because the adapter is constructed with
        // mVideoView.
        initVideoView();
        initViewPager(view, groupId);
        // Assigned last; it is first read by page-change and start-play callbacks, which only run
        // once the pager has pages.
        mPreloadManager = PreloadManager.getInstance(getActivity());
    }

    @Override
    public void onPause() {
        Log.e("onPause2", "onPause");
        super.onPause();
        // Pausing here keeps the shared player from running behind another screen; it is resumed
        // by onResume or the visibility hooks.
        if (mVideoView != null) {
            mVideoView.pause();
        }

    }

    /**
     * One VideoView and one controller serve every page; startPlay detaches and re-adds them
     * instead of each page owning a player.
     */
    private void initVideoView() {
        mVideoView = new VideoView<>(getActivity());
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mController = new TikTokController(getActivity());
        mVideoView.setVideoController(mController);
    }


    public void stopVideo() {
        if (mVideoView != null) {
            Log.e("stop=======","stop");
        }
    }

    public void playVideo() {
        if (mVideoView != null) {
            Log.e("onResume3","play");
        }
    }

    /**
     * Pauses the shared player; called when the fragment is hidden or stops being visible to the
     * user.
     */
    public void stopVideoNewLast() {
        if (mVideoView != null) {
            Log.e("stop=======","tuijian_stop");
              mVideoView.pause();
        }
    }

    /**
     * Resumes the shared player from where it stopped when the fragment becomes visible again.
     */
    public void playVideoNewLast() {
        if (mVideoView != null) {
            mVideoView.resume();
            Log.e("onResume3","play");
        }
    }

    private void initViewPager(View view, String groupId) {
        mViewPager = view.findViewById(R.id.vvp);
        // Keeps up to four pages on each side attached, so startPlay and findPageView can find a
        // page's ViewHolder among the pager's children without it being rebuilt.
        mViewPager.setOffscreenPageLimit(4);
        mTiktok2Adapter = new Tiktok2Adapter(getActivity(), mVideoList, mVideoView, groupId);
        // Routes the adapter's buttons back here: share, mini-program share, comments and the
        // author's profile.
        mTiktok2Adapter.setCallShare(new CallShare() {
            @Override
            public void shareToWx(String url, String title, String picurl, String desc) {
                showShareDialog(url, title, picurl, desc);
            }

            @Override
            public void shareToWxMini(String url, String title, String picurl, String desc, String videoid) {
                showShareDialogMini(url, title, picurl, desc, videoid);
            }

            @Override
            public void showComment(String videoId, String pos) {
                Log.e("showComment", videoId);
                commentVideoId = videoId;
                // pos arrives as a string and is parsed as a decimal int; a non-numeric value
                // throws NumberFormatException inside this callback.
                commentPos = Integer.parseInt(pos);
                // Comments for this video were already requested when its page was selected, so
                // this only refreshes and shows the existing sheet.
                showCommentDialog();
            }

            @Override
            public void jumpUserInfo(String id) {
                Intent intent = new Intent(getActivity(), UserMainActivity.class);
                intent.putExtra("authorId", id);
                startActivity(intent);
            }
        });
        mViewPager.setAdapter(mTiktok2Adapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // mCurItem is the page at the start of a drag and mIsReverseScroll records whether the
        // drag went back toward earlier pages; together they tell PreloadManager which direction
        // to preload around mCurPos.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Dragging forward from page 3 reports position 3 and returns here; dragging back
                // from page 3 reports position 2, which sets the reverse flag.
                if (position == mCurItem) {
                    return;
                }
                Log.e("onPageScrolled", position + "positionOffset" + positionOffset);
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Ignores reselecting the page already playing, such as the page startPlay started
                // after the first load.
                if (position == mCurPos) return;
                startPlay(position);

                // Pagination fires only on forward moves past item 1. With ten rows per page,
                // reaching position 9 gives (9 - 9) % 10 == 0 and requests page 2, position 19
                // requests page 3, and position 15 requests nothing.
                if (position > 1 && position > lastPos) {
                    // 每滑到下一页数据的前一条时加载下一页
                    if ((position - 9) % 10 == 0) {
                        Log.e("onPageSelected", position + "positionOffset");
                        // pageNum is advanced before the request; getTiktokDataFromServer's
                        // onError winds it back if the request fails and no later request has
                        // moved it.
                        pageNum = pageNum + 1;

                        getTiktokDataFromServer();
                    }
                }
                lastPos = position;
                Log.e("onPageSelected", mVideoList.get(position).videoId + "positionOffset");
                // Points the comment state at the newly selected video before initData reloads it,
                // so a later comment tap finds that video's comments already loaded.
                commentVideoId = mVideoList.get(position).videoId;
                initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // The current item is captured only when a drag starts, so onPageScrolled
                    // compares each frame against the page the drag began on.
                    mCurItem = mViewPager.getCurrentItem();
                }

                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Preloading pauses during any drag or settle and resumes around mCurPos once
                    // scrolling is idle.
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    private void startPlay(int position) {
        // Only attached children are searched; when the target page has no view yet nothing plays
        // and mCurPos stays unchanged, which is why the first load posts its call.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            // Each page view must carry its Tiktok2Adapter.ViewHolder as its tag for this cast to
            // succeed.
            Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                // The player is released and removed from its old page before the new URL is set,
                // since the single VideoView can have only one parent.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);

                TiktokBean tiktokBean = mVideoList.get(position);

                // The URL given to the player comes from PreloadManager for the row's download URL
                // rather than being used as is.
                String playUrl = mPreloadManager.getPlayUrl(tiktokBean.videoDownloadUrl);
                L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
                mVideoView.setUrl(playUrl);
                // The controller takes this page's mTikTokView as a control component; index 0
                // below puts the player beneath the page's other children.
                mController.addControlComponent(viewHolder.mTikTokView, true);
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                // Updated only when the page was found, so onPageSelected's duplicate check and
                // the download button refer to the page actually playing.
                mCurPos = position;

                break;
            }
        }
    }

    /**
     * Returns the attached view whose holder reports this position, or null when that page is not
     * currently a child of the pager.
     */
    private View findPageView(int position) {
        for (int j = 0; j < mViewPager.getChildCount(); j++) {
            View child = mViewPager.getChildAt(j);
            Tiktok2Adapter.ViewHolder holder = (Tiktok2Adapter.ViewHolder) child.getTag();
            if (holder.mPosition == position) {
                return child;
            }
        }
        return null;
    }

    /**
     * The view argument is not used; this requests whatever page pageNum currently holds.
     */
    public void addData(View view) {
        getTiktokDataFromServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate through the same getContext() call.
        getContext().unregisterReceiver(mReciver);
        // Only clears the static handle if no newer instance has replaced it.
        if (install == this) {
            install = null;
        }

        // Stops outstanding preload tasks and clears the proxy video cache for the activity.
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(getActivity());
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.destroy();
            mRecyclerViewUtil = null;
        }
        if (mKeyBoardListener != null) {
            mKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
            mKeyBoardListener = null;
        }
        // Dropped so the fragment no longer holds the comment adapter; showCommentDialog checks
        // for null before notifying.
        bottomSheetAdapter = null;
    }

    private String userid;

    /**
     * Posts the page size and page number with the stored token, turns each returned row into a
     * TiktokBean appended to mVideoList, and for page 1 also loads the first video's comments and
     * starts playback.
     */
    public void getTiktokDataFromServer() {
        userid = SPStaticUtils.getString("sp_userId");
        // Remembers which page this request was for, because pageNum can change again before the
        // callback runs.
        final int requestedPage = pageNum;
        OkHttpUtils.post().url(HttpUtils.VIDEOGETVIDEOLIST).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("size", "" + pageSize).addParams("page", "" + pageNum).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Example: a failed request for page 3 moves pageNum from 3 back to 2, but
                        // only if pageNum is still 3; page 1 is never wound back.
                        if (requestedPage > 1 && pageNum == requestedPage) {
                            pageNum = requestedPage - 1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("WORKLIST1", userid + "==" + response);
                        // Rows are appended without a duplicate check, so the same page requested
                        // twice adds its rows twice.
                        ViedeoListModel viedeoListModel = new Gson().fromJson(response, ViedeoListModel.class);

                        for (int i = 0; i < viedeoListModel.getData().getRows().size(); i++) {
                            TiktokBean tiktokBean = new TiktokBean();
                            ViedeoListModel.DataBean.RowsBean rowsBean = viedeoListModel.getData().getRows().get(i);
                            tiktokBean.id = rowsBean.getId();
                            tiktokBean.authorName = rowsBean.getUser().getNickname();
                            tiktokBean.title = rowsBean.getTitle();
                            // focusStatus holds the follow flag as a string, which the receiver
                            // above later compares with "0".
                            tiktokBean.focusStatus = String.valueOf(rowsBean.getIsFollow());
                            // isAccess is 1 only when the follow value equals the string "1";
                            // every other value yields 2.
                            tiktokBean.isAccess = "1".equals(rowsBean.getIsFollow()) ? 1 : 2;
                            tiktokBean.authorId = rowsBean.getUser_id() + "";
                            tiktokBean.dynamicCover = rowsBean.getUser().getAvatar();
                            tiktokBean.likeCount = rowsBean.getIsLike();
                            tiktokBean.videoId = rowsBean.getId() + "";
                            tiktokBean.coverImgUrl = rowsBean.getImage();
                            tiktokBean.videoPlayUrl = rowsBean.getPlay_url();
                            // Play and download URLs are the same value; startPlay and the
                            // download button both read videoDownloadUrl.
                            tiktokBean.videoDownloadUrl = rowsBean.getPlay_url();
                            tiktokBean.clicklike = rowsBean.getClicklike() + "";
                            tiktokBean.userId = userid;
                            tiktokBean.isLike = rowsBean.getIsLike();
                            // Replaces the getIsLike() value stored in likeCount a few lines up,
                            // so likeCount ends up with the click-like count while isLike keeps
                            // the like flag.
                            tiktokBean.likeCount = rowsBean.getClicklike();
                            tiktokBean.commentCount = rowsBean.getCommentCount() + "";
                            tiktokBean.shopId = rowsBean.getUser().getShop_id() + "";
                            tiktokBean.shop_goods_counts = rowsBean.getShop_goods_count();
                            tiktokBean.shop_course_count = rowsBean.getShop_course_count();

                            mVideoList.add(tiktokBean);
                        }
                        // Notifies once after the whole batch, so the pager sees the new pages
                        // together.
                        mTiktok2Adapter.notifyDataSetChanged();

                        // Page-one setup only; later pages are just appended.
                        if (pageNum == 1) {

                            // With an empty first page the comment list is left as it was, but the
                            // pager still moves to index.
                            if (viedeoListModel.getData().getRows().size() > 0) {
                                commentVideoId = viedeoListModel.getData().getRows().get(0).getId() + "";
                                initData();
                            }


                            mViewPager.setCurrentItem(index);
                            // startPlay searches attached children, which exist only after the
                            // pager lays out the new pages, so the call is posted to run after
                            // that layout.
                            mViewPager.post(new Runnable() {
                                @Override
                                public void run() {
                                    startPlay(index);
                                }
                            });
                        }
                    }

                });


    }

    /**
     * Shows a bottom-anchored share dialog whose buttons send a mini-program card that opens this
     * video id, share the link through shareVideo, or download the video now playing.
     */
    private void showShareDialogMini(String url, String title, String picurl, String desc, String videoid) {
        Log.e("showShareDialog", url + "--" + title + "--" + picurl + "--" + desc);

        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View view = View.inflate(getActivity(), R.layout.share_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width and the content's own
        // height.
        dialogWindow.setLayout(-1, -2);
        dialog.show();

        dialog.findViewById(R.id.iv_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The mini-program path carries the video id and the user's stored sp_code as
                // query parameters.
                String path = "/pages/tabbar/index/index?jumpTo=/pages/index/video-list/video-list&params=" + videoid + "&recommend=" + SPStaticUtils.getString("sp_code");
                String userName = "MINI_PROGRAM_ID_PLACEHOLDER";              //对应小程序原始ID
                MiniProgramData miniProgramData = new MiniProgramData();
                miniProgramData.setTitle(title);
                miniProgramData.setUserName(userName);
                miniProgramData.setDescrintion(desc);
                miniProgramData.setWebpageUrl(url);
                miniProgramData.setPath(path);
                // thumbData holds the cover image URL at this point; shareMiniprogram downloads
                // that URL and puts compressed bytes into the message instead.
                miniProgramData.setThumbData(picurl);
                shareMiniprogram(miniProgramData);
            }
        });

        dialog.findViewById(R.id.iv_friendcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Passes type "0", which jumpShare maps to the branch whose last argument is 1.
                shareVideo(url, title, "0", picurl, desc);
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.iv_localvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    VideoDownloadUtil videoDownloadUtil = new VideoDownloadUtil(getContext());
                    // Downloads the video at mCurPos, the page now playing, not the url argument;
                    // any exception, such as an empty list, is swallowed.
                    String videoUrl = mVideoList.get(mCurPos).videoDownloadUrl;
                    videoDownloadUtil.downMp4(videoUrl);
                } catch (Exception exception) {
                }
            }
        });


    }

    /**
     * Same dialog as showShareDialogMini, except the mini-program path carries the share url where
     * that one carries the video id.
     */
    private void showShareDialog(String url, String title, String picurl, String desc) {
        Log.e("showShareDialog", url + "--" + title + "--" + picurl + "--" + desc);

        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View view = View.inflate(getActivity(), R.layout.share_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(-1, -2);
        dialog.show();

        dialog.findViewById(R.id.iv_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Here params is the url argument, so the path embeds the whole link.
                String path = "/pages/tabbar/index/index?jumpTo=/pages/index/video-list/video-list&params=" + url + "&recommend=" + SPStaticUtils.getString("sp_code");
                String userName = "MINI_PROGRAM_ID_PLACEHOLDER";              //对应小程序原始ID
                MiniProgramData miniProgramData = new MiniProgramData();
                miniProgramData.setTitle(title);
                miniProgramData.setUserName(userName);
                miniProgramData.setDescrintion(desc);
                miniProgramData.setWebpageUrl(url);
                miniProgramData.setPath(path);
                miniProgramData.setThumbData(picurl);
                shareMiniprogram(miniProgramData);
            }
        });

        dialog.findViewById(R.id.iv_friendcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shareVideo(url, title, "0", picurl, desc);
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.iv_localvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    VideoDownloadUtil videoDownloadUtil = new VideoDownloadUtil(getContext());
                    String videoUrl = mVideoList.get(mCurPos).videoDownloadUrl;
                    videoDownloadUtil.downMp4(videoUrl);
                } catch (Exception exception) {
                }
            }
        });


    }

    /**
     * Downloads the thumbnail to a file with Glide on the application instance, so the request
     * does not follow this fragment's lifecycle, then builds and sends the mini-program message in
     * onResourceReady; a failed download, or an exception while starting it, sends the same
     * message with a bundled image instead.
     */
    public void shareMiniprogram(MiniProgramData data) {
        try {
            // One-element array so the fallback can store its decoded bitmap; only the fallback
            // writes it.
            Bitmap[] bitmap = new Bitmap[1];
            try {
                Glide.with(SampleApplicationLike.getInstance())
                        .downloadOnly()
                        .load(data.getThumbData())
                        .addListener(new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                // Returning false lets Glide carry on with its normal failure
                                // handling after the fallback message is sent.
                                shareErrorDefaultMIniprogram(bitmap, data);
                                return false;
                            }

                            // The downloaded file is compressed to a smaller file, decoded, and
                            // compressed again by BitmapUtils before its bytes become the message
                            // thumbnail.
                            @Override
                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                miniProgramObj.webpageUrl = data.getWebpageUrl(); // 兼容低版本的网页链接
                                miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                                miniProgramObj.userName = data.getUserName();     // 小程序原始id
                                miniProgramObj.path = data.getPath();            //小程序页面路径
                                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                msg.title = data.getTitle();                    // 小程序消息title
                                msg.description = data.getDescrintion();               // 小程序消息desc
                                //图片压缩
                                File file = CompressHelper.getDefault(SampleApplicationLike.getInstance()).compressToFile(resource);
                                Bitmap send_img = BitmapFactory.decodeFile(file.getPath());
                                send_img = BitmapUtils.compressImage(send_img);
                                msg.thumbData = BitmapUtils.File2byte(send_img);                     // 小程序消息封面图片
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The transaction tag is "miniProgram" followed by the current
                                // time in milliseconds, so each send gets its own tag.
                                req.transaction = buildTransaction("miniProgram");
                                req.message = msg;
                                // miniprogramType and scene are both fixed at 0 for every
                                // mini-program send in this class, on the success and fallback
                                // paths alike.
                                req.scene = 0;
                                // A new API object is created and registered on each send rather
                                // than being held by the fragment.
                                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
                                api.registerApp("WX_APP_ID_PLACEHOLDER");
                                api.sendReq(req);
                                return false;
                            }
                        }).preload();

            } catch (Exception e) {
                // Reached only if starting the Glide request throws synchronously; download
                // failures arrive through onLoadFailed instead.
                shareErrorDefaultMIniprogram(bitmap, data);
            }

        } catch (Exception e) {
            // Catches anything the fallback itself throws, so a failed share only logs.
            Log.e("shareMiniprogram", String.valueOf(e.getMessage()));
        }

    }

    /**
     * Sends the same mini-program message as the success path, using the bundled share_launcher
     * drawable as the thumbnail and storing it in bitmap[0].
     */
    private void shareErrorDefaultMIniprogram(Bitmap[] bitmap, MiniProgramData data) {
        bitmap[0] = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.share_launcher);
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = data.getWebpageUrl(); // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = data.getUserName();     // 小程序原始id
        miniProgramObj.path = data.getPath();            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = data.getTitle();                    // 小程序消息title
        msg.description = data.getDescrintion();               // 小程序消息desc
        msg.thumbData = Util.bmpToByteArray(bitmap[0], true);                     // 小程序消息封面图片
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = 0;
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        api.sendReq(req);
    }

    /**
     * Example: "miniProgram" gives "miniProgram" followed by the millisecond clock, and a null
     * type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Loads the cover at 200 by 200, fitted inside, converts it to a bitmap and calls jumpShare
     * exactly once: with the loaded image, with send_img when the load fails, or with send_img
     * when starting the load throws.
     */
    public void shareVideo(String url, String title, final String type, String picurl, String desc) {
        final Bitmap[] bitmap = new Bitmap[1];
        try {
            // Glide.with(this) ties this request to the fragment's lifecycle, unlike the
            // application-scoped download in shareMiniprogram.
            Glide.with(this)
                    .load(picurl)
                    .error(R.drawable.send_img)
                    .override(200, 200)
                    .fitCenter()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Log.e("shareVideo", "1");
                            bitmap[0] = drawableToBitmap(resource);
                            jumpShare(type, url, title, desc, bitmap);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // errorDrawable is not used; send_img is decoded from resources, the
                            // same image the synchronous failure path below uses.
                            bitmap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.send_img);
                            jumpShare(type, url, title, desc, bitmap);
                        }
                    });
        } catch (Exception e) {
            Log.e("shareVideo", "0");
            bitmap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.send_img);
            jumpShare(type, url, title, desc, bitmap);
        }
    }

    /**
     * Type "1" passes 0 as the last argument to WxShareUtils.shareWeb and any other type passes 1;
     * both share dialogs here pass "0".
     */
    private void jumpShare(String type, String url, String title, String desc, Bitmap[] bitmap) {
        if (type.equals("1")) {
            WxShareUtils.shareWeb(getActivity(), "WX_APP_ID_PLACEHOLDER", url, title, desc, bitmap[0], 0);
        } else {
            WxShareUtils.shareWeb(getActivity(), "WX_APP_ID_PLACEHOLDER", url, title, desc, bitmap[0], 1);
        }
    }

    /**
     * Draws the drawable onto a new bitmap of its intrinsic size, using RGB_565, which needs half
     * the memory, for opaque drawables and ARGB_8888 otherwise so transparency is kept.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable without an intrinsic size, such as a plain colour, reports -1, which
        // Bitmap.createBitmap rejects with an IllegalArgumentException.
        Bitmap bitmap = null;
        // 取 drawable 的颜色格式
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), config);
        // Bounds are set before draw so the drawable fills exactly the new bitmap.
        Canvas canvas = new Canvas(bitmap);
        // 把 drawable 内容画到画布中
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    //评论列表
    //数据分为两层,FirstLevelBean是记录评论的第一层数据,SecondLevelBean是第二层回复数据,转为MultiItemEntity集合
    //记录评论总数
    private long totalCount = 22;
    /**
     * Id of the video whose comments are loaded or loading; initData's callbacks compare against
     * it to drop responses for a video the user has since scrolled away from.
     */
    private String commentVideoId = "";
    /**
     * Flat list the comment adapter is built on, refilled by dataSort; the same list is handed to
     * each new CommentDialogMutiAdapter.
     */
    private List<MultiItemEntity> data = new ArrayList<>();
    /**
     * First-level comments in display order, each holding its own replies; the positions stored on
     * beans index into this list.
     */
    private List<FirstLevelBean> datas = new ArrayList<>();
    /**
     * Sent as the size parameter of each comment request, ten rows.
     */
    private int commentPagenum = 10;
    /**
     * 1-based comment page, reset to 1 by initData and advanced by onLoadMoreRequested.
     */
    private int commentCurrPage = 1;

    /**
     * Called by the adapter when the list reaches its end. Example: with 10 comments loaded and a
     * total of 22 it requests page 2; with 22 loaded it ends loading. Each returned comment is
     * appended once its replies, if any, have arrived, so appended order follows response order.
     */
    @Override
    public void onLoadMoreRequested() {
        if (datas.size() >= totalCount)//数据全部加载完毕
        {
            // false keeps the end-of-list view visible to show that everything has loaded.
            bottomSheetAdapter.loadMoreEnd(false);
        } else {
            // The page is advanced before the request, and nothing winds it back if the request
            // fails.
            commentCurrPage = commentCurrPage + 1;
            OkHttpUtils.post().url(HttpUtils.VIDEOGETWORKCOMMENTLIST).addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("listId", commentVideoId)
                    .addParams("size", commentPagenum + "")
                    .addParams("page", commentCurrPage + "").build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("initdata", "" + response);
                            try {
                                ReplayModel viedeoListModel = new Gson().fromJson(response, ReplayModel.class);
                                // Only code 1 is handled; any other code or a parse failure leaves
                                // the list unchanged and loadMoreComplete is not called.
                                if (viedeoListModel.getCode() == 1) {

                                    for (int i = 0; i < viedeoListModel.getData().getRows().size(); i++) {
                                        FirstLevelBean firstLevelBean = new FirstLevelBean();
                                        ReplayModel.DataDTO.RowsDTO dto = viedeoListModel.getData().getRows().get(i);
                                        firstLevelBean.setContent(dto.getContent());
                                        firstLevelBean.setCreateTime(dto.getCreatetime());
                                        firstLevelBean.setHeadImg(HttpUtils.BASE_URL + dto.getUser().getAvatar());
                                        firstLevelBean.setId(dto.getId());
                                        firstLevelBean.setIsLike(0);
                                        // likeCount and totalCount are filled from the loop index
                                        // and pageNum rather than from the response.
                                        firstLevelBean.setLikeCount(i);
                                        firstLevelBean.setUserName(dto.getUser().getNickname() + "");
                                        firstLevelBean.setTotalCount(pageNum + i);
                                        List<SecondLevelBean> secondLevelBeans = new ArrayList<>();
                                        // sonList equal to 1 marks a comment with replies, which
                                        // are fetched in a second request per comment before the
                                        // comment is added.
                                        if (viedeoListModel.getData().getRows().get(i).getSonList() == 1) {
                                            OkHttpUtils.post().url(HttpUtils.COMMENTREPLYLIST).addHeader("token", SPStaticUtils.getString("sp_token"))
                                                    .addParams("commentId", viedeoListModel.getData().getRows().get(i).getId() + "").build().
                                                    execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                        }

                                                        @Override
                                                        public void onResponse(String response, int id) {
                                                            Log.e("initdata", response);
                                                            CommentReply commentReply = new Gson().fromJson(response, CommentReply.class);

                                                            try {

                                                                if (commentReply != null && commentReply.getCode() == 1) {

                                                                    // Each reply gets its loop index as id and like
                                                                    // count, and every fifth one (index 0, 5, 10 and so
                                                                    // on) is marked isReply.
                                                                    for (int i = 0; i < commentReply.getData().getRows().size(); i++) {
                                                                        SecondLevelBean secondLevelBean = new SecondLevelBean();
                                                                        secondLevelBean.setContent(commentReply.getData().getRows().get(i).getContent());
                                                                        secondLevelBean.setCreateTime(commentReply.getData().getRows().get(i).getCreatetime());
                                                                        secondLevelBean.setHeadImg(commentReply.getData().getRows().get(i).getUser().getAvatar());
                                                                        secondLevelBean.setId(i + "");
                                                                        secondLevelBean.setIsLike(0);
                                                                        secondLevelBean.setLikeCount(i);
                                                                        secondLevelBean.setUserName(commentReply.getData().getRows().get(i).getUser().getNickname() + "");
                                                                        secondLevelBean.setIsReply(i % 5 == 0 ? 1 : 0);
                                                                        secondLevelBean.setReplyUserName(commentReply.getData().getRows().get(i).getUser().getNickname() + "");
                                                                        secondLevelBean.setTotalCount(firstLevelBean.getTotalCount());
                                                                        secondLevelBeans.add(secondLevelBean);
                                                                        // Setting the same list on every pass leaves the
                                                                        // parent holding all replies after the loop; with no
                                                                        // rows the parent's list is not set here.
                                                                        firstLevelBean.setSecondLevelBeans(secondLevelBeans);
                                                                    }
                                                                }
                                                                datas.add(firstLevelBean);
                                                                // Passing the last index makes dataSort append only
                                                                // this comment to data instead of rebuilding; when
                                                                // it is the only comment, index 0 triggers a full
                                                                // rebuild.
                                                                dataSort(datas.size() - 1);
                                                                bottomSheetAdapter.notifyDataSetChanged();
                                                                // Each appended comment marks loading complete, so
                                                                // the adapter may ask for the next page while other
                                                                // reply requests from this page are still pending.
                                                                bottomSheetAdapter.loadMoreComplete();

                                                            } catch (Exception e) {

                                                            }


                                                        }

                                                    });

                                        } else {

                                            datas.add(firstLevelBean);
                                            dataSort(datas.size() - 1);
                                            bottomSheetAdapter.notifyDataSetChanged();
                                            bottomSheetAdapter.loadMoreComplete();


                                        }


                                    }
                                }
                            } catch (Exception e) {

                            }

                        }

                    });


        }
    }

    private RecyclerView rv_dialog_lists;
    /**
     * Read by the sheet callback when deciding to dismiss; showCommentDialog resets it to 0 on
     * each open.
     */
    private float slideOffset = 0;

    /**
     * Shows the sheet built by the latest showSheetDialog after refreshing its adapter; before any
     * sheet exists bottomSheetDialog is null and the resulting exception is only logged.
     */
    public void showCommentDialog() {
        try {
            if (bottomSheetAdapter != null) {
                bottomSheetAdapter.notifyDataSetChanged();
            }
            slideOffset = 0;
            bottomSheetDialog.show();
        } catch (Exception e) {
            Log.e("showComment", String.valueOf(e.getMessage()));
        }

    }

    /**
     * Resets paging and both comment lists, requests page 1 for commentVideoId, and builds a fresh
     * sheet around data once the first-level rows are processed; comments with replies join datas
     * later, when their reply request returns.
     */
    private void initData() {
        Log.e("showComment", commentVideoId);
        commentCurrPage = 1;
        datas.clear();
        data.clear();
        // Snapshot of the video id so each callback can drop its response when commentVideoId has
        // changed in the meantime.
        final String requestVideoId = commentVideoId;
        // A new scroll helper for every load; initListener attaches it to the new sheet's list.
        mRecyclerViewUtil = new RecyclerViewUtil();
        OkHttpUtils.post().url(HttpUtils.VIDEOGETWORKCOMMENTLIST).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("listId", commentVideoId)
                .addParams("size", commentPagenum + "")
                .addParams("page", commentCurrPage + "").build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {//一级评论请求回调

                        Log.e("initdata", response);
                        // Example: select video A, then B before A's comments return; A's response
                        // fails this check and is discarded, so it cannot mix into B's list.
                        if (!requestVideoId.equals(commentVideoId)) {
                            return;
                        }

                        try {
                            ReplayModel replayModel = new Gson().fromJson(response, ReplayModel.class);

                            if (replayModel.getCode() == 1) {

                                for (int i = 0; i < replayModel.getData().getRows().size(); i++) {
                                    FirstLevelBean firstLevelBean = new FirstLevelBean();
                                    firstLevelBean.setContent(replayModel.getData().getRows().get(i).getContent());
                                    firstLevelBean.setCreateTime(replayModel.getData().getRows().get(i).getCreatetime());
                                    // First-level avatars get BASE_URL prepended; reply avatars
                                    // below are stored as returned.
                                    firstLevelBean.setHeadImg(HttpUtils.BASE_URL + replayModel.getData().getRows().get(i).getUser().getAvatar());
                                    firstLevelBean.setId(replayModel.getData().getRows().get(i).getId());
                                    firstLevelBean.setIsLike(0);
                                    firstLevelBean.setLikeCount(i);
                                    firstLevelBean.setUserName(replayModel.getData().getRows().get(i).getUser().getNickname() + "");
                                    firstLevelBean.setTotalCount(pageNum + i);
                                    // Comments with replies are added only inside their reply
                                    // callback, so they join datas after the comments without
                                    // replies from the same response, in arrival order.
                                    if (replayModel.getData().getRows().get(i).getSonList() == 1) {
                                        OkHttpUtils.post().url(HttpUtils.COMMENTREPLYLIST).addHeader("token", SPStaticUtils.getString("sp_token"))
                                                .addParams("commentId", replayModel.getData().getRows().get(i).getId() + "").build().
                                                execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {//二级评论请求回调
                                                        Log.e("initdata", response);
                                                        CommentReply commentReply = new Gson().fromJson(response, CommentReply.class);


                                                        try {
                                                            List<SecondLevelBean> secondLevelBeans = new ArrayList<>();
                                                            if (commentReply != null && commentReply.getCode() == 1) {
                                                                for (int i = 0; i < commentReply.getData().getRows().size(); i++) {
                                                                    SecondLevelBean secondLevelBean = new SecondLevelBean();
                                                                    secondLevelBean.setContent(commentReply.getData().getRows().get(i).getContent());
                                                                    secondLevelBean.setCreateTime(commentReply.getData().getRows().get(i).getCreatetime());
                                                                    secondLevelBean.setHeadImg(commentReply.getData().getRows().get(i).getUser().getAvatar());
                                                                    secondLevelBean.setId(i + "");
                                                                    secondLevelBean.setIsLike(0);
                                                                    secondLevelBean.setLikeCount(i);
                                                                    secondLevelBean.setUserName(commentReply.getData().getRows().get(i).getUser().getNickname() + "");
                                                                    secondLevelBean.setIsReply(i % 5 == 0 ? 1 : 0);
                                                                    secondLevelBean.setReplyUserName(commentReply.getData().getRows().get(i).getUser().getNickname() + "");
                                                                    secondLevelBean.setTotalCount(firstLevelBean.getTotalCount());
                                                                    secondLevelBeans.add(secondLevelBean);
                                                                    firstLevelBean.setSecondLevelBeans(secondLevelBeans);
                                                                }
                                                            }


                                                            // Checked again after the reply request, since the
                                                            // user may have moved to another video while it ran.
                                                            if (!requestVideoId.equals(commentVideoId)) {
                                                                return;
                                                            }
                                                            datas.add(firstLevelBean);
                                                            // Both paths overwrite totalCount from this
                                                            // response, which onLoadMoreRequested compares
                                                            // against datas.size().
                                                            totalCount = replayModel.getData().getTotal();
                                                            // Rebuilds data from scratch; these reply callbacks
                                                            // do not notify the adapter, which shows the result
                                                            // when showCommentDialog next notifies it.
                                                            dataSort(0);

                                                        } catch (Exception e) {

                                                        }
                                                    }
                                                });

                                    } else {

                                        datas.add(firstLevelBean);

                                        totalCount = replayModel.getData().getTotal();
                                        // Each comment without replies triggers a full rebuild, so
                                        // data follows datas in order after every addition.
                                        dataSort(0);

                                    }


                                }


                            }


                            // Runs even when code is not 1, and replaces the previous sheet and
                            // adapter with new ones bound to data.
                            showSheetDialog();
                        } catch (Exception e) {

                        }

                    }


                });


    }


/**
 * adapter recyclerview 二级评论
 * 首先 将填充到页面的所有可显示的一级和二级评论内容，放入到List<MultiItemEntity>集合中。
 */

    private void dataSort(int pos) {
        // Flattens datas into data, each first-level comment followed by its replies, stamping
        // each with its datas index and a running positionCount that grows by 2 per comment and 1
        // per reply. Example with pos 0 and datas = [A with 2 replies, B with none]: A and its
        // replies get 4, B gets 6, and data = [A, a1, a2, B]. A positive pos keeps data and
        // appends from that index on.
        if (datas.isEmpty()) {
            //属于空布局的Type
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 4;
                }
            });
        } else {

            if (pos <= 0) {
                data.clear();//防止重刷数据时，原数据未清空，重复添加显示出现问题
            }
            // Starting from data.size() lets an append continue the count from the items already
            // in the list; after a clear it starts at 0.
            int positionCount = data.size();
            for (int i = 0; i < datas.size(); i++) {
                if (i >= pos) {
                    FirstLevelBean firstLevelBean = datas.get(i);
                    if (firstLevelBean != null) {//防止脏数据造成app崩溃
                        // position is the index into datas that initListener and addComment use to
                        // write changes back.
                        firstLevelBean.setPosition(i);
                        positionCount += 2;
                        List<SecondLevelBean> secondLevelBeans = firstLevelBean.getSecondLevelBeans();
                        if (secondLevelBeans != null && !secondLevelBeans.isEmpty()) {
                            int twos = secondLevelBeans.size();
                            positionCount += twos;
                            // The comment's positionCount already includes its replies, so it
                            // points past its last reply.
                            firstLevelBean.setPositionCount(positionCount);
                            data.add(firstLevelBean);
                            for (int l = 0; l < twos; l++) {
                                SecondLevelBean secondLevelBean = secondLevelBeans.get(l);
                                // childPosition and position let a reply be written back through
                                // datas.get(position).getSecondLevelBeans(); firstId is the id a reply
                                // to this reply is sent with.
                                secondLevelBean.setChildPosition(l);
                                secondLevelBean.setPosition(i);
                                secondLevelBean.setFirstId(firstLevelBean.getId());
                                // Replies share their parent's positionCount, so replying to
                                // either gives the same scroll target in addComment.
                                secondLevelBean.setPositionCount(positionCount);
                                data.add(secondLevelBean);
                            }

                        } else {
                            firstLevelBean.setPositionCount(positionCount);
                            data.add(firstLevelBean);
                        }
                    }

                }
            }

        }


    }

    /**
     * Builds a new sheet view, adapter and BottomSheetDialog on every call, so earlier sheets and
     * their listeners are replaced rather than reused.
     */
    private void showSheetDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_bottomsheet, null);
        //获取控件
        ImageView iv_close = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        rv_dialog_lists = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        RelativeLayout rl_comment = view.findViewById(R.id.rl_comment);
        //初始化控件
        iv_close.setOnClickListener(v -> bottomSheetDialog.dismiss());
        // pos -1 sends addComment down the first-level comment branch.
        rl_comment.setOnClickListener(v -> initInputTextMsgDialog(null, false, null, -1));
        bottomSheetAdapter = new CommentDialogMutiAdapter(data);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Zero animation durations and no change animation keep rows from flashing when
        // notifyDataSetChanged redraws the list after each like or reply.
        closeDefaultAnimator(rv_dialog_lists);
        // Registers this fragment's onLoadMoreRequested as the list's source of further pages.
        bottomSheetAdapter.setOnLoadMoreListener(this, rv_dialog_lists);
        rv_dialog_lists.setAdapter(bottomSheetAdapter);
        bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.dialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // After setContentView the view's parent is the sheet container that carries the
        // BottomSheetBehavior.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // A peek height of the full display height lets the collapsed sheet show as much of the
        // list as fits on screen.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet to hidden snaps it back to collapsed, so closing goes through
                // the close button, an outside tap, or the settling check below.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING && slideOffset <= -0.28) {
                    // Dismisses while settling when the slideOffset field is at or below -0.28.
                    bottomSheetDialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {


            }


        });
        // Must follow the adapter's creation, since initListener sets its click listener on
        // bottomSheetAdapter.
        initListener();
    }

    /**
     * Opens the text input for a new comment or a reply; view, entity and pos describe the tapped
     * row, with a null view and pos -1 meaning a comment on the video itself.
     */
    private void initInputTextMsgDialog(View view, boolean isReply, MultiItemEntity multiItemEntity, int pos) {
        dismissInputDialog();
        if (view != null) {
            offsetY = view.getTop();
            // Scrolls the list by the row's top so the tapped row moves up by that distance.
            scrollLocation(offsetY);
        }
        // Always true, since dismissInputDialog above nulls the field, so each open builds a
        // dialog whose listener captures this call's isReply, entity and pos.
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(getActivity(), R.style.dialogTikTok);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    addComment(isReply, multiItemEntity, pos, msg);

                }

                @Override
                public void dismiss() {
                    //关闭对话框之后,回到原地
                    scrollLocation(-offsetY);
                }
            });
        }
        showInputTextMsgDialog();
    }

    /**
     * Display height in pixels, used as the sheet's peek height.
     */
    private int getWindowHeight() {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Wires row clicks by the Integer tag on the clicked child: 1 for a first-level comment, 2 for
     * a reply, 4 for the empty layout. Likes only change local state and are not sent to the
     * server. It then attaches the scroll helper and a fresh keyboard listener.
     */
    private void initListener() {
        //bottomSheetAdapter点赞
        bottomSheetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every clickable child must carry an Integer tag, or this cast throws.
                int type = (int) view.getTag();
                switch (type) {
                    case 1://一级
                        // For first-level rows the parent of the clicked child supplies the scroll
                        // offset; reply rows pass the clicked view itself.
                        if (view.getId() == R.id.rl_group) {
                            //回复评论,跳出输入框,输入内容,回复评论,回调返回一些参数,position
                            initInputTextMsgDialog((View) view.getParent(), false, (MultiItemEntity) bottomSheetAdapter.getData().get(position), position);
                        } else if (view.getId() == R.id.ll_like) {
                            //首先取出location位置的数据进行转换
                            FirstLevelBean firstLevelBean = (FirstLevelBean) bottomSheetAdapter.getData().get(position);
                            // Example: likeCount 5 with isLike 0 becomes 6 and isLike 1; a second
                            // tap returns it to 5 and 0.
                            firstLevelBean.setLikeCount(firstLevelBean.getLikeCount() + (firstLevelBean.getIsLike() == 0 ? 1 : -1));
                            firstLevelBean.setIsLike(firstLevelBean.getIsLike() == 0 ? 1 : 0);
                            //将一级评论转换的数据返回集合中
                            datas.set(firstLevelBean.getPosition(), firstLevelBean);//重赋值
                            // Rebuilds data from datas so the flat list reflects the written-back
                            // bean.
                            dataSort(0);//重新分类
                            bottomSheetAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2://二级
                        if (view.getId() == R.id.rl_group) {
                            //回复评论,跳出输入框,输入内容,回复评论,回调返回一些参数,position
                            initInputTextMsgDialog(view, true, (MultiItemEntity) bottomSheetAdapter.getData().get(position), position);
                        } else if (view.getId() == R.id.ll_like) {
                            //首先取出location位置的数据进行转换
                            SecondLevelBean secondLevelBean = (SecondLevelBean) bottomSheetAdapter.getData().get(position);
                            secondLevelBean.setLikeCount(secondLevelBean.getLikeCount() + (secondLevelBean.getIsLike() == 0 ? 1 : -1));
                            secondLevelBean.setIsLike(secondLevelBean.getIsLike() == 0 ? 1 : 0);
                            //将二级评论转换的数据返回集合中
                            datas.get(secondLevelBean.getPosition()).getSecondLevelBeans().set(secondLevelBean.getChildPosition(), secondLevelBean);//重赋值
                            bottomSheetAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 4://空布局显示刷新
                        // Reloads the comments when the empty layout is tapped.
                        initRefresh();
                        break;
                }
            }
        });
        //如需滑动更新如下代码
        if (mRecyclerViewUtil != null) {
            // The helper exists once initData has run, which happens before any sheet is built.
            mRecyclerViewUtil.initScrollListener(rv_dialog_lists);
        }
        if (mKeyBoardListener != null) {
            // Detaches the previous keyboard listener before replacing it, so only the newest
            // sheet reacts.
            mKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
        }
        mKeyBoardListener = new SoftKeyBoardListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                // Closing the keyboard also closes and discards the input dialog.
                dismissInputDialog();
            }

            @Override
            public void keyBoardShow(int height) {

            }
        });
    }

    //刷新数据
    private void initRefresh() {
        // Clears and reloads; the dataSort(0) below runs before the response, so with datas empty
        // it puts the empty-layout item into the list initData just cleared, and that stays shown
        // until showSheetDialog replaces the sheet.
        datas.clear();
        initData();

        dataSort(0);
        bottomSheetAdapter.setNewData(data);
    }

    /**
     * 关闭recyclerview 默认闪动动画
     *
     * @param recyclerView
     */
    public void closeDefaultAnimator(RecyclerView recyclerView) {
        // Returns for a null list; a non-null list must use a SimpleItemAnimator, or the cast
        // below throws.
        if (recyclerView == null) {
            return;
        }
        //取消闪动
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //取消添加删除修改默认动画
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
    }

    /**
     * 關閉軟鍵盤輸入框管理器
     */
    private void dismissInputDialog() {
        // Dismisses if visible, cancels, and nulls the field so the next open creates a new
        // dialog.
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * 滚动到指定位置
     *
     * @param data
     */
    public void scrollLocation(int data) {
        try {
            // Scrolls vertically by the given pixels, positive toward later rows; any exception,
            // such as the list not being built yet, is only printed.
            rv_dialog_lists.smoothScrollBy(0, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示输入框对话框
     */
    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();//直接show而不用判断是否在显示状态
    }

    /**
     * Posts the text as a reply when itemPosition is 0 or more, or as a new comment on the video
     * when it is -1, and on success patches datas, rebuilds data and updates the page's comment
     * count.
     */
    private void addComment(boolean reply, MultiItemEntity multiItemEntity, int itemPosition, String msg) {
        String username = SPStaticUtils.getString("sp_nickName");
        if (itemPosition >= 0) {
            String id = "";
            if (multiItemEntity instanceof FirstLevelBean) {
                FirstLevelBean firstLevelBean = (FirstLevelBean) multiItemEntity;
                // Shared fields rather than locals, so the response callback reads whatever values
                // the latest send stored here.
                positionCount = firstLevelBean.getPositionCount() + 1;
                pos = firstLevelBean.getPosition();
                replyUserName = firstLevelBean.getUserName();
                id = firstLevelBean.getId();

            } else if (multiItemEntity instanceof SecondLevelBean) {
                SecondLevelBean secondLevelBean = (SecondLevelBean) multiItemEntity;
                positionCount = secondLevelBean.getPositionCount() + 1;
                pos = secondLevelBean.getPosition();
                replyUserName = secondLevelBean.getUserName();
                // Replying to a reply sends the parent comment's id, so every reply attaches to a
                // first-level comment.
                id = secondLevelBean.getFirstId();


            }
            String userid = SPStaticUtils.getString("sp_userId");

            OkHttpUtils.post().url(HttpUtils.VIDEOREPLYWORKCOMMENT).addHeader("token", SPStaticUtils.getString("sp_token")).addParams("content", msg)
                    .addParams("commentId", id).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("response", "二级评论" + response);
                    try {
                        SendMsgResp sendMsgResp = new Gson().fromJson(response, SendMsgResp.class);
                        // Code 1 adds the reply locally; code 0 shows the server's message; other
                        // codes or parse errors change nothing.
                        if (sendMsgResp.getCode() == 1) {
                            SecondLevelBean secondLevelBean = new SecondLevelBean();
                            secondLevelBean.setReplyUserName(replyUserName);
                            secondLevelBean.setIsReply(reply ? 1 : 0);
                            secondLevelBean.setContent(msg);
                            // The reply avatar comes from the userhead key of the "user"
                            // preferences, while a new first-level comment uses sp_avatar below.
                            secondLevelBean.setHeadImg(HttpUtils.BASE_URL + getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("userhead", ""));
                            secondLevelBean.setCreateTime(System.currentTimeMillis());
                            secondLevelBean.setIsLike(0);
                            secondLevelBean.setUserName(username);
                            secondLevelBean.setId("");
                            // dataSort(0) just below resets each reply's position to its parent's
                            // index, so this value does not last.
                            secondLevelBean.setPosition(positionCount);
                            // Appends to the end of the parent's replies, which is where the
                            // scroll below aims.
                            datas.get(pos).getSecondLevelBeans().add(secondLevelBean);
                            dataSort(0);//重新分类
                            bottomSheetAdapter.notifyDataSetChanged();
                            // Updates the pager page at commentPos with the count returned by the
                            // server.
                            mTiktok2Adapter.changCommentNum(commentPos, sendMsgResp.getData());
                            mTiktok2Adapter.notifyDataSetChanged();
                            // Delayed 100 ms so the list has laid out the rebuilt data before
                            // scrolling.
                            rv_dialog_lists.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: with 4 items in data and positionCount 5, 5 >= 3,
                                    // so the list scrolls to item 3 with offset Integer.MIN_VALUE;
                                    // with 10 items and positionCount 4 it scrolls to item 4
                                    // offset by the list's height.
                                    int position = positionCount >= data.size() - 1 ? data.size() - 1 : positionCount;
                                    int offFset = positionCount >= data.size() - 1 ? Integer.MIN_VALUE : rv_dialog_lists.getHeight();
                                    ((LinearLayoutManager) rv_dialog_lists.getLayoutManager()).scrollToPositionWithOffset(position, offFset);

                                }
                            }, 100);
                            bottomSheetAdapter.loadMoreComplete();

                        } else if (sendMsgResp.getCode() == 0) {
                            Toast.makeText(getActivity(), sendMsgResp.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }

                }

            });

        } else {

            // A first-level comment is sent against the current video through its listId.
            OkHttpUtils.post().url(HttpUtils.VIDEOINSERTVIDEOCOMMENT).addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("listId", commentVideoId).addParams("content", msg).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("response", "一级评论" + response);

                    try {
                        SendMsgRespnew sendMsgResp = new Gson().fromJson(response, SendMsgRespnew.class);

                        if (sendMsgResp.getCode() == 1) {
                            FirstLevelBean firstLevelBean = new FirstLevelBean();
                            firstLevelBean.setUserName(username);
                            // The new comment takes the id the server returned, so replies to it
                            // can be posted at once.
                            firstLevelBean.setId(sendMsgResp.getData().getId());
                            firstLevelBean.setHeadImg(HttpUtils.BASE_URL + SPStaticUtils.getString("sp_avatar"));
                            firstLevelBean.setCreateTime(System.currentTimeMillis());
                            firstLevelBean.setContent(msg);
                            firstLevelBean.setLikeCount(0);
                            firstLevelBean.setSecondLevelBeans(new ArrayList<SecondLevelBean>());
                            // New comments go to the top of datas, and the list scrolls to 0 to
                            // show them.
                            datas.add(0, firstLevelBean);
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                            rv_dialog_lists.scrollToPosition(0);
                            // worksCommentNum from the response becomes the page's displayed
                            // count.
                            mTiktok2Adapter.changCommentNum(commentPos, sendMsgResp.getData().getWorksCommentNum());
                            mTiktok2Adapter.notifyDataSetChanged();
                            // true hides the load-more footer after the insert.
                            bottomSheetAdapter.loadMoreEnd(true);


                        }

                    } catch (Exception e) {

                    }

                }

            });

        }

    }

    /**
     * Hidden pauses playback; shown with no videos loads the first page, otherwise resumes the
     * player.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("=========", "" + hidden);
        if (hidden) {
            stopVideoNewLast();
        } else if (mVideoList.isEmpty()) {
            addData(null);
        } else {
            playVideoNewLast();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible requests the first page of videos if none are loaded, otherwise resumes
        // the shared player; becoming invisible pauses it.
        if (isVisibleToUser) {
            if (mVideoList.isEmpty()) {
                addData(null);
            } else if (getView() != null) {
                // The getView check keeps resume from running before the fragment's view exists.
                playVideoNewLast();
            }
        } else {
            stopVideoNewLast();
        }
        Log.e("TestFragment", "setUserVisibleHint  isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when HomeFragment's static indexCheck equals 1 and a player has been
        // created.
        if (mVideoView != null && HomeFragment.indexCheck == 1) {
            mVideoView.resume();
            Log.e("t2tok", "===" + getUserVisibleHint());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before any view exists, so focus changes are tracked from then
        // until onDestroy unregisters it.
        initReciver();
    }

    // 注册关注状态变化的广播
    private void initReciver() {
        IntentFilter filter = new IntentFilter();
        // The receiver does not check the action; it acts on the change_focus extra alone.
        filter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
        // Registered on the fragment's context with this filter; onDestroy's unregister must pair
        // with it.
        getContext().registerReceiver(mReciver, filter);
    }
}
