/*
 * Plays a vertically swiped list of one author's videos through a single shared VideoView, with a
 * product card, WeChat sharing and a two-level comment bottom sheet for the video in view. The
 * launching intent supplies a JSON array of rows and a start position; getDataFormIntent turns
 * each row into a TiktokBean in mVideoList, the pager adapter renders those beans, and startPlay
 * moves the one player into the selected page's container. Each page selection reloads the product
 * card and the comments, and on every tenth page it can ask the server for the author's next page
 * of works. Comments are fetched into datas, flattened by dataSort into data for the sheet's
 * adapter, and addComment posts new comments and patches both lists. A broadcast receiver pauses
 * or resumes playback and syncs follow state across pages.
 */
package com.privevel.kekebo.tiktok;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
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
import com.google.gson.GsonBuilder;
import com.nanchen.compresshelper.CompressHelper;
import com.privevel.kekebo.R;
import com.privevel.kekebo.SampleApplicationLike;
import com.privevel.kekebo.audience.ProductActivity;
import com.privevel.kekebo.common.utils.BitmapUtils;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.login.model.CommentReply;
import com.privevel.kekebo.login.model.FirstLevelBean;
import com.privevel.kekebo.login.model.ReplayModel;
import com.privevel.kekebo.login.model.SecondLevelBean;
import com.privevel.kekebo.login.model.SendMsgResp;
import com.privevel.kekebo.login.model.SendMsgRespnew;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Also serves as the load-more listener of the comment sheet; showSheetDialog binds
 * onLoadMoreRequested to the bottom-sheet adapter.
 */
public class TikTokUserListActivity extends BaseActivity<VideoView>
        implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 视频地址
     */
    private List<TiktokBean> mVideoList = new ArrayList<>();
    /**
     * Intent extra holding the start position; initView reads it twice, into index and, when a
     * list extra is present, into checkPos.
     */
    private static final String KEY_INDEX = "index";
    private VerticalViewPager mViewPager;
    private TiktokUserListAdapter mTiktok2Adapter;
    /**
     * Page whose holder currently contains the player. Only startPlay sets it; it is used to skip
     * reselecting the same page, to centre preload pausing and resuming, and to pick the video for
     * local download.
     */
    private int mCurPos;
    private TikTokController mController;
    /**
     * Singleton obtained in initView; its preload tasks are paused while the pager moves and are
     * all removed in onDestroy.
     */
    private PreloadManager mPreloadManager;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Previously selected page, so the every-tenth-page server fetch fires only while moving
     * forward through the list.
     */
    private int lastPos;
    /**
     * Recreated on every initData, wired to the comment list in initListener, and destroyed and
     * nulled in onDestroy.
     */
    private RecyclerViewUtil mRecyclerViewUtil;
    /**
     * Page whose comment counter the pager adapter updates after a comment is posted; set from the
     * adapter's showComment callback.
     */
    private int commentPos = 1;
    /**
     * Start position when the rows come in the intent; drives the first selection, the first
     * comment load and the initial product card.
     */
    private int checkPos = 0;
    /**
     * Start position used when the first page of videos is loaded from the server.
     */
    private int index;
    /**
     * Overwritten for each row in getDataFormIntent, so it ends holding the user id of the last
     * row.
     */
    private String authorId;

    /**
     * 启动这个Activity的时候至少需要传一个位置参数，表示开始播放视频的位置
     *
     * @param context 上下文
     * @param index   播放的位置
     */
    public static void start(Context context, int index) {
        // The intent carries only the start index; initView and getDataFormIntent also read the
        // list, userhead, nickname and authorShopId extras, which this helper does not add.
        Intent i = new Intent(context, TikTokUserListActivity.class);
        i.putExtra(KEY_INDEX, index);
        context.startActivity(i);
    }

    @Override
    protected void initView() {
        // Player and pager are built before any data arrives, so getDataFormIntent can notify the
        // adapter and startPlay can find mVideoView ready to attach.
        super.initView();
        initVideoView();
        initViewPager();
        mPreloadManager = PreloadManager.getInstance(this);
        Intent intent = getIntent();
        index = intent.getIntExtra(KEY_INDEX, 0);

        // Presence is tested with getSerializableExtra while the value is read with getStringExtra
        // and parsed by fastjson as an array of rows; a String extra is Serializable, so both
        // calls see the same value.
        if (null != intent.getSerializableExtra("list")) {
            mList = JSON.parseArray(intent.getStringExtra("list"), ViedeoListModel.DataBean.RowsBean.class);
            checkPos = intent.getIntExtra(KEY_INDEX, 0);
            // addData ignores its View argument and builds the pages from mList.
            addData(null);
        }
        // Four actions are registered; the receiver reacts to a type extra on any of them and
        // handles the changefocus action on its own. The registration is balanced by
        // unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privevel.jiankangpinpin.xiaozhibo");
        filter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
        filter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changelikestates");
        filter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changecollectstates");
        registerReceiver(mReceiver, filter);
        initFunc();
        // The product card for the start video is requested here; page changes later request it
        // again from onPageSelected.
        initProduct(mList.get(checkPos).getId() + "");
    }

    /**
     * Product card views, looked up again on every initProduct call and filled from the product
     * response.
     */
    public ImageView iv_shop;
    public LinearLayout ll_shop;
    public TextView tv_shopname, tv_price;

    /**
     * Asks the server for the product tied to one video and shows the card when the response code
     * is 1, hiding it for any other code. It runs at start-up and on every page selection, so each
     * successful response replaces the card's text, image and click target.
     */
    private void initProduct(String listId) {
        ll_shop = findViewById(R.id.ll_shop);
        iv_shop = findViewById(R.id.iv_shop);
        tv_shopname = findViewById(R.id.tv_shopname);
        tv_price = findViewById(R.id.tv_price);

        try {
            // The request is sent only when the first row of mList has a positive id; an empty
            // list or any other exception thrown while building the request is swallowed and the
            // card keeps its current state.
            if (mList.get(0).getId() > 0) {
                OkHttpUtils.post()
                        .url(HttpUtils.VIDEO_PRODUCT)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("listId", listId)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed inside the asynchronous callback, so a parse
                        // failure here is not caught by the surrounding try block of initProduct.
                        VideoProduct product = new GsonBuilder()
                                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                .create().fromJson(response, VideoProduct.class);
                        if (product.getCode() == 1) {
                            ll_shop.setVisibility(View.VISIBLE);
                            tv_shopname.setText(product.getData().getName());
                            // The image path in the response is relative and is joined to
                            // HttpUtils.BASE_URL before Glide loads it into the card.
                            Glide.with(TikTokUserListActivity.this).load(HttpUtils.BASE_URL + product.getData().getImage()).into(iv_shop);
                            tv_price.setText("￥" + product.getData().getSpecial_price());
                            // The listener captures this response's product, so tapping opens
                            // whatever product the most recent successful response described.
                            ll_shop.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent1 = new Intent(TikTokUserListActivity.this, ProductActivity.class);
                                    intent1.putExtra("type", product.getData().getProduct_type());
                                    intent1.putExtra("title", product.getData().getName());
                                    // product_id arrives as a string and is parsed with
                                    // Integer.parseInt; a non-numeric value throws
                                    // NumberFormatException when the card is tapped.
                                    intent1.putExtra("product_id", Integer.parseInt(product.getData().getProduct_id()));
                                    // The target user id is taken from the first row of mList, not
                                    // from the video currently in view.
                                    intent1.putExtra("touserid", mList.get(0).getUser_id() + "");
                                    startActivity(intent1);
                                }
                            });
                        } else {
                            ll_shop.setVisibility(View.GONE);
                        }
                    }

                    // On a network failure the card is left exactly as it was.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Wires the back control, which simply finishes the activity.
     */
    private void initFunc() {
        RelativeLayout rl_back;
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onPause() {
        Log.e("onPause", "onPause");
        // Pausing rather than releasing keeps the current URL and position, so playVideo can
        // resume the same stream.
        super.onPause();
        stopVideo();
    }

    /**
     * Builds the one VideoView shared by every page; it loops, uses TikTokRenderViewFactory for
     * rendering, and has a single TikTokController to which startPlay adds each page's view.
     */
    private void initVideoView() {
        mVideoView = new VideoView<>(this);
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
    }

    public void stopVideo() {
        mVideoView.pause();
    }

    public void playVideo() {
        mVideoView.start();
    }

    private void initViewPager() {
        mViewPager = findViewById(R.id.vvp);
        // Keeps four pages on each side of the current one attached, so startPlay and findPageView
        // can find neighbouring pages among the pager's children.
        mViewPager.setOffscreenPageLimit(4);
        // The adapter receives the same mVideoList instance and the shared player; appending to
        // that list followed by notifyDataSetChanged is how new pages appear.
        mTiktok2Adapter = new TiktokUserListAdapter(this, mVideoList, mVideoView, SPStaticUtils.getString("sp_groupId"));
        mTiktok2Adapter.setCallShare(new CallShare() {
            @Override
            public void shareToWx(String url, String title, String picurl, String desc) {
                showShareDialog(url, title, picurl, desc);
            }

            @Override
            public void shareToWxMini(String url, String title, String picurl, String desc, final String videoId) {
                showShareDialogMini(url, title, picurl, desc, videoId);
            }

            @Override
            public void showComment(String videoId, int pos) {

                Log.e("showComment", videoId);
                // Comments are opened for the video the adapter reports, and its page position is
                // remembered so the counter on that page can be updated after posting.
                commentVideoId = videoId;
                commentPos = pos;
                // The sheet itself is built only by showSheetDialog after an initData response;
                // before that, showCommentDialog hits a null dialog and just logs the exception.
                showCommentDialog();
            }

            @Override
            public void jumpUserInfo(String userId, int pos) {
                // Tapping the author closes this screen.
                finish();
            }
        });
        mViewPager.setAdapter(mTiktok2Adapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // True when the current drag moved to an earlier page; passed to the preload manager
            // so it preloads in the direction of travel.
            private boolean mIsReverseScroll;
            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // While dragging forward from page p, onPageScrolled keeps reporting p itself, so
                // only a backward drag (reported position below mCurItem) reaches the assignment.
                if (position == mCurItem) {
                    return;
                }
                Log.e("onPageScrolled", position + "positionOffset" + positionOffset);
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The product card reloads before the same-position check, so it is requested
                // again even when the page holding the player is reselected.
                initProduct(mVideoList.get(position).videoId);
                if (position == mCurPos) return;
                startPlay(position);
                // (position - 9) % 10 == 0 is true at 9, 19, 29 and so on. With pages 0 to 9
                // loaded and a page size of 10, reaching page 9 moving forward bumps pageNum to 2
                // and appends the rows that become pages 10 to 19.
                if (position > 1 && position > lastPos && (position - 9) % 10 == 0) {
                    Log.e("onPageSelected", position + "positionOffset");
                    pageNum++;
                    getTiktokDataFromServer();
                }
                lastPos = position;
                Log.e("onPageSelected", mVideoList.get(position).videoId + "positionOffset");
                // The comment target follows the newly selected video, and initData clears the
                // sheet's lists and loads page one of its comments.
                commentVideoId = mVideoList.get(position).videoId;
                initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // The page in view at drag start is recorded, so onPageScrolled can tell a
                // backward drag from a forward one.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                // Preloading pauses around mCurPos while the pager is dragged or settling and
                // resumes once it comes to rest.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    private void readVideoReport(int pos) {
        Log.e("readVideoReport", pos + "");
    }

    /** The attached page showing the video at position, found by its holder, or null. */
    private View findPageView(int position) {
        for (int j = 0; j < mViewPager.getChildCount(); j++) {
            View child = mViewPager.getChildAt(j);
            // Relies on every attached child's tag being a TiktokUserListAdapter.ViewHolder whose
            // mPosition is its index in mVideoList; a page outside the attached range yields null.
            if (((TiktokUserListAdapter.ViewHolder) child.getTag()).mPosition == position) {
                return child;
            }
        }
        return null;
    }

    /**
     * Moves the single player into the attached page for this position and starts it. If no
     * attached child matches, nothing happens and mCurPos keeps its old value, which is why
     * callers post this after setCurrentItem so the pages are laid out first.
     */
    private void startPlay(int position) {
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            TiktokUserListAdapter.ViewHolder viewHolder = (TiktokUserListAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                // The previous stream is released before the view is detached and given a new URL,
                // so only one video decodes at a time.
                mVideoView.release();
                // A View can have only one parent, so the player must leave the old page's
                // container before it is added to the new one.
                Utils.removeViewFormParent(mVideoView);

                TiktokBean videoBean = mVideoList.get(position);
                // The play URL comes from the preload manager, keyed by the download URL, which in
                // this class is always the row's play_url.
                String playUrl = mPreloadManager.getPlayUrl(videoBean.videoDownloadUrl);
                L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
                mVideoView.setUrl(playUrl);
                mController.addControlComponent(viewHolder.mTikTokView, true);

                // Inserting at index 0 puts the player first in the container, so the container's
                // later children draw on top of it.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                mCurPos = position;
                break;
            }
        }
    }

    /**
     * The View argument is ignored; initView passes null.
     */
    public void addData(View view) {
        getDataFormIntent();
    }

    /**
     * Appends one TiktokBean per row of mList. Author image, author name and shop id are the same
     * intent extras for every row, while ids, counts, URLs, like and follow state come from each
     * row. Any exception, including a null mList, is caught and logged.
     */
    private void getDataFormIntent() {
        try {
            for (int i = 0; i < mList.size(); i++) {
                authorId = mList.get(i).getUser_id() + "";
                TiktokBean tiktokBean = new TiktokBean();
                tiktokBean.authorId = mList.get(i).getUser_id() + "";
                tiktokBean.userId = SPStaticUtils.getString("sp_userId");
                tiktokBean.authorImgUrl = getIntent().getStringExtra("userhead");
                tiktokBean.title = mList.get(i).getTitle();
                tiktokBean.focusStatus = mList.get(i).getIsFollow() + "";
                tiktokBean.likeCount = mList.get(i).getClicklike();
                tiktokBean.videoId = mList.get(i).getId() + "";
                tiktokBean.coverImgUrl = mList.get(i).getImage();
                tiktokBean.videoPlayUrl = mList.get(i).getPlay_url();
                // Download and play URLs are both the row's play_url, so preloading and local
                // download use the stream that is played.
                tiktokBean.videoDownloadUrl = mList.get(i).getPlay_url();
                tiktokBean.clicklike = mList.get(i).getClicklike() + "";
                tiktokBean.commentCount = mList.get(i).getCommentCount() + "";
                tiktokBean.authorName = getIntent().getStringExtra("nickname");
                tiktokBean.isLike = mList.get(i).getIsLike();
                tiktokBean.shopId = getIntent().getStringExtra("authorShopId");
                mVideoList.add(tiktokBean);
            }
            mTiktok2Adapter.notifyDataSetChanged();
            // For checkPos 0 the pager is already on page 0 and setCurrentItem fires no selection,
            // so initData is called directly; for any other start position onPageSelected loads
            // the comments instead.
            if (pageNum == 1) {
                commentVideoId = mList.get(checkPos).getId() + "";
                if (checkPos == 0) {
                    initData();
                }

                mViewPager.setCurrentItem(checkPos);
                // Posted so startPlay runs after the pager has created and attached the page for
                // checkPos.
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        startPlay(checkPos);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("onResponse", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Rows parsed from the intent's list extra; it stays null when that extra is missing.
     */
    private List<ViedeoListModel.DataBean.RowsBean> mList;

    @Override
    protected void onDestroy() {
        // Teardown mirrors initView and the comment sheet: the receiver is unregistered, preload
        // tasks are removed, the video cache is cleared, and the scroll util and keyboard listener
        // are released.
        super.onDestroy();
        unregisterReceiver(mReceiver);
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(this);
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.destroy();
            mRecyclerViewUtil = null;
        }
        if (mKeyBoardListener != null) {
            mKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
            mKeyBoardListener = null;
        }
        // Dropping the adapter lets its flattened comment list be collected with the activity.
        bottomSheetAdapter = null;
    }

    /**
     * Server paging for the author's works; pageNum starts at 1 and is raised by onPageSelected
     * before each fetch.
     */
    String pageSize = "10";
    int pageNum = 1;

    /**
     * Fetches page pageNum of the works of the authorId intent extra and appends them to
     * mVideoList. Unlike the intent path, the author image comes from each row's user avatar and
     * no name or shop id is set.
     */
    public void getTiktokDataFromServer() {
        String userid = SPStaticUtils.getString("sp_userId");
        Log.d("uuuu======", userid + "=======" + getIntent().getStringExtra("authorId") + "=======");
        OkHttpUtils.post()
                .url(HttpUtils.VIDEOGETAUTHORWORKLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("authorId", getIntent().getStringExtra("authorId"))
                .addParams("page", pageNum + "")
                .addParams("size", pageSize)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.e("onResponse", response);
                try {
                    ViedeoListModel indexGetVideoModel = new Gson().fromJson(response, ViedeoListModel.class);
                    for (int i = 0; i < indexGetVideoModel.getData().getRows().size(); i++) {
                        Log.e("onResponse", indexGetVideoModel.getData().getRows().get(i).getIsLike() + "");
                        TiktokBean tiktokBean = new TiktokBean();
                        tiktokBean.title = indexGetVideoModel.getData().getRows().get(i).getTitle();
                        tiktokBean.focusStatus = indexGetVideoModel.getData().getRows().get(i).getIsFollow() + "";
                        tiktokBean.authorId = indexGetVideoModel.getData().getRows().get(i).getUser_id() + "";
                        tiktokBean.authorImgUrl = indexGetVideoModel.getData().getRows().get(i).getUser().getAvatar();
                        tiktokBean.likeCount = indexGetVideoModel.getData().getRows().get(i).getIsLike();
                        tiktokBean.videoId = indexGetVideoModel.getData().getRows().get(i).getId() + "";
                        tiktokBean.coverImgUrl = indexGetVideoModel.getData().getRows().get(i).getImage();
                        tiktokBean.videoPlayUrl = indexGetVideoModel.getData().getRows().get(i).getPlay_url();
                        tiktokBean.videoDownloadUrl = indexGetVideoModel.getData().getRows().get(i).getPlay_url();
                        tiktokBean.clicklike = indexGetVideoModel.getData().getRows().get(i).getClicklike() + "";
                        tiktokBean.userId = userid;
                        tiktokBean.commentCount = indexGetVideoModel.getData().getRows().get(i).getCommentCount() + "";
                        mVideoList.add(tiktokBean);
                    }
                    mTiktok2Adapter.notifyDataSetChanged();
                    // When this is called from onPageSelected, pageNum is already at least 2, so
                    // selection and playback of index only happen for a first-page load.
                    if (pageNum == 1) {
                        // An empty rows array makes get(0) throw; the exception is caught and
                        // logged, leaving the appended pages as they are.
                        commentVideoId = indexGetVideoModel.getData().getRows().get(0).getId() + "";

                        initData();
                        mViewPager.setCurrentItem(index);
                        mViewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                startPlay(index);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("onResponse", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed fetch rolls the counter back so the next tenth-page trigger asks for
                // the same page again; it never drops below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * Starts mVideoList as a new empty list and fills it from page pageNum of the author's works;
     * selecting and playing pos happens only when pageNum is 1.
     */
    public void refresh(int pos) {
        mVideoList = new ArrayList<>();
        String userid = SPStaticUtils.getString("sp_userId");
        OkHttpUtils.post()
                .url(HttpUtils.VIDEOGETAUTHORWORKLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("authorId", getIntent().getStringExtra("authorId"))
                .addParams("page", pageNum + "")
                .addParams("size", pageSize)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.e("onResponse", response);
                try {
                    ViedeoListModel indexGetVideoModel = new Gson().fromJson(response, ViedeoListModel.class);
                    for (int i = 0; i < indexGetVideoModel.getData().getRows().size(); i++) {
                        Log.e("onResponse", indexGetVideoModel.getData().getRows().get(i).getIsLike() + "");
                        TiktokBean tiktokBean = new TiktokBean();
                        tiktokBean.title = indexGetVideoModel.getData().getRows().get(i).getTitle();
                        tiktokBean.focusStatus = indexGetVideoModel.getData().getRows().get(i).getIsFollow() + "";
                        tiktokBean.authorId = indexGetVideoModel.getData().getRows().get(i).getUser_id() + "";
                        tiktokBean.authorImgUrl = indexGetVideoModel.getData().getRows().get(i).getUser().getAvatar();
                        tiktokBean.likeCount = indexGetVideoModel.getData().getRows().get(i).getIsLike();
                        tiktokBean.videoId = indexGetVideoModel.getData().getRows().get(i).getId() + "";
                        tiktokBean.coverImgUrl = indexGetVideoModel.getData().getRows().get(i).getImage();
                        tiktokBean.videoPlayUrl = indexGetVideoModel.getData().getRows().get(i).getPlay_url();
                        tiktokBean.videoDownloadUrl = indexGetVideoModel.getData().getRows().get(i).getPlay_url();
                        tiktokBean.clicklike = indexGetVideoModel.getData().getRows().get(i).getClicklike() + "";
                        tiktokBean.userId = userid;
                        tiktokBean.commentCount = indexGetVideoModel.getData().getRows().get(i).getCommentCount() + "";
                        mVideoList.add(tiktokBean);
                    }
                    mTiktok2Adapter.notifyDataSetChanged();
                    if (pageNum == 1) {
                        commentVideoId = indexGetVideoModel.getData().getRows().get(0).getId() + "";

                        initData();
                        mViewPager.setCurrentItem(pos);
                        mViewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                startPlay(pos);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("onResponse", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Shows the bottom share sheet for one video. The friend button builds a mini program share
     * carrying the video id, the circle button shares the web link through shareVideo with type
     * "0", and the local-video button downloads the video holding the player.
     */
    private void showShareDialogMini(String url, String title, String picurl, String desc, final String videoid) {
        Log.e("showShareDialog", url + "--" + title + "--" + picurl + "--" + desc);
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view1 = View.inflate(this, R.layout.share_dialog, null);
        dialog.setContentView(view1);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        view1.findViewById(R.id.iv_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The mini program page path carries the video id and the user's sp_code value as
                // query parameters.
                String path = "/pages/tabbar/index/index?jumpTo=/pages/index/video-list/video-list&params=" + videoid + "&recommend=" + SPStaticUtils.getString("sp_code");
                MiniProgramData data = new MiniProgramData();
                data.setTitle(title);
                data.setUserName("YOUR_MINI_PROGRAM_ID");
                data.setDescrintion(desc);
                data.setWebpageUrl(url);
                data.setPath(path);
                // thumbData holds the cover image URL at this point; shareMiniprogram downloads
                // that URL and replaces it with real bytes in the message.
                data.setThumbData(picurl);

                shareMiniprogram(data);
            }
        });
        view1.findViewById(R.id.iv_friendcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareVideo(url, title, "0", picurl, desc);
            }
        });
        view1.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view1.findViewById(R.id.iv_localvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    VideoDownloadUtil videoDownloadUtil = new VideoDownloadUtil(getApplicationContext());
                    // Downloads the video at mCurPos, the page holding the player, which need not
                    // be the videoid passed to this dialog; failures are ignored.
                    videoDownloadUtil.downMp4(mVideoList.get(mCurPos).videoDownloadUrl);
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Downloads the thumbnail as a file through Glide (100 by 100, fit centre) and, once ready,
     * compresses it into the message's thumbnail bytes and sends a mini program message to a chat.
     * If the download fails, or building the request throws, shareErrorDefaultMIniprogram sends
     * the same message with the bundled launcher image.
     */
    public void shareMiniprogram(final MiniProgramData misProData) {
        try {
            // A one-slot array lets the anonymous Glide listener write a Bitmap through an
            // effectively final local; only the fallback path fills it.
            final Bitmap bmps[] = new Bitmap[1];

            try {
                Glide.with(this)
                        .downloadOnly()
                        .load(misProData.getThumbData()).override(100, 100)
                        .fitCenter()
                        .addListener(new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                shareErrorDefaultMIniprogram(bmps, misProData);
                                // Returning false lets Glide carry on with its normal failure
                                // handling after the fallback share is sent.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                miniProgramObj.webpageUrl = misProData.getWebpageUrl();
                                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                                miniProgramObj.userName = misProData.getUserName();     // 小程序原始id
                                miniProgramObj.path = misProData.getPath();            //小程序页面路径

                                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                msg.title = misProData.getTitle(); // 小程序消息title

                                msg.description = misProData.getDescrintion(); // 小程序消息desc
                                // The downloaded file is compressed with CompressHelper, decoded,
                                // and compressed again by BitmapUtils before conversion to bytes
                                // for thumbData.
                                Bitmap bm = BitmapFactory.decodeFile(CompressHelper.getDefault(SampleApplicationLike.getInstance()).compressToFile(resource).getPath());
                                Bitmap bmp = BitmapUtils.compressImage(bm);

                                byte[] p = BitmapUtils.File2byte(bmp);
                                msg.thumbData = p;

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // Each request gets a unique transaction id from the type prefix
                                // plus the current time.
                                req.transaction = buildTransaction("miniProgram");
                                req.message = msg;
                                // WXSceneSession sends the message to a chat.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                // The API object is created and registered on every share rather
                                // than being kept between shares.
                                IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
                                api.registerApp("YOUR_WX_APP_ID");
                                api.sendReq(req);
                                return false;
                            }
                        }).preload();
            } catch (Exception e) {
                shareErrorDefaultMIniprogram(bmps, misProData);
            }
        } catch (Exception e) {
            Log.e("shareMiniprogram", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Reads the whole file into memory in 1 KB chunks and returns null when reading fails.
     */
    public static byte[] File2Bytes(File filePath) {
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(filePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Builds the same mini program message as the success path of shareMiniprogram, using the
     * bundled share_launcher drawable as the thumbnail, and sends it to a chat.
     */
    private void shareErrorDefaultMIniprogram(Bitmap bmps[], MiniProgramData misProData) {
        bmps[0] = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.share_launcher);
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = misProData.getWebpageUrl();
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = misProData.getUserName();     // 小程序原始id
        miniProgramObj.path = misProData.getPath();            //小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = misProData.getTitle(); // 小程序消息title
        msg.description = misProData.getDescrintion(); // 小程序消息desc
        byte[] p = Util.bmpToByteArray(bmps[0], true);

        msg.thumbData = p;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        api.registerApp("YOUR_WX_APP_ID");
        api.sendReq(req);
    }

    private String buildTransaction(String type) {
        // With type "miniProgram" the result is that word followed directly by the current time in
        // milliseconds; a null type gives the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Web-link share sheet: the friend button calls shareVideo with type "1" and the circle button
     * with type "0"; there is no download option here.
     */
    private void showShareDialog(String url, String title, String picurl, String desc) {
        Log.e("showShareDialog", url + "--" + title + "--" + picurl + "--" + desc);
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view1 = View.inflate(this, R.layout.share_dialog, null);
        dialog.setContentView(view1);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        view1.findViewById(R.id.iv_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                shareVideo(url, title, "1", picurl, desc);
            }
        });
        view1.findViewById(R.id.iv_friendcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareVideo(url, title, "0", picurl, desc);
            }
        });
        view1.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the cover as a 200 by 200 fit-centred drawable, converts it to a Bitmap and passes it
     * on to jumpShare. A failed load, or an exception while starting it, uses the bundled send_img
     * bitmap instead, so a share is attempted in every case.
     */
    public void shareVideo(final String url, final String title, final String type, String picurl, final String desc) {
        final Bitmap bmps[] = new Bitmap[1];
        try {
            Glide.with(this)
                    .load(picurl)
                    .error(R.drawable.send_img)
                    .override(200, 200)
                    .fitCenter()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Log.e("shareVideo", "1");
                            bmps[0] = drawableToBitmap(resource);
                            jumpShare(type, url, title, desc, bmps);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            bmps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.send_img);
                            jumpShare(type, url, title, desc, bmps);
                        }
                    });
        } catch (Exception e) {
            Log.e("shareVideo", "0");
            bmps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.send_img);
            jumpShare(type, url, title, desc, bmps);
        }
    }

    private void jumpShare(String type, String url, String title, String desc, Bitmap[] bmps) {
        // Type "1" maps to a final argument of 0 for WxShareUtils.shareWeb and any other type to
        // 1; the friend button passes "1" and the circle button passes "0".
        if (type.equals("1")) {

            WxShareUtils.shareWeb(this, "YOUR_WX_APP_ID", url, title, desc, bmps[0], 0);
        } else {
            WxShareUtils.shareWeb(this, "YOUR_WX_APP_ID", url, title, desc, bmps[0], 1);
        }
    }

    /**
     * Draws the drawable at its intrinsic size into a new Bitmap, choosing RGB_565 only when the
     * drawable reports itself opaque. A drawable with no intrinsic size reports -1, which
     * Bitmap.createBitmap rejects with IllegalArgumentException.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity()
                != PixelFormat.OPAQUE? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Callbacks through which the pager adapter asks the activity to share, open comments or leave
     * for the author's page.
     */
    interface CallShare {
        void shareToWx(String url, String title, String picurl, String desc);

        void shareToWxMini(String url, String title, String picurl, String desc, String videoId);

        void showComment(String videoId, int pos);

        void jumpUserInfo(String id, int pos);
    }

    /**
     * Reacts to a type extra on any registered broadcast: wode, zhibo, toutiao, yiliao and tuijian
     * pause playback and focus resumes it. Separately, the changefocus action copies a new follow
     * state to every video by the given author.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("type") != null) {
                Log.e("TAG", "onReceive: " + intent.getStringExtra("type"));
                if (intent.getStringExtra("type").equals("wode")) {

                    stopVideo();
                } else if (intent.getStringExtra("type").equals("zhibo")) {

                    stopVideo();
                } else if (intent.getStringExtra("type").equals("toutiao")) {
                    stopVideo();
                } else if (intent.getStringExtra("type").equals("yiliao")) {
                    stopVideo();

                } else if (intent.getStringExtra("type").equals("tuijian")) {
                    stopVideo();
                } else if (intent.getStringExtra("type").equals("focus")) {
                    playVideo();
                }
            }

            if (intent.getAction() != null) {
                // Every bean whose authorId matches gets the new state; when its page is attached,
                // iv_focus is shown for state "0" and made INVISIBLE, keeping its layout space,
                // for any other value.
                if (intent.getAction().equals("com.privevel.jiankangpinpin.xiaozhibo.changefocus")) {

                    Log.e("getAction", intent.getStringExtra("change_focus"));
                    String focusStates = intent.getStringExtra("change_focus");
                    // A missing change_focus extra makes focusStates.equals throw, and the empty
                    // catch then stops the loop and skips the adapter refresh.
                    try {
                        for (int k = 0; k < mVideoList.size(); k++) {
                            if (mVideoList.get(k).authorId.equals(intent.getStringExtra("authorId"))) {
                                mVideoList.get(k).focusStatus = focusStates;
                                View page = findPageView(k);
                                if (page != null) {
                                    ImageView ivFocus = page.findViewById(R.id.iv_focus);
                                    if (focusStates.equals("0")) {
                                        ivFocus.setVisibility(View.VISIBLE);
                                    } else {
                                        ivFocus.setVisibility(View.INVISIBLE);
                                    }
                                }
                                Log.e("setFocus", focusStates + "");
                            }
                        }
                        // The rebind refreshes pages that are created or rebound later from the
                        // updated beans.
                        mTiktok2Adapter.notifyDataSetChanged();
                    } catch (Exception ignored) {

                    }
                }
            }
        }
    };

    /**
     * data is the flat list the sheet adapter shows, mixing first-level and second-level items;
     * datas holds only first-level beans, each with its replies attached.
     */
    private List<MultiItemEntity> data = new ArrayList<>();
    private List<FirstLevelBean> datas = new ArrayList<>();
    /**
     * Created anew by each showSheetDialog call and set to null in onDestroy.
     */
    private CommentDialogMutiAdapter bottomSheetAdapter;
    /**
     * Compared against -0.28 in the sheet callback and reset to 0 each time the sheet is shown;
     * the onSlide parameter of the same name shadows it.
     */
    private float slideOffset = 0;
    /**
     * Set in addComment from the replied-to item and used as the scroll target once the new reply
     * is in the list.
     */
    private int positionCount = 0;

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tiktok_userlist;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Video whose comments the sheet shows and to which first-level comments are posted; initData
     * snapshots it to drop responses for a video the user has left.
     */
    private String commentVideoId = "865";
    /**
     * Written by addComment before its request and read again in the response callback.
     */
    String replyUserName = "未知";
    int pos = 0;
    /**
     * Starts at 22 and is replaced by the server's total on each initData response; load-more
     * stops once datas reaches it.
     */
    private long totalCount = 22;

    /**
     * commentPagenum is the comment page size and commentCurrPage the last page requested;
     * initData resets the page to 1.
     */
    private int commentPagenum = 10;
    private int commentCurrPage = 1;

    /**
     * Fetches the next comment page while fewer first-level comments are loaded than totalCount.
     * With a total of 23, ten loaded comments request page 2, twenty request page 3, and at 23
     * loadMoreEnd is called instead of a request.
     */
    @Override
    public void onLoadMoreRequested() {
        Log.e("commentVideoId", commentVideoId);
        if (datas.size() >= totalCount) {
            bottomSheetAdapter.loadMoreEnd(false);
        } else {
            commentCurrPage++;
            OkHttpUtils.post()
                    .url(HttpUtils.VIDEOGETWORKCOMMENTLIST)
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("listId", commentVideoId)
                    .addParams("size", commentPagenum + "")
                    .addParams("page", commentCurrPage + "")
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Log.e("initdata", response + "");
                    try {
                        ReplayModel repliesModel1 = new Gson().fromJson(response, ReplayModel.class);
                        if (repliesModel1.getCode() == 1) {
                            for (int j = 0; j < repliesModel1.getData().getRows().size(); j++) {
                                FirstLevelBean firstLevelBean = new FirstLevelBean();
                                firstLevelBean.setContent(repliesModel1.getData().getRows().get(j).getContent());
                                firstLevelBean.setCreateTime(repliesModel1.getData().getRows().get(j).getCreatetime());
                                // Avatars stored as inline data:image URIs are replaced by the
                                // default avatar under BASE_URL; any other value is treated as a
                                // relative path and joined to BASE_URL.
                                if (repliesModel1.getData().getRows().get(j).getUser().getAvatar().startsWith("data:image")) {
                                    firstLevelBean.setHeadImg(HttpUtils.BASE_URL + "/assets/img/avatar.png");
                                } else {
                                    firstLevelBean.setHeadImg(HttpUtils.BASE_URL + repliesModel1.getData().getRows().get(j).getUser().getAvatar());
                                }

                                firstLevelBean.setId(repliesModel1.getData().getRows().get(j).getId() + "");
                                firstLevelBean.setIsLike(0);
                                firstLevelBean.setLikeCount(j);
                                firstLevelBean.setUserName(repliesModel1.getData().getRows().get(j).getUser().getNickname() + "");
                                firstLevelBean.setTotalCount(pageNum + j);
                                List<SecondLevelBean> secondLevelBeans = new ArrayList<>();
                                // A row flagged with getSonList() == 1 has replies; its bean is
                                // appended only after the reply request returns, so the order in
                                // datas follows response arrival rather than row order.
                                if (repliesModel1.getData().getRows().get(j).getSonList() == 1) {
                                    OkHttpUtils.post()
                                            .url(HttpUtils.COMMENTREPLYLIST)
                                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                                            .addParams("commentId", repliesModel1.getData().getRows().get(j).getId() + "")
                                            .build().execute(new StringCallback() {
                                        @Override
                                        public void onResponse(String response, int id) {
                                            Log.e("initdata", response);
                                            CommentReply commentReply = new Gson().fromJson(response, CommentReply.class);
                                            try {
                                                if (commentReply != null) {
                                                    if (commentReply.getCode() == 1) {
                                                        for (int k = 0; k < commentReply.getData().getRows().size(); k++) {
                                                            SecondLevelBean secondLevelBean = new SecondLevelBean();
                                                            secondLevelBean.setContent(commentReply.getData().getRows().get(k).getContent());
                                                            secondLevelBean.setCreateTime(commentReply.getData().getRows().get(k).getCreatetime());
                                                            if (commentReply.getData().getRows().get(k).getUser().getAvatar().startsWith("data:image")) {
                                                                secondLevelBean.setHeadImg(HttpUtils.BASE_URL + "/assets/img/avatar.png");
                                                            } else {
                                                                secondLevelBean.setHeadImg(HttpUtils.BASE_URL + commentReply.getData().getRows().get(k).getUser().getAvatar());
                                                            }
                                                            secondLevelBean.setId(k + "");
                                                            secondLevelBean.setIsLike(0);
                                                            secondLevelBean.setLikeCount(k);
                                                            secondLevelBean.setUserName(commentReply.getData().getRows().get(k).getUser().getNickname() + "");
                                                            secondLevelBean.setIsReply(k % 5 == 0 ? 1 : 0);
                                                            secondLevelBean.setReplyUserName(commentReply.getData().getRows().get(k).getUser().getNickname() + "");
                                                            secondLevelBean.setTotalCount(firstLevelBean.getTotalCount());
                                                            secondLevelBeans.add(secondLevelBean);
                                                            firstLevelBean.setSecondLevelBeans(secondLevelBeans);
                                                        }
                                                    }
                                                }
                                                // dataSort with the last index appends just this new
                                                // bean and its replies to data, leaving the already
                                                // flattened items in place.
                                                datas.add(firstLevelBean);
                                                dataSort(datas.size() - 1);
                                                bottomSheetAdapter.notifyDataSetChanged();

                                                // loadMoreComplete is called once per appended
                                                // comment, not once per page.
                                                bottomSheetAdapter.loadMoreComplete();
                                            } catch (Exception ignored) {

                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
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
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });
        }
    }

    /**
     * Refreshes the existing adapter and shows the sheet built by the last showSheetDialog; before
     * any sheet exists the null dialog throws and the exception is only logged.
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
     * Resets comment paging and both lists, then requests page one of comments for commentVideoId.
     * Each response rebuilds the sheet through showSheetDialog, and rows with replies are added
     * later from their own reply requests.
     */
    private void initData() {
        Log.e("showComment", commentVideoId);
        commentCurrPage = 1;
        datas.clear();
        data.clear();
        // Snapshot of the target video; if the user swipes from video A to B before A's response
        // arrives, A's response and its reply responses see the mismatch and are dropped.
        final String requestVideoId = commentVideoId;

        // A new util is created per load; initListener attaches it to the newly built comment
        // list.
        mRecyclerViewUtil = new RecyclerViewUtil();
        OkHttpUtils.post()
                .url(HttpUtils.VIDEOGETWORKCOMMENTLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("listId", commentVideoId)
                .addParams("size", commentPagenum + "")
                .addParams("page", commentCurrPage + "")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.e("initdata", response);
                if (!requestVideoId.equals(commentVideoId)) {
                    return;
                }
                try {
                    ReplayModel repliesModel = new Gson().fromJson(response, ReplayModel.class);
                    if (repliesModel.getCode() == 1) {
                        for (int j = 0; j < repliesModel.getData().getRows().size(); j++) {
                            FirstLevelBean firstLevelBean = new FirstLevelBean();
                            firstLevelBean.setContent(repliesModel.getData().getRows().get(j).getContent());
                            firstLevelBean.setCreateTime(repliesModel.getData().getRows().get(j).getCreatetime());
                            if (repliesModel.getData().getRows().get(j).getUser().getAvatar().startsWith("data:image")) {
                                firstLevelBean.setHeadImg(HttpUtils.BASE_URL + "/assets/img/avatar.png");
                            } else {
                                firstLevelBean.setHeadImg(HttpUtils.BASE_URL + repliesModel.getData().getRows().get(j).getUser().getAvatar());
                            }

                            firstLevelBean.setId(repliesModel.getData().getRows().get(j).getId() + "");
                            firstLevelBean.setIsLike(0);
                            firstLevelBean.setLikeCount(j);
                            firstLevelBean.setUserName(repliesModel.getData().getRows().get(j).getUser().getNickname() + "");
                            firstLevelBean.setTotalCount(pageNum + j);
                            List<SecondLevelBean> secondLevelBeans = new ArrayList<>();
                            if (repliesModel.getData().getRows().get(j).getSonList() == 1) {
                                OkHttpUtils.post()
                                        .url(HttpUtils.COMMENTREPLYLIST)
                                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                                        .addParams("commentId", repliesModel.getData().getRows().get(j).getId() + "")
                                        .build().execute(new StringCallback() {
                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.e("initdata", response);
                                        CommentReply commentReply = new Gson().fromJson(response, CommentReply.class);
                                        try {
                                            if (commentReply != null) {
                                                if (commentReply.getCode() == 1) {
                                                    for (int k = 0; k < commentReply.getData().getRows().size(); k++) {
                                                        SecondLevelBean secondLevelBean = new SecondLevelBean();
                                                        secondLevelBean.setContent(commentReply.getData().getRows().get(k).getContent());
                                                        secondLevelBean.setCreateTime(commentReply.getData().getRows().get(k).getCreatetime());
                                                        if (commentReply.getData().getRows().get(k).getUser().getAvatar().startsWith("data:image")) {
                                                            secondLevelBean.setHeadImg(HttpUtils.BASE_URL + "/assets/img/avatar.png");
                                                        } else {
                                                            secondLevelBean.setHeadImg(HttpUtils.BASE_URL + commentReply.getData().getRows().get(k).getUser().getAvatar());
                                                        }
                                                        secondLevelBean.setId(k + "");
                                                        secondLevelBean.setIsLike(0);
                                                        secondLevelBean.setLikeCount(k);
                                                        secondLevelBean.setUserName(commentReply.getData().getRows().get(k).getUser().getNickname() + "");
                                                        secondLevelBean.setIsReply(k % 5 == 0 ? 1 : 0);
                                                        secondLevelBean.setReplyUserName(commentReply.getData().getRows().get(k).getUser().getNickname() + "");
                                                        secondLevelBean.setTotalCount(firstLevelBean.getTotalCount());
                                                        secondLevelBeans.add(secondLevelBean);
                                                        firstLevelBean.setSecondLevelBeans(secondLevelBeans);
                                                    }
                                                }
                                            }
                                            // Checked again because reply responses can arrive
                                            // after the user has moved to another video.
                                            if (!requestVideoId.equals(commentVideoId)) {
                                                return;
                                            }
                                            datas.add(firstLevelBean);
                                            totalCount = repliesModel.getData().getTotal();
                                            // dataSort(0) clears data and reflattens all of datas,
                                            // so each arriving bean rebuilds the whole list.
                                            dataSort(0);
                                        } catch (Exception ignored) {

                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }
                                });
                            } else {

                                datas.add(firstLevelBean);
                                totalCount = repliesModel.getData().getTotal();
                                dataSort(0);
                            }
                        }
                    }

                    // Runs once per successful initData response, whatever the code, after the
                    // loop has queued the reply requests; those replies arrive later and refill
                    // the same data list through dataSort(0).
                    showSheetDialog();
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }


    /**
     * Comment list of the most recently built sheet; scrollLocation and addComment act on it.
     */
    private RecyclerView rv_dialog_lists;
    /**
     * Flattens datas into data: each first-level bean is followed by its replies, and every item
     * records positionCount, a running total that adds 2 per first-level bean plus its reply
     * count. With position 0 and datas holding A with two replies and B with none, data becomes A,
     * A1, A2, B, with positionCount 4 on A and its replies and 6 on B. A position above 0 keeps
     * data and appends from that index, starting the count at data's current size.
     */
    private void dataSort(int position) {
        //暂无更多评论
        if (datas.isEmpty()) {
            // With no comments, an item of type 4 is added; tapping it reaches the case 4 branch
            // in initListener, which reloads the comments.
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 4;
                }
            });
            return;
        }

        if (position <= 0) {
            data.clear();
        }
        // Local count that shadows the field of the same name.
        int positionCount = data.size();

        for (int j = 0; j < datas.size(); j++) {
            if (j >= position) {
                FirstLevelBean firstLevelBean = datas.get(j);
                if (firstLevelBean != null) {//添加一级评论

                    // Records the bean's index in datas, which like toggling and addComment use to
                    // find it again.
                    firstLevelBean.setPosition(j);
                    positionCount = positionCount + 2;

                    List<SecondLevelBean> secondLevelBeans = firstLevelBean.getSecondLevelBeans();
                    if (secondLevelBeans == null || secondLevelBeans.isEmpty()) {
                        firstLevelBean.setPositionCount(positionCount);
                        data.add(firstLevelBean);
                    } else {//有二级评论

                        int subCount = secondLevelBeans.size();
                        positionCount = positionCount + subCount;
                        firstLevelBean.setPositionCount(positionCount);
                        data.add(firstLevelBean);

                        for (int i = 0; i < subCount; i++) {
                            SecondLevelBean secondLevelBean = secondLevelBeans.get(i);
                            secondLevelBean.setChildPosition(i);
                            // Replies store their parent's index and id, so a reply to a reply is
                            // posted under the parent's id and added to the parent's list.
                            secondLevelBean.setPosition(j);
                            secondLevelBean.setFirstId(firstLevelBean.getId());
                            secondLevelBean.setPositionCount(positionCount);
                            data.add(secondLevelBean);
                        }
                    }
                }
            }
        }

    }

    /**
     * 评论列表
     */
    private void showSheetDialog() {
        // Builds a new bottom-sheet dialog, comment list and adapter over the shared data list on
        // every call, replacing the previous dialog and adapter.
        View dialogView = View.inflate(this, R.layout.dialog_bottomsheet, null);
        ImageView dialog_bottomsheet_iv_close = dialogView.findViewById(R.id.dialog_bottomsheet_iv_close);
        rv_dialog_lists = dialogView.findViewById(R.id.dialog_bottomsheet_rv_lists);
        RelativeLayout rl_comment = dialogView.findViewById(R.id.rl_comment);

        dialog_bottomsheet_iv_close.setOnClickListener(v -> bottomSheetDialog.dismiss());
        // The comment bar opens the input with firstPosition -1, which makes addComment post a new
        // first-level comment.
        rl_comment.setOnClickListener(v -> initInputTextMsgDialog(null, false, null, -1));
        bottomSheetAdapter = new CommentDialogMutiAdapter(data);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(this));
        // Disabling item animations keeps the frequent full notifyDataSetChanged calls from
        // animating every row.
        closeDefaultAnimator(rv_dialog_lists);


        bottomSheetAdapter.setOnLoadMoreListener(this, rv_dialog_lists);

        rv_dialog_lists.setAdapter(bottomSheetAdapter);


        bottomSheetDialog = new BottomSheetDialog(this, R.style.dialog);
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        // setContentView places dialogView inside the sheet container, and that container is the
        // view carrying the BottomSheetBehavior.
        View parent = (View) dialogView.getParent();
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from(parent);
        // Peek height is the full screen height, so the collapsed state already shows the whole
        // sheet.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A swipe that would hide the sheet is turned back to collapsed; dismissal
                // otherwise goes through the close button, an outside tap, or the slideOffset
                // check below.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING && slideOffset <= -0.28) {
                    bottomSheetDialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        initListener();
    }

    /**
     * Opens the text input for a comment or a reply. dismissInputDialog nulls the field, so the
     * null check below always passes and each call builds a new dialog whose listener captures
     * this call's isReply, item and firstPosition.
     */
    private void initInputTextMsgDialog(View view, final boolean isReply, final MultiItemEntity item, final int firstPosition) {
        dismissInputDialog();
        if (view != null) {
            // The tapped row's top offset scrolls the list by that much now and back by the same
            // amount when the input dialog is dismissed.
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }

        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialogTikTok);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    addComment(isReply, item, firstPosition, msg);
                }

                @Override
                public void dismiss() {
                    scrollLocation(-offsetY);
                }
            });
        }
        showInputTextMsgDialog();
    }

    public void scrollLocation(int blankSpaceToScroll) {
        try {

            // Exceptions, such as the list not yet existing, are printed and ignored.
            rv_dialog_lists.smoothScrollBy(0, blankSpaceToScroll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int offsetY;
    private InputTextMsgDialog inputTextMsgDialog;

    private void showInputTextMsgDialog() {

        inputTextMsgDialog.show();
    }

    private SoftKeyBoardListener mKeyBoardListener;

    private int getWindowHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Handles taps inside comment rows using the int tag each row view carries: 1 for first-level
     * rows, 2 for replies and 4 for the empty placeholder. It also attaches the scroll util and
     * replaces the keyboard listener, since a new sheet is built on every initData response.
     */
    private void initListener() {


        bottomSheetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch ((int) view.getTag()) {
                    case 1://对一级评论的操作
                        if (view.getId() == R.id.rl_group) {
                            // The row's parent view supplies the scroll offset, and a non-negative
                            // firstPosition sends addComment down the reply branch.
                            initInputTextMsgDialog((View) view.getParent(), false, (MultiItemEntity) bottomSheetAdapter.getData().get(position), position);
                        } else if (view.getId() == R.id.ll_like) {
                            FirstLevelBean firstLevelBean = (FirstLevelBean) bottomSheetAdapter.getData().get(position);
                            // Toggles the like locally without a request: likeCount 3 with isLike
                            // 0 becomes 4 with isLike 1, and a second tap returns it to 3 with 0.
                            firstLevelBean.setLikeCount(firstLevelBean.getLikeCount() + (firstLevelBean.getIsLike() == 0 ? 1 : -1));
                            firstLevelBean.setIsLike(firstLevelBean.getIsLike() == 0 ? 1 : 0);
                            // The bean is written back at its recorded index and data is
                            // reflattened before the adapter refreshes.
                            datas.set(firstLevelBean.getPosition(), firstLevelBean);
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2://对二级评论的操作
                        if (view.getId() == R.id.rl_group) {
                            initInputTextMsgDialog(view, true, (MultiItemEntity) bottomSheetAdapter.getData().get(position), position);
                        } else if (view.getId() == R.id.ll_like) {
                            SecondLevelBean secondLevelBean = (SecondLevelBean) bottomSheetAdapter.getData().get(position);
                            secondLevelBean.setLikeCount(secondLevelBean.getLikeCount() + (secondLevelBean.getIsLike() == 0 ? 1 : -1));
                            secondLevelBean.setIsLike(secondLevelBean.getIsLike() == 0 ? 1 : 0);
                            //修改数据源
                            datas.get(secondLevelBean.getPosition()).getSecondLevelBeans().set(secondLevelBean.getChildPosition(), secondLevelBean);
                            //更新视图
                            bottomSheetAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 4:
                        // The placeholder row reloads this video's comments.
                        initRefresh();
                        break;
                }
            }
        });
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.initScrollListener(rv_dialog_lists);
        }

        // The previous listener's callback is cleared before a new one is created, so only the
        // newest listener closes the input dialog.
        if (mKeyBoardListener != null) {
            mKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
        }
        mKeyBoardListener = new SoftKeyBoardListener(TikTokUserListActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard closes, the input dialog is closed with it.
                dismissInputDialog();
            }
        });
    }

    /**
     * initData clears both lists and sends its request asynchronously, so the dataSort(0) that
     * follows runs before the response, finds datas empty and puts the type-4 placeholder into
     * data until the response rebuilds the sheet.
     */
    private void initRefresh() {
        datas.clear();
        initData();
        dataSort(0);
        bottomSheetAdapter.setNewData(data);
    }

    public void closeDefaultAnimator(RecyclerView rv) {
        if (rv == null) {
            return;
        }
        // The cast below needs a SimpleItemAnimator; the default RecyclerView animator is one.
        rv.getItemAnimator().setAddDuration(0);
        rv.getItemAnimator().setChangeDuration(0);
        rv.getItemAnimator().setMoveDuration(0);
        rv.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) rv.getItemAnimator())
                .setSupportsChangeAnimations(false);
    }

    /**
     * Dismisses and cancels the input dialog and drops the reference, so the next
     * initInputTextMsgDialog builds a fresh one.
     */
    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }

            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }


    /**
     * Posts text from the input dialog. A non-negative firstPosition replies under the first-level
     * comment's id, using the parent's id when the tapped item is itself a reply; otherwise a new
     * first-level comment is posted to commentVideoId. Only a response code of 1 changes the
     * lists.
     */
    private void addComment(boolean isReply, MultiItemEntity item, int firstPosition, String msg) {


        String replyNickName = SPStaticUtils.getString("sp_nickName");
        if (firstPosition >= 0) {
            String commentId = "";
            //添加二级评论
            if (item instanceof FirstLevelBean) {//回复一级评论
                FirstLevelBean firstLevelBean = (FirstLevelBean) item;
                // Replying to A with positionCount 4 sets the field to 5, the index the list
                // scrolls towards once the reply is shown.
                positionCount = firstLevelBean.getPositionCount() + 1;
                pos = firstLevelBean.getPosition();
                replyUserName = firstLevelBean.getUserName();
                commentId = firstLevelBean.getId();
            } else if (item instanceof SecondLevelBean) {//回复二级评论
                SecondLevelBean secondLevelBean = (SecondLevelBean) item;
                positionCount = secondLevelBean.getPositionCount() + 1;
                pos = secondLevelBean.getPosition();
                replyUserName = secondLevelBean.getUserName();
                // A reply to a reply is attached to its first-level parent, identified by the
                // parent id recorded in dataSort.
                commentId =  secondLevelBean.getFirstId();
            }
            OkHttpUtils.post()
                    .url(HttpUtils.VIDEOREPLYWORKCOMMENT)
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("content",msg)
                    .addParams("commentId",commentId)
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Log.e("response","二级评论"+response);
                    try {
                        SendMsgResp sendMsgResp = new Gson().fromJson(response, SendMsgResp.class);
                        if (sendMsgResp.getCode() ==1) {
                            SecondLevelBean secondLevelBean = new SecondLevelBean();
                            secondLevelBean.setReplyUserName(replyUserName);   //被回复者昵称
                            secondLevelBean.setIsReply(isReply ? 1 : 0);
                            secondLevelBean.setContent(msg);    //回复内容
                            // The reply's avatar comes from the userhead entry in the user
                            // SharedPreferences, while new first-level comments use sp_avatar.
                            secondLevelBean.setHeadImg(HttpUtils.BASE_URL + getSharedPreferences("user", Context.MODE_PRIVATE).getString("userhead", ""));
                            secondLevelBean.setCreateTime(System.currentTimeMillis());//回复时间
                            secondLevelBean.setIsLike(0);//是否点赞
                            secondLevelBean.setUserName(replyNickName);
                            secondLevelBean.setId("");
                            // dataSort(0) runs next and overwrites every reply's position with its
                            // parent's index, so this value is only held until then.
                            secondLevelBean.setPosition(positionCount);

                            // The reply goes into the parent bean's own list, found through pos,
                            // then data is reflattened.
                            datas.get(pos).getSecondLevelBeans().add(secondLevelBean);
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                            // The server's response data becomes the new comment count on the page
                            // that opened the sheet.
                            mTiktok2Adapter.changCommentNum(commentPos,sendMsgResp.getData());
                            // Delayed so the list has laid out the new items. With 8 items and
                            // positionCount 5 it scrolls to index 5 offset by the list's height;
                            // with positionCount 7 or more it targets the last index, 7, with
                            // INVALID_OFFSET.
                            rv_dialog_lists.postDelayed(new Runnable() {
                                @Override
                                public void run() {//让刚进行过评论的item显示在屏幕最后，可用于显示带动画的回复评论,也可即时显示最新回复的评论
                                    ((LinearLayoutManager) rv_dialog_lists.getLayoutManager()).scrollToPositionWithOffset(positionCount >= (data.size() - 1) ? (data.size() - 1) : positionCount, positionCount >= (data.size() - 1) ? LinearLayoutManager.INVALID_OFFSET : rv_dialog_lists.getHeight());
                                }
                            }, 100);
                        }else if(sendMsgResp.getCode()==0){
                            // Code 0 shows the server's message; any other code is ignored.
                            Toast.makeText(TikTokUserListActivity.this,sendMsgResp.getMsg(),Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception ignored) {

                    }
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });
        } else {
            //添加一级评论

            OkHttpUtils.post()
                    .url(HttpUtils.VIDEOINSERTVIDEOCOMMENT)
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("listId",commentVideoId)
                    .addParams("content",msg)
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Log.e("response","一级评论"+response);

                    try {
                        // This response type carries the new comment's id and the video's updated
                        // comment count.
                        SendMsgRespnew sendMsgResp = new Gson().fromJson(response, SendMsgRespnew.class);
                        if (sendMsgResp.getCode()  ==1) {
                            FirstLevelBean firstLevelBean = new FirstLevelBean();
                            firstLevelBean.setUserName(replyNickName);
                            firstLevelBean.setId(sendMsgResp.getData().getId());
                            firstLevelBean.setHeadImg(HttpUtils.BASE_URL+SPStaticUtils.getString("sp_avatar"));
                            firstLevelBean.setCreateTime(System.currentTimeMillis());
                            firstLevelBean.setContent(msg);
                            firstLevelBean.setLikeCount(0);
                            firstLevelBean.setSecondLevelBeans(new ArrayList<>());
                            // The new comment goes to the top of datas, the list is reflattened
                            // and scrolled to the top, and the page's counter takes the server's
                            // count.
                            datas.add(0, firstLevelBean);
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                            rv_dialog_lists.scrollToPosition(0);
                            mTiktok2Adapter.changCommentNum(commentPos,sendMsgResp.getData().getWorksCommentNum());
                            mTiktok2Adapter.notifyDataSetChanged();
                            // Load-more is ended for this sheet after a first-level post.
                            bottomSheetAdapter.loadMoreEnd(true);
                        }
                    } catch (Exception ignored) {

                    }
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });
        }


    }
}
