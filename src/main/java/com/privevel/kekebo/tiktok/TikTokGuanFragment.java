/*
 * Shows a vertical pager of short videos from authors the user follows, fetched from the server
 * ten at a time and played through one shared VideoView that moves into whichever page is
 * selected. getTiktokDataFromServer appends parsed items to mVideoList, which the adapter reads
 * directly. Selecting a page starts playback, asks for the next server page on reaching the last
 * item of the current one, and resets the comment state for that video. Comments appear in a
 * bottom sheet that is built on first use; a flat adapter list is rebuilt from the first-level
 * comment list by dataSort. The share dialog loads the cover image, turns it into a bitmap and
 * hands it to WxShareUtils.
 */
package com.privevel.kekebo.tiktok;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.login.model.FirstLevelBean;
import com.privevel.kekebo.login.model.SecondLevelBean;
import com.privevel.kekebo.main.HomeFragment;
import com.privevel.kekebo.wxapi.WxShareUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements RequestLoadMoreListener so the comment adapter can call onLoadMoreRequested.
 * mVideoView is not declared here; it comes from BaseFragment.
 */
public class TikTokGuanFragment extends BaseFragment<VideoView> implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Attached to the shared VideoView; startPlay adds each newly selected page's view to it as a
     * control component.
     */
    private TikTokController mController;

    /** 当前播放位置 */
    private int mCurPos;
    /**
     * Fetched in initView; the page listener uses it only once scrolling begins.
     */
    private PreloadManager mPreloadManager;
    /**
     * The adapter gets this same list, so items appended here show up after notifyDataSetChanged.
     * Nothing in this class clears it.
     */
    private List<TiktokBean> mVideoList = new ArrayList<>();
    private TiktokGuanAdapter mTiktok2Adapter;
    private VerticalViewPager mViewPager;

    /**
     * Static handle to the live instance. It is set in initView and cleared in onDestroy.
     */
    public static TikTokGuanFragment install;
    //评论
    private CommentDialogMutiAdapter bottomSheetAdapter;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * The previously selected page, so that a next-page fetch fires only when moving forward.
     */
    private int lastPos;
    /**
     * Parsed from the string the adapter passes to showComment.
     */
    private int commentPos = 1;


    /**
     * Sent as the "size" parameter. It must match the 10 used in the next-page check in
     * onPageSelected.
     */
    String pageSize = "10";
    /**
     * Sent as the "page" parameter. It is incremented before each follow-up fetch and rolled back
     * on error.
     */
    int pageNum = 1;
    /**
     * The page selected and played once the first server page arrives.
     */
    private int index;

    /**
     * Launches TikTokGuanActivity and passes the start page under KEY_INDEX.
     */
    public static void start(Context context, int index) {
        Intent starter = new Intent(context, TikTokGuanActivity.class);
        starter.putExtra(KEY_INDEX, index);
        context.startActivity(starter);
    }

    private static final String KEY_INDEX = "index";

    @Override
    protected void initView(View v) {
        super.initView(v);
        install = this;
        // Must run before initViewPager, because the adapter constructor receives mVideoView and
        // it would still be null otherwise.
        initVideoView();
        initViewPager(v);
        mPreloadManager = PreloadManager.getInstance(getActivity());

    }

    @Override
    public void onPause() {
        Log.e("onPause", "onPause");
        super.onPause();
        // The view is created in initView, so a pause before that is skipped.
        if (mVideoView != null) {
            mVideoView.pause();
        }

    }

    private void initVideoView() {
        mVideoView = new VideoView<>(getActivity());
        // Looping keeps the current clip replaying until another page is selected.
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mController = new TikTokController(getActivity());
        mVideoView.setVideoController(mController);

    }

    public void stopVideo() {
        VideoView mVideoView2 = mVideoView;
    }

    private void initViewPager(View v) {
        mViewPager = v.findViewById(com.privevel.kekebo.R.id.vvp);
        // Keeps up to four pages on each side attached, so startPlay can find the selected page's
        // holder among the pager's children.
        mViewPager.setOffscreenPageLimit(4);
        mTiktok2Adapter = new TiktokGuanAdapter(getActivity(), mVideoList, mVideoView);
        mTiktok2Adapter.setCallShare(new CallShare() {
            @Override
            public void shareToWx(String shareurl, String title, String value2, String conent) {
                showShareDialog(shareurl, title, value2, conent);
            }

            @Override
            public void shareToWxMini(String shareUrl, String title, String miniId, String miniPic, String miniWidth) {
            }

            @Override
            public void showComment(String videoid, String pos) {
                Log.e("showComment", videoid);
                commentVideoId = videoid;
                // Integer.parseInt throws NumberFormatException if the adapter passes a
                // non-numeric position.
                commentPos = Integer.parseInt(pos);
                showCommentDialog();
            }

            @Override
            public void jumpUserInfo(String id) {
                Intent userIntent = new Intent(getActivity(), UserMainActivity.class);
                userIntent.putExtra("authorId", id);
                startActivity(userIntent);
            }
        });
        mViewPager.setAdapter(mTiktok2Adapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Tells the preload manager whether the user is scrolling back toward earlier pages.
            private boolean mIsReverseScroll;
            // The page that was current when the drag began.
            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // onPageScrolled reports the upper page of the pair. For a forward drag from page
                // 5 it reports 5, which returns here with the flag unchanged. Dragging back from 5
                // reports 4, and 4 < 5 marks the scroll as reverse.
                if (position == mCurItem) {
                    return;
                }
                Log.e("onPageScrolled", position + "positionOffset" + positionOffset);
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == mCurPos) return;
                startPlay(position);
                // With ten items per page, positions 9, 19, 29… are the last item of each loaded
                // page. At position 9, (9 - 9) % 10 == 0, so pageNum goes from 1 to 2 and items
                // 10–19 are requested. The position > lastPos test stops a refetch when the user
                // scrolls back onto 9.
                if (position > 1 && position > lastPos && (position - 9) % 10 == 0) {
                    Log.e("onPageSelected", position + "positionOffset");
                    pageNum++;
                    getTiktokDataFromServer();
                }
                lastPos = position;
                Log.e("onPageSelected", mVideoList.get(position).videoId + "positionOffset");
                // The selected video becomes the comment target, and initData clears any comments
                // held for the previous one.
                commentVideoId = mVideoList.get(position).videoId;
                initData();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // The starting page is captured at drag start, so onPageScrolled can judge the
                // direction.
                if (state == VerticalViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                // Preloading pauses while the pager is dragging or settling and resumes once it is
                // idle, using the playing position and the last scroll direction.
                if (state == VerticalViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    private void startPlay(int position) {
        // Only attached pages are searched. If the selected page is not among them, nothing plays
        // and mCurPos stays unchanged.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            // The adapter must store its ViewHolder as each page view's tag, or this cast fails.
            TiktokGuanAdapter.ViewHolder viewHolder = (TiktokGuanAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition != position) continue;

            // The old clip is released and the view is detached from its previous page first,
            // because Android allows a view only one parent and addView on an attached child
            // throws IllegalStateException.
            mVideoView.release();
            Utils.removeViewFormParent(mVideoView);

            TiktokBean videoBean = mVideoList.get(position);
            // The download URL is mapped through the preload manager, which may return a locally
            // cached address instead of the remote one.
            String playUrl = mPreloadManager.getPlayUrl(videoBean.videoDownloadUrl);
            L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
            mVideoView.setUrl(playUrl);
            mController.addControlComponent(viewHolder.mTikTokView, true);
            // Inserted at index 0, so the video is drawn beneath the page's other children.
            viewHolder.mPlayerContainer.addView(mVideoView, 0);
            mVideoView.start();
            mCurPos = position;
            break;
        }

    }

    /**
     * The view argument is ignored; the request uses the current pageNum.
     */
    public void addData(View view) {
        getTiktokDataFromServer();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static handle is cleared only if it still points here, so a newer instance is not
        // cleared.
        if (install == this) {
            install = null;
        }
        // Pending preloads are dropped and the proxy video cache is cleared when the fragment goes
        // away.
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
        bottomSheetAdapter = null;
    }

    /** The followed authors' works, a page at a time, appended to the pager; the first page starts playing. */
    public void getTiktokDataFromServer() {
        // Read once per request and copied into every item built from the response.
        String userId = SPStaticUtils.getString("sp_userId");
        OkHttpUtils.post().url(HttpUtils.WORKSAPIGETFOLLOWVIDEOLIST).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("size", pageSize).addParams("page", "" + pageNum).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the increment made in onPageSelected, so reaching the same
                        // trigger position again retries the same page. Page 1 is never lowered.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViedeoListModel viedeoListModel = new Gson().fromJson(response, ViedeoListModel.class);
                        for (ViedeoListModel.DataBean.RowsBean rowsBean : viedeoListModel.getData().getRows()) {
                            TiktokBean tiktokBean = new TiktokBean();
                            tiktokBean.id = rowsBean.getId();
                            tiktokBean.authorName = rowsBean.getUser().getNickname();
                            tiktokBean.title = rowsBean.getTitle();
                            tiktokBean.focusStatus = String.valueOf(rowsBean.getIsFollow());
                            tiktokBean.authorId = rowsBean.getUser_id() + "";
                            tiktokBean.dynamicCover = rowsBean.getUser().getAvatar();
                            tiktokBean.videoId = rowsBean.getId() + "";
                            tiktokBean.coverImgUrl = rowsBean.getImage();
                            tiktokBean.videoPlayUrl = rowsBean.getPlay_url();
                            // The same play URL fills both fields; startPlay reads
                            // videoDownloadUrl.
                            tiktokBean.videoDownloadUrl = rowsBean.getPlay_url();
                            tiktokBean.clicklike = rowsBean.getClicklike() + "";
                            tiktokBean.userId = userId;
                            tiktokBean.isLike = rowsBean.getIsLike();
                            tiktokBean.likeCount = rowsBean.getIsLike();
                            tiktokBean.commentCount = rowsBean.getCommentCount() + "";
                            mVideoList.add(tiktokBean);
                        }
                        mTiktok2Adapter.notifyDataSetChanged();
                        // Only the first page moves the pager and starts playback; later pages
                        // only append.
                        if (pageNum == 1) {
                            mViewPager.setCurrentItem(index);
                            // startPlay finds the page only once the pager has laid out its children.
                            mViewPager.post(() -> startPlay(index));
                        }
                    }
                });
    }

    //评论
    private int commentPagenum = 10;
    private int commentCurrPage = 1;
    private long totalCount = 22;
    /**
     * The flat list shown by the comment adapter, holding first-level items, their replies, and
     * the type-4 placeholder.
     */
    private List<MultiItemEntity> data = new ArrayList<>();
    /**
     * First-level comments in order; dataSort flattens these into data.
     */
    private List<FirstLevelBean> datas = new ArrayList<>();
    /**
     * Reset to 0 on each showCommentDialog and compared against -0.28 when the sheet settles.
     */
    private float slideOffset = 0;

    private RecyclerView rv_dialog_lists;

    /**
     * A full-width dialog pinned to the bottom. iv_friend shares with type "1", iv_friendcircle
     * with type "0", and each closes the dialog before sharing.
     */
    private void showShareDialog(final String shareurl, final String title, final String value2, final String conent) {
        Log.e("showShareDialog", shareurl + "--" + title + "--" + value2 + "--" + conent);
        final Dialog dialog = new Dialog(getActivity(), com.privevel.kekebo.R.style.DialogTheme);
        View view = View.inflate(getActivity(), com.privevel.kekebo.R.layout.share_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.privevel.kekebo.R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(com.privevel.kekebo.R.id.iv_friend).setOnClickListener(view1 -> {
            dialog.dismiss();
            shareVideo(shareurl, title, "1", value2, conent);
        });
        dialog.findViewById(com.privevel.kekebo.R.id.iv_friendcircle).setOnClickListener(view12 -> {
            dialog.dismiss();
            shareVideo(shareurl, title, "0", value2, conent);
        });
        dialog.findViewById(com.privevel.kekebo.R.id.tv_cancel).setOnClickListener(view13 -> dialog.dismiss());
    }

    /**
     * Glide loads asynchronously, so jumpShare runs from the callbacks and not after into(). The
     * one-element array lets the anonymous target store the bitmap. A load failure or a thrown
     * exception both fall back to the send_img resource.
     */
    public void shareVideo(final String shareUrl, final String title, final String type, String imgurl, final String content) {
        final Bitmap[] bitmap = new Bitmap[1];
        try {
            Glide.with(this) //传入Context
                    .load(imgurl) //传入图片加载地址
                    .error(com.privevel.kekebo.R.drawable.send_img) //加载错误显示的图
                    .override(200, 200)
                    .fitCenter()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Log.e("shareVideo", "1");
                            bitmap[0] = drawableToBitmap(resource);
                            jumpShare(type, shareUrl, title, content, bitmap);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            Log.e("shareVideo", "0");
                            bitmap[0] = BitmapFactory.decodeResource(getResources(), com.privevel.kekebo.R.drawable.send_img);
                            jumpShare(type, shareUrl, title, content, bitmap);
                        }
                    });
        } catch (Exception e) {
            Log.e("shareVideo", "0");
            bitmap[0] = BitmapFactory.decodeResource(getResources(), com.privevel.kekebo.R.drawable.send_img);
            jumpShare(type, shareUrl, title, content, bitmap);
        }
    }

    /**
     * Type "1" passes 0 as the last argument of shareWeb; any other type passes 1.
     */
    private void jumpShare(String type, String shareUrl, String title, String content, Bitmap[] bitmap) {
        if (type.equals("1")) {
            WxShareUtils.shareWeb(getActivity(), "YOUR_WECHAT_APP_ID", shareUrl, title, content, bitmap[0], 0);
        } else {
            WxShareUtils.shareWeb(getActivity(), "YOUR_WECHAT_APP_ID", shareUrl, title, content, bitmap[0], 1);
        }
    }

    /**
     * The drawable must have a positive intrinsic width and height, or Bitmap.createBitmap throws.
     * Non-opaque drawables get ARGB_8888 so transparency survives; opaque ones use the smaller
     * RGB_565.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        //注意，下面三行代码要用到，否在在View或者surfaceview里的canvas.drawBitmap会看不到图

        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw into an empty rectangle, leaving the bitmap
        // blank.
        drawable.setBounds(0, 0, w, h);

        drawable.draw(canvas);

        return bitmap;

    }

    /**
     * Replaced by each initData call and released in onDestroy.
     */
    private RecyclerViewUtil mRecyclerViewUtil;

    @Override
    public void onLoadMoreRequested() {
        Log.e("commentVideoId", commentVideoId);
        if (datas.size() >= totalCount) {
            bottomSheetAdapter.loadMoreEnd(false);

        } else {
            commentCurrPage += 1;
        }


    }

    public void showCommentDialog() {
        try {
            // Refreshes an existing sheet so it shows the current data, which initData may have
            // cleared after a page change.
            if (bottomSheetAdapter != null)
                bottomSheetAdapter.notifyDataSetChanged();
            slideOffset = 0;
            // The dialog is built by showSheetDialog on first use.
            if (bottomSheetDialog == null)
                showSheetDialog();
            bottomSheetDialog.show();
        } catch (Exception e) {
            Log.e("showComment", String.valueOf(e.getMessage()));
        }

    }

    /**
     * Runs on every page selection, so the comment sheet starts at page 1 with empty lists for the
     * new video.
     */
    private void initData() {
        Log.e("showComment", commentVideoId);
        commentCurrPage = 1;
        datas.clear();
        data.clear();
        mRecyclerViewUtil = new RecyclerViewUtil();
    }


    private int positionCount;
    /**
     * Overwritten whenever a page is selected or the adapter requests comments.
     */
    private String commentVideoId = "865";

    /**
     * length is the number of first-level entries already flattened; 0 or less rebuilds from
     * scratch. Example: data empty, datas = [A with 2 replies, B with none]. A takes the running
     * total 0+2+2 = 4, and its replies get 4 as well. B takes 4+2 = 6. data becomes [A, r0, r1,
     * B].
     */
    private void dataSort(int length) {
        // With no first-level comments, a single type-4 item is appended and data is not cleared
        // first.
        if (datas.isEmpty()) {
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 4;
                }
            });
            return;
        }
        if (length <= 0) {
            data.clear();
        }
        int wholePosition = data.size();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            // Entries already flattened are skipped, so a call with a positive length appends only
            // the newer ones.
            if (i < length) {
                continue;
            }
            FirstLevelBean firstLevelBean = datas.get(i);
            if (firstLevelBean != null) {
                // The index in datas, which the like handler uses to write the bean back.
                firstLevelBean.setPosition(i);

                wholePosition += 2;
                int size1 = wholePosition;
                List<SecondLevelBean> secondLevelBeans = firstLevelBean.getSecondLevelBeans();
                if (secondLevelBeans == null || secondLevelBeans.isEmpty()) {
                    firstLevelBean.setPositionCount(size1);
                    data.add(firstLevelBean);
                } else {
                    int sized = secondLevelBeans.size();
                    wholePosition += sized;
                    size1 = wholePosition;
                    firstLevelBean.setPositionCount(size1);
                    data.add(firstLevelBean);
                    for (int i1 = 0; i1 < sized; i1++) {
                        SecondLevelBean secondLevelBean = secondLevelBeans.get(i1);
                        // The child index and parent index let a reply's like toggle find its slot
                        // in datas.
                        secondLevelBean.setChildPosition(i1);
                        secondLevelBean.setPosition(i);
                        secondLevelBean.setPositionCount(size1);
                        data.add(secondLevelBean);
                    }
                }
            }
        }

    }


    /**
     * Tapping the comment bar opens the input with no reply target and position -1, which
     * addComment treats as a new top-level comment. initListener runs last because it needs both
     * bottomSheetAdapter and rv_dialog_lists.
     */
    private void showSheetDialog() {
        View view = View.inflate(getActivity(), com.privevel.kekebo.R.layout.dialog_bottomsheet, null);
        ImageView imageView = view.findViewById(com.privevel.kekebo.R.id.dialog_bottomsheet_iv_close);
        rv_dialog_lists = view.findViewById(com.privevel.kekebo.R.id.dialog_bottomsheet_rv_lists);
        RelativeLayout rl_comment = view.findViewById(com.privevel.kekebo.R.id.rl_comment);
        imageView.setOnClickListener(v -> bottomSheetDialog.dismiss());
        rl_comment.setOnClickListener(v -> {
            initInputTextMsgDialog(null, false, null, -1);
        });
        bottomSheetAdapter = new CommentDialogMutiAdapter(data);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(getActivity()));
        closeDefaultAnimator(rv_dialog_lists);


        bottomSheetAdapter.setOnLoadMoreListener(this, rv_dialog_lists);
        rv_dialog_lists.setAdapter(bottomSheetAdapter);
        bottomSheetDialog = new BottomSheetDialog(getActivity(), com.privevel.kekebo.R.style.dialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // Must follow setContentView, because only then is the inflated view's parent the sheet
        // container that carries the behavior.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // A peek height of the full screen height opens the sheet at its tallest.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                //newState 是当前Bottom Sheet的状态有 5 种
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // A hidden state is turned back into collapsed, so the sheet closes only
                    // through dismiss.
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideOffset <= -(0.28)) {
                        bottomSheetDialog.dismiss();
                    }

                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float newSlideOffset) {
            }
        });
        initListener();
    }

    /**
     * dismissInputDialog nulls this field before the null check below, so a new dialog is built on
     * every call and its listener captures this call's reply target.
     */
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * The top of the tapped row. The list scrolls by it when input opens and back by its negative
     * when the dialog closes.
     */
    private int offsetY;

    private void initInputTextMsgDialog(View view2, boolean at, MultiItemEntity data1, int index1) {
        dismissInputDialog();
        if (view2 != null) {
            // A null view (new top-level comment) leaves the list where it is and keeps the
            // previous offsetY.
            offsetY = view2.getTop();
            scrollLocation(offsetY);
        }
        if (inputTextMsgDialog == null) {
            boolean isReply = at;
            MultiItemEntity data = data1;
            int position = index1;
            inputTextMsgDialog = new InputTextMsgDialog(getActivity(), com.privevel.kekebo.R.style.dialogTikTok);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {

                @Override
                public void onTextSend(String msg) {
                    addComment(isReply, data, position, msg);
                }

                @Override
                public void dismiss() {
                    scrollLocation(-(offsetY));
                }
            });
        }
        showInputTextMsgDialog();
    }

    private int getWindowHeight() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }


    /**
     * Filled by addComment from the reply target.
     */
    int pos = 0;
    String replyUserName = "未知";

    private void initListener() {
        bottomSheetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position2) {
                // The adapter must tag each clickable child with its item type as an Integer, or
                // this cast fails.
                int itemType = (int) view.getTag();
                // 1: first-level comment, 2: second-level reply, 4: load failure item
                switch (itemType) {
                    case 1:
                        if (view.getId() == com.privevel.kekebo.R.id.rl_group) {
                            // For first-level rows the parent view is passed, so the scroll offset
                            // uses the whole row's top.
                            initInputTextMsgDialog((View) view.getParent(), false, bottomSheetAdapter.getData().get(position2), position2);


                        } else if (view.getId() == com.privevel.kekebo.R.id.ll_like) {
                            FirstLevelBean firstLevelBean = (FirstLevelBean) bottomSheetAdapter.getData().get(position2);
                            int likeCount = firstLevelBean.getLikeCount();
                            // The new count is computed from the old flag before the flag flips.
                            // Count 5 with isLike 0 becomes 6 with isLike 1; tapping again gives 5
                            // and 0.
                            firstLevelBean.setLikeCount(likeCount + (firstLevelBean.getIsLike() == 0 ? 1 : -1));
                            firstLevelBean.setIsLike(firstLevelBean.getIsLike() == 0 ? 1 : 0);
                            // Writes the bean back at its datas index and rebuilds the whole flat
                            // list.
                            datas.set(firstLevelBean.getPosition(), firstLevelBean);
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        if (view.getId() == com.privevel.kekebo.R.id.rl_group) {
                            initInputTextMsgDialog(view, true, bottomSheetAdapter.getData().get(position2), position2);
                        } else if (view.getId() == com.privevel.kekebo.R.id.ll_like) {
                            SecondLevelBean secondLevelBean = (SecondLevelBean) bottomSheetAdapter.getData().get(position2);
                            int likeCount = secondLevelBean.getLikeCount();
                            secondLevelBean.setLikeCount(likeCount + (secondLevelBean.getIsLike() == 0 ? 1 : -1));
                            secondLevelBean.setIsLike(secondLevelBean.getIsLike() == 0 ? 1 : 0);
                            // Stores the reply back in its parent's list at its child index; only
                            // a notify follows, with no re-sort.
                            datas.get(secondLevelBean.getPosition()).getSecondLevelBeans().set(secondLevelBean.getChildPosition(), secondLevelBean);
                            bottomSheetAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 4:
                        initRefresh();
                        break;
                }

            }
        });
        // The scroll listener is attached only if initData has already created the util.
        if (mRecyclerViewUtil != null)
            mRecyclerViewUtil.initScrollListener(rv_dialog_lists);

        mKeyBoardListener = new SoftKeyBoardListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {


            }

            @Override
            public void keyBoardHide(int height) {
                dismissInputDialog();


            }
        });
    }

    /**
     * With datas empty, dataSort(0) leaves data holding only the type-4 item, and the adapter is
     * handed that list.
     */
    private void initRefresh() {
        datas.clear();
        initData();
        dataSort(0);
        bottomSheetAdapter.setNewData(data);
    }

    /**
     * Zero durations and no change animations stop rows from flashing on each
     * notifyDataSetChanged. The cast assumes the list uses a SimpleItemAnimator, as the default
     * animator does.
     */
    public void closeDefaultAnimator(RecyclerView rv_dialog_lists) {
        if (rv_dialog_lists == null) {
            return;
        }
        rv_dialog_lists.getItemAnimator().setAddDuration(0);
        rv_dialog_lists.getItemAnimator().setChangeDuration(0);
        rv_dialog_lists.getItemAnimator().setMoveDuration(0);
        rv_dialog_lists.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) rv_dialog_lists.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            // After dismissal the dialog is cancelled and the reference dropped, so the next open
            // builds a fresh one.
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;

        }
    }

    public void scrollLocation(int offsetY) {
        // If the sheet has not been built yet, rv_dialog_lists is null; the resulting exception is
        // caught and printed.
        try {
            rv_dialog_lists.smoothScrollBy(0, offsetY);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    private SoftKeyBoardListener mKeyBoardListener;

    private void addComment(boolean isReply, MultiItemEntity data, int position, String msg) {
        String nickname = SPStaticUtils.getString("nickname");
        // A negative position marks a new top-level comment, which records no reply target.
        if (position >= 0) {
            if (data instanceof FirstLevelBean) {
                FirstLevelBean firstLevelBean = (FirstLevelBean) data;
                // One past the target's running total from dataSort, i.e. the flat slot just after
                // its group.
                positionCount = firstLevelBean.getPositionCount() + 1;
                pos = firstLevelBean.getPosition();
                replyUserName = firstLevelBean.getUserName();
                firstLevelBean.getId();
            } else if (data instanceof SecondLevelBean) {
                SecondLevelBean secondLevelBean = (SecondLevelBean) data;
                positionCount = secondLevelBean.getPositionCount() + 1;
                pos = secondLevelBean.getPosition();
                replyUserName = secondLevelBean.getUserName();
                secondLevelBean.getFirstId();
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("=========", "" + hidden);
        // Loads when the fragment is shown and nothing has been loaded yet.
        if (!hidden && mVideoList.isEmpty()) {
            addData(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The same empty check keeps repeated visibility hints from fetching the first page twice.
        if (isVisibleToUser && mVideoList.isEmpty()) {
            addData(null);
        }

        Log.e("TestFragment", "setUserVisibleHint  isVisibleToUser:" + isVisibleToUser);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume=======", HomeFragment.indexCheck + "");
        if (mVideoView != null) {
            // Playback resumes only when HomeFragment.indexCheck equals 2.
            if (HomeFragment.indexCheck == 2) {
                mVideoView.resume();
            }

        }
    }

    /**
     * Pauses without checking indexCheck, unlike playVideoNewLast, which resumes only at
     * indexCheck 2.
     */
    public void stopVideoNewLast() {
        if (mVideoView != null) {
            Log.e("stopVideoNewLast", "stopVideoNewLast===" + HomeFragment.indexCheck);
            mVideoView.pause();

        }

    }

    public void playVideoNewLast() {
        if (mVideoView != null) {
            if (HomeFragment.indexCheck == 2) {
                mVideoView.resume();
                Log.e("onResume3", "play");
            }
        }
    }

    public void playVideo() {

    }

    @Override
    protected int getLayoutResId() {
        return com.privevel.kekebo.R.layout.activity_tiktok2;
    }

    @Override
    protected int getTitleResId() {
        return com.privevel.kekebo.R.string.app_name;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
