/*
 * Plays a vertically paged feed of short videos, fed here by one video passed as a JSON string in
 * the launching intent. initView builds one shared VideoView and its controller, then the pager
 * and its adapter, and then turns the intent's item into TiktokBean entries in mVideoList. Once
 * the list is filled, startPlay is posted to the pager so that it runs after the pages exist. It
 * moves the shared VideoView into the matching page's container and starts it. The player pauses
 * in onPause, and onDestroy cancels preloading and clears the video cache.
 */
package com.privevel.kekebo.tiktok;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.model.VideoItemModle;

import java.util.ArrayList;
import java.util.List;

/**
 * 该界面只做为Tiktok的独立播放界面
 */
public class TikTokPlayActivity extends BaseActivity<VideoView> implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The index extra is read once in initView, into index; checkPos is the page that startPlay
     * targets.
     */
    private static final String KEY_INDEX = "index";

    private VerticalViewPager mViewPager;
    private TikTokController mController;

    /**
     * Page data for the adapter; it grows only in getDataFormIntent and is indexed by page
     * position in startPlay.
     */
    private List<TiktokBean> mVideoList = new ArrayList<>();
    private PreloadManager mPreloadManager;
    /**
     * Page the shared player was last attached to; set only after startPlay finds a matching page.
     */
    private int mCurPos;
    private TiktokPlayAdapter mTiktok2Adapter;
    /**
     * Overwritten for each item in getDataFormIntent, so after a load it holds the last item's
     * user id.
     */
    private String authorId;
    private int index;
    private List<VideoItemModle> mList;
    private int checkPos;

    /**
     * Sets only the index extra, so initView finds no "list" extra and the pager stays empty on
     * this path.
     */
    public static void start(Context context, int index) {
        Intent i = new Intent(context, TikTokPlayActivity.class);
        i.putExtra(KEY_INDEX, index);
        context.startActivity(i);
    }

    @Override
    protected void initView() {
        super.initView();
        // The video view must exist before initViewPager runs, since the adapter is constructed
        // with it.
        initVideoView();
        initViewPager();
        mPreloadManager = PreloadManager.getInstance(this);
        //目前的单个分享
        Intent intent1 = getIntent();
        index = intent1.getIntExtra(KEY_INDEX, 0);
        // The serializable lookup serves only as a presence check; the same extra is then read as
        // a JSON string and parsed into one item.
        if (intent1.getSerializableExtra("list") != null) {
            VideoItemModle hots = JSON.parseObject(intent1.getStringExtra("list"), VideoItemModle.class);
            mList = new ArrayList<>();
            mList.add(hots);
            // With a one-item list only 0 matches a page, so play starts there.
            checkPos = 0;
            addData(null);
        }

        initFunc();
    }

    private void initFunc() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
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
        super.onPause();
        stopVideo();

    }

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
        mViewPager.setOffscreenPageLimit(1);
        mTiktok2Adapter = new TiktokPlayAdapter(this, mVideoList, mVideoView, SPStaticUtils.getString("sp_groupId"));
        mViewPager.setAdapter(mTiktok2Adapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    /**
     * 在当前位置对应的页面中播放视频
     *
     * @param mCurPos 要播放的位置
     */
    private void startPlay(int mCurPos) {

        // Only pages currently laid out are children, so a position outside the offscreen limit of
        // one around the current page finds no holder and nothing plays.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            TiktokPlayAdapter.ViewHolder viewHolder = (TiktokPlayAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition != mCurPos) {
                continue;
            }
            //释放当前的播放视图
            mVideoView.release();
            Utils.removeViewFormParent(mVideoView);
            TiktokBean tiktokBean = mVideoList.get(mCurPos);
            String playUrl = mPreloadManager.getPlayUrl(tiktokBean.videoDownloadUrl);
            L.i("startPlay: " + "position: " + mCurPos + "  url: " + playUrl);
            mVideoView.setUrl(playUrl);
            // The page's TikTokView joins the controller so it receives play-state and progress
            // callbacks for this playback.
            mController.addControlComponent(viewHolder.mTikTokView, true);
            // Index 0 draws the video beneath the page's other children, so the overlay stays on
            // top.
            viewHolder.mPlayerContainer.addView(mVideoView, 0);
            mVideoView.start();
            this.mCurPos = mCurPos;
            break;

        }
    }

    public void addData(View view) {
        getDataFormIntent();
    }

    private void getDataFormIntent() {
        try {
            // Each VideoItemModle becomes one TiktokBean; both URL fields take the same play URL,
            // and startPlay reads videoDownloadUrl.
            for (int i = 0; i < mList.size(); i++) {
                authorId = "" + mList.get(i).getUser_id();


                TiktokBean tiktokBean = new TiktokBean();
                tiktokBean.authorId = mList.get(i).getUser_id() + "";
                tiktokBean.userId = SPStaticUtils.getString("sp_userId");
                tiktokBean.authorImgUrl = mList.get(i).getUser().getUser().getAvatar();
                tiktokBean.title = mList.get(i).getTitle();
                tiktokBean.focusStatus = mList.get(i).getIsFollow() + "";
                tiktokBean.likeCount = mList.get(i).getClicklike();
                tiktokBean.videoId = mList.get(i).getId() + "";
                tiktokBean.coverImgUrl = mList.get(i).getImage();
                tiktokBean.videoPlayUrl = mList.get(i).getPlay_url();
                tiktokBean.videoDownloadUrl = mList.get(i).getPlay_url();
                tiktokBean.clicklike = mList.get(i).getClicklike() + "";
                tiktokBean.commentCount = mList.get(i).getCommentCount() + "";
                tiktokBean.authorName = mList.get(i).getUser_id() + "";
                tiktokBean.isAccess = mList.get(i).getIsAccess();
                tiktokBean.isLike = mList.get(i).getIsLike();
                mVideoList.add(tiktokBean);
            }
            mTiktok2Adapter.notifyDataSetChanged();
            // Posting defers startPlay until the pager has had a chance to create pages for the
            // new data; called directly, the child scan could find none.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    startPlay(checkPos);
                }
            });
        } catch (Exception e) {
            Log.e("onResponse", String.valueOf(e.getMessage()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending preloads, then clears the cached video files.
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tiktok_userlist;
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public void onLoadMoreRequested() {

    }

    interface CallShare {
        void jumpUserInfo(String account_id, int i);

        void showComment(String video_id, int isAccess);

        /**
         * 视频详情分享到微信
         *
         * @param title    标题
         * @param desc     描述
         * @param shareUrl 分享链接
         * @param imgUrl   图片链接
         */
        void shareToWx(String title, String desc, String shareUrl, String imgUrl);
    }
}
