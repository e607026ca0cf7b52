/*
 * Runs one viewer's session in a live room. It joins the room through the MLVBLiveRoom SDK to play
 * the stream, and shows chat, danmaku, likes, gifts, a pinned product card and a timed red-packet
 * game. lazyLoad wires these in order: it copies the room's fields from tcVideoInfo, builds the
 * views in initView, enters the room in startPlay and records the visit with liveLook(1); a
 * successful entry opens a WebSocket whose messages can mute, kick or ban this viewer or announce
 * a red packet. Room messages arrive through the IMLVBLiveRoomListener callbacks and are
 * dispatched by command id, and every chat line reaches the list through notifyMsg on the main
 * thread. Three RxTimers run side by side (rxTimer1 for the product card, rxTimer2 for periodic
 * like reports, rxTimer3 for red-packet progress), and stopLoad, onDestroy and the back button
 * leave the room and post the exit record through liveLook(2).
 */
package com.privevel.kekebo.audience.list;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dhh.rxlifecycle.RxLifecycle;
import com.dhh.websocket.Config;
import com.dhh.websocket.RxWebSocket;
import com.dhh.websocket.WebSocketSubscriber;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.KickuserListWatchAdapter;
import com.privevel.kekebo.audience.JkbRechargeActivity;
import com.privevel.kekebo.audience.ProductActivity;
import com.privevel.kekebo.audience.TCFrequeControl;
import com.privevel.kekebo.common.msg.TCChatEntity;
import com.privevel.kekebo.common.msg.TCChatMsgListAdapter;
import com.privevel.kekebo.common.msg.TCSimpleUserInfo;
import com.privevel.kekebo.common.report.TCELKReportMgr;
import com.privevel.kekebo.common.ui.ErrorDialogFragment;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.common.utils.TiemUtils;
import com.privevel.kekebo.common.utils.WrapContentLinearLayoutManager;
import com.privevel.kekebo.common.widget.TCInputTextMsgDialogNew;
import com.privevel.kekebo.common.widget.TCSwipeAnimationController;
import com.privevel.kekebo.common.widget.TCUserAvatarListAdapter;
import com.privevel.kekebo.common.widget.beauty.LiveRoomBeautyKit;
import com.privevel.kekebo.common.widget.danmaku.TCDanmuMgr;
import com.privevel.kekebo.common.widget.like.TCHeartLayout;
import com.privevel.kekebo.common.widget.video.TCVideoView;
import com.privevel.kekebo.common.widget.video.TCVideoViewMgr;
import com.privevel.kekebo.dialog.showBottomTransparentDialog;
import com.privevel.kekebo.login.TCUserMgr;
import com.privevel.kekebo.login.model.BaseModleThree;
import com.privevel.kekebo.login.model.BaseModleTwo;
import com.privevel.kekebo.login.model.EnterExitLiveModel;
import com.privevel.kekebo.login.model.GiftCustomMsg;
import com.privevel.kekebo.login.model.GiftModelFromServer;
import com.privevel.kekebo.login.model.LikeLiveModel;
import com.privevel.kekebo.login.model.LoginNewModelNew;
import com.privevel.kekebo.login.model.SendGiftResult;
import com.privevel.kekebo.login.ui.GetRedbaoDialog;
import com.privevel.kekebo.login.ui.WaitDialogRedbao;
import com.privevel.kekebo.main.model.EnterLIveRoom;
import com.privevel.kekebo.main.model.ForbiddenWordModel;
import com.privevel.kekebo.main.model.KickOutModel;
import com.privevel.kekebo.main.model.LiveEnterModel;
import com.privevel.kekebo.main.model.LiveGetLivePersonNum;
import com.privevel.kekebo.main.model.LiveInfoNew;
import com.privevel.kekebo.main.model.LiveShopAudientModle;
import com.privevel.kekebo.main.model.LiveUserKickModel;
import com.privevel.kekebo.main.model.NoinliveModel;
import com.privevel.kekebo.main.model.NoticePurse;
import com.privevel.kekebo.main.model.SendLiveCommentModel;
import com.privevel.kekebo.main.model.SetLiveActivityMoney;
import com.privevel.kekebo.main.model.SocketHeartModel;
import com.privevel.kekebo.main.model.WordResponseModel;
import com.privevel.kekebo.main.model.WordsetModel;
import com.privevel.kekebo.main.model.WrodSensitiveModel;
import com.privevel.kekebo.main.videolist.utils.TCVideoInfo;
import com.privevel.kekebo.tiktok.UserMainActivity;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.kekebo.utils.MyConstants;
import com.privevel.kekebo.utils.PopUtils;
import com.privevel.kekebo.utils.RxTimer;
import com.privevel.kekebo.utils.Utils;
import com.privevel.kekebo.view.CircleProgress2;
import com.privevel.kekebo.view.SpaceItemOddDecoration;
import com.privevel.liteav.demo.beauty.BeautyPanel;
import com.privevel.liteav.demo.beauty.BeautyParams;
import com.privevel.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.privevel.socketlib.model.LiveUserModel;
import com.privevel.socketlib.rxwebsocket.RxWebsocket;
import com.privevel.websocketim.ChatApplication;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.IDanmakuView;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import org.dync.giftlibrary.GiftControl;
import org.dync.giftlibrary.GiftPanelControl;
import org.dync.giftlibrary.widget.CustormAnim;
import org.dync.giftlibrary.widget.GiftModel;

/**
 * Lint's ValidFragment check is suppressed because two constructors take arguments. The room data
 * lives in tcVideoInfo rather than in an arguments Bundle, so a fragment built through the
 * no-argument constructor starts from an empty TCVideoInfo.
 */
@SuppressLint("ValidFragment")
public class TCAudienceFragment extends BaseFragment implements IMLVBLiveRoomListener, View.OnClickListener, TCInputTextMsgDialogNew.OnTextSendListener {

    /**
     * Set once the welcome notice has been posted after the first successful enterRoom. startPlay
     * runs from both lazyLoad and onResume, and this flag keeps later entries from repeating the
     * notice.
     */
    boolean isFirst = false;
    private static final String TAG = "TCAudienceFragment";
    /**
     * Minimum gap in milliseconds between two link-mic requests made from the button. A click at
     * 12,500 after a request at 10,000 is refused, because 12,500 < 13,000.
     */
    private static final long LINK_MIC_INTERVAL = 3000;
    private int mPos;
    private RelativeLayout relativeLayout;
    /**
     * Server id of the live session, copied from tcVideoInfo.liveId in lazyLoad. It is sent as
     * liveId with the enter, gift, red-packet, product, tip and like requests and inside the
     * WebSocket payloads.
     */
    private String liveID;
    private RelativeLayout mrelativeLayout;
    private RelativeLayout msgRecycle;
    private TextView mMemberCount;
    private ListView mListViewMsg;
    private TextView mTvPusherName;
    private ImageView liveLog;
    private RecyclerView mUserAvatarList;
    private TCVideoViewMgr mVideoViewMgr;

    private ImageView mIvAvatar;
    private TCDanmuMgr mDanmuMgr;
    private IDanmakuView mDanmuView;
    private TCInputTextMsgDialogNew mInputTextMsgDialog;
    private RelativeLayout mControlLayer;
    private RelativeLayout buttonToolBar;
    private TimerTask timerTask;
    private TCSwipeAnimationController mTCSwipeAnimationController;
    private TextView dianzanCount;
    private TextView tvFocus;
    /**
     * Created in lazyLoad. It receives the message that delay() posts when a burst of like taps
     * ends, and reports the burst.
     */
    private Handler handler;
    private Message msg;
    private Myhandler myhandler;
    private int product_id;
    private TCFrequeControl mLikeFrequeControl;

    /**
     * Bound to the main looper so that notifyMsg can change the chat list from any thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TCHeartLayout mHeartLayout;
    /**
     * Backing list of the chat ListView adapter. Entries are added only in notifyMsg, which trims
     * the list so it never grows past 1001 entries.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();

    private Animation mAnimation;
    private TXCloudVideoView mTXCloudVideoView;
    private MLVBLiveRoom mLiveRoom;
    private boolean mPlaying = false;
    /**
     * Room id for the live-room SDK, re-read from tcVideoInfo.groupId before each enter and exit.
     * Incoming room messages are ignored unless their roomID equals it.
     */
    private String mGroupId = "";
    private String mUserId = "";
    private String mNickname = "";
    private String mAvatar = "";
    private String mFileId = "";
    private String mPusherId;
    private String mPusherNickname;
    private String mPusherAvatar;
    private String playUrl;
    private String programId;
    private String liveDesc;
    private String shopId;
    private String activity_cycle;
    private String activity_status;
    private String vieoUrl;
    private String userId;
    /**
     * Viewer count shown in mMemberCount. It includes this viewer, which is why initView and
     * getOnlineNum add one and the back button reports one less.
     */
    private long mCurrentAudienceCount;
    /**
     * Likes tapped by this viewer, starting from tcVideoInfo.likeCount. The back button returns it
     * as heart_count, and rxTimeDzStart reports it and sets it back to zero.
     */
    private long mHeartCount;
    private String timeStamp = "";
    private String coverUrl = "";
    private String mTitle = "";
    private boolean isConnected;
    /**
     * Ids returned by the enter request in liveLook(1). The access id keys the comment, kick-list
     * and exit requests, and the log id keys the exit record.
     */
    private String LiveLookAccessId;
    private String LiveLookLogId;
    /**
     * Room-wide like total, kept as a decimal string so it can be added with BigDecimal. It starts
     * at "0" and takes the server's count once the enter request succeeds.
     */
    private String mLikeCount = "0";

    TCVideoInfo tcVideoInfo = new TCVideoInfo();
    List<TCVideoInfo> mlistVideoinfo;
    /**
     * Anchors whose remote video is playing, with at most one entry per userID compared without
     * case.
     */
    private List<AnchorInfo> mPusherList = new ArrayList<>();
    private TCUserAvatarListAdapter mAvatarListAdapter;

    private ImageView mBgImageView;
    private Button mBtnLinkMic;
    private Button mBtnSwitchCamera;
    private BeautyPanel mBeautyControl;

    private Toast mNoticeToast;
    private Timer mNoticeTimer;

    /**
     * True only between a successful joinAnchor and stopLinkMic. It decides whether the link-mic
     * button starts or ends a link, and whether the camera switch does anything.
     */
    private boolean mIsBeingLinkMic;
    /**
     * Time in milliseconds of the last link-mic request the button accepted, checked against
     * LINK_MIC_INTERVAL.
     */
    private long mLastLinkMicTime;
    /**
     * Wall-clock start of this view, set in lazyLoad. stopLoad reports the time since then in
     * whole seconds.
     */
    private long mStartPlayPts;
    /**
     * A single error dialog reused for every fatal error. showErrorAndQuit adds it only when it is
     * not already added.
     */
    private ErrorDialogFragment mErrDlgFragment = new ErrorDialogFragment();
    private ImageView circleProgressIn;
    private CircleProgress2 circleProgressAudience;
    private TextView IncircleProgressText;
    private boolean mShowLog;
    // RxWebsocket
    private RxWebsocket mWebSocket;

    private LinearLayout llGift;

    private ImageView ibt_liwuhe;
    /**
     * Plays gift animations in ll_gift_parent, both for gifts sent here and for gifts received as
     * command 110.
     */
    private GiftControl giftControl;
    /**
     * The gift last chosen in the panel. sendGiftUrl sends it and builds its room broadcast from
     * these values.
     */
    private String mGifturl = "";
    private String mGiftName = "";
    private String mGiftPrice = "";
    /**
     * Read by getShoplist2: the no-more-products toast appears only when this is not 1.
     */
    int pageNum = 1;
    String pageSize = "10";
    /**
     * Ticks once a second while a product card has an end time. It is cancelled when the card
     * expires, when command 102 removes the product, and in canleTask.
     */
    RxTimer rxTimer1 = new RxTimer();

    /**
     * Builds the page for a single room. The info is kept in tcVideoInfo and read in lazyLoad.
     */
    public TCAudienceFragment(TCVideoInfo videoInfo, int pos) {
        tcVideoInfo = videoInfo;
        mPos = pos;
    }

    /**
     * Used when no room data is given. tcVideoInfo then stays the empty TCVideoInfo made by its
     * field initializer, and mPos stays 0.
     */
    public TCAudienceFragment() {

    }

    /**
     * Keeps the whole list and picks the room at pos. pos must be a valid index of allData, or get
     * throws.
     */
    public TCAudienceFragment(List<TCVideoInfo> allData, int pos) {
        this.mlistVideoinfo = allData;
        tcVideoInfo = allData.get(pos);
        mPos = pos;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * Registers the red-packet receiver as soon as the view exists; onDestroy unregisters it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEnterroomRecevier();
    }

    /**
     * Listens for two broadcast actions on the host activity. The receiver never checks which
     * action arrived and reacts only to the boolean extras.
     */
    private void initEnterroomRecevier() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privevel.kekebo");
        filter.addAction("com.kekebo.close.redbao_coming");
        getActivity().registerReceiver(mReciver, filter);
    }

    /**
     * Each extra is handled on its own, so one intent can both close the web dialog and confirm
     * the packet. close_redbao dismisses the dialog that startIntent2 keeps, if there is one, and
     * red_bao_ok sends setLiveActivityMoney through redBaoOk. Any exception is dropped.
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean isClose = intent.getBooleanExtra("close_redbao", false);
                boolean flag = intent.getBooleanExtra("red_bao_ok", false);
                if (isClose && showBottomTransparentDialog != null) {
                    showBottomTransparentDialog.dismiss();

                }
                if (flag) {

                    redBaoOk();
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Red-packet cycle length in minutes, as the timer uses it. It is normally parsed from
     * activity_cycle, but set to 0.06666667 after a failed grab.
     */
    BigDecimal activityCycleBigDecimal = new BigDecimal("0");
    /**
     * Seconds left in the current cycle, shown under the progress ring.
     */
    BigDecimal secondsBig = new BigDecimal("0");
    /**
     * Advances red-packet progress once a second. rxTime1Start3 starts it, and canleTask3 or
     * hideRenbaoTimer stop it.
     */
    RxTimer rxTimer3 = new RxTimer();
    private BigDecimal nowRedProgress = new BigDecimal("0");//红包进度，满100可抢红包
    /**
     * Becomes true the first time a full packet vibrates and opens its dialog in a cycle. This
     * keeps the once-a-second calls to startAnimationSet from repeating both; the first tick below
     * 100 clears it.
     */
    private boolean isRedBao = false;

    /**
     * Each tick, when activity_status is "1", adds 100 / (cycle × 60) to the progress, rounded up
     * at four decimals, and counts the seconds down; once progress reaches 100 the ring gives way
     * to the shaking packet. With activity_cycle "5" the step is 100/300 = 0.33333…, rounded to
     * 0.3334, so 299 ticks give 99.6866 and the 300th gives 100.0200. A status other than "1"
     * makes every tick do nothing, and a cycle that cannot be parsed throws inside the try, so no
     * timer starts.
     */
    public void rxTime1Start3() {
        try {
            activityCycleBigDecimal = new BigDecimal(activity_cycle);//总红包时间 单位分
            secondsBig = activityCycleBigDecimal.multiply(new BigDecimal("60"));//红包倒计时单位秒
            rxTimer3.interval(1000, new RxTimer.RxAction() {
                @Override
                public void action(long number) {
                    if (activity_status.equals("1")) {
                        nowRedProgress = nowRedProgress.add(new BigDecimal("100").
                                divide((activityCycleBigDecimal.multiply(new BigDecimal("60"))), 4, BigDecimal.ROUND_UP));//每秒增加的进度
                        // Progress is not reset in this branch, so once it is full every later
                        // tick comes here and calls startAnimationSet again. That lasts until a
                        // showRenbaoTimer call sets progress back to 0.
                        if (nowRedProgress.compareTo(new BigDecimal("100")) > -1) {//当前进度大于等于100，切换为抢红包图片(显示为红包)
                            liveRedBao.setVisibility(View.VISIBLE);
                            circleProgressAudience.setVisibility(View.GONE);
                            circleProgressIn.setVisibility(View.GONE);
                            IncircleProgressText.setVisibility(View.GONE);
                            startAnimationSet();
                        } else {//进度条进行中
                            // Clearing the flag here re-arms the vibration and the dialog for the
                            // next time progress reaches 100.
                            isRedBao = false;
                            if (animationSet != null) {//抖动时暂停抖动
                                animationSet.cancel();
                                animationSet.reset();
                            }
                            liveRedBao.setVisibility(View.GONE);
                            circleProgressAudience.setValue(nowRedProgress.longValue());
                            // The countdown moves only below 100. With a 300-second cycle, the 299
                            // ticks below 100 leave it at 1 when the packet appears, and the value
                            // is passed to TiemUtils in milliseconds.
                            secondsBig = secondsBig.subtract(new BigDecimal("1"));//时间进入倒计时
                            IncircleProgressText.setText(TiemUtils.getCountTimeByLong2(secondsBig.multiply(new BigDecimal("1000")).longValue()));
                            circleProgressAudience.setVisibility(View.VISIBLE);
                            circleProgressIn.setVisibility(View.VISIBLE);
                            IncircleProgressText.setVisibility(View.VISIBLE);
                        }
                    }


                }
            });
        } catch (Exception e) {

        }

    }

    private AnimationSet animationSet;

    /**
     * Builds a fresh shake on each call: two rotations between -10° and +10° about the image's
     * centre, 80 ms each, reversing without end and offset by 3 and 7 ms. The vibration (off 500
     * ms, on 600 ms, off 500 ms, on 600 ms, no repeat) and the grab dialog run only on the first
     * call of a cycle, guarded by isRedBao.
     */
    public void startAnimationSet() {//抢红包
        animationSet = new AnimationSet(false);
        RotateAnimation animation1 = new RotateAnimation(-10, 10,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation animation2 = new RotateAnimation(10, -10,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);
        //animation1 配置
        animation1.setDuration(80);
        animation1.setFillAfter(true);
        animation1.setFillBefore(false);
        animation1.setRepeatMode(Animation.REVERSE);
        animation1.setRepeatCount(-1);
        animation1.setStartOffset(3);
        //animation2 配置
        animation2.setDuration(80);
        animation2.setFillAfter(true);
        animation2.setFillBefore(false);
        animation2.setRepeatMode(Animation.REVERSE);
        animation2.setRepeatCount(-1);
        animation2.setStartOffset(7);
        animationSet.cancel();
        animationSet.reset();
        liveRedBao.startAnimation(animationSet);//显示红包，并且执行动画效果
        if (!isRedBao) {
            isRedBao = true;
            VibrateUtils.vibrate(new long[]{500, 600, 500, 600}, -1);
            showOpenRedbao();//弹出红包框
        }
    }

    /**
     * Restarts the cycle from zero without touching rxTimer3. It resets progress to 0, stops the
     * shake, shows the ring, refills the seconds from activityCycleBigDecimal and makes the packet
     * clickable again. The tick formula also reads activityCycleBigDecimal, so its value now sets
     * both the countdown and the speed of the next cycle.
     */
    private void showRenbaoTimer() {//恢复到红包倒计时
        backgroundAlpha(1.0f);
        nowRedProgress = new BigDecimal("0");
        if (animationSet != null) {//抖动时暂停抖动
            liveRedBao.setAnimation(null);
            animationSet.cancel();
            animationSet.reset();
        }
        liveRedBao.setVisibility(View.GONE);
        circleProgressAudience.setValue(nowRedProgress.longValue());
        circleProgressAudience.setVisibility(View.VISIBLE);
        circleProgressIn.setVisibility(View.VISIBLE);
        IncircleProgressText.setVisibility(View.VISIBLE);
        secondsBig = activityCycleBigDecimal.multiply(new BigDecimal("60"));
        liveRedBao.setClickable(true);
    }

    /**
     * Shows the grab dialog over the full packet; closing it restarts the cycle. Opening it
     * disables both the open button and the packet image so a second tap cannot start another
     * request, then builds the result popup and hands it to getRedBaoMoney, which shows it only
     * for a successful reply with data.
     */
    private void showOpenRedbao() {//弹出抢红包对话框
        GetRedbaoDialog redbaoDialog = new GetRedbaoDialog(getActivity(), R.style.DialogTheme);
        ImageView iv_open = redbaoDialog.findViewById(R.id.iv_open);
        ImageView view = redbaoDialog.findViewById(R.id.iv_closeredbao);
        redbaoDialog.show();
        view.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {
                redbaoDialog.dismiss();
                showRenbaoTimer();//恢复到红包倒计时
            }
        });
        iv_open.setOnClickListener(new View.OnClickListener() {//开红包
            @Override
            public void onClick(View v) {
                iv_open.setClickable(false);
                liveRedBao.setClickable(false);

                redbaoDialog.dismiss();//隐藏dialog
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.red_bao_layout, null, false);
                final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // The popup takes 4/5 of the screen width and 4/10 of its height, for example 864
                // × 936 pixels on a 1080 × 2340 screen.
                mPopupWindow.setWidth(ScreenUtils.getScreenWidth() * 4 / 5);
                mPopupWindow.setHeight(ScreenUtils.getScreenHeight() * 4 / 10);
                PopUtils.initPopupWindou(mPopupWindow, false);
                // Touches outside the popup do not dismiss it; it ends through its close image,
                // which calls showRenbaoTimer(PopupWindow).
                mPopupWindow.setFocusable(false);
                mPopupWindow.setOutsideTouchable(false);
                // Dims the host window while the prize is pending; each showRenbaoTimer and
                // hideRenbaoTimer call sets alpha back to 1.
                backgroundAlpha(0.5f);//透明化背景
                ImageView imageView = contentView.findViewById(R.id.red_bao_close);
                TextView pipwindowMoney1 = contentView.findViewById(R.id.pipwindow_money1);
                TextView pipwindowMoney2 = contentView.findViewById(R.id.pipwindow_money2);


                //接口
                getRedBaoMoney(pipwindowMoney1, pipwindowMoney2, mPopupWindow);
                imageView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                    @Override
                    public void onDebouncingClick(View v) {
                        showRenbaoTimer(mPopupWindow);//恢复到红包倒计时
                    }
                });


            }
        });

    }


    /**
     * Asks the server for this viewer's prize and shows a wait dialog until the reply. Code 1
     * fills both labels; code 120 ends the game for this session through hideRenbaoTimer. Any
     * other code, a parse failure or a network error sets the short cycle and restarts the game.
     * With 0.06666667 minutes the step is 100 / 4.0000002 ≈ 24.9999988, rounded up to 25.0000, so
     * progress is full again on the fourth tick.
     */
    public void getRedBaoMoney(TextView pipwindowMoney1, TextView pipwindowMoney2, PopupWindow mPopupWindow) {
        WaitDialogRedbao dialogRedbao = new WaitDialogRedbao(getActivity(), R.style.progress_dialog);
        dialogRedbao.show();
        OkHttpUtils.post().url(HttpUtils.LIVELIVEACTIVITYMONEY).addHeader("token", SPStaticUtils.getString("sp_token")).
                addParams("liveId", liveID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialogRedbao.dismiss();
                ToastUtils.showShort(e.getMessage());
                activityCycleBigDecimal = new BigDecimal("0.06666667");
                showRenbaoTimer();//恢复到红包倒计时

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("==========", response);
                try {
                     BaseModleThree moneyModel = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, BaseModleThree.class);
                    if (moneyModel.getCode() == 1) {

                        // Success puts back the real cycle length, undoing any short cycle left by
                        // an earlier failure.
                        activityCycleBigDecimal = new BigDecimal(activity_cycle);
                        if (moneyModel.getData() != null) {
                            String money = moneyModel.getData().getMoney();
                            String points = moneyModel.getData().getPoints();
                            // The prize text depends on which parts are non-zero: points only,
                            // cash and points, or cash only. The cash test is an exact match on
                            // "0.00", so any other way of writing zero counts as cash. When both
                            // are zero no label is set, yet the popup is still shown below.
                            if (StringUtils.equals("0.00", money) && !StringUtils.equals("0", points)) {
                                pipwindowMoney1.setText(points + "积分");
                                pipwindowMoney2.setText(points + "积分");
                            } else if (!StringUtils.equals("0.00", money) && !StringUtils.equals("0", points)) {
                                pipwindowMoney1.setText("现金" + money + "积分" + points);
                                pipwindowMoney2.setText(money + "元现金" + "\n" + points + "积分");
                            } else if (!StringUtils.equals("0.00", money) && StringUtils.equals("0", points)) {
                                pipwindowMoney1.setText("￥" + money);
                                pipwindowMoney2.setText(money + "元现金");
                            }
                            mPopupWindow.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);
                        }
                    } else if (moneyModel.getCode() == 120) {
                        ToastUtils.showShort(moneyModel.getMsg());
                        hideRenbaoTimer();
                    } else {
                        ToastUtils.showShort(moneyModel.getMsg());
                        activityCycleBigDecimal = new BigDecimal("0.06666667");
                        showRenbaoTimer(mPopupWindow);//恢复到红包倒计时
                    }
                } catch (Exception e) {
                    Log.e("==========", String.valueOf(e.getMessage()));
                    ToastUtils.showShort(e.getMessage());
                    activityCycleBigDecimal = new BigDecimal("0.06666667");
                    showRenbaoTimer(mPopupWindow);//恢复到红包倒计时
                }
                dialogRedbao.dismiss();
            }
        });
    }

    /**
     * Stops the red-packet game entirely. It cancels rxTimer3, clears the shake and the isRedBao
     * flag, and hides the packet, ring and countdown; only a new rxTime1Start3 call, as in
     * lazyLoad, starts the game again.
     */
    private void hideRenbaoTimer() {//停止并隐藏红包倒计时
        backgroundAlpha(1.0f);
        if (rxTimer3 != null) {
            rxTimer3.cancel();
        }
        if (animationSet != null) {//抖动时暂停抖动
            liveRedBao.setAnimation(null);
            animationSet.cancel();
            animationSet.reset();
        }
        isRedBao = false;
        liveRedBao.setVisibility(View.GONE);
        liveRedBao.setClickable(false);
        circleProgressAudience.setVisibility(View.GONE);
        circleProgressIn.setVisibility(View.GONE);
        IncircleProgressText.setVisibility(View.GONE);
    }

    /**
     * Same reset as showRenbaoTimer(), after first dismissing the prize popup. The popup's close
     * image and the failed replies use it.
     */
    private void showRenbaoTimer(PopupWindow mPopupWindow) {//恢复到红包倒计时
        mPopupWindow.dismiss();
        backgroundAlpha(1.0f);
        nowRedProgress = new BigDecimal("0");
        if (animationSet != null) {//抖动时暂停抖动
            liveRedBao.setAnimation(null);
            animationSet.cancel();
            animationSet.reset();
        }
        liveRedBao.setVisibility(View.GONE);
        circleProgressAudience.setValue(nowRedProgress.longValue());
        circleProgressAudience.setVisibility(View.VISIBLE);
        circleProgressIn.setVisibility(View.VISIBLE);
        IncircleProgressText.setVisibility(View.VISIBLE);
        secondsBig = activityCycleBigDecimal.multiply(new BigDecimal("60"));
        liveRedBao.setClickable(true);

    }

    /**
     * Sets the host window's alpha: 0.5 while a prize popup is pending and 1.0 to restore it. Any
     * exception, such as a null activity after detaching, is dropped.
     */
    public void backgroundAlpha(float bgAlpha) {
        try {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = bgAlpha;
            getActivity().getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
    }


    private Button btnBack;
    private RelativeLayout adudienceUserInfo;
    private LinearLayout dianzanLinear;
    private Timer delayTimer;
    private ImageView liveRedBaoClose;
    private RelativeLayout redBaoRela;


    private LinearLayout llBottomGift;
    private TextView tvCoinNum;

    /**
     * Sets up gift sending. The panel image and the close button toggle the bottom gift panel, the
     * balance comes from the cached "virtualmoney" value, and the gift list (page 1, up to 100
     * items) fills a GiftPanelControl. The first panel listener only records the chosen gift; the
     * second records it and calls sendGiftUrl at once.
     */
    private void initGiftPanel() {
        ImageView ivPanel = findViewById(R.id.gift_panel);
        llGift = findViewById(R.id.giftLayout);
        Button btnCloseGift = findViewById(R.id.btn_close_gift);

        llBottomGift = findViewById(R.id.bottom);
        tvCoinNum = findViewById(R.id.toolbox_tv_num);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_gift);
        ViewPager mViewpager = (ViewPager) findViewById(R.id.toolbox_pagers_face);
        LinearLayout mDotsLayout = (LinearLayout) findViewById(R.id.face_dots_container);

        ivPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llBottomGift.getVisibility() == View.VISIBLE) {
                    llBottomGift.setVisibility(View.GONE);
                } else {
                    llBottomGift.setVisibility(View.VISIBLE);
                }
                // The balance is read again on each toggle, because getUserInfo may have refreshed
                // the cached value since.
                tvCoinNum.setText(SPStaticUtils.getString("virtualmoney"));
            }
        });

        btnCloseGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llBottomGift.getVisibility() == View.VISIBLE) {
                    llBottomGift.setVisibility(View.GONE);
                } else {
                    llBottomGift.setVisibility(View.VISIBLE);
                }
            }
        });
        tvCoinNum.setText(SPStaticUtils.getString("virtualmoney"));
        OkHttpUtils.post().url(HttpUtils.LIVE_GIFT_LIST).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", "1")
                .addParams("size", "100")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    GiftModelFromServer giftModelFromServer = new Gson().fromJson(response, GiftModelFromServer.class);
                    if (giftModelFromServer.getCode() == 1) {
                        List<GiftModel> giftInfo = new ArrayList<>();
                        // Each server row becomes a GiftModel with combo on, its image path
                        // prefixed with BASE_URL and its numeric id turned into a string.
                        for (int i = 0; i < giftModelFromServer.getData().getRows().size(); i++) {
                            GiftModel gift = new GiftModel();
                            gift.setJumpCombo(1);
                            gift.setGiftName(giftModelFromServer.getData().getRows().get(i).getName());
                            gift.setGiftPrice(giftModelFromServer.getData().getRows().get(i).getPrice());
                            gift.setGiftPic(HttpUtils.BASE_URL + giftModelFromServer.getData().getRows().get(i).getImage());
                            gift.setGiftId("" + giftModelFromServer.getData().getRows().get(i).getId());
                            giftInfo.add(gift);
                        }
                        GiftPanelControl giftControl1 = new GiftPanelControl(getActivity(), mViewpager, mRecyclerView, mDotsLayout);

                        giftControl1.init(giftInfo);
                        giftControl1.setGiftListener(new GiftPanelControl.GiftListener() {
                            @Override
                            public void getGiftInfo(String giftPic, String giftName, String giftPrice, String giftId) {
                                mGifturl = giftPic;
                                mGiftName = giftName;
                                mGiftPrice = giftPrice;
                                giftid = giftId;

                            }

                        });
                        giftControl1.setGiftListener2(new GiftPanelControl.GiftListener2() {
                            @Override
                            public void getGiftInfo2(String giftPic, String giftName, String giftPrice, String giftId) {
                                mGifturl = giftPic;
                                mGiftName = giftName;
                                mGiftPrice = giftPrice;
                                giftid = giftId;
                                sendGiftUrl();

                            }

                        });
                    }

                } catch (Exception e) {
                    Log.e("GiftPanelControl", String.valueOf(e.getMessage()));
                }


            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
        LinearLayout ll_gift_parent = (LinearLayout) findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(getActivity());
        giftControl.setGiftLayout(ll_gift_parent, 3)
                .setHideMode(false)
                .setCustormAnim(new CustormAnim());


        TextView giftNum = (TextView) findViewById(R.id.toolbox_tv_gift_num);

        TextView recharge = (TextView) findViewById(R.id.toolbox_tv_recharge);
        // Opens the recharge page for the cached login user id.
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), JkbRechargeActivity.class);
                intent.putExtra("user_id", SPStaticUtils.getString("sp_userId"));
                startActivity(intent);
            }
        });

    }

    /**
     * Id of the last chosen gift, set together with mGiftName, mGifturl and mGiftPrice by the
     * panel listeners.
     */
    private String giftid;

    /**
     * Sends one unit of the chosen gift. Nothing is sent until a gift has been chosen, since
     * mGiftName starts empty. A reply code of 0 shows the server message and any other code counts
     * as success: the balance label is updated, the gift is broadcast to the room as custom
     * command 110 (which other viewers handle in handleGiftMsg) and it plays locally.
     */
    public void sendGiftUrl() {
        if (!TextUtils.isEmpty(mGiftName)) {
            OkHttpUtils.post().url(HttpUtils.LIVE_SEND_GIFT).addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("liveId", liveID)
                    .addParams("giftId", giftid)
                    .addParams("count", "1").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(getActivity(), "网络问题，稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("sendgift", response);
                    try {
                        SendGiftResult sendGiftResult = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, SendGiftResult.class);
                        if (sendGiftResult.getCode() == 0) {
                            Toast.makeText(getActivity(), sendGiftResult.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            tvCoinNum.setText("" + sendGiftResult.getData().getUserVirtualMoney());
                            GiftCustomMsg gift = new GiftCustomMsg();
                            gift.setGiftId(giftid);
                            gift.setGiftName(mGiftName);
                            gift.setGiftUrl(mGifturl);
                            // The send time is stored as a millisecond string so that receivers
                            // can parse it back with Long.valueOf.
                            gift.setGiftTime(System.currentTimeMillis() + "");
                            gift.setUserId(userId);
                            gift.setUserName(SPStaticUtils.getString("sp_nickName"));
                            gift.setUserPic(HttpUtils.BASE_URL + SPStaticUtils.getString("sp_avatar"));
                            mLiveRoom.sendRoomCustomMsg("110", GsonUtils.toJson(gift), null);
                            GiftModel giftModel = new GiftModel();
                            giftModel.setGiftId(gift.getGiftId()).setGiftName(gift.getGiftName()).setGiftCount(1)
                                    .setGiftPic(gift.getGiftUrl()).setSendUserId(gift.getUserId()).setSendUserName(gift.getUserName())
                                    .setSendUserPic(gift.getUserPic()).setSendGiftTime(Long.valueOf(gift.getGiftTime())).setCurrentStart(false);
                            giftModel.setJumpCombo(1);
                            giftControl.loadGift(giftModel);
                        }


                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "网络问题，稍后重试", Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }
    }

    /**
     * Turns a command-110 JSON payload into a GiftModel with a count of one and queues it on
     * giftControl. A malformed payload or a non-numeric giftTime is caught and only logged.
     */
    private void handleGiftMsg(String extInfo) {

        try {
            GiftCustomMsg gift = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(extInfo, GiftCustomMsg.class);
            GiftModel giftModel = new GiftModel();
            giftModel.setGiftId(gift.getGiftId()).setGiftName(gift.getGiftName()).setGiftCount(1)
                    .setGiftPic(gift.getGiftUrl()).setSendUserId(gift.getUserId()).setSendUserName(gift.getUserName())
                    .setSendUserPic(gift.getUserPic()).setSendGiftTime(Long.valueOf(gift.getGiftTime())).setCurrentStart(false);
            giftModel.setJumpCombo(1);
            giftControl.loadGift(giftModel);
        } catch (Exception e) {
            Log.e("handleGiftMsg", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Posts the viewer's entry (type 1) or exit (any other type). Entry stores the log and access
     * ids and the server's like count, then opens the WebSocket. A ban phrase in the reply closes
     * the host activity, and other failures stop the red-packet game. enterLiveRoom runs as soon
     * as the request is queued, not after its reply. Exit sends the stored ids, or empty strings
     * when they are missing, and only logs the reply.
     */
    private void liveLook(int type) {//1加入直播间 2離開直播間

        try {
            // A null log id becomes empty here. After the first call, the LiveLookLogId != null
            // checks in stopLoad, onDestroy, the back button and the kick handlers therefore pass
            // even if entry failed.
            LiveLookLogId = LiveLookLogId == null ? "" : LiveLookLogId;

            if (type == 1) {

                OkHttpUtils.post().url(HttpUtils.LIVEENTERLIVE).addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("liveId", liveID)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("进入直播间出错,请重新进入直播间");
                        hideRenbaoTimer();
                        canleTask3();
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            EnterExitLiveModel liveModel = new Gson().fromJson(response, EnterExitLiveModel.class);
                            if (liveModel != null && liveModel.getCode() == 1) {
                                LiveLookLogId = liveModel.getData().getLookLogId();
                                LiveLookAccessId = liveModel.getData().getAccessId() + "";
                                mLikeCount = liveModel.getData().getLikeCount() + "";
                                // At 10,000 or more, the count is shown in units of ten thousand
                                // with two decimals, rounded half up; 12345 gives 1.2345, shown as
                                // "1.23w".
                                if (new BigDecimal(liveModel.getData().getLikeCount()).compareTo(new BigDecimal("10000")) > -1) {
                                    dianzanCount.setText(new BigDecimal(liveModel.getData().getLikeCount()).divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).
                                            toString() + "w");

                                } else {
                                    dianzanCount.setText(liveModel.getData().getLikeCount() + "");
                                }

                                // The WebSocket opens only after a successful entry, so a failed
                                // entry never connects it.
                                initNewsocket();
                            } else {
                                // A reply that contains the ban phrase closes the host activity.
                                // Other failures keep the viewer in the room but stop the
                                // red-packet game.
                                if (response.contains("禁止进入直播间")) {
                                    ToastUtils.showShort("存在违规行为,禁止进入直播间");
                                    getActivity().finish();
                                } else {
                                    ToastUtils.showShort("进入直播间出错,请重新进入直播间");
                                    hideRenbaoTimer();
                                    canleTask3();
                                }


                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("进入直播间出错,请重新进入直播间");
                            hideRenbaoTimer();
                            canleTask3();
                        }
                    }
                });
                enterLiveRoom();
            } else {
                OkHttpUtils.post().url(HttpUtils.LIVEEXITLIVE).addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("accessId", StringUtils.isEmpty(LiveLookAccessId) ? "" : LiveLookAccessId)
                        .addParams("lookLogId", StringUtils.isEmpty(LiveLookLogId) ? "" : LiveLookLogId)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("liveLook", response + "--" + liveID);
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    /**
     * Sets userId from the cached login id, or from TCUtils.getId when none is cached. It then
     * asks the server for the profile and, on code 1, replaces userId with the server id and
     * caches the balance. The label is updated only when tvCoinNum exists, because lazyLoad calls
     * this method before initGiftPanel looks the label up; onResume calls it again to refresh the
     * balance.
     */
    private void getUserInfo() {
        userId = SPStaticUtils.getString("sp_userId");
        if (TextUtils.isEmpty(userId)) {
            userId = TCUtils.getId(getActivity());
        }

        OkHttpUtils.post().url(HttpUtils.USERINFO).addHeader("token", SPStaticUtils.getString("sp_token")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("responseStr=========", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("responseStr=========", response);
                try {
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                    LoginNewModelNew loginModel = gson.fromJson(response, LoginNewModelNew.class);
                    if (loginModel.getCode() == 1) {
                        userId = loginModel.getData().getId() + "";
                        SPStaticUtils.put("virtualmoney", loginModel.getData().getVirtualmoney());
                        if (tvCoinNum != null) {
                            tvCoinNum.setText(SPStaticUtils.getString("virtualmoney"));
                        }
                    }

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Fetches the live session's details only to get its access id, then goes on to getOnlineNum.
     * Every failure is ignored and leaves the count taken from tcVideoInfo.
     */
    private void initLiveInfo() {
        try {
            OkHttpUtils.post().url(HttpUtils.LIVE_INFO).addHeader("token", SPStaticUtils.getString("sp_token")).addParams("liveId", liveID).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("show_product3", String.valueOf(e.getMessage()));
                }

                @Override
                public void onResponse(String response, int id) {

                    Log.e("show_product4", response + "--");
                    try {
                        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                        LiveInfoNew liveInfoNew = gson.fromJson(response, LiveInfoNew.class);
                        if (liveInfoNew.getCode() == 1) {
                            int accessId = liveInfoNew.getData().getAccess_id();
                            getOnlineNum(accessId + "");


                        }
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Replaces the viewer count with the server's viewer_count plus one for this viewer, so 41
     * becomes 42. A non-success reply leaves the count unchanged.
     */
    private void getOnlineNum(String accessId) {
        OkHttpUtils.post().url(HttpUtils.LIVEGETLIVEPERSONNUM).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("accessId", accessId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("liveLook==========", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("liveLook==========", response);
                LiveGetLivePersonNum enterExitLiveModel = new Gson().fromJson(response, LiveGetLivePersonNum.class);
                if (enterExitLiveModel != null) {
                    if (enterExitLiveModel.getCode() == 1) {
                        mCurrentAudienceCount = enterExitLiveModel.getData().getViewer_count() + 1;
                        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));
                    }
                }


            }
        });
    }

    /**
     * BaseFragment hook that builds the whole session. Timers from an earlier load are cancelled
     * first. The room fields are copied before initView, which reads the anchor's name, id and
     * cover; mBeautyControl is only found in initView, so its proxy is set afterwards, and
     * startPlay needs the video view that initView finds. The red-packet views are looked up
     * before rxTime1Start3 starts ticking.
     */
    @Override
    protected void lazyLoad() {
        canleTask();
        canleTask3();
        mStartPlayPts = System.currentTimeMillis();
        mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
        mPusherId = tcVideoInfo.userId != null ? tcVideoInfo.userId : "";
        mGroupId = tcVideoInfo.groupId;
        mPusherNickname = TextUtils.isEmpty(tcVideoInfo.nickname) ? tcVideoInfo.userId : tcVideoInfo.nickname;
        mPusherAvatar = tcVideoInfo.avatar;
        // Long.decode reads the string form, including 0x hexadecimal and leading-zero octal, so
        // "010" would give 8.
        mHeartCount = Long.decode(tcVideoInfo.likeCount + "");
        mCurrentAudienceCount = Long.decode(tcVideoInfo.viewerCount + "");

        mFileId = tcVideoInfo.fileId != null ? tcVideoInfo.fileId : "";
        timeStamp = tcVideoInfo.createTime;
        mTitle = tcVideoInfo.title;
        mUserId = TCUserMgr.getInstance().getUserId();
        mNickname = SPStaticUtils.getString("sp_nickName");
        mAvatar = TCUserMgr.getInstance().getAvatar();
        coverUrl = tcVideoInfo.frontCover;
        liveID = tcVideoInfo.liveId;
        // MyConstants.LiveId is static, so it holds the live id of whichever page loaded last.
        MyConstants.LiveId = liveID;
        playUrl = tcVideoInfo.playUrl;
        programId = tcVideoInfo.programId;
        liveDesc = tcVideoInfo.content;
        shopId = tcVideoInfo.shopId;
        activity_cycle = tcVideoInfo.activity_cycle;
        activity_status = tcVideoInfo.activity_status;
        vieoUrl = SPStaticUtils.getString("vieourl");
        userId = SPStaticUtils.getString("sp_userId");
        SPStaticUtils.put("mGroupId", mGroupId);
        mVideoViewMgr = new TCVideoViewMgr(getActivity(), null);


        // Without a cached nickname, the SDK profile, the danmaku and the socket payloads use the
        // user id instead.
        if (TextUtils.isEmpty(mNickname)) {
            mNickname = mUserId;
        }
        mLiveRoom = MLVBLiveRoom.sharedInstance(getActivity());

        initLiveInfo();
        getUserInfo();
        initView();
        LiveRoomBeautyKit kit = new LiveRoomBeautyKit(mLiveRoom);
        mBeautyControl.setProxy(kit);
        // Playback starts only for the visible page. onResume makes the same call, and startPlay
        // checks visibility again itself.
        if (getUserVisibleHint()) {
            startPlay();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A missing live id skips both the entry request and the WebSocket that its success would
        // open.
        if (liveID != null) {
            liveLook(1);//1：加入直播间 2：离开直播间
        }

        initGiftPanel();


        circleProgressIn = findViewById(R.id.circle_progress_in);
        IncircleProgressText = findViewById(R.id.circle_progress_text);
        circleProgressAudience = findViewById(R.id.circle_progress_audience);

        int[] colors = new int[]{getResources().getColor(R.color.circle_color1), getResources().getColor(R.color.circle_color2),
                getResources().getColor(R.color.circle_color3)};

        circleProgressAudience.setGradientColors(colors);
        liveRedBao = findViewById(R.id.live_red_bao);
        findViewById(R.id.btn_message_input).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_log).setOnClickListener(this);
        findViewById(R.id.btn_like).setOnClickListener(this);
        liveRedBao.setOnClickListener(this);

        getShoplist2();
        rxTime1Start3();


        // Runs on the looper of the thread that ran lazyLoad, once a like burst ends. It adds
        // count to the room total, updates the label in the same "w" format, raises the room's
        // praise field by one, broadcasts command 4 with the burst size and reports it through
        // dianZan. count must be reset only after dianZan, which builds its URL from count when
        // called. Taps at 0, 300 and 700 ms give count 3, reported at 1200 ms.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 连续点赞结束后统一上报
                if (mLikeCount != null) {
                    BigDecimal bigDecimal = new BigDecimal(mLikeCount).add(new BigDecimal(count));
                    mLikeCount = bigDecimal.toString();
                    if (bigDecimal.compareTo(new BigDecimal("10000")) > -1) {
                        dianzanCount.setText(bigDecimal.divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).
                                toString() + "w");

                    } else {
                        dianzanCount.setText(bigDecimal.toString());
                    }
                }
                if (mLiveRoom != null) {
                    mLiveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "praise", 1, null);
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(4), count + "", null);
                }
                dianZan();
                // Cancelling delayTimer lets its thread end after this single task.
                delayTimer.cancel();
                count = 0;
                super.handleMessage(msg);
            }
        };
        // These views are used only by hideOrShowButton, which checks each one for null.
        btnBack = findViewById(R.id.btn_back);
        adudienceUserInfo = findViewById(R.id.layout_live_pusher_info);
        dianzanLinear = findViewById(R.id.dianzan_linear);
        msgRecycle = (RelativeLayout) findViewById(R.id.rl_msglist);
        redBaoRela = (RelativeLayout) findViewById(R.id.red_bao_rela);
        buttonToolBar = findViewById(R.id.tool_bar);
        initWordset();
        initKickUserList();

    }

    /**
     * Only users whose cached group id is "4" or "5" get the moderation button. Each tap builds a
     * new popup with a nickname search, a pull-to-refresh list and load-more paging over the
     * room's viewers. Refresh clears the keyword and returns to page 1, search keeps its keyword
     * and returns to page 1, and load-more asks for the next page.
     */
    private void initKickUserList() {

        if (StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "4") ||
                StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "5")) {
            Button btn_kickuser = findViewById(R.id.btn_kickuser);
            btn_kickuser.setVisibility(View.VISIBLE);
            btn_kickuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.athor_kickuser_popwindow, null, false);
                    final PopupWindow mKPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mKPopupWindow.setWidth(ScreenUtils.getScreenWidth());
                    mKPopupWindow.setHeight(ScreenUtils.getScreenHeight() * 6 / 10);
                    PopUtils.initPopupWindou(mKPopupWindow, false);
                    mKPopupWindow.showAtLocation(relativeLayout, Gravity.BOTTOM, 0, 0);
                    EditText et_search_forbid = contentView.findViewById(R.id.et_search_forbid);
                    Button btn_search_firbid = contentView.findViewById(R.id.btn_search_firbid);
                    Button kick_popwindow_diss = contentView.findViewById(R.id.kick_popwindow_diss);
                    RecyclerView pk_popwindow_recycleview = (RecyclerView) contentView.findViewById(R.id.recyclerview_kickuser);
                    SmartRefreshLayout refreshLayout_kicklist = contentView.findViewById(R.id.refreshLayout_kicklist);
                    // The refresh that autoRefresh starts runs the listener set below, which loads
                    // page 1 with no keyword.
                    refreshLayout_kicklist.autoRefresh();
                    //按昵称搜索
                    btn_search_firbid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isEmpty(et_search_forbid.getText().toString().trim())) {
                                ToastUtils.showShort("请输入昵称");
                            } else {
                                USERPAGE = 1;
                                user_keyword = et_search_forbid.getText().toString().trim();
                                forbidUserList(pk_popwindow_recycleview);
                                // The input is cleared after the keyword has been copied, so later
                                // load-more pages still use the searched nickname.
                                et_search_forbid.setText("");
                            }

                        }
                    });
                    refreshLayout_kicklist.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                            USERPAGE = 1;
                            user_keyword = "";
                            forbidUserList(pk_popwindow_recycleview);
                            // finishRefresh is called right away rather than when the reply
                            // arrives; load-more does the same.
                            refreshLayout_kicklist.finishRefresh();
                        }
                    });
                    refreshLayout_kicklist.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                            USERPAGE = USERPAGE + 1;
                            forbidUserList(pk_popwindow_recycleview);
                            refreshLayout_kicklist.finishLoadMore();
                        }
                    });

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    pk_popwindow_recycleview.setLayoutManager(linearLayoutManager);

                    kick_popwindow_diss.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                        @Override
                        public void onDebouncingClick(View v) {
                            if (mKPopupWindow.isShowing()) {
                                mKPopupWindow.dismiss();
                            }
                        }
                    });
                }
            });

        }

    }

    /**
     * Paging state shared by every kick-list popup: the current page, a fixed page size of 10 and
     * the nickname filter.
     */
    int USERPAGE = 1;
    int PAGESIZE = 10;
    String user_keyword = "";

    /**
     * Loads one page of the room's viewers for moderation and drops the viewer's own row. Page 1
     * builds a new list and adapter, and later pages add to the existing list. A non-success reply
     * empties the list if it was for page 1, and shows the no-more toast either way. The click
     * listener is set again after each load and turns a row tap into a kick (type 1) or mute (type
     * 2) confirmation.
     */
    private void forbidUserList(RecyclerView pk_popwindow_recycleview) {
        OkHttpUtils.post().url(HttpUtils.LIVE_SHOPUSERLIST).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("accessId", LiveLookAccessId)
                .addParams("keywords", user_keyword)
                .addParams("page", USERPAGE + "")
                .addParams("size", PAGESIZE + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                Log.e("initKickUserList", response + user_keyword);

                try {
                    LiveUserKickModel liveModel = new Gson().fromJson(response, LiveUserKickModel.class);
                    if (liveModel.getCode() == 1) {
                        if (USERPAGE == 1) {
                            listModels = new ArrayList<>();
                            //移除自己
                            for (LiveUserKickModel.DataDTO.RowsDTO model : liveModel.getData().getRows()) {
                                if (!SPStaticUtils.getString("sp_userId").equals(model.getUser_id() + "")) {
                                    listModels.add(model);
                                }
                            }
                            kickuserListAdapter = new KickuserListWatchAdapter(getActivity(), listModels);
                            pk_popwindow_recycleview.setAdapter(kickuserListAdapter);
                        } else {
                            for (LiveUserKickModel.DataDTO.RowsDTO model : liveModel.getData().getRows()) {
                                if (!SPStaticUtils.getString("sp_userId").equals(model.getUser_id() + "")) {
                                    listModels.add(model);
                                }
                            }
                            kickuserListAdapter.notifyDataSetChanged();
                        }
                        // The same RecyclerView is reloaded many times, so the spacing decoration
                        // is added only once.
                        if (pk_popwindow_recycleview.getItemDecorationCount() == 0) {
                            pk_popwindow_recycleview.addItemDecoration(new SpaceItemOddDecoration(2, 2));
                        }
                        kickuserListAdapter.setPkClickListener(new KickuserListWatchAdapter.OnPkClickListener() {
                            @Override
                            public void onKickClicked(BaseViewHolder helper, View view) {
                                // The position is read when the row is tapped, so it matches the
                                // list after earlier kicks have removed rows.
                                int pos = helper.getAdapterPosition();
                                kickDialog(pos, 1);
                            }

                            @Override
                            public void onWordClicked(BaseViewHolder helper, View view) {
                                int pos = helper.getAdapterPosition();
                                kickDialog(pos, 2);
                            }
                        });
                    } else {

                        if (USERPAGE == 1) {
                            listModels.clear();
                            if (kickuserListAdapter != null) {
                                kickuserListAdapter.notifyDataSetChanged();
                            }
                        }
                        ToastUtils.showShort("没有更多");

                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends set_banned over the socket to mute the user at pos in this room. The row stays in the
     * list, and the toast does not wait for any reply.
     */
    private void forbidWord(int pos) {
        ForbiddenWordModel forbiddenWordModel = new ForbiddenWordModel("set_banned", new ForbiddenWordModel.DataDTO("" + listModels.get(pos).getUser_id(), liveID));
        RxWebSocket.send(ChatApplication.socketUrl(), new Gson().toJson(forbiddenWordModel));
        ToastUtils.showShort("禁言成功");
    }

    /**
     * Sends out_user for the user at pos, then removes that row locally; the toast does not wait
     * for a reply.
     */
    private void kickUser(int pos) {
        KickOutModel kickOutModel = new KickOutModel("out_user", new KickOutModel.DataDTO("" + listModels.get(pos).getUser_id(), liveID));
        RxWebSocket.send(ChatApplication.socketUrl(), new Gson().toJson(kickOutModel));
        listModels.remove(listModels.get(pos));
        kickuserListAdapter.notifyDataSetChanged();
        ToastUtils.showShort("踢出成功");
    }

    /**
     * Adapter and rows of the moderation list. listModels is replaced on page 1 and added to on
     * later pages, and the pos arguments of kickUser, forbidWord and kickDialog index into it.
     */
    KickuserListWatchAdapter kickuserListAdapter;
    List<LiveUserKickModel.DataDTO.RowsDTO> listModels;

    /**
     * Full-screen confirmation for kicking (type 1) or muting (type 2) the user at pos. The host
     * window is dimmed to alpha 0.2 while it shows, and the dismiss listener sets it back to 1.
     * Both buttons dismiss first; Sure then acts.
     */
    private void kickDialog(int pos, int type) {
        View view = View.inflate(getActivity(), R.layout.confirm_live_kickuser, null);
        PopupWindow popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.2f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        // 昵称由用户填写，转义后再拼入HTML
        String nickname = TextUtils.htmlEncode(String.valueOf(listModels.get(pos).getUser().getNickname()));
        if (type == 1) {
            tv_desc.setText(Html.fromHtml("是否将<font color='red'>" + nickname + "</font><br>" + "踢出直播间"));
        } else if (type == 2) {
            tv_desc.setText(Html.fromHtml("是否将<font color='red'>" + nickname + "</font><br>" + "禁言"));
        }

        view.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (type == 1) {
                    kickUser(pos);

                } else if (type == 2) {
                    forbidWord(pos);
                }


            }
        });
        popupWindow.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens the WebSocket to ChatApplication.socketUrl() with 30-second pings and a 2-second
     * reconnect interval, and binds it to the fragment so it is disposed on destroy. On open, the
     * viewer binds with bind_user; the server text that contains bind_user then triggers
     * socketEnterlive and sysWordset, in that order. Messages are matched by substring, not by a
     * parsed type, so one text can pass several checks; each check parses on its own and drops
     * failures.
     */
    private void initNewsocket() {
        fromUid = SPStaticUtils.getString("sp_userId");
        Config config = new Config.Builder()
                .setShowLog(true)
                .setClient(new OkHttpClient.Builder()
                        .pingInterval(30, TimeUnit.SECONDS)
                        .build())
                .setShowLog(true, "your logTag")
                .setReconnectInterval(2, TimeUnit.SECONDS)
                .build();
        RxWebSocket.setConfig(config);

        RxWebSocket.get(ChatApplication.socketUrl())
                .compose(RxLifecycle.with(this).bindOnDestroy())
                .subscribe(new WebSocketSubscriber() {
                    @Override
                    protected void onOpen(@NonNull WebSocket webSocket) {
                        Log.e("initNewsocket", "WebSocket open");

                        webSocket.send(new Gson().toJson(new LiveUserModel("bind_user", new LiveUserModel.DataDTO(fromUid))));
                    }

                    @Override
                    protected void onMessage(@NonNull String text) {
                        Log.e("initNewsocket", "text" + text);
                        try {
                            // The bind reply starts the group entry and then the request for the
                            // sensitive-word list.
                            if (text.contains("bind_user")) {
                                socketEnterlive();
                                sysWordset();

                            }
                            if (text.contains("synchronous_sensitive_words")) {
                                try {
                                    WordResponseModel wordResModel = new Gson().fromJson(text, WordResponseModel.class);
                                    Log.e("TCAudienceFragment", "synchronous_sensitive_words" + wordResModel.getData().getValue());
                                    // A new list replaces the old one. Empty pieces between commas
                                    // stay in it, and onTextSend skips them.
                                    wordList = new ArrayList<>();
                                    for (String string : wordResModel.getData().getValue().split(",")) {
                                        wordList.add(string);
                                    }
                                } catch (Exception e) {

                                }

                            }
                            // Any text containing "banned", including the set_banned form this
                            // class sends, is parsed as a mute. Only a mute naming this room and
                            // this viewer sets isForbiddenWord, and nothing here sets it back.
                            if (text.contains("banned")) {
                                try {
                                    ForbiddenWordModel forbiddenWordModel = new Gson().fromJson(text, ForbiddenWordModel.class);
                                    if (forbiddenWordModel.getData().getLive_id().equals(liveID) && forbiddenWordModel.getData().getUser_id().equals(fromUid)) {
                                        isForbiddenWord = true;
                                    }

                                } catch (Exception e) {

                                }

                            }
                            // A kick for this room and this viewer records the exit, when an entry
                            // was recorded, and closes the host activity.
                            if (text.contains("out_user")) {
                                try {
                                    KickOutModel kickOutModel = new Gson().fromJson(text, KickOutModel.class);
                                    if (kickOutModel.getData().getLive_id().equals(liveID) && kickOutModel.getData().getUser_id().equals(fromUid)) {
                                        if (LiveLookLogId != null) {
                                            liveLook(2);
                                        }
                                        getActivity().finish();
                                    }

                                } catch (Exception e) {

                                }

                            }
                            // A not_in_live message whose text carries the ban phrase also records
                            // the exit and closes the host activity.
                            if (text.contains("not_in_live")) {
                                try {
                                    NoinliveModel noinliveModel = new Gson().fromJson(text, NoinliveModel.class);
                                    if (noinliveModel.getMsg().contains("禁止进入直播间")) {
                                        ToastUtils.showShort("存在违规行为,禁止进入直播间");
                                        if (LiveLookLogId != null) {
                                            liveLook(2);
                                        }

                                        getActivity().finish();
                                    }


                                } catch (Exception e) {

                                }


                            }
                            // Announces a red packet. Any web dialog from startIntent2 is closed,
                            // the status goes to the static MyConstants.isRedbaoHave, and the
                            // countdown dialog opens.
                            if (text.contains("play_animation")) {
                                try {
                                    NoticePurse moneyModel = new Gson().fromJson(text, NoticePurse.class);
                                    if (showBottomTransparentDialog != null) {
                                        showBottomTransparentDialog.closeDialog();
                                    }
                                    MyConstants.isRedbaoHave = moneyModel.getStatus();
                                    showRedBaoComing();
                                } catch (Exception e) {

                                }
                            }
                            if (text.contains("api_success")) {
                                NoticePurse moneyModel = new Gson().fromJson(text, NoticePurse.class);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    protected void onMessage(@NonNull ByteString bytes) {
                        Log.e("initNewsocket", bytes.toString());

                    }

                    @Override
                    protected void onReconnect() {
                        Log.e("initNewsocket", "onReconnect");
                    }

                    @Override
                    protected void onClose() {
                        Log.e("initNewsocket", "onClose");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Log.e("initNewsocket", "onError");
                    }
                });

    }


    /**
     * Logs socket errors that carry a message; errors with an empty message are dropped.
     */
    protected void logError(Throwable error) {
        String message = error.getMessage();
        if (!TextUtils.isEmpty(message)) {
            Log.e(TAG, "socket--" + message);
        }
    }

    /**
     * Second socket path, through RxWebsocket. It connects only when a login user id is cached.
     */
    private void initWebSocket() {
        fromUid = SPStaticUtils.getString("sp_userId");

        if (!StringUtils.isEmpty(fromUid)) {
            initSocket();
        }
    }

    /**
     * User id sent in the socket payloads. initNewsocket and initWebSocket set it from the cached
     * login id.
     */
    String fromUid;
    /**
     * Set when the socket reports this viewer muted in this room. onTextSend then keeps the
     * viewer's lines local.
     */
    private boolean isForbiddenWord = false;

    /**
     * Gets a socket from a new ChatApplication and subscribes to its events in chatEvents before
     * calling connect. It binds the user once connect emits, and errors go to logError.
     */
    private void initSocket() {
        mWebSocket = new ChatApplication().getSocket();
        chatEvents();

        mWebSocket.connect()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(webSocket -> loginBindsocket(), this::logError);

    }

    /**
     * Sends the bind_user payload on the RxWebsocket connection; errors go to logError.
     */
    private void loginBindsocket() {
        if (mWebSocket != null) {
            Log.e(TAG, "bind--" + new Gson().toJson(new LiveUserModel("bind_user", new LiveUserModel.DataDTO(fromUid))));
            mWebSocket.send(new LiveUserModel("bind_user", new LiveUserModel.DataDTO(fromUid))).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(o -> {
                    }, this::logError);
        }

    }

    /**
     * Starts a background thread that sends a ping every 15 seconds while isConnected is true. The
     * flag is checked only after each send, so one more ping can follow within 15 seconds after it
     * turns false. Errors from each send go to the empty logError declared in this Runnable, which
     * hides the fragment's own.
     */
    private void sendHeart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isConnected) {
                        Thread.sleep(15 * 1000);
                        if (mWebSocket != null) {
                            Log.e(TAG, "sendHeart" + new Gson().toJson(new SocketHeartModel("ping", new SocketHeartModel.DataDTO(fromUid))));
                            mWebSocket.send(new SocketHeartModel("ping", new SocketHeartModel.DataDTO(fromUid))).observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(o -> {

                                    }, e -> logError(e));
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            private void logError(Throwable e) {

            }
        }).start();


    }

    /**
     * Handles the RxWebsocket event stream on the main thread. Open sets isConnected and starts
     * the pings, and a queued message containing bind_user triggers the group entry and the word
     * list. Text messages are matched by substring as in initNewsocket (word list, mute, kick and
     * red-packet announcement), with no not_in_live check.
     */
    private void chatEvents() {
        mWebSocket.eventStream().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(event -> {
                    if (event instanceof RxWebsocket.Open) {
                        Log.e(TAG, "CONNECTED");
                        isConnected = true;
                        sendHeart();
                    } else if (event instanceof RxWebsocket.Closed) {
                        Log.e(TAG, "DISCONNECTED");
                    } else if (event instanceof RxWebsocket.QueuedMessage) {
                        Log.e(TAG, "heart" + ((RxWebsocket.QueuedMessage) event).message().toString());
                        try {
                            if (((RxWebsocket.QueuedMessage) event).message().toString().contains("bind_user")) {
                                socketEnterlive();
                                sysWordset();
                            }
                        } catch (Exception e) {

                        }
                    } else if (event instanceof RxWebsocket.Message) {
                        String resultText = ((RxWebsocket.Message) event).data();
                        Log.e(TAG, "msg" + resultText);
                        if (resultText.contains("synchronous_sensitive_words")) {
                            try {
                                WordResponseModel wordResModel = new Gson().fromJson(resultText, WordResponseModel.class);
                                Log.e(TAG, "synchronous_sensitive_words" + wordResModel.getData().getValue());
                                wordList = new ArrayList<>();
                                for (String string : wordResModel.getData().getValue().split(",")) {
                                    wordList.add(string);
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (resultText.contains("banned")) {
                            try {
                                ForbiddenWordModel forbiddenWordModel = new Gson().fromJson(resultText, ForbiddenWordModel.class);
                                if (forbiddenWordModel.getData().getLive_id().equals(liveID) && forbiddenWordModel.getData().getUser_id().equals(fromUid)) {
                                    isForbiddenWord = true;
                                }

                            } catch (Exception e) {

                            }

                        }
                        if (resultText.contains("out_user")) {
                            try {
                                KickOutModel kickOutModel = new Gson().fromJson(resultText, KickOutModel.class);
                                if (kickOutModel.getData().getLive_id().equals(liveID) && kickOutModel.getData().getUser_id().equals(fromUid)) {
                                    if (LiveLookLogId != null) {
                                        liveLook(2);
                                    }
                                    getActivity().finish();
                                }

                            } catch (Exception e) {

                            }

                        }
                        if (resultText.contains("play_animation")) {
                            try {
                                NoticePurse moneyModel = new Gson().fromJson(resultText, NoticePurse.class);

                                if (showBottomTransparentDialog != null) {
                                    showBottomTransparentDialog.dismiss();
                                }
                                MyConstants.isRedbaoHave = moneyModel.getStatus();
                                showRedBaoComing();
                            } catch (Exception e) {

                            }


                        }

                    }

                })
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), this::logError);
    }

    /**
     * Asks for the room's sensitive-word list. The reply arrives as a synchronous_sensitive_words
     * message and replaces wordList.
     */
    private void sysWordset() {
        WrodSensitiveModel wrodSensitiveModel = new WrodSensitiveModel("synchronous_sensitive_words", new WrodSensitiveModel.DataDTO());
        wrodSensitiveModel.getData().setLive_id(liveID);
        wrodSensitiveModel.getData().setUser_id(fromUid);
        Log.e(TAG, "synchronous_sensitive_words--" + new Gson().toJson(wrodSensitiveModel));
        RxWebSocket.send(ChatApplication.socketUrl(), new Gson().toJson(wrodSensitiveModel));

    }

    /**
     * Joins the viewer to the room's socket group with start_live_group, carrying the live id,
     * user id, avatar and nickname.
     */
    private void socketEnterlive() {
        try {
            LiveEnterModel liveEnterModel = new LiveEnterModel("start_live_group", new LiveEnterModel.DataDTO());
            liveEnterModel.getData().setLive_id(liveID);
            liveEnterModel.getData().setUser_id(fromUid);
            liveEnterModel.getData().setAvatar(mAvatar);
            liveEnterModel.getData().setNickname(mNickname);
            Log.e(TAG, "start_live_group--" + liveEnterModel.toString());
            RxWebSocket.send(ChatApplication.socketUrl(), new Gson().toJson(liveEnterModel));
        } catch (Exception e) {

        }

    }


    /**
     * Fills wordList from the cached "wordset" JSON so that filtering works before the socket list
     * arrives. On a missing or bad value, wordList keeps its current value, which is null at
     * first.
     */
    private void initWordset() {
        try {
            WordsetModel wordsetModel = new Gson().fromJson(SPStaticUtils.getString("wordset"), WordsetModel.class);

            wordList = wordsetModel.getData();
        } catch (Exception e) {

        }

    }

    /**
     * Cancels the product-card timer.
     */
    public void canleTask() {
        if (rxTimer1 != null) {
            rxTimer1.cancel();
        }
    }

    /**
     * Cancels the red-packet timer.
     */
    public void canleTask3() {
        if (rxTimer3 != null) {
            rxTimer3.cancel();
        }
    }

    /**
     * BaseFragment hook that tears the session down. It leaves the room, destroys the danmaku,
     * records the exit, cancels the product and red-packet timers, frees the video views and ends
     * any link-mic. It then reports the viewing time in whole seconds, so 125,900 ms gives 125.
     */
    @Override
    protected void stopLoad() {
        super.stopLoad();
        stopPlay();
        if (mDanmuMgr != null) {
            mDanmuMgr.destroy();
            mDanmuMgr = null;
        }
        if (LiveLookLogId != null) {
            liveLook(2);//1：加入观看直播间 2：离开直播间
        }

        canleTask();
        canleTask3();
        // mVideoViewMgr is set to null here, so stopLinkMic below skips its own view recycling.
        mVideoViewMgr.recycleVideoView();
        mVideoViewMgr = null;
        stopLinkMic();
        hideNoticeToast();

        long playDuration = System.currentTimeMillis() - mStartPlayPts;
        playDuration /= 1000;
        TCELKReportMgr.getInstance().reportELK("live_play_duration",
                TCUserMgr.getInstance().getUserId(),
                playDuration,
                "直播播放时长",
                null);
    }

    /**
     * Finds and wires the room's views. Touches on the root go to TCSwipeAnimationController,
     * which animates the control layer. The avatar opens the anchor's profile, and the message
     * button opens a private chat whose id is "user" plus the anchor id, named by the anchor's
     * nickname when there is one. The viewer count is raised by one for this viewer before it is
     * shown, the link-mic button starts hidden, and the share image appears only for cached group
     * ids "4", "5" and "8".
     */
    private void initView() {
        dianzanCount = findViewById(R.id.dianzan_count);

        relativeLayout = findViewById(R.id.audience_play_root);
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mTCSwipeAnimationController.processEvent(event);
            }
        });
        mControlLayer = findViewById(R.id.anchor_rl_controllLayer);
        mTCSwipeAnimationController = new TCSwipeAnimationController(getActivity());
        mTCSwipeAnimationController.setAnimationView(mControlLayer);
        mTXCloudVideoView = findViewById(R.id.anchor_video_view);
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);
        mListViewMsg = findViewById(R.id.im_msg_listview);
        mListViewMsg.setVisibility(View.VISIBLE);
        mHeartLayout = findViewById(R.id.heart_layout);
        mTvPusherName = findViewById(R.id.anchor_tv_broadcasting_time);
        mTvPusherName.setText(TCUtils.getLimitString(mPusherNickname, 10));
        ibt_liwuhe = findViewById(R.id.ibt_liwuhe);

        View mBottomLayout = findViewById(R.id.anchor_iv_record_ball);
        mBottomLayout.setVisibility(View.GONE);
        liveLog = findViewById(R.id.btn_log);
        mUserAvatarList = (RecyclerView) findViewById(R.id.anchor_rv_avatar);
        mUserAvatarList.setVisibility(View.VISIBLE);
        mAvatarListAdapter = new TCUserAvatarListAdapter(getActivity(), mPusherId);
        mUserAvatarList.setAdapter(mAvatarListAdapter);
        WrapContentLinearLayoutManager avatar_linearLayout = new WrapContentLinearLayoutManager(getActivity());
        avatar_linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUserAvatarList.setLayoutManager(avatar_linearLayout);

        mInputTextMsgDialog = new TCInputTextMsgDialogNew(getContext(), R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);

        mIvAvatar = (ImageView) findViewById(R.id.anchor_iv_head_icon);
        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserMainActivity.class);
                intent.putExtra("authorId", mPusherId);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_sendmsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(1);
                String mchatId = "user" + mPusherId;
                chatInfo.setId(mchatId);
                String mchatName = mPusherId;
                if (!TextUtils.isEmpty(mPusherNickname)) {
                    mchatName = mPusherNickname;
                }
                chatInfo.setChatName(mchatName);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        TCUtils.showPicWithUrl(getActivity(), mIvAvatar, mPusherAvatar, R.drawable.face);
        mMemberCount = (TextView) findViewById(R.id.anchor_tv_member_counts);
        mCurrentAudienceCount = mCurrentAudienceCount + 1;//新增自己
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));

        mChatMsgListAdapter = new TCChatMsgListAdapter(getActivity(), mListViewMsg, mArrayListChatEntity);
        mListViewMsg.setAdapter(mChatMsgListAdapter);
        mDanmuView = findViewById(R.id.anchor_danmaku_view);
        mDanmuView.setVisibility(View.VISIBLE);
        mDanmuMgr = new TCDanmuMgr(getActivity());
        mDanmuMgr.setDanmakuView(mDanmuView);
        mBgImageView = (ImageView) findViewById(R.id.audience_background);
        mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setViewAnimation(ibt_liwuhe);


        mBtnLinkMic = (Button) findViewById(R.id.audience_btn_linkmic);
        mBtnLinkMic.setVisibility(View.GONE);
        mBtnLinkMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 申请连麦的时候判断上一次申请连麦的时间间隔，防止短时间频繁地连麦。
                if (!mIsBeingLinkMic) {
                    long now = System.currentTimeMillis();
                    if (now < mLastLinkMicTime + LINK_MIC_INTERVAL) {
                        Toast.makeText(getActivity(), "太频繁啦，休息一下！", Toast.LENGTH_SHORT).show();
                    } else {
                        mLastLinkMicTime = now;
                        startLinkMic();
                    }
                } else {
                    // While a link is active, the same button ends it and goes back to plain
                    // playback through startPlay.
                    stopLinkMic();
                    startPlay();
                }

            }
        });

        mBtnSwitchCamera = (Button) findViewById(R.id.audience_btn_switch_cam);
        // Does nothing unless a link is active.
        mBtnSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsBeingLinkMic) {
                    mLiveRoom.switchCamera();
                }
            }
        });

        mBeautyControl = (BeautyPanel) findViewById(R.id.beauty_panel);
        TCUtils.blurBgPic(getActivity(), mBgImageView, coverUrl, R.drawable.jiankangpinpin_log);


        focusPusher();
        ImageView sharIm = findViewById(R.id.live_share_img);
        if (StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "5") ||
                StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "4") ||
                StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "8")) {
            sharIm.setVisibility(View.VISIBLE);
        }

        sharIm.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Before sharing, the host's isNeedMinsize is cleared; onResume sets it back to
                // true. The shared path carries the live id as anchorId, the anchor id as roomId
                // and the cached sp_code as recommend.
                try {
                    ((AudienceListActivity) getActivity()).isNeedMinsize = false;
                    Utils.shareLiveToWx(liveDesc, String.format("pages/tabbar/index/index?anchorId=%s&roomId=%s&recommend=%s", liveID, mPusherId
                                    , SPStaticUtils.getString("sp_code")),
                            coverUrl,
                            "YOUR_MINI_PROGRAM_ID",
                            mTitle,
                            HttpUtils.BASE_URL + HttpUtils.WEBPAGEURL);
                } catch (Exception e) {

                }

            }
        });

        ImageView ibt_sendgift = findViewById(R.id.send_gift);
        // Opens a tip dialog with five preset amounts (1, 2, 5, 10, 20) and a free amount field. A
        // preset button highlights itself and sets giftMoney. Typing sets giftMoney to the text
        // and clears every highlight (index -1 matches no button), and clearing the field selects
        // the first preset, 1. Sure posts giftMoney, which starts at "0" and keeps the last choice
        // between dialogs.
        ibt_sendgift.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View view1 = View.inflate(getActivity(), R.layout.activity_room_send_gift, null);
                builder.setCancelable(true);
                EditText editText = view1.findViewById(R.id.send_gift_yuan6);
                Button gift_button1 = view1.findViewById(R.id.send_gift_yuan1);
                Button gift_button2 = view1.findViewById(R.id.send_gift_yuan2);
                Button gift_button3 = view1.findViewById(R.id.send_gift_yuan3);
                Button gift_button4 = view1.findViewById(R.id.send_gift_yuan4);
                Button gift_button5 = view1.findViewById(R.id.send_gift_yuan5);
                Button gift_button6 = view1.findViewById(R.id.send_gift_canle);
                Button gift_button7 = view1.findViewById(R.id.send_gift_sure);

                builder.setView(view1).create();
                AlertDialog show = builder.show();


                List<Button> buttonList = new LinkedList<>();
                List<String> buttonMoneyList = new LinkedList<>();
                buttonList.add(gift_button1);
                buttonList.add(gift_button2);
                buttonList.add(gift_button3);
                buttonList.add(gift_button4);
                buttonList.add(gift_button5);

                buttonMoneyList.add("1");
                buttonMoneyList.add("2");
                buttonMoneyList.add("5");
                buttonMoneyList.add("10");
                buttonMoneyList.add("20");
                gift_button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectShapeButton(0, buttonList, buttonMoneyList);
                    }
                });
                gift_button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectShapeButton(1, buttonList, buttonMoneyList);
                    }
                });
                gift_button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectShapeButton(2, buttonList, buttonMoneyList);
                    }
                });
                gift_button4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectShapeButton(3, buttonList, buttonMoneyList);
                    }
                });
                gift_button5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectShapeButton(4, buttonList, buttonMoneyList);
                    }
                });
                gift_button6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show.dismiss();
                    }
                });
                gift_button7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendGiftNum(giftMoney, liveID, show);
                    }
                });
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (!StringUtils.isEmpty(s.toString())) {
                            giftMoney = s.toString();
                            selectShapeButton(-1, buttonList, buttonMoneyList);

                        } else {
                            selectShapeButton(0, buttonList, buttonMoneyList);
                        }

                    }
                });


            }
        });
    }

    /**
     * Posts a tip of the given amount for this live session. The dialog closes only on code 1, the
     * server's message is shown either way, and a network error does nothing.
     */
    private void sendGiftNum(String money, String liveId, AlertDialog show) {
        OkHttpUtils.post().url(HttpUtils.LIVELIVEPLAYTOUR).addHeader("token", SPStaticUtils.getString("sp_token")).
                addParams("userId", SPStaticUtils.getString("sp_userId")).addParams("money", money)
                .addParams("liveId", liveId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                BaseModleTwo moneyModel = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, BaseModleTwo.class);
                if (moneyModel.getCode() == 1) {
                    show.dismiss();
                }
                ToastUtils.showShort(moneyModel.getMsg());
            }
        });
    }

    private String giftMoney = "0";

    /**
     * Highlights the button at index, greys the others and sets giftMoney from the matching
     * amount. An index outside the list greys every button and leaves giftMoney unchanged.
     */
    private void selectShapeButton(Integer index, List<Button> buttons, List<String> buttonsMoney) {
        for (int i = 0; i < buttons.size(); i++) {
            if (index == i) {
                buttons.get(i).setBackground(getResources().getDrawable(R.drawable.button_circle_shape_green));
                buttons.get(i).setTextColor(getResources().getColor(R.color.white));
                giftMoney = buttonsMoney.get(i);
            } else {
                buttons.get(i).setBackground(getResources().getDrawable(R.drawable.button_circle_shape_grey2));
                buttons.get(i).setTextColor(getResources().getColor(R.color.colorLight));
            }
        }
    }

    private String authorId;

    /**
     * authorId is taken from the room's group id. The share and log buttons later send it as
     * userId in the shop URLs.
     */
    private void initPusherFocus() {
        authorId = mGroupId;

    }


    /**
     * Finds the follow label and fills authorId through initPusherFocus.
     */
    private void focusPusher() {
        tvFocus = findViewById(R.id.anchor_tv_focus);
        initPusherFocus();
        tvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * The listener is kept in the view's tag, so a repeated call removes the earlier one first and
     * leaves at most one attach listener from this method. Attaching hides the view and starts
     * mAnimation on it; detaching clears the animation.
     */
    private void setViewAnimation(final ImageView tvAnimation) {
        if (tvAnimation.getTag() instanceof View.OnAttachStateChangeListener) {
            tvAnimation.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) tvAnimation.getTag());
        }
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                tvAnimation.setVisibility(View.GONE);
                tvAnimation.setAnimation(mAnimation);
                mAnimation.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                tvAnimation.clearAnimation();
                tvAnimation.setVisibility(View.GONE);
            }
        };
        tvAnimation.addOnAttachStateChangeListener(listener);
        tvAnimation.setTag(listener);
    }


    /**
     * Resumes the danmaku, sets the host's isNeedMinsize back to true after sharing, restarts
     * playback for the visible page and refreshes the balance. The host must be an
     * AudienceListActivity, or the cast throws.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mDanmuMgr != null) {
            mDanmuMgr.resume();
        }

        ((AudienceListActivity) getActivity()).isNeedMinsize = true;

        if (getUserVisibleHint()) {
            startPlay();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            getUserInfo();
        } catch (Exception e) {

        }

    }

    /**
     * Only the danmaku pauses here; playback keeps running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mDanmuMgr != null) {
            mDanmuMgr.pause();
        }
    }

    /**
     * Drives the 6-second like reports in rxTimeDzStart.
     */
    RxTimer rxTimer2 = new RxTimer();
    private boolean mDanmuOpen = false;
    /**
     * Like-burst state. count is the number of taps in the current burst and firstTime the time of
     * the previous tap; a tap within interval of it extends the burst.
     */
    private int count = 0;
    private long firstTime = 0;
    private long interval = 500;//两次点击间隔小于该值视为连续点赞
    Timer timer = new Timer();
    /**
     * The pending burst report; delay() cancels it on each new tap.
     */
    private TimerTask task;

    public void canleTask2() {
        if (rxTimer2 != null) {
            rxTimer2.cancel();
        }
    }

    /**
     * Closes the RxWebsocket connection with close code 1000. It then drops the reference, so the
     * heartbeat's null check stops further sends.
     */
    private void disconnect() {
        if (mWebSocket != null) {
            mWebSocket.disconnect(1000, "Disconnect").
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(closed -> {

                    }, this::logError);
            mWebSocket = null;
        }
    }

    /**
     * Cancels all three timers, records the exit if an entry was recorded, and unregisters the
     * receiver registered in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        canleTask();
        canleTask3();
        canleTask2();
        if (LiveLookLogId != null) {
            liveLook(2);
        }
        if (mReciver != null) {
            getActivity().unregisterReceiver(mReciver);
        }

    }

    /**
     * Enters the SDK room, for the visible page only, and plays playUrl into mTXCloudVideoView. On
     * error it reports the failure, shows a toast chosen by code (10010 and -6 have their own
     * text), broadcasts the refresh action and closes the host activity. On success it hides the
     * blurred cover, announces the viewer with command 2 and posts the welcome notice once.
     * mPlaying is set as soon as the request is made, before any callback.
     */
    public void startPlay() {
        if (getUserVisibleHint()) {
            mLiveRoom.setSelfProfile(mNickname, mAvatar);
            mLiveRoom.setListener(this);
            mGroupId = tcVideoInfo.groupId;
            mLiveRoom.enterRoom(mGroupId, mTXCloudVideoView, playUrl, new EnterRoomCallback() {

                @Override
                public void onError(int errCode, String errInfo) {
                    TCELKReportMgr.getInstance().reportELK("live_play",
                            TCUserMgr.getInstance().getUserId(),
                            -10001L,
                            "进入LiveRoom失败",
                            null);
                    if (errCode == 10010) {
                        ToastUtils.showShort("视频流拉取失败:" + errCode + "直播已关闭");

                    } else if (errCode == -6) {
                        ToastUtils.showShort("视频流拉取失败:" + errCode + "网络延迟，请检查网络后重新进入直播间");

                    } else {
                        ToastUtils.showShort("视频流拉取失败:" + errCode);
                    }
                    Intent it = new Intent();
                    it.setAction("com.privevel.kekebo.refresh");
                    it.putExtra("refresh", "1");
                    getActivity().sendBroadcast(it);
                    getActivity().finish();
                }

                @Override
                public void onSuccess() {
                    Log.e("mGroupId", mGroupId + "success");
                    mBgImageView.setVisibility(View.GONE);
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
                    TCELKReportMgr.getInstance().reportELK("live_play",
                            TCUserMgr.getInstance().getUserId(),
                            10000L,
                            "进入LiveRoom成功",
                            null);
                    if(!isFirst){
                        TCChatEntity entity = new TCChatEntity();
                        entity.setSenderName("通知:");
                        entity.setContent("欢迎来到直播间。直播间禁止未成年人打赏礼物或进行直播/连麦，禁止主播诱导观众私下交易，直播及连麦时禁止出现违法违规、色情低俗、诱导欺诈、抽烟酗酒等内容。请谨慎判断，理性消费，避免财产及人身损失，发现违规行为请及时投诉。");
                        entity.setType(0);
                        notifyMsg(entity);
                        isFirst=true;
                    }

                }
            });
            mPlaying = true;
        }
    }

    /**
     * Announces the exit with command 3 before leaving, then exits the SDK room and clears the
     * listener, so no further room callbacks reach this fragment. The exit result is only logged.
     */
    public void stopPlay() {
        if (mLiveRoom != null) {
            mGroupId = tcVideoInfo.groupId;
            mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
            mLiveRoom.exitRoom(mGroupId, new ExitRoomCallback() {
                @Override
                public void onSuccess() {
                    TXLog.d(TAG, "exit room success ");
                    Log.e("mGroupId", mGroupId + "success1");
                }

                @Override
                public void onError(int errCode, String errInfo) {
                    TXLog.w(TAG, "exit room error : " + errInfo);
                    Log.e("mGroupId", mGroupId + "error1");
                }
            });
            mPlaying = false;
            mLiveRoom.setListener(null);
        }
    }

    /**
     * Asks the anchor for a link. It returns at once if a link is already active or if camera and
     * microphone permission is missing. The button is disabled and a notice toast repeats every 3
     * seconds until the anchor answers. Accept leads to joinPusher; reject, timeout and error
     * re-enable the button and hide the notice.
     */
    private void startLinkMic() {
        if (mIsBeingLinkMic) {
            return;
        }
        // 申请权限
        if (!TCUtils.checkRecordPermission(getActivity())) {
            showNoticeToast("请先打开摄像头与麦克风权限");
            return;
        }

        mBtnLinkMic.setEnabled(false);
        mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_off);

        showNoticeToast("等待主播接受......");
        mLiveRoom.requestJoinAnchor("", new RequestJoinAnchorCallback() {
            @Override
            public void onAccept() {
                hideNoticeToast();
                Toast.makeText(getActivity(), "主播接受了您的连麦请求，开始连麦", Toast.LENGTH_SHORT).show();
                joinPusher();
            }

            @Override
            public void onReject(String reason) {
                mBtnLinkMic.setEnabled(true);
                hideNoticeToast();
                Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
                mIsBeingLinkMic = false;
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
            }

            @Override
            public void onTimeOut() {

                mBtnLinkMic.setEnabled(true);
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                hideNoticeToast();
                Toast.makeText(getActivity(), "连麦请求超时，主播没有做出回应", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Toast.makeText(getActivity(), "连麦请求发生错误，" + errMsg, Toast.LENGTH_SHORT).show();
                hideNoticeToast();
                mBtnLinkMic.setEnabled(true);
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
            }
        });
    }

    /**
     * Publishes the viewer's camera into the view from getFirstRoomView, with the pause image set
     * for a muted camera and the default BeautyParams values, then joins the anchor. Only a
     * successful join sets mIsBeingLinkMic and shows the camera switch; a failure resets the
     * button and the flag.
     */
    private void joinPusher() {
        TCVideoView videoView = mVideoViewMgr.getFirstRoomView();
        videoView.setUsed(true);
        videoView.userID = mUserId;

        mLiveRoom.startLocalPreview(true, videoView.videoView);
        mLiveRoom.setCameraMuteImage(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));

        BeautyParams mBeautyParams = new BeautyParams();
        mLiveRoom.getBeautyManager().setBeautyStyle(mBeautyParams.mBeautyStyle);
        mLiveRoom.getBeautyManager().setBeautyLevel(mBeautyParams.mBeautyLevel);
        mLiveRoom.getBeautyManager().setWhitenessLevel(mBeautyParams.mWhiteLevel);
        mLiveRoom.getBeautyManager().setRuddyLevel(mBeautyParams.mRuddyLevel);

        mLiveRoom.joinAnchor(new JoinAnchorCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                stopLinkMic();
                mBtnLinkMic.setEnabled(true);
                mIsBeingLinkMic = false;
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                Toast.makeText(getActivity(), "连麦失败：" + errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                mBtnLinkMic.setEnabled(true);
                mIsBeingLinkMic = true;
                if (mBtnSwitchCamera != null) {
                    mBtnSwitchCamera.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Ends an active link. It resets the button, hides the camera switch, stops the local preview,
     * leaves the anchor (the results are ignored), and frees this viewer's video view and the
     * anchor list. It does nothing when no link is active.
     */
    private void stopLinkMic() {
        if (!mIsBeingLinkMic) {
            return;
        }
        mIsBeingLinkMic = false;
        if (mBtnLinkMic != null) {
            mBtnLinkMic.setEnabled(true);
            mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
        }
        if (mBtnSwitchCamera != null) {
            mBtnSwitchCamera.setVisibility(View.INVISIBLE);
        }
        mLiveRoom.stopLocalPreview();
        mLiveRoom.quitJoinAnchor(new QuitAnchorCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errCode, String errMsg) {
            }
        });
        if (mVideoViewMgr != null) {
            mVideoViewMgr.recycleVideoView(mUserId);
            mPusherList.clear();
        }
    }

    /**
     * Starts the remote video of an anchor who joins. A callback with no user id, or one for which
     * applyVideoView gives no view, is ignored. The anchor is added to mPusherList only once,
     * compared without case. A play error removes the anchor again through onDoAnchorExit, and
     * play events go to report.
     */
    @Override
    public void onAnchorEnter(final AnchorInfo pusherInfo) {
        if (pusherInfo == null || pusherInfo.userID == null) {
            return;
        }
        final TCVideoView videoView = mVideoViewMgr.applyVideoView(pusherInfo.userID);
        if (videoView == null) {
            return;
        }
        if (mPusherList != null) {
            boolean hasProc = false;
            for (AnchorInfo anchorInfo : mPusherList) {
                if (pusherInfo.userID.equalsIgnoreCase(anchorInfo.userID)) {
                    hasProc = true;
                    break;
                }
            }
            if (!hasProc) {
                mPusherList.add(pusherInfo);
            }
        }
        videoView.startLoading();
        mLiveRoom.startRemoteView(pusherInfo, videoView.videoView, new PlayCallback() {
            @Override
            public void onBegin() {
                videoView.stopLoading(false);
            }

            @Override
            public void onError(int errCode, String errInfo) {
                videoView.stopLoading(false);
                onDoAnchorExit(pusherInfo);
            }

            @Override
            public void onEvent(int event, Bundle param) {
                report(event);
            }
        });
    }


    @Override
    public void onAnchorExit(AnchorInfo pusherInfo) {
        onDoAnchorExit(pusherInfo);
    }

    @Override
    public void onAudienceEnter(AudienceInfo viewerInfo) {
    }

    @Override
    public void onAudienceExit(AudienceInfo viewerInfo) {
    }

    @Override
    public void onQuitRoomPK(AnchorInfo pusherInfo) {
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo pusherInfo, String reason) {
    }

    @Override
    public void onRequestRoomPK(AnchorInfo pusherInfo) {
    }

    /**
     * Removes the first matching anchor, compared without case, then stops its remote view and
     * frees its video view.
     */
    private void onDoAnchorExit(AnchorInfo pusherInfo) {
        if (mPusherList != null) {
            Iterator<AnchorInfo> it = mPusherList.iterator();
            while (it.hasNext()) {
                AnchorInfo info = it.next();
                if (pusherInfo.userID.equalsIgnoreCase(info.userID)) {
                    it.remove();
                    break;
                }
            }
        }
        mLiveRoom.stopRemoteView(pusherInfo);
        mVideoViewMgr.recycleVideoView(pusherInfo.userID);
    }

    /**
     * The anchor ended this viewer's link, so the link is also closed locally.
     */
    @Override
    public void onKickoutJoinAnchor() {
        Toast.makeText(getActivity(), "不好意思，您被主播踢开", Toast.LENGTH_LONG).show();
        stopLinkMic();
    }

    /**
     * Shows plain room text, for this room only. The sender label is the name plus the user id
     * with every "user" removed, so nick and "user42" give "nick(42)".
     */
    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String textMsg) {
        if (StringUtils.equals(roomID, mGroupId)) {
            String testMsgName = "";
            testMsgName = userName + "(" + (userID.contains("user") ? userID.replace("user", "") : userID) + ")";
            TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, testMsgName, "");
            TCAudienceFragment.this.handleTextMsg(userInfo, textMsg);
        }
    }

    /**
     * Dispatches room commands by numeric id. 101 reports a new product and reloads the card; 102
     * reports its removal, stops the card timer and hides the card. 3, 99 and unknown ids do
     * nothing. This class itself sends 2, 3, 4, 5 and 110.
     */
    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmdID, String message) {
        if (StringUtils.equals(roomID, mGroupId)) {
            String testMsgName = "";
            testMsgName = userName + "(" + (userID.contains("user") ? userID.replace("user", "") : userID) + ")";
            TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, testMsgName, "");
            int cmdIDInt = Integer.valueOf(cmdID);
            switch (cmdIDInt) {
                case 1:   // 普通文本消息
                    TCAudienceFragment.this.handleTextMsg(userInfo, message);
                    break;
                case 2:  // 加入直播消息
                    TCAudienceFragment.this.handleAudienceJoinMsg(userInfo);
                    break;
                case 3:  // 退出直播消息
                    break;
                case 4:  // 点赞消息
                    TCAudienceFragment.this.handlePraiseMsg(userInfo, message);
                    break;
                case 5:  // 弹幕消息
                    TCAudienceFragment.this.handleDanmuMsg(userInfo, message);
                    break;
                case 99:
                    break;
                case 110:  // 礼物消息
                    handleGiftMsg(message);
                    break;
                case 102:
                    handleTextMsg(userInfo, "商品已下架");
                    if (rxTimer1 != null) {
                        rxTimer1.cancel();
                    }
                    RelativeLayout layVisb = findViewById(R.id.ll_shop);
                    layVisb.setVisibility(View.GONE);
                    break;
                case 101:
                    handleTextMsg(userInfo, "已上架新商品");
                    getShoplist2();
                    break;
            }
        }
    }

    /**
     * Loads the product pinned to this live session. An end time of 0 shows the card with no
     * timer. Otherwise a one-second timer compares the end time with the current time in seconds,
     * keeps the card shown while the end time is later, then hides the card and stops. A failed
     * reply shows a toast only when pageNum is not 1.
     */
    private void getShoplist2() {

        OkHttpUtils.post().url(HttpUtils.AUDINCE_LIVEPRODUCTSINFO).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("liveId", liveID).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    if (shopDataList != null) {
                        shopDataList.clear();
                    }
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                    LiveShopAudientModle shopModel = gson.fromJson(response, LiveShopAudientModle.class);
                    if (shopModel.getCode() == 1) {
                        final LiveShopAudientModle.DataDTO mrowBean = shopModel.getData();
                        if (new BigDecimal(mrowBean.getEndtime()).compareTo(new BigDecimal("0")) == 0) {
                            showLiveShopInfo(getActivity(), mrowBean, true);
                        } else {
                            // The earlier countdown is cancelled first, so a reload never leaves
                            // two of them running.
                            if (rxTimer1 != null) {
                                rxTimer1.cancel();
                            }

                            rxTimer1.interval(1000, new RxTimer.RxAction() {
                                @Override
                                public void action(long number) {
                                    if (mrowBean != null) {
                                        // Milliseconds are divided by 1000 with rounding mode 0,
                                        // which is BigDecimal.ROUND_UP, so 12,345 ms counts as 13
                                        // seconds.
                                        nowDateTimeLong = new BigDecimal(new Date().getTime()).divide(new BigDecimal("1000"), 0, 0).longValue();
                                        if (mrowBean.getEndtime() > nowDateTimeLong) {

                                            showLiveShopInfo(getActivity(), mrowBean, true);
                                        } else {
                                            if (rxTimer1 != null) {
                                                rxTimer1.cancel();
                                            }
                                            showLiveShopInfo(getActivity(), mrowBean, false);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        if (pageNum != 1) {
                            ToastUtils.showShort("没有更多商品了");
                        }
                    }

                } catch (Exception e) {
                    ToastUtils.showShort("网络异常1，请稍后再试");

                }

            }
        });

    }

    private List<LiveShopAudientModle.DataDTO> shopDataList;
    private long nowDateTimeLong;

    /**
     * Shows the product card (image, name and special price) and makes a tap on it open
     * ProductActivity, or hides the card when flag is false. While a countdown runs it is called
     * every second and binds the same values again. product_id is parsed to an int only when the
     * card is tapped.
     */
    private void showLiveShopInfo(FragmentActivity activity, LiveShopAudientModle.DataDTO mrowBean, boolean flag) {

        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(activity);
        RelativeLayout layVisb = findViewById(R.id.ll_shop);

        TextView tv_shopname = findViewById(R.id.tv_shopname);
        TextView tv_price = findViewById(R.id.tv_price);
        ImageView iv_shop = findViewById(R.id.iv_shop);
        if (flag) {

            layVisb.setVisibility(View.VISIBLE);

            Glide.with(activityWeakReference.get()).load(HttpUtils.BASE_URL + mrowBean.getImage()).placeholder(R.drawable.jiankangpinpin_log).into(iv_shop);
            tv_shopname.setText(mrowBean.getName());
            tv_price.setText("￥" + mrowBean.getSpecial_price());
            layVisb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                    intent.putExtra("type", mrowBean.getProduct_type() + "");
                    intent.putExtra("title", mrowBean.getName());
                    intent.putExtra("product_id", Integer.parseInt(mrowBean.getProduct_id()));
                    intent.putExtra("touserid", mPusherId);
                    startActivity(intent);
                }
            });
        } else {
            layVisb.setVisibility(View.GONE);
        }

    }

    /**
     * Handler that fills or hides the product card from a message. what 1 hides it; what 2 shows
     * it with the name, price, type, id and image from the message bundle, using only the first of
     * comma-separated images. It keeps the fragment in a WeakReference, and any exception is
     * dropped.
     */
    class Myhandler extends Handler {
        private WeakReference<TCAudienceFragment> activityWeakReference;

        public Myhandler(TCAudienceFragment activity) {
            activityWeakReference = new WeakReference<TCAudienceFragment>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference == null) {
                return;
            }
            RelativeLayout layVisb = activityWeakReference.get().findViewById(R.id.ll_shop);
            try {
                switch (msg.what) {
                    case 1:
                        layVisb.setVisibility(View.GONE);
                        Log.e("handleMessage", "1");
                        break;
                    case 2:
                        TextView tv_shopname = activityWeakReference.get().findViewById(R.id.tv_shopname);
                        TextView tv_price = activityWeakReference.get().findViewById(R.id.tv_price);
                        ImageView iv_shop = activityWeakReference.get().findViewById(R.id.iv_shop);
                        if (msg.getData().getString("image") != null) {
                            if (layVisb.getVisibility() == View.GONE) {
                                layVisb.setVisibility(View.VISIBLE);
                            }
                            String imageurl = "";
                            if (msg.getData().getString("image").contains(",")) {
                                imageurl = msg.getData().getString("image").split(",")[0];
                            } else {
                                imageurl = msg.getData().getString("image");
                            }


                            // An empty image string leaves the picture as it was.
                            if (!msg.getData().getString("image").equals("")) {
                                Glide.with(activityWeakReference.get()).load(HttpUtils.BASE_URL + imageurl).error(R.drawable.jiankangpinpin_log).into(iv_shop);
                            }
                            int shopId = msg.getData().getInt("id");
                            String name = msg.getData().getString("name");
                            tv_shopname.setText(name);
                            tv_price.setText("￥" + msg.getData().getString("price"));

                            String productType = msg.getData().getString("type");
                            layVisb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("handleMessage", productType + "==");
                                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                                    intent.putExtra("type", productType);
                                    intent.putExtra("title", name);
                                    intent.putExtra("product_id", shopId);
                                    intent.putExtra("touserid", mPusherId);
                                    startActivity(intent);
                                }
                            });
                        }
                        Log.e("handleMessage", "2===" + msg.getData().getInt("id"));

                        break;
                }
            } catch (Exception e) {

            }


        }
    }

    /**
     * Adds a chat entry on the main thread and refreshes the list. Once the list holds more than
     * 1000 entries, the oldest are dropped down to 900 before the add, so 1001 entries become 901.
     */
    private void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onWarning(int errCode, String errInfo, Bundle extraInfo) {
    }

    /**
     * Fatal SDK error. Code -7 shows the kicked-out notice and closes the host; any other code
     * leaves the room and shows the error dialog.
     */
    @Override
    public void onError(int errCode, String errInfo, Bundle extraInfo) {
        if (errCode == -7) {//被踢下线
            TCUtils.showKickOut(getActivity());
            getActivity().finish();
        } else {
            showErrorAndQuit("视频流播放失败，Error:" + errCode + "msg" + errInfo);
        }
    }

    /**
     * Leaves the room and sets result code 100 with the message on the host activity. It shows the
     * non-cancelable error dialog only once, skipping it when the dialog is already added or the
     * host is finishing. commitAllowingStateLoss lets the dialog be added even after the host has
     * saved its state.
     */
    private void showErrorAndQuit(String errorMsg) {
        stopPlay();
        Intent intent = new Intent();
        intent.putExtra("activity_result", errorMsg);
        getActivity().setResult(100, intent);
        if (!mErrDlgFragment.isAdded() && !getActivity().isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(bundle);
            mErrDlgFragment.setCancelable(false);
            FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
            ft.add(mErrDlgFragment, "loading");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Bottom popup for typing a chat line. Sending by button or by the keyboard's send action
     * trims the text, passes it to onTextSend with the current danmaku switch and closes the
     * popup; empty text only shows a prompt. The switch is the mDanmuOpen field, so its state
     * carries over to the next popup, and a touch that reaches the popup's root view closes it.
     */
    private void showWXLogDialog() {
        View contentView = View.inflate(getActivity(), R.layout.dialog_input_text, null);
        final PopupWindow customDialog = new PopupWindow(contentView);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                return false;
            }
        });
        customDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        customDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        customDialog.setFocusable(true);
        customDialog.setOutsideTouchable(true);
        customDialog.setBackgroundDrawable(new ColorDrawable(0));
        customDialog.setAnimationStyle(R.style.AnimBottom);
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        customDialog.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        customDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText messageTextView = contentView.findViewById(R.id.et_input_message);
        messageTextView.requestFocus();
        messageTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        messageTextView.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.CLEAR);
        TextView confirmBtn = contentView.findViewById(R.id.confrim_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = messageTextView.getText().toString().trim();
                if (!TextUtils.isEmpty(msg)) {
                    onTextSend(msg, mDanmuOpen);
                    imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    messageTextView.setText("");
                    customDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "请输入!", Toast.LENGTH_LONG).show();
                }
                messageTextView.setText(null);
            }
        });
        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String msg = messageTextView.getText().toString().trim();
                    if (!TextUtils.isEmpty(msg)) {
                        onTextSend(msg, mDanmuOpen);
                        imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                        imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                        messageTextView.setText("");
                        customDialog.dismiss();
                    } else {
                        Toast.makeText(getActivity(), "请输入!", Toast.LENGTH_LONG).show();
                    }
                    messageTextView.setText(null);
                }
                return false;
            }
        });
        final Button barrageBtn = contentView.findViewById(R.id.barrage_btn);
        barrageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDanmuOpen = !mDanmuOpen;
                if (mDanmuOpen) {
                    barrageBtn.setBackgroundResource(R.drawable.barrage_slider_on);
                } else {
                    barrageBtn.setBackgroundResource(R.drawable.barrage_slider_off);
                }
            }
        });
        LinearLayout barrageArea = contentView.findViewById(R.id.barrage_area);
        barrageArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDanmuOpen = !mDanmuOpen;
                if (mDanmuOpen) {
                    barrageBtn.setBackgroundResource(R.drawable.barrage_slider_on);
                } else {
                    barrageBtn.setBackgroundResource(R.drawable.barrage_slider_off);
                }
            }
        });
        customDialog.showAtLocation((View) findViewById(R.id.audience_play_root), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Restarts the 500 ms burst timer. The pending task and its Timer are cancelled and a new pair
     * is scheduled, so the handler runs only 500 ms after the last tap.
     */
    private void delay() {
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                handler.sendMessage(message);
            }
        };
        if (delayTimer != null) {
            delayTimer.cancel();
        }
        delayTimer = new Timer();
        delayTimer.schedule(task, interval);
    }

    /**
     * Handles the toolbar buttons. Back returns member_count (the viewer count minus this viewer,
     * never below 0), heart_count and pusher_id with result 0, then leaves the room, records the
     * exit, broadcasts a refresh and closes the host. Like plays a heart and extends or starts a
     * burst. Share and log both open the shop page in a bottom dialog, with type=2 and type=1.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            Intent intent = new Intent();
            long memberCount = mCurrentAudienceCount - 1;
            intent.putExtra("member_count", memberCount >= 0 ? memberCount : 0L);
            intent.putExtra("heart_count", mHeartCount);
            intent.putExtra("pusher_id", mPusherId);
            getActivity().setResult(0, intent);
            stopPlay();
            if (LiveLookLogId != null) {
                liveLook(2);
            }
            Intent it = new Intent();
            it.setAction("com.privevel.kekebo.refresh");
            it.putExtra("refresh", "1");
            getActivity().sendBroadcast(it);
            getActivity().finish();
        } else if (id == R.id.btn_like) {
            if (mHeartLayout != null) {
                mHeartLayout.addFavor();
            }
            mHeartCount++;
            long now = System.currentTimeMillis();
            // A tap within 500 ms of the previous tap extends the burst; a later tap starts a new
            // burst at 1.
            if (now - firstTime <= interval) {
                count++;
            } else {
                count = 1;
            }
            delay();
            firstTime = now;
        } else if (id == R.id.btn_message_input) {
            showWXLogDialog();
        } else if (id == R.id.btn_share) {
            Log.e("vieoUrl", vieoUrl);
            startIntent(new StringBuffer().append(HttpUtils.BASE_URL_LIVE_ROOM).append(HttpUtils.ZHIBOSHOP)
                    .append("?shopid=").append(shopId).append("&userId=").append(authorId).append("&type=2").toString());
        } else if (id == R.id.btn_log) {
            startIntent(new StringBuffer().append(HttpUtils.BASE_URL_LIVE_ROOM).append(HttpUtils.ZHIBOSHOP)
                    .append("?shopid=").append(shopId).append("&userId=").append(authorId).append("&type=1").toString());
        }
    }

    /**
     * Every 6 seconds, if mHeartCount is not zero, raises the praise field, broadcasts command 4
     * with mHeartCount, calls dianZan and sets mHeartCount to zero. dianZan itself sends the burst
     * field count as likeNum.
     */
    public void rxTimeDzStart() {
        rxTimer2.interval(6000, new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                if (mHeartCount != 0) {
                    if (mLiveRoom != null) {
                        mLiveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "praise", 1, null);
                        mLiveRoom.sendRoomCustomMsg(String.valueOf(4), mHeartCount + "", null);
                    }
                    dianZan();
                    mHeartCount = 0;
                }
            }
        });
    }

    /**
     * Reports likes with a GET that carries liveId and a likeNum taken from count when the URL is
     * built. The reply's code is parsed but does not change anything; only a network failure or a
     * reply that cannot be parsed shows a toast. Each call makes a new OkHttpClient.
     */
    private void dianZan() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().get()
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .url(HttpUtils.LIVELIKELIVE + "?liveId=" + liveID + "&likeNum=" + count)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showShort("网络异常，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("===========", result);
                try {
                    new Gson().fromJson(result, LikeLiveModel.class).getCode();
                } catch (Exception e) {
                    ToastUtils.showShort("网络异常，请稍后再试");
                }
            }
        });
    }

    /**
     * Opens a URL in a bottom dialog that no field keeps, so socket messages and broadcasts cannot
     * close it. startIntent2 keeps its dialog in showBottomTransparentDialog so that they can.
     */
    private void startIntent(String url) {
        new showBottomTransparentDialog(getActivity(), url).show();
    }

    private void startIntent2(String url) {
        showBottomTransparentDialog = new showBottomTransparentDialog(getContext(), url);
        showBottomTransparentDialog.show();
    }

    /**
     * Shows the input dialog at full display width with the keyboard visible. The second setType
     * overrides the first, so the window type ends up as TYPE_TOAST.
     */
    private void showInputMsgDialog() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mInputTextMsgDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        mInputTextMsgDialog.show();
    }

    /**
     * Checks and sends a chat line. Empty text returns at once. Text over 160 UTF-8 bytes is
     * refused with a toast, so 160 ASCII letters pass but 54 Chinese characters (162 bytes) do
     * not.
     */
    @Override
    public void onTextSend(String msg, boolean danmuOpen) {
        if (msg.length() == 0) {
            return;
        }
        try {
            if (msg.getBytes("utf8").length > 160) {
                Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // 含敏感词或已被禁言时只在本地显示
        boolean hasSensitiveWord = false;
        if (wordList != null) {
            for (String word : wordList) {
                // Empty words are skipped because every string contains the empty string, which
                // would block every message. Matching is a case-sensitive substring test.
                if (!TextUtils.isEmpty(word) && msg.contains(word)) {
                    hasSensitiveWord = true;
                    break;
                }
            }
        }
        if (!hasSensitiveWord && !isForbiddenWord) {
            sendText(msg, danmuOpen);
        } else {
            TCChatEntity entity = new TCChatEntity();
            entity.setSenderName("我:");
            entity.setContent(msg);
            entity.setType(0);
            notifyMsg(entity);
        }
    }

    /**
     * Shows and broadcasts the line through sendMsgTc first, then stores it on the server under
     * this visit's access id. A non-success reply shows the server message.
     */
    private void sendText(String msg, boolean danmuOpen) {
        sendMsgTc(msg, danmuOpen);
        try {
            OkHttpUtils.post().url(HttpUtils.LIVEINSERTLIVECOMMENT).addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("accessId", LiveLookAccessId)
                    .addParams("content", msg)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.w(TAG, "sendRoomDanmuMsg error11: " + e.getMessage());
                    ToastUtils.showShort("连接超时");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        SendLiveCommentModel commentModel = new Gson().fromJson(response, SendLiveCommentModel.class);
                        if (commentModel == null || commentModel.getCode() != 1) {
                            ToastUtils.showShort(commentModel.getMsg());
                        }
                    } catch (Exception e) {
                        ToastUtils.showShort("连接超时");
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Echoes the line locally under "我:", then sends it. With danmaku on, it also flies locally
     * with the viewer's nickname and goes out as custom command 5, which receivers handle in
     * handleDanmuMsg. Otherwise it goes out as plain room text, which receivers get in
     * onRecvRoomTextMsg.
     */
    private void sendMsgTc(String msg, boolean danmuOpen) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("我:");
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
        if (danmuOpen) {
            if (mDanmuMgr != null) {
                mDanmuMgr.addDanmu("", mNickname, msg);
            }
            mLiveRoom.sendRoomCustomMsg(String.valueOf(5), msg, new SendRoomCustomMsgCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    Log.w(TAG, "sendRoomDanmuMsg error: " + errInfo);
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "sendRoomDanmuMsg success");
                }
            });
        } else {
            mLiveRoom.sendRoomTextMsg(msg, new SendRoomTextMsgCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    Log.d(TAG, "sendRoomTextMsg error:");
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "sendRoomTextMsg success:");
                }
            });
        }
    }

    /**
     * The anchor closed the room, so any link ends and the error dialog reports the end of the
     * live.
     */
    @Override
    public void onRoomDestroy(String roomID) {
        stopLinkMic();
        showErrorAndQuit("直播已结束");
    }

    @Override
    public void onDebugLog(String log) {
        Log.d(TAG, log);
    }

    /**
     * Adds the joining viewer to the avatar row. Only when addItem accepts the viewer does it
     * raise the count and post a join notice, named by nickname or, failing that, by user id.
     */
    public void handleAudienceJoinMsg(TCSimpleUserInfo userInfo) {
        if (!mAvatarListAdapter.addItem(userInfo)) {
            return;
        }
        Log.e("mCurrentAudienceCount=", mCurrentAudienceCount + "");
        mCurrentAudienceCount++;
        Log.e("mCurrentAudienceCount=", mCurrentAudienceCount + "");
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "加入直播");
        } else {
            entity.setContent(userInfo.nickname + "加入直播");
        }

        entity.setType(1);
        notifyMsg(entity);
    }

    public void handleAudienceQuitMsg(TCSimpleUserInfo userInfo) {
    }

    /**
     * Adds a received like count to the room total and plays a heart. The display format is chosen
     * by the total before the addition: 9,999 plus 5 shows "10004", and only the next like
     * switches to the "w" form. praiseCount must be a decimal number; senders put either a burst
     * count or mHeartCount in it.
     */
    public void handlePraiseMsg(TCSimpleUserInfo userInfo, String praiseCount) {
        TCChatEntity entity = new TCChatEntity();
        if (mHeartLayout != null) {
            mHeartLayout.addFavor();
        }
        if (new BigDecimal(mLikeCount).compareTo(new BigDecimal("10000")) > -1) {
            BigDecimal bigDecimal = new BigDecimal(praiseCount).add(new BigDecimal(mLikeCount));
            mLikeCount = bigDecimal.toString();
            dianzanCount.setText(bigDecimal.divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).
                    toString() + "w");

        } else {
            BigDecimal bigDecimal = new BigDecimal(praiseCount).add(new BigDecimal(mLikeCount));
            mLikeCount = bigDecimal.toString();
            dianzanCount.setText(mLikeCount);
        }


        entity.setType(1);

    }

    /**
     * Danmaku text that ends in the order-placed marker "已下单" is shown only as an anonymous
     * danmaku. Any other text goes to the chat list and flies with the sender's nickname.
     */
    public void handleDanmuMsg(TCSimpleUserInfo userInfo, String textMsg) {
        if (textMsg.endsWith("已下单")) {
            if (mDanmuMgr != null) {
                mDanmuMgr.addDanmu("", "", textMsg);
            }
        } else {
            TCAudienceFragment.this.handleTextMsg(userInfo, textMsg);
            if (mDanmuMgr != null) {
                mDanmuMgr.addDanmu("", userInfo.nickname, textMsg);
            }
        }

    }

    /**
     * Adds a chat line labelled by nickname, or by user id when the nickname is empty.
     */
    public void handleTextMsg(TCSimpleUserInfo userInfo, String textMsg) {
        TCChatEntity entity = new TCChatEntity();
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setSenderName(userInfo.userid);
        } else {
            entity.setSenderName(userInfo.nickname);
        }
        entity.setContent(textMsg);
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * Layout id handed to BaseFragment for this page.
     */
    @Override
    protected int setContentView() {

        return R.layout.activity_audience_new;
    }


    /**
     * Shows a long toast at once and again every 3 seconds on a Timer, until hideNoticeToast
     * cancels it. The toast and the timer are made once and reused for later notices.
     */
    private void showNoticeToast(String notice) {
        if (mNoticeToast == null) {
            mNoticeToast = Toast.makeText(getActivity(), notice, Toast.LENGTH_LONG);
        }
        if (mNoticeTimer == null) {
            mNoticeTimer = new Timer();
        }
        mNoticeToast.setText(notice);
        mNoticeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mNoticeToast.show();
            }
        }, 0, 3000);

    }

    /**
     * Cancels the repeating notice and drops both objects, so the next notice builds new ones.
     */
    private void hideNoticeToast() {
        if (mNoticeToast != null) {
            mNoticeToast.cancel();
            mNoticeToast = null;
        }
        if (mNoticeTimer != null) {
            mNoticeTimer.cancel();
            mNoticeTimer = null;
        }
    }

    /**
     * For request code 100, any denied permission stops here. Otherwise startLinkMic runs, and it
     * checks permission again itself, which also covers an empty result array from a cancelled
     * request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            startLinkMic();
        }
    }

    /**
     * Maps SDK play events to live_play reports: 2003 reports 0, and -2301 through -2306 report -1
     * through -6 in order. Other events are not reported.
     */
    private void report(int id) {
        switch (id) {
            case 2003: {//视频播放成功
                TCELKReportMgr.getInstance().reportELK("live_play",
                        TCUserMgr.getInstance().getUserId(),
                        0L,
                        "视频播放成功", null);
            }
            break;
            case -2301: {//网络断连,且经多次重连抢救无效,可以放弃治疗,更多重试请自行重启播放
                TCELKReportMgr.getInstance().reportELK("live_play",
                        TCUserMgr.getInstance().getUserId(),
                        -1L,
                        "网络断连,且经多次重连抢救无效,可以放弃治疗,更多重试请自行重启播放", null);
            }
            break;
            case -2302: {//获取加速拉流地址失败
                TCELKReportMgr.getInstance().reportELK("live_play",
                        TCUserMgr.getInstance().getUserId(),
                        -2L,
                        "获取加速拉流地址失败", null);
            }
            break;
            case -2303: {//播放文件不存在
                TCELKReportMgr.getInstance().reportELK("live_play",
                        TCUserMgr.getInstance().getUserId(),
                        -3L,
                        "播放文件不存在", null);
            }
            break;
            case -2304: {//H265解码失败
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(),
                        -4L,
                        "H265解码失败", null);
            }
            break;
            case -2305: {//HLS解码Key获取失败
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(),
                        -5L,
                        "HLS解码Key获取失败", null);
            }
            break;
            case -2306: {//获取点播文件信息失败
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(),
                        -6L,
                        "获取点播文件信息失败", null);
            }
            break;
            default:
                break;
        }
    }


    /**
     * Cancels and clears timerTask when one is set.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.e("timerTask", "sssss");
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    /**
     * Tells the host whether it is in picture-in-picture mode and hides the overlay controls while
     * it is. On leaving the mode it shows them again and unregisters the host's receiver, then
     * sets it to null so a later exit does not unregister it twice. Exceptions, such as for a
     * receiver that is not registered, are dropped.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPipMode) {
        super.onPictureInPictureModeChanged(isInPipMode);
        ((AudienceListActivity) getActivity()).isInPIPMode = isInPipMode;
        if (isInPipMode) {
            hideOrShowButton(true);
        } else {
            hideOrShowButton(false);
            try {
                if (((AudienceListActivity) getActivity()).receiver != null) {
                    getActivity().unregisterReceiver(((AudienceListActivity) getActivity()).receiver);
                    ((AudienceListActivity) getActivity()).receiver = null;
                }
            } catch (Exception e) {

            }


        }
    }

    /**
     * Hides or shows the overlay pieces together: the message list and toolbar through
     * changeMsgView, then the back button, anchor info, like counter, avatar row, message area,
     * red-packet area and avatar. Any piece not yet found is skipped.
     */
    private void hideOrShowButton(boolean isHide) {
        changeMsgView(!isHide);
        if (isHide) {

            if (btnBack != null) {
                btnBack.setVisibility(View.GONE);
            }

            if (adudienceUserInfo != null) {
                adudienceUserInfo.setVisibility(View.GONE);
            }

            if (dianzanLinear != null) {
                dianzanLinear.setVisibility(View.GONE);
            }

            if (mUserAvatarList != null) {
                mUserAvatarList.setVisibility(View.GONE);
            }
            if (msgRecycle != null) {
                msgRecycle.setVisibility(View.GONE);
            }

            if (redBaoRela != null) {
                redBaoRela.setVisibility(View.GONE);
            }
            if (mIvAvatar != null) {
                mIvAvatar.setVisibility(View.GONE);
            }

        } else {
            LogUtils.d("22222222222222222222222");

            if (btnBack != null) {
                btnBack.setVisibility(View.VISIBLE);
            }

            if (adudienceUserInfo != null) {
                adudienceUserInfo.setVisibility(View.VISIBLE);
            }

            if (dianzanLinear != null) {
                dianzanLinear.setVisibility(View.VISIBLE);
            }

            if (mUserAvatarList != null) {
                mUserAvatarList.setVisibility(View.VISIBLE);
            }
            if (msgRecycle != null) {
                msgRecycle.setVisibility(View.VISIBLE);
            }

            if (redBaoRela != null) {
                redBaoRela.setVisibility(View.VISIBLE);
            }
            if (mIvAvatar != null) {
                mIvAvatar.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Shows or hides the chat list and the bottom toolbar together. Nothing changes until initView
     * has found the list.
     */
    public void changeMsgView(boolean b) {
        if (mListViewMsg != null) {
            if (b) {
                mListViewMsg.setVisibility(View.VISIBLE);
                buttonToolBar.setVisibility(View.VISIBLE);
            } else {
                mListViewMsg.setVisibility(View.GONE);
                buttonToolBar.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Web dialog opened by startIntent2, kept so the broadcast receiver, the socket announcements
     * and the 30-second timer can close it.
     */
    private showBottomTransparentDialog showBottomTransparentDialog;
    /**
     * Sensitive words from the cache or the socket. While it is null, nothing is filtered.
     */
    private List<String> wordList;
    /**
     * The full-packet image, found in lazyLoad and made clickable or not by the red-packet
     * methods.
     */
    private ImageView liveRedBao;

    /**
     * Shows a non-cancelable countdown dialog that opens the red-packet page when the count ends.
     * The close button only hides the dialog; the countdown still finishes and opens the page.
     */
    private void showRedBaoComing() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext(), R.style.TransparentDialog);
        View view = View.inflate(getContext(), R.layout.redbao_coming, null);
        builder.setCancelable(false);
        ImageView close_redbao_coming = view.findViewById(R.id.close_redbao_coming);
        TextView red_bao_coming = view.findViewById(R.id.red_bao_coming);

        builder.setView(view).create();

        android.app.AlertDialog showRedBaoComing = builder.show();
        startTime(showRedBaoComing, red_bao_coming);
        close_redbao_coming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedBaoComing.dismiss();
            }
        });

    }

    /**
     * Sends putLiveActivityMoney over the socket with the live id, fromUid, avatar and nickname.
     * liveLook(1) calls it right after queuing the enter request.
     */
    private void enterLiveRoom() {
        EnterLIveRoom enterLIveRoom = new EnterLIveRoom("putLiveActivityMoney", new EnterLIveRoom.DataDTO());
        enterLIveRoom.getData().setLive_id(liveID);
        enterLIveRoom.getData().setUser_id(fromUid);
        enterLIveRoom.getData().setAvatar(mAvatar);
        enterLIveRoom.getData().setNickname(mNickname);
        LogUtils.d(enterLIveRoom.toString());
        RxWebSocket.send(ChatApplication.socketUrl(), new Gson().toJson(enterLIveRoom));

    }

    /**
     * Sends setLiveActivityMoney with the live id and fromUid when the broadcast reports the
     * packet accepted.
     */
    private void redBaoOk() {
        SetLiveActivityMoney enterLIveRoom = new SetLiveActivityMoney();
        enterLIveRoom.setLive(liveID);
        enterLIveRoom.setUser_id(fromUid);
        enterLIveRoom.setType("setLiveActivityMoney");
        LogUtils.d(enterLIveRoom.toString());
        RxWebSocket.send(ChatApplication.socketUrl(), new Gson().toJson(enterLIveRoom));

    }

    /**
     * Counts 3, 2, 1, 0 into the dialog at one-second steps, starting at once (take(4) of the
     * interval, mapped to 3 - v). It then closes the dialog, opens the bundled red-packet page
     * through startIntent2, and closes that page after 30 seconds if the field still holds it.
     */
    private void startTime(android.app.AlertDialog showRedBaoComing, TextView textView) {

        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(4)
                .map(v -> (3 - v))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        //开始发射了
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        showRedBaoComing.dismiss();
                        startIntent2("file:///android_asset/www/index.html");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (showBottomTransparentDialog != null) {
                                        showBottomTransparentDialog.dismiss();
                                    }
                                } catch (Exception E) {

                                }
                            }
                        }, 30000);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long v) {
                        textView.setText("倒计时" + " : " + v);
                    }
                });
    }


}
