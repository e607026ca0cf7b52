/*
 * Shows a paged two-column grid of rooms fetched from GETPROGRAMLIST, with the first row of page
 * one usually split off into a large header card, and routes taps to the player, profile, shop,
 * chat, map and password screens. Paging state lives in pageNum, searchType and keyword;
 * pull-to-refresh, load-more, the category strip and the broadcast receivers change these fields
 * and then go through reloadLiveList into getListDefult. The response then replaces or extends
 * mListDefult and the adapter. Tapping a live room rebuilds jumpList from infoJump and mListDefult
 * and opens AudienceListActivity at the tapped index, and a result from that screen reloads page
 * one. Receivers are registered in onActivityCreated and removed in onDestroy.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.SampleApplicationLike;
import com.privevel.kekebo.adapter.LiveTypeAdapter;
import com.privevel.kekebo.audience.TCAudienceActivity;
import com.privevel.kekebo.audience.list.AudienceListActivity;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.login.TCUserMgr;
import com.privevel.kekebo.login.model.AgentListNew;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.main.model.DistributionRequest;
import com.privevel.kekebo.main.model.GetLiveTypeModle;
import com.privevel.kekebo.main.videolist.PlaybackListActivity;
import com.privevel.kekebo.main.videolist.utils.TCVideoInfo;
import com.privevel.kekebo.main.videolist.utils.TCVideoListMgr;
import com.privevel.kekebo.tiktok.BaseFragment;
import com.privevel.kekebo.tiktok.MarketActivity;
import com.privevel.kekebo.tiktok.TikTok2Activity;
import com.privevel.kekebo.tiktok.TikTokUserListActivity;
import com.privevel.kekebo.tiktok.UserMainActivity;
import com.privevel.kekebo.tiktok.ViedeoListModel;
import com.privevel.kekebo.tim.uikit.TUIKit;
import com.privevel.kekebo.tim.uikit.base.IUIKitCallBack;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.kekebo.unused.Aaaaaa;
import com.privevel.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.privevel.websocketim.activity.UserInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.privevel.websocketim.signature.GenerateTestUserSig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListFragmentDefult extends BaseFragment<VideoView> implements SwipeRefreshLayout.OnRefreshListener,
        TCVideoListRecAdapterDefult.TCvideoInterface {


    /**
     * Extra key for a start index, shared by start() and by the author-video launch in the header
     * card.
     */
    private static final String KEY_INDEX = "index";

    /**
     * Starts TikTok2Activity, not this fragment, with the index stored under KEY_INDEX.
     */
    public static void start(Context context, int index) {
        Intent starter = new Intent(context, TikTok2Activity.class);
        starter.putExtra(KEY_INDEX, index);
        context.startActivity(starter);
    }

    /**
     * 列表类型： 直播列表
     */
    public static final int LIST_TYPE_LIVE = 0;
    /**
     * 列表类型： 回放
     */
    public static final int LIST_TYPE_VOD = 1;
    /**
     * Grid adapter over mListDefult. It is rebuilt on every page-one load, so it stays null until
     * the first non-empty answer, and each use below checks for that.
     */
    private TCVideoListRecAdapterDefult tcVideoListRecAdapterDefult;
    private View rootView;
    private RecyclerView mDefultVideoListView;

    /**
     * Drives both the pull-down refresh (flag 1) and load-more (flag 2). Any autoRefresh() call
     * elsewhere in the fragment ends up in the same onRefresh listener.
     */
    private SmartRefreshLayout defultsmartRefreshLayout;
    /**
     * True while the grid is being dragged or is settling. It lets the idle state resume image
     * loading only after a pause actually happened.
     */
    private boolean sIsScrolling;
    /**
     * Time of the last tap on the header card, or 0 before the first tap. It feeds the 1000 ms
     * throttle in updateFirstLive.
     */
    private long mLastClickTime = 0L;
    /**
     * Points at this fragment. It is handed to each new adapter and used by the header-card
     * clicks, so grid taps and header taps reach the same TCvideoInterface methods.
     */
    private TCVideoListRecAdapterDefult.TCvideoInterface tCvideoInterface;
    private View mEmptyView;

    private Context context;
    private String userId;//自己的id
    private LinearLayout ll_reload;
    private Animation mAnimation;
    public static final int START_LIVE_PLAY = 100;

    // group_id
    private String mSpGroupId;
    /**
     * Decides whether reloadLiveList also asks TCVideoListMgr for the live list before the page
     * request.
     */
    private int mDataType = LIST_TYPE_LIVE;
    /**
     * Filled only by onRefreshList. The follow-state receiver flips isFollow in these entries.
     */
    private List<TCVideoInfo> tcvideoList = new ArrayList<>();
    WebView webb;
    /**
     * One-based page number sent as "page". Refresh, search and a player result set it to 1, and
     * load-more raises it by one before requesting.
     */
    int pageNum = 1;
    int pageSize = 10;
    /**
     * Rows the grid adapter shows. A page-one answer swaps in a new list, which is why the adapter
     * is rebuilt; later pages append to the same list.
     */
    private List<AgentListNew.DataDTO> mListDefult=new ArrayList<>();
    /**
     * Set to false at the start of each getListDefult call, and set to true once a row of type "1"
     * is found in that answer.
     */
    private boolean hasLive=false;

    private LinearLayout firstLiveRoom;
    /**
     * Search text for the next request. It is cleared after every getListDefult call and on each
     * refresh or load-more.
     */
    private String keyword="";
    /**
     * Category name sent as "category", where empty means no filter. Unlike keyword, it stays
     * across pages until the category strip or a broadcast changes it.
     */
    private String searchType="";
    private LinearLayout ll_head_type;
    private NestedScrollView scollview;
    /**
     * Rooms handed to AudienceListActivity. It is cleared and rebuilt on each live-room tap, so
     * its order matches the "pos" index sent with it.
     */
    ArrayList<TCVideoInfo> jumpList=new ArrayList<>();

    /**
     * Header room from the last page-one load that split a row off. The six-argument onclickItem
     * puts it first in jumpList when it is live and not password-protected.
     */
    private TCVideoInfo infoJump;

    /**
     * Inflates the layout, requests the category strip, wires refresh and load-more, sets up the
     * grid and starts the first load. Load-more starts disabled and only onRefresh enables it, so
     * paging is possible only after a refresh has run.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_videolist_rewrite_defult, container, false);
        tCvideoInterface = this;
        this.context = getActivity();

        initTypeView(rootView);
        scollview=(NestedScrollView)rootView.findViewById(R.id.scollview);
        mSpGroupId = SPStaticUtils.getString("sp_groupId");

        // 下拉刷新
        defultsmartRefreshLayout = rootView.findViewById(R.id.defult_refreshLayout);
        // Content ignores touches while a refresh or load-more is running, so taps cannot land on
        // rows that are about to be replaced.
        defultsmartRefreshLayout.setDisableContentWhenRefresh(true);
        defultsmartRefreshLayout.setDisableContentWhenLoading(true);
        defultsmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1 and drops any search keyword. The chosen
                // category in searchType is kept.
                pageNum = 1;
                keyword="";
                refreshListView(1);
                // finishRefresh runs right after the request is queued, so the spinner stops
                // before the answer arrives. The rows are applied later, in getListDefult's
                // callback.
                defultsmartRefreshLayout.finishRefresh();
                // Re-enables load-more, which onCreateView switched off until the first refresh.
                defultsmartRefreshLayout.setEnableLoadMore(true);

            }
        });
        defultsmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. A failed request steps it back; an
                // empty answer leaves it advanced.
                pageNum = pageNum + 1;
                keyword="";
                // Flag 2 tells getListDefult this is a later page. A transport error then steps
                // pageNum back, and an empty answer toasts a no-more-data message instead of the
                // server's msg.
                refreshListView(2);
                defultsmartRefreshLayout.finishLoadMore();

            }
        });



        // 列表初始化
        mDefultVideoListView = rootView.findViewById(R.id.defult_live_list);
        // The grid's height follows its item count. Up to 30 offscreen row views are kept, so
        // scrolling back to them does not need a rebind.
        mDefultVideoListView.setHasFixedSize(false);
        mDefultVideoListView.setItemViewCacheSize(30);
        mEmptyView = rootView.findViewById(R.id.tv_listview_empty);
        ll_reload=(LinearLayout)rootView.findViewById(R.id.ll_reload);
        // The reload button only triggers the refresh path: page 1 with the current category.
        Button btnReload = (Button) rootView.findViewById(R.id.btn_reload);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 defultsmartRefreshLayout.autoRefresh();
            }
        });


        // Two columns, with vertical scrolling turned off on the grid itself. The refresh receiver
        // therefore scrolls scollview to bring the list back to the top.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                //should disable recyclerView vertically scrollable
                return false;
            }
        };
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mDefultVideoListView.setLayoutManager(gridLayoutManager);

        // 滑动过程中不加载图片
        mDefultVideoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);

                // Glide requests for the activity pause while dragging or settling and resume when
                // the grid is idle. The sIsScrolling check stops an idle event with no prior
                // scroll from calling resumeRequests.
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (sIsScrolling) {
                            Glide.with(getActivity()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();
                        break;
                }
            }
        });
        webb=(WebView)rootView.findViewById(R.id.mWebView);
        firstLiveRoom =(LinearLayout) rootView.findViewById(R.id.first_live_room_defult);
        userId = SPStaticUtils.getString("sp_userId");


        // 初始化动画
        mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
        // Starts the first load through onRefresh. Load-more stays off until that refresh turns it
        // on.
        defultsmartRefreshLayout.autoRefresh();
        defultsmartRefreshLayout.setEnableLoadMore(false);


        return rootView;
    }

    /**
     * Both receivers are registered here with getContext() and unregistered in onDestroy with the
     * same context, so each registration has one matching removal.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initReciver();
        initReciverKeyword();
    }


    /**
     * Fetches the VOD list from TCVideoListMgr. The callback only logs the index and the current
     * tcvideoList size, and stores nothing.
     */
    private void initPlayListData() {
        TCVideoListMgr.getInstance().fetchVodList(new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int index, ArrayList<TCVideoInfo> result, boolean isHistory) {
                Log.e("initPlayListData",index+"--"+tcvideoList.size());

            }
        });
    }

    /**
     * Requests the category list once per created view. On code 1 it builds a horizontal strip
     * with an extra first entry named "全部", and each tap sets searchType and refreshes. Request
     * errors and parse failures are swallowed, so the strip simply stays unfilled.
     */
    private void initTypeView(View rootView) {
        OkHttpUtils.post()
                .url(HttpUtils.APPSETTINGGETLIVETYPE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            GetLiveTypeModle getMoneyModel= new Gson().fromJson(response, GetLiveTypeModle.class);
                            if (getMoneyModel.getCode() == 1) {
                                // ll_head_type is looked up only here, so it stays null until this
                                // answer arrives. The showhide receiver checks for null for that
                                // reason.
                                ll_head_type=(LinearLayout)rootView.findViewById(R.id.ll_head_type);
                                ImageView iv_typelist=(ImageView)rootView.findViewById(R.id.iv_typelist);
                                iv_typelist.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(getActivity(), Aaaaaa.class);
                                        startActivity(intent);
                                    }
                                });
                                RecyclerView recycler_type=(RecyclerView)rootView.findViewById(R.id.recycler_type);
                                LinearLayoutManager managerlist=new LinearLayoutManager(context);
                                managerlist.setOrientation(RecyclerView.HORIZONTAL);
                                recycler_type.setLayoutManager(managerlist);
                                // The added entry carries only a name and goes in at index 0,
                                // which shifts every server category one place to the right.
                                GetLiveTypeModle.DataBean dataBean=new GetLiveTypeModle.DataBean();
                                dataBean.setName("全部");
                                getMoneyModel.getData().add(0,dataBean);
                                LiveTypeAdapter liveTypeAdapter=new LiveTypeAdapter(context,getMoneyModel.getData());
                                recycler_type.setAdapter(liveTypeAdapter);
                                liveTypeAdapter.setOnCallbackListener(new LiveTypeAdapter.CallBack() {
                                    @Override
                                    public void onClick(String text) {
                                        // The added entry clears the filter and any other entry
                                        // sends its own name. For example, tapping "全部" sends
                                        // category "", while tapping a server entry sends that
                                        // entry's text.
                                        if(text.equals("全部")){
                                            searchType="";
                                        }else {
                                            searchType=text;
                                        }
                                       // autoRefresh goes through onRefresh, which resets pageNum
                                       // to 1 and clears the keyword before it requests.
                                       defultsmartRefreshLayout.autoRefresh();
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }

                    }
                });
    }

    /**
     * Groups a tab's type with its text and icon views. The click listener is attached to the text
     * view only.
     */
    private static class ListTabItem {
        public int type;
        public TextView textView;
        public ImageView imageView;

        public ListTabItem(int type, TextView textView, ImageView imageView, View.OnClickListener listener) {
            this.type = type;
            this.textView = textView;
            this.imageView = imageView;
            this.textView.setOnClickListener(listener);
        }
    }

    /**
     * Opens the first row whose user_id equals pusherId directly in TCAudienceActivity, without
     * building jumpList. An empty pusherId or no matching row does nothing, and matching uses the
     * user id alone.
     */
    @Override
    public void onclickItemPwd(String pusherId, String pushUrl, String play_type,int num,String isShexiang,String shopId) {
        if (!TextUtils.isEmpty(pusherId)) {
            if (mListDefult != null && mListDefult.size() >= 0) {
                for (int i = 0; i < mListDefult.size(); i++) {
                    if (pusherId.equals(""+mListDefult.get(i).getUser_id())) {
                        startLivePlay(mListDefult.get(i));
                        break;
                    }
                }

            }
        }
    }

    /**
     * Opens the playback list for one room, sending the user id both as authorId and as
     * objecttype. Any exception while starting the activity is swallowed.
     */
    @Override
    public void onPlaybackVod(String groupId, String userId) {
        Log.e("onPlaybackVod",groupId);
        try {
            Intent intent = new Intent(getActivity(), PlaybackListActivity.class);
            intent.putExtra("liveId", groupId);
            intent.putExtra("authorId", userId);
            intent.putExtra("objecttype", userId);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Opens the author's profile, where zpId is sent as authorId.
     */
    @Override
    public void onclickZp(String zpId) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", zpId);
        startActivity(intent);
    }
    /**
     * Builds jumpList from the grid rows only, without the header room in infoJump (unlike the
     * six-argument overload), and then opens the player at the tapped room.
     */
    @Override
    public void onclickItem(String pusherId, String pushUrl, String play_type,int num,String isShexiang,String shopId,String isjingxuan,String isneed) {
        if (!TextUtils.isEmpty(pusherId)) {
            if (mListDefult != null && mListDefult.size() >= 0) {
                // 播放
                jumpList.clear();

                for (int i = 0; i < mListDefult.size(); i++) {
                    // Only live rows (type "1") without a password (ispassword != 1) go into the
                    // swipeable player list. Password rooms are opened through InputPassWordDialog
                    // instead.
                    if(mListDefult.get(i).getType().equals("1")){
                        if(mListDefult.get(i).getIspassword()!=1){
                            TCVideoInfo tcVideoInfo=new TCVideoInfo();
                            tcVideoInfo.liveId= ""+mListDefult.get(i).getId();
                            tcVideoInfo.playUrl=mListDefult.get(i).getTelecamera().getPlayUrl().toString();
                            tcVideoInfo.shopId= ""+mListDefult.get(i).getShop_id();
                            tcVideoInfo.programId=""+mListDefult.get(i).getId();
                            tcVideoInfo.content=""+mListDefult.get(i).getTitle();
                            tcVideoInfo.userId= "" +mListDefult.get(i).getUser_id()!=null? ""+mListDefult.get(i).getUser_id():"";
                            tcVideoInfo.nickname = TextUtils.isEmpty( mListDefult.get(i).getUser().getNickname()) ? ""+mListDefult.get(i).getUser_id() :mListDefult.get(i).getUser().getNickname();
                            tcVideoInfo.avatar=  mListDefult.get(i).getUser().getAvatar();
                            tcVideoInfo.viewerCount=mListDefult.get(i).getPersonnum();
                            tcVideoInfo.groupId= ""+mListDefult.get(i).getUser_id();
                            tcVideoInfo.frontCover=HttpUtils.BASE_URL+mListDefult.get(i).getImage();
                            tcVideoInfo.title=""+mListDefult.get(i).getTitle();
                            tcVideoInfo.activity_cycle=""+mListDefult.get(i).getActivity_cycle();
                            tcVideoInfo.activity_status=""+mListDefult.get(i).getActivity_status();
                            jumpList.add(tcVideoInfo);
                        }
                    }
                }
                // The scan does not stop at the first match, so the last entry with this user id
                // wins. With no match the player starts at index 0.
                int currentCount=0;
                for (int j = 0; j < jumpList.size(); j++) {
                    if (pusherId.equals(jumpList.get(j).userId)) {
                        currentCount=j;
                    }
                }

                startLivePlay(currentCount);
            }
        }
    }

    /**
     * Same user-id lookup as the six-argument onclickItemPwd; the extra arguments take no part in
     * it.
     */
    @Override
    public void onclickItemPwd(String pusherId, String pushUrl, String play_type,int num,String isShexiang,String shopId,String isjingxuan,String isneed) {
        if (!TextUtils.isEmpty(pusherId)) {
            if (mListDefult != null && mListDefult.size() >= 0) {
                for (int i = 0; i < mListDefult.size(); i++) {
                    if (pusherId.equals(""+mListDefult.get(i).getUser_id())) {
                        startLivePlay(mListDefult.get(i));
                        break;
                    }
                }

            }
        }
    }




    /**
     * Thin wrapper around reloadLiveList. Flag 1 means the first page and flag 2 means the next
     * page.
     */
    private void refreshListView(Integer flag) {
        reloadLiveList(flag);


    }

    /**
     * When a player started with START_LIVE_PLAY returns any result other than RESULT_CANCELED
     * (0), the list is reloaded from page 1 so that room states are current. pageNum has to be
     * reset first, because getListDefult reads it when building the request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (START_LIVE_PLAY == requestCode) {
            if (0 != resultCode) {
                try {
                    pageNum = 1;
                    reloadLiveList(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Requests one page using the current pageNum, searchType and keyword. The values are read
     * into the request parameters before the keyword is cleared at the end of this method.
     */
    private void getListDefult(Integer flag,String url,String keyword) {

        // Reset for each request so that the live broadcast sent from the answer reflects only
        // this page.
        hasLive=false;
        OkHttpUtils.post()
                .url(url)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("keywords", keyword)
                .addParams("category", searchType)
                .addParams("page",""+pageNum)
                .addParams("size",""+pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This toast appears for every onError, with the exception's message
                        // appended.
                        ToastUtils.showShort("连接超时" + e.getMessage());
                        // On a failed first page the shown rows are dropped and the reload button
                        // appears; a failed later page keeps them and steps the page back.
                        if (flag == 2) {
                            pageNum--;
                            return;
                        }
                        ll_reload.setVisibility(View.VISIBLE);
                        if(mListDefult!=null){
                            mListDefult.clear();
                        }
                        if(tcVideoListRecAdapterDefult!=null){
                            tcVideoListRecAdapterDefult.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            // Parsing uses a Gson instance with NullStringToEmptyAdapterFactory.
                            // Any exception in this block, whether from parsing or from updating
                            // views, falls to the catch below, which toasts and shows the reload
                            // button.
                            AgentListNew aln=new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<AgentListNew>())
                                    .create().fromJson(response,AgentListNew.class);
                            if (aln.getCode() == 1) {
                                defultsmartRefreshLayout.setVisibility(View.VISIBLE);
                                ArrayList<TCVideoInfo> result=new ArrayList<>();
                                if(aln.getData()!=null&& aln.getData().size()>0){
                                    ll_reload.setVisibility(View.GONE);
                                    // Page one replaces the list object and sets a new adapter, so
                                    // positions from earlier pages are dropped rather than
                                    // compared.
                                    if(pageNum==1){
                                        mListDefult=new ArrayList<>();
                                        // The header card is used only when the stored organ_id
                                        // and topshop_id differ; then the first row moves into the
                                        // header and out of the grid. Example: an answer of 10
                                        // rows gives one header and 9 grid cells. When the two ids
                                        // match, all 10 rows go to the grid and the header card is
                                        // not updated.
                                        if(!StringUtils.equals(SPStaticUtils.getString("organ_id"),SPStaticUtils.getString("topshop_id"))){
                                        AgentListNew.DataDTO dataDTO=aln.getData().get(0);
                                        updateFirstLive(dataDTO);
                                        aln.getData().remove(0);
                                        }
                                        mListDefult.addAll(aln.getData());
                                        tcVideoListRecAdapterDefult = new TCVideoListRecAdapterDefult(getContext(), mListDefult);
                                        mDefultVideoListView.setAdapter(tcVideoListRecAdapterDefult);
                                    } else {
                                        // Later pages append and notify only the new range.
                                        // Example: with 9 rows shown and 10 arriving, the call is
                                        // notifyItemRangeInserted(9, 10).
                                        int positionStart = mListDefult.size();
                                        mListDefult.addAll(aln.getData());

                                        if (tcVideoListRecAdapterDefult != null){
                                            tcVideoListRecAdapterDefult.notifyItemRangeInserted(positionStart, aln.getData().size());
                                        }

                                    }
                                    if (tcVideoListRecAdapterDefult != null) {
                                        // A page-one answer builds a new adapter, so the click
                                        // callback has to be attached again each time.
                                        tcVideoListRecAdapterDefult.setTCvideoInterface(tCvideoInterface);
                                    }
                                    // On page one the header row has already been removed here. An
                                    // answer of exactly one row therefore leaves zero, which shows
                                    // the reload button while the header card is filled.
                                    ll_reload.setVisibility(aln.getData().size() == 0 ? View.VISIBLE : View.GONE);

                                    // Checks only this page's grid rows, since the header row was
                                    // removed above, and broadcasts "haslive" on the first live
                                    // row it finds.
                                    for(AgentListNew.DataDTO item: aln.getData()) {
                                        if ("1".equals(item.getType())) {
                                            Intent intent = new Intent();
                                            intent.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                            intent.putExtra("type", "haslive");
                                            context.sendBroadcast(intent);
                                            hasLive=true;
                                            break;
                                        }
                                    }
                                    // Otherwise "nolive" is sent, so each non-empty answer sends
                                    // exactly one of the two broadcasts, while empty or failed
                                    // answers send neither.
                                    if(!hasLive){
                                        Log.e("mReciver","send");
                                        Intent intent = new Intent();
                                        intent.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                        intent.putExtra("type", "nolive");
                                        context.sendBroadcast(intent);
                                    }

                                }else {
                                    // Empty or failed answers leave mListDefult and the grid
                                    // untouched. Only the toast text depends on the flag.
                                    if(flag==2) {
                                        ToastUtils.showShort("没有更多数据了");
                                    }else {
                                        ToastUtils.showShort(aln.getMsg());
                                    }
                                }
                            } else {
                                if(flag==2) {
                                    ToastUtils.showShort("没有更多数据了");
                                }else {
                                    ToastUtils.showShort(aln.getMsg());
                                }

                            }

                        }catch (Exception e){
                            // The reload button appears, but the rows already shown are kept.
                            ToastUtils.showShort("连接超时");
                            ll_reload.setVisibility(View.VISIBLE);

                        }
                    }
                });
        // The keyword applies to this one request only; the chosen category stays for the next pages.
        this.keyword="";
    }
    /**
     * Asks TCVideoListMgr for live rooms and marks as live (type "1") each grid row whose user id
     * matches a room's userId once its "user" prefix is stripped. For example, "user42" is
     * compared with 42. A match at index 0 on page one also refreshes the header card, and any
     * other match redraws only its own cell. A "nolive" broadcast goes out whenever the fetch
     * returns rooms.
     */
    private void compareData(List<AgentListNew.DataDTO> mdataBean) {
        TCVideoListMgr.getInstance().fetchLiveList(getContext(), new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int index, ArrayList<TCVideoInfo> result, boolean isHistory) {

                if (result.size() > 0) {
                    Intent intent = new Intent();
                    intent.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                    intent.putExtra("type", "nolive");
                    context.sendBroadcast(intent);
                    for (TCVideoInfo tcVideoInfo : result) {
                        String userId2 =tcVideoInfo.userId;
                        String userId3=userId2.replace("user","");
                        for (int i = 0; i < mListDefult.size(); i++) {
                            if (Integer.valueOf(userId3)==mdataBean.get(i).getUser_id()) {
                                mListDefult.get(i).setType("1");
                                if(i==0&&pageNum==1){
                                    mdataBean.get(0).setType("1");
                                    updateFirstLive(mdataBean.get(0));
                                }else {
                                    if(tcVideoListRecAdapterDefult!=null){
                                        tcVideoListRecAdapterDefult.notifyItemChanged(i);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Copies one row into infoJump for the player list, then fills the header card and attaches
     * click handlers that capture this row. Every call replaces all of those handlers, so the card
     * always acts on the last row passed in.
     */
    private void updateFirstLive(AgentListNew.DataDTO data) {
        infoJump=new TCVideoInfo();
        TCVideoInfo tcVideoInfo=new TCVideoInfo();
        String nowShopId=String.valueOf(data.getUser_id());
        tcVideoInfo.userId=""+nowShopId;
        tcVideoInfo.frontCover=HttpUtils.BASE_URL+data.getImage();
        tcVideoInfo.type=data.getType();
        tcVideoInfo.title=data.getTitle();
        tcVideoInfo.content= data.getTitle();
        tcVideoInfo.checkauth=data.getIspassword();
        tcVideoInfo.nickname= data.getUser().getNickname();
        tcVideoInfo.avatar= data.getUser().getAvatar();
        tcVideoInfo.hasPlayback=data.getPlayback_status()==1?true:false;
        tcVideoInfo.shopId= ""+data.getShop_id();
        tcVideoInfo.liveId= ""+data.getId();
        tcVideoInfo.personNum= ""+data.getPersonnum();
        tcVideoInfo.setProgramId(""+data.getId());
        tcVideoInfo.videoNum= data.getWorksNum();
        // avatar is assigned twice; this later value, with the BASE_URL prefix, is the one kept.
        tcVideoInfo.avatar= HttpUtils.BASE_URL+data.getUser().getAvatar();
        tcVideoInfo.groupId= ""+data.getUser_id();
        tcVideoInfo.liveRoomId=""+data.getId();
        tcVideoInfo.distance=data.getDistance();
        tcVideoInfo.likeSum=data.getLikeSum();
        tcVideoInfo.shop_goods_count=""+data.getShop_goods_count();
        tcVideoInfo.shop_course_count=""+data.getShop_course_count();

        // Camera rooms (is_telecamera > 0) copy their stream URL, but only a non-empty URL
        // overwrites playUrl. Non-camera rooms get an empty isShexiang and an empty playUrl.
        if(data.getIs_telecamera()>0){
            tcVideoInfo.isShexiang=""+data.getIs_telecamera();
            if(!data.getTelecamera().getPlayUrl().equals("")) {
                tcVideoInfo.playUrl=data.getTelecamera().getPlayUrl().toString();
            }
        }else {
            tcVideoInfo.isShexiang="";
            tcVideoInfo.playUrl="";
        }
        tcVideoInfo.user_c_id_text= data.getCategory().getName();
        tcVideoInfo.activity_status=data.getActivity_status();
        tcVideoInfo.activity_cycle=data.getActivity_cycle();
        infoJump=tcVideoInfo;


        CardView headcardview=(CardView) rootView.findViewById(R.id.head_cardview);
        headcardview.setVisibility(View.VISIBLE);
        ImageView anchor_btn_cover = (ImageView) rootView.findViewById(R.id.anchor_btn_cover);
        TextView anchor_tv_title=(TextView)rootView.findViewById(R.id.anchor_tv_title);
        TextView host_name=(TextView)rootView.findViewById(R.id.host_name);
        RelativeLayout videolist_sq=(RelativeLayout)rootView.findViewById(R.id.videolist_sq);
        TextView tvAnimation=(TextView)rootView.findViewById(R.id.tv_animation);
        TextView tvLiveflow=(TextView)rootView.findViewById(R.id.tv_liveflow);
        TextView tvLivestate=(TextView)rootView.findViewById(R.id.tv_livestate);
        LinearLayout dianzan_linear=(LinearLayout) rootView.findViewById(R.id.dianzan_linear);
        LinearLayout llVideo=(LinearLayout)rootView.findViewById(R.id.llVideo);
        TextView tvVideo=(TextView)rootView.findViewById(R.id.tv_video);
        LinearLayout llPlayVod=(LinearLayout)rootView.findViewById(R.id.ll_play_vod);
        TextView tvPlayVod=(TextView)rootView.findViewById(R.id.tv_play_vod);
        LinearLayout llShop=(LinearLayout)rootView.findViewById(R.id.llShop);
        ImageView ivShop=(ImageView)rootView.findViewById(R.id.ivShop);
        LinearLayout llChat=(LinearLayout)rootView.findViewById(R.id.linear_chat);
        TextView tv_distance=(TextView)rootView.findViewById(R.id.tv_distance);
        ImageView author_head_img=(ImageView)rootView.findViewById(R.id.author_head_img);
        TextView tvNewtip=(TextView)rootView.findViewById(R.id.tv_newtip);
        TextView tvNumLike=(TextView)rootView.findViewById(R.id.dianzan_count);
        LinearLayout ll_type=(LinearLayout)rootView.findViewById(R.id.lltype);
        TextView anchor_tv_type=(TextView)rootView.findViewById(R.id.anchor_tv_type);
        LinearLayout llFx=(LinearLayout)rootView.findViewById(R.id.llFx);
        ImageView ivRedBao=(ImageView)rootView.findViewById(R.id.red_bao);
        ImageView imgShexiang=(ImageView)rootView.findViewById(R.id.animate_wave);
        TextView tv_street=(TextView)rootView.findViewById(R.id.tv_street);
        LinearLayout daohang_linear=(LinearLayout) rootView.findViewById(R.id.linear_guide);
        // Clears the camera URL on the row object itself for non-camera rooms. Later readers of
        // this row, such as the card click and startLivePlay, then get an empty play URL.
        if(data.getIs_telecamera()==0){
            data.getTelecamera().setPlayUrl("");
        }
        // The red-packet icon is hidden only when activity_status is exactly "0".
        if(data.getActivity_status().equals("0")){
            ivRedBao.setVisibility(View.GONE);
        }else {
            ivRedBao.setVisibility(View.VISIBLE);
        }
        // The works badge shows worksNum and is hidden when that value is "0".
        if(data.getWorksNum().equals("0")){
            tvNewtip.setVisibility(View.GONE);
        }else {
            tvNewtip.setVisibility(View.VISIBLE);
            tvNewtip.setText(data.getWorksNum());
        }
        if(StringUtils.equals("8",SPStaticUtils.getString("sp_groupId"))){//店铺标签
            ll_type.setVisibility(View.GONE);
        }
        // An empty category name hides the label and removes its background; otherwise the label
        // shows the name.
        if(StringUtils.isEmpty(data.getCategory().getName())){
            ll_type.setBackground(null);
            anchor_tv_type.setVisibility(View.GONE);

        }else {
            anchor_tv_type.setText(""+data.getCategory().getName());
            anchor_tv_type.setVisibility(View.VISIBLE);
        }

        String front_cover=data.getImage();

        // Cover choice: an empty image falls back to shopimage. If either path equals
        // "/assets/img/kkb.png", the local shop_headdef drawable is loaded instead of a URL under
        // BASE_URL.
        if (TextUtils.isEmpty(front_cover)) {
            if (data.getShopimage().equals("/assets/img/kkb.png")) {
                Glide.with(this).load(R.drawable.shop_headdef).placeholder(R.drawable.shop_headdef).into(anchor_btn_cover);
            } else {
                Glide.with(this).load(HttpUtils.BASE_URL+data.getShopimage()).placeholder(R.drawable.shop_headdef).into(anchor_btn_cover);
            }
        }else if (front_cover.equals("/assets/img/kkb.png")){
            Glide.with(this).load(R.drawable.shop_headdef).placeholder(R.drawable.shop_headdef).into(anchor_btn_cover);
        } else {
            Glide.with(this).load(HttpUtils.BASE_URL + front_cover).placeholder(R.drawable.shop_headdef).into(anchor_btn_cover);
        }

        tv_distance.setText(""+data.getDistance());
        // Counts of 10000 and above are shown in units of ten thousand with two decimals and a "w"
        // suffix. 12345 becomes 1.2345, rounded HALF_UP to "1.23w"; 10000 gives "1.00w"; 9999 is
        // shown unchanged. Dividing by 10000 always ends in a finite decimal, so divide() without
        // a scale cannot throw, but a non-numeric likeSum makes new BigDecimal throw.
        if(new BigDecimal(data.getLikeSum()).compareTo(new BigDecimal("10000"))>-1){

            tvNumLike.setText(new BigDecimal(data.getLikeSum()).divide(new BigDecimal("10000")).setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"w");
        }else {
            tvNumLike.setText(data.getLikeSum());
        }

        // The avatar opens the author's profile with the room id and its top status.
        author_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), UserMainActivity.class);
                intent.putExtra("authorId",""+data.getUser_id());
                intent.putExtra("liveId",""+data.getId());
                intent.putExtra("liveIstop",data.getTop_status());
                startActivity(intent);
            }
        });
        // The avatar is center-cropped and then cropped to a circle.
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(getActivity())
                .load(HttpUtils.BASE_URL+data.getUser().getAvatar())
                .centerCrop()
                .apply(requestOptions)//圆角
                .into(author_head_img);

        // Group id "3" swaps the chat button for a sign-up button that opens a confirm dialog;
        // every other group sees the chat button.
        if(StringUtils.equals("3",SPStaticUtils.getString("sp_groupId"))){
            llChat.setVisibility(View.GONE);
            llFx.setVisibility(View.VISIBLE);
            llFx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    View view2=View.inflate(getActivity(),R.layout.confirm_sign,null);
                    ImageView ivClose=(ImageView)view2.findViewById(R.id.ivClose);
                    Button btn_sign=(Button)view2.findViewById(R.id.btn_sign);
                    Button btn_look=(Button)view2.findViewById(R.id.btn_look);
                    AlertDialog dialogSign=builder.setView(view2).create();
                    // The transparent window background leaves only the confirm_sign layout
                    // visible.
                    dialogSign.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialogSign.show();
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogSign.dismiss();

                        }
                    });
                    // Posts the sign-up with accessId set to the row's user id. The dialog closes
                    // at once, and the server's msg is toasted when the answer arrives.
                    btn_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //给达人报名
                            OkHttpUtils.post().url(HttpUtils.DISTRIBUTION_CREATE).addHeader("token", SPStaticUtils.getString("sp_token")).addParams("accessId",""+data.getUser_id()).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtils.showShort("稍后重试");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        Gson gson1 = new Gson();
                                        DistributionRequest request=gson1.fromJson(response, DistributionRequest.class);
                                        ToastUtils.showShort(request.getMsg());
                                    }catch (Exception e){
                                        ToastUtils.showShort("稍后重试");
                                    }

                                }
                            });
                            dialogSign.dismiss();
                        }
                    });

                    // Follows the same shop rules as llShop below: it needs a shop id and at least
                    // one good or course.
                    btn_look.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!StringUtils.isEmpty( data.getShop_id())){
                                if(data.getShop_goods_count()>0||data.getShop_course_count()>0){
                                    Intent intent=new Intent(getActivity(), MarketActivity.class);
                                    intent.putExtra("shopId",""+data.getShop_id());
                                    intent.putExtra("authorId",""+data.getUser_id());
                                    intent.putExtra("type","1");
                                    if(data.getShop_goods_count()>0){
                                        intent.putExtra("shop_type","1");
                                    }else if(data.getShop_course_count()>0){
                                        intent.putExtra("shop_type","2");
                                    }
                                    startActivity(intent);
                                }else {
                                    ToastUtils.showShort("该作者店铺暂无课程和商品");
                                }
                            }else {
                                ToastUtils.showShort("该作者还有没有店铺");
                            }
                        }
                    });

                }
            });
        }else {
            llChat.setVisibility(View.VISIBLE);
            llFx.setVisibility(View.GONE);

        }

        // The shop entry is visible only when the row has a shop id and at least one good or
        // course. INVISIBLE keeps its space in the layout.
        if(!StringUtils.isEmpty( data.getShop_id())){
            if(data.getShop_goods_count()>0||data.getShop_course_count()>0){
                llShop.setVisibility(View.VISIBLE);
            }else {
                llShop.setVisibility(View.INVISIBLE);
            }
        }else {
            llShop.setVisibility(View.INVISIBLE);
        }

        // shop_type is "1" when the shop has goods, and "2" when it has only courses. For example,
        // 0 goods and 3 courses give "2".
        llShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StringUtils.isEmpty( data.getShop_id())){
                    if(data.getShop_goods_count()>0||data.getShop_course_count()>0){
                        Intent intent=new Intent(getActivity(), MarketActivity.class);
                        intent.putExtra("shopId",""+data.getShop_id());
                        intent.putExtra("authorId",""+data.getUser_id());
                        intent.putExtra("type","1");
                        if(data.getShop_goods_count()>0){
                            intent.putExtra("shop_type","1");
                        }else if(data.getShop_course_count()>0){
                            intent.putExtra("shop_type","2");
                        }
                        startActivity(intent);
                    }else {
                        ToastUtils.showShort("该作者店铺暂无课程和商品");
                    }
                }else {
                    ToastUtils.showShort("该作者还有没有店铺");
                }
            }
        });
        // Live rooms show the live labels and the rotating wave icon; other rooms show the
        // not-live text and stop the animation.
        if(data.getType().equals("1")){
            tvLivestate.setVisibility(View.VISIBLE);
            tvLiveflow.setVisibility(View.VISIBLE);
            tvLivestate.setText("直播中");
            imgShexiang.setVisibility(View.VISIBLE);
            setViewAnimation(imgShexiang, true);
        }else {
            tvLivestate.setVisibility(View.VISIBLE);
            tvLiveflow.setVisibility(View.GONE);
            tvLivestate.setText("未开播");
            imgShexiang.setVisibility(View.GONE);
            setViewAnimation(imgShexiang,false);
        }
        // The title falls back to the shop name when empty, and either one is passed through
        // getLimitString with a limit of 16.
        if(StringUtils.isEmpty(data.getTitle())){
            anchor_tv_title.setText(TCUtils.getLimitString(data.getShopname(), 16));
        }else {
            anchor_tv_title.setText(TCUtils.getLimitString(data.getTitle(), 16));
        }

        llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChatActivity(data);
            }
        });
        // Playback goes through the same TCvideoInterface method the grid uses, with the room id
        // and the user id.
        llPlayVod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tCvideoInterface.onPlaybackVod(""+ data.getId(), "" + data.getUser_id());
            }
        });

        // An empty street shows as an empty label.
        tv_street.setText(StringUtils.isEmpty(data.getUseraccess().getStreet())?"":data.getUseraccess().getStreet());
        // Navigation needs lat, lng and street all non-empty, and then at least one of the three
        // map apps checked below. The bottom dialog lists only the apps that are installed.
        daohang_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lat= data.getUseraccess().getLat();
                String lng=data.getUseraccess().getLng();
                String name=data.getUseraccess().getStreet();
                boolean isGaode=checkGaoDeMapType();
                boolean isBaidu=checkBaiDuMapType();
                boolean isTx=checkTxMapType();
                if(!StringUtils.isEmpty(lat)&&!StringUtils.isEmpty(lng)&&!StringUtils.isEmpty(name)){
                    if (isGaode || isBaidu||isTx) {
                        showBottomDialog(lat,lng,name,isGaode,isBaidu,isTx);
                    }else {
                        ToastUtils.showShort("请下载高德地图,百度地图,腾讯地图之一");
                    }
                }else {
                    ToastUtils.showShort("该店铺商,暂未设置店铺地址");
                }




            }
        });
        // A tap is handled only when more than 1000 ms have passed since the previous tap, whether
        // or not that tap was handled, because mLastClickTime is updated on every tap. Example:
        // taps at 0, 800 and 1500 ms; the first is handled, the second is dropped and moves the
        // mark to 800, and the third comes 700 ms later and is also dropped.
        videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             
                if (0 == mLastClickTime || System
                        .currentTimeMillis() - mLastClickTime > 1000) {
                    // Live rooms with ispassword 1 ask for a password first. Other live rooms go
                    // through onclickItem, which puts the header first in jumpList, and rooms that
                    // are not live open the author's profile.
                    if(data.getType().equals("1")) {
                        if (data.getIspassword() == 1) {//输入密码房间
                            new InputPassWordDialog(getActivity(), data,""+data.getUser_id()).show();
                        } else {
                            tCvideoInterface.onclickItem("" + data.getUser_id(), "" + data.getId(),
                                    data.getTelecamera().getPlayUrl().toString(), data.getPersonnum(), "" + data.getIs_telecamera(), "" + data.getShop_id());
                        }
                    }else {
                        Intent intent=new Intent(getActivity(), UserMainActivity.class);
                        intent.putExtra("authorId",""+data.getUser_id());
                        intent.putExtra("liveId",""+data.getId());
                        intent.putExtra("liveIstop",data.getTop_status());
                        startActivity(intent);
                    }
                }
                
                mLastClickTime = System.currentTimeMillis();
            }
        });
        // ClickUtils' debouncing listener filters rapid repeat taps before opening the author's
        // works.
        llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                tCvideoInterface.onclickZp(""+ data.getUser_id());
            }
        });

        // Same navigation rules as the guide row above.
        RelativeLayout relGuide=(RelativeLayout) rootView.findViewById(R.id.rl_userloc);
        relGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lat= data.getUseraccess().getLat();
                String lng=data.getUseraccess().getLng();
                String name=data.getUseraccess().getStreet();
                boolean isGaode=checkGaoDeMapType();
                boolean isBaidu=checkBaiDuMapType();
                boolean isTx=checkTxMapType();
                if(!StringUtils.isEmpty(lat)&&!StringUtils.isEmpty(lng)&&!StringUtils.isEmpty(name)){
                    if (isGaode || isBaidu||isTx) {
                        showBottomDialog(lat,lng,name,isGaode,isBaidu,isTx);
                    }else {
                        ToastUtils.showShort("请下载高德地图,百度地图,腾讯地图之一");
                    }
                }else {
                    ToastUtils.showShort("该店铺商,暂未设置店铺地址");
                }
            }
        });

        // Fetches the first 8 works of this author and, when there are any, opens
        // TikTokUserListActivity at index 0 with the rows serialized as a JSON string. An empty
        // list or an error only toasts.
        RelativeLayout relVideo=(RelativeLayout) rootView.findViewById(R.id.rl_uservideo);
        relVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkHttpUtils.post().url(HttpUtils.VIDEOGETAUTHORWORKLIST)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("authorId", ""+data.getUser_id())
                        .addParams("page", "1")
                        .addParams("size", "8")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.showShort("获取视频失败");
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("videolist",response);
                                try {
                                    ViedeoListModel listModelDefult= new Gson().fromJson(response, ViedeoListModel.class);
                                    if (listModelDefult.getCode() == 1) {
                                        List<ViedeoListModel.DataBean.RowsBean> listDetail=new ArrayList<>();
                                        listDetail.addAll(listModelDefult.getData().getRows());
                                        if(listDetail.size()>0) {
                                            Intent intent = new Intent(getActivity(), TikTokUserListActivity.class);
                                            intent.putExtra(KEY_INDEX, 0);
                                            intent.putExtra("list", JSON.toJSONString(listDetail));
                                            intent.putExtra("userhead", HttpUtils.BASE_URL+data.getUser().getAvatar());
                                            intent.putExtra("authorShopId", ""+data.getShop_id());
                                            intent.putExtra("nickname",""+data.getUser().getNickname());
                                            intent.putExtra("authorId",""+data.getUser_id());
                                            startActivityForResult(intent,1001);
                                        }else {
                                            ToastUtils.showShort("暂无视频");
                                        }
                                    } else {
                                        ToastUtils.showShort(listModelDefult.getMsg());
                                    }
                                } catch (Exception e) {
                                    ToastUtils.showShort(e.getMessage());
                                }
                            }
                        });
            }
        });


    }

    /**
     * Starts mAnimation when isRotate is true. Otherwise it clears the view's animation, but only
     * once mAnimation has been loaded.
     */
    private void setViewAnimation(View v, boolean isRotate) {
        if (isRotate) {
            v.startAnimation(mAnimation);
        } else if (mAnimation != null) {
            v.clearAnimation();
        }
    }
    /**
     * Opens a one-to-one chat whose id is "user" plus the author's user id. The chat name is the
     * nickname, or the numeric id when the nickname is empty.
     */
    private void startChatActivity(AgentListNew.DataDTO item) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId("user" + item.getUser_id());

        String name =  ""+ item.getUser_id();
        chatInfo.setChatName(!TextUtils.isEmpty(item.getUser().getNickname()) ? item.getUser().getNickname() : name);
        Intent intent = new Intent(getActivity(), ChatActivity.class);

        intent.putExtra("chatInfo", chatInfo);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Logs into IM as "user" plus liveid with a signature from GenerateTestUserSig, stores both
     * values in the UserInfo singleton, and opens the chat screen only after login succeeds. A
     * failed login does nothing.
     */
    private void loginIm(String liveid,String userId1,String userAvatar,String userName1,String phone) {//聊天专用接口
        String userId = "user"+liveid;
        UserInfo.getInstance().setUserId(userId);
        String userSig = GenerateTestUserSig.genTestUserSig(userId);
        UserInfo.getInstance().setUserSig(userSig);
        // 初始化程序后，登录 IM
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                //跳转单聊界面
                Intent intent=new Intent(getContext(), com.privevel.websocketim.activity.ChatActivity.class);
                intent.putExtra("toUserId",userId1);
                intent.putExtra("toUserName",userName1);
                intent.putExtra("toUserAvatar",userAvatar);
                intent.putExtra("fromUserId",liveid);
                intent.putExtra("phone",phone);
                intent.putExtra("fromUserAvater", SPStaticUtils.getString("avatar"));
                startActivity(intent);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }


    /**
     * In live mode it first asks TCVideoListMgr for the live list, with a listener that ignores
     * the answer. It then always requests the program list with an empty keyword.
     */
    private void reloadLiveList(Integer flag) {

        if (mDataType == LIST_TYPE_LIVE) {
            TCVideoListMgr.getInstance().fetchLiveList(getActivity(), new TCVideoListMgr.Listener() {
                @Override
                public void onVideoList(int index, ArrayList<TCVideoInfo> result, boolean isHistory) {

                }
            });

        }
        getListDefult(flag,HttpUtils.GETPROGRAMLIST,"");
    }

    /**
     * Returns at once if the fragment is detached. Otherwise it switches to the UI thread,
     * replaces tcvideoList with a non-empty result, and reattaches the current adapter under a new
     * non-scrolling two-column grid. An empty or null result changes nothing.
     */
    private void onRefreshList(int index, final List<TCVideoInfo> result, boolean isHistory) {
        if (getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result != null && result.size() > 0) {
                    tcvideoList.clear();
                    if (result != null) {
                        tcvideoList.addAll(result);
                    }
                    GridLayoutManager  gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
                        @Override
                        public boolean canScrollVertically() {
                            //should disable recyclerView vertically scrollable
                            return false;
                        }
                    };
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    mDefultVideoListView.setLayoutManager(gridLayoutManager);
                    mDefultVideoListView.setAdapter(tcVideoListRecAdapterDefult);
                    tcVideoListRecAdapterDefult.setTCvideoInterface(tCvideoInterface);

                }
            }
        });
    }

    /**
     * Called from the header card's click, so the header room can sit at the front of the player
     * list.
     */
    @Override
    public void onclickItem(String pusherId, String pushUrl, String play_type,int num,String isShexiang,String shopId) {
        if (!TextUtils.isEmpty(pusherId)) {
            // Builds jumpList as the header room first (if live and checkauth is not 1), then the
            // live, non-password grid rows. For example, a header H plus grid rows [A live, B not
            // live] gives [H, A]. Tapping A gives pos 1.
            if (mListDefult != null && mListDefult.size() >= 0) {

                jumpList.clear();
                if(infoJump!=null){
                    if(infoJump.type.equals("1")){
                        if(infoJump.checkauth!=1){
                            jumpList.add(infoJump);
                        }
                    }
                }

                for (int i = 0; i < mListDefult.size(); i++) {
                    if(mListDefult.get(i).getType().equals("1")){
                        if(mListDefult.get(i).getIspassword()!=1){
                            TCVideoInfo tcVideoInfo=new TCVideoInfo();
                            tcVideoInfo.liveId= ""+mListDefult.get(i).getId();
                            tcVideoInfo.playUrl=mListDefult.get(i).getTelecamera().getPlayUrl().toString();
                            tcVideoInfo.shopId= ""+mListDefult.get(i).getShop_id();
                            tcVideoInfo.programId=""+mListDefult.get(i).getId();
                            tcVideoInfo.content=""+mListDefult.get(i).getTitle();
                            tcVideoInfo.userId= "" +mListDefult.get(i).getUser_id()!=null? ""+mListDefult.get(i).getUser_id():"";
                            tcVideoInfo.nickname = TextUtils.isEmpty( mListDefult.get(i).getUser().getNickname()) ? ""+mListDefult.get(i).getUser_id() :mListDefult.get(i).getUser().getNickname();
                            tcVideoInfo.avatar=  mListDefult.get(i).getUser().getAvatar();
                            tcVideoInfo.viewerCount=mListDefult.get(i).getPersonnum();
                            tcVideoInfo.groupId= ""+mListDefult.get(i).getUser_id();
                            tcVideoInfo.frontCover=HttpUtils.BASE_URL+mListDefult.get(i).getImage();
                            tcVideoInfo.title=""+mListDefult.get(i).getTitle();
                            tcVideoInfo.activity_status=""+mListDefult.get(i).getActivity_status();
                            tcVideoInfo.activity_cycle=""+mListDefult.get(i).getActivity_cycle();
                            jumpList.add(tcVideoInfo);
                        }
                    }

                }
                // As in the other overload, the last match wins and no match gives index 0. With
                // the header first, tapping the header room gives index 0 unless a grid row shares
                // its user id.
                int currentCount=0;
                for (int j = 0  ; j < jumpList.size() ; j++) {
                    if (pusherId.equals(jumpList.get(j).userId)) {
                        currentCount=j;
                    }
                }

                startLivePlay(currentCount);

            }
        }
    }

    /**
     * Sends the whole jumpList and the start position to AudienceListActivity. START_LIVE_PLAY
     * lets onActivityResult reload the list when that screen returns a result.
     */
    private void startLivePlay(int num) {
        Intent intent = new Intent(getActivity(), AudienceListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("datalist",jumpList);
        intent.putExtra("pos",num);
        startActivityForResult(intent, START_LIVE_PLAY);
    }
    /**
     * Opens a single room in TCAudienceActivity from one row's fields. The play URL comes from the
     * row's camera data, and the cover gets the BASE_URL prefix.
     */
    private void startLivePlay(AgentListNew.DataDTO userAvatars) {
        Intent intent = new Intent(getActivity(), TCAudienceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("play_url", userAvatars.getTelecamera().getPlayUrl());
        intent.putExtra("liveID", ""+userAvatars.getId());
        intent.putExtra("shopId", ""+userAvatars.getShop_id());
        intent.putExtra("programId", ""+userAvatars.getId());
        intent.putExtra("liveDesc", userAvatars.getTitle());
        intent.putExtra("activity_cycle", userAvatars.getActivity_cycle());
        intent.putExtra("activity_status", userAvatars.getActivity_status());
        intent.putExtra("pusher_id", "" + userAvatars.getUser_id()!=null? ""+userAvatars.getUser_id():"");

        intent.putExtra("pusher_name",  TextUtils.isEmpty( userAvatars.getUser().getNickname()) ? ""+userAvatars.getUser_id() :userAvatars.getUser().getNickname());
        intent.putExtra("pusher_avatar",  userAvatars.getUser().getAvatar());
        intent.putExtra("member_count", ""+userAvatars.getPersonnum());
        intent.putExtra("group_id", ""+userAvatars.getUser_id());
        intent.putExtra("play_type", ""+userAvatars.getPlayback_status());
        intent.putExtra("cover_pic", HttpUtils.BASE_URL+userAvatars.getImage());
        intent.putExtra("room_title", userAvatars.getTitle());
        startActivityForResult(intent, START_LIVE_PLAY);
    }
    /**
     * Portrait drops fullscreen and forces the non-fullscreen flag; landscape does the reverse.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * Unregisters both receivers with getContext(), matching onActivityCreated. This runs before
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (mReciver != null) {
            getContext().unregisterReceiver(mReciver);
        }
        if (mReciverKeyword != null) {
            getContext().unregisterReceiver(mReciverKeyword);
        }
        super.onDestroy();
    }



    /**
     * On hiding, it tries an auto-login if no user token is stored, and installs a room listener
     * that reacts only to error code -7 by showing the kick-out notice.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (TextUtils.isEmpty(TCUserMgr.getInstance().getUserToken())) {
                TCUserMgr.getInstance().autoLogin(null);
            }

            MLVBLiveRoom.sharedInstance(context).setListener(new IMLVBLiveRoomListener() {
                @Override
                public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                    if (errorCode == -7) {//被踢
                        TCUtils.showKickOut(context);
                    }
                }

                @Override
                public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

                }
                @Override
                public void onDebugLog(String line) {

                }

                @Override
                public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar,
                                              String message) {

                }

                @Override
                public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {

                }

                @Override
                public void onAnchorEnter(AnchorInfo anchor) {

                }

                @Override
                public void onAnchorExit(AnchorInfo anchor) {

                }

                @Override
                public void onAudienceEnter(AudienceInfo audience) {

                }

                @Override
                public void onAudienceExit(AudienceInfo audience) {

                }

                @Override
                public void onRequestJoinAnchor(AnchorInfo anchor, String reason) {

                }

                @Override
                public void onKickoutJoinAnchor() {

                }

                @Override
                public void onRequestRoomPK(AnchorInfo anchor) {

                }

                @Override
                public void onQuitRoomPK(AnchorInfo anchor) {

                }

                @Override
                public void onRoomDestroy(String roomID) {

                }
            });


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume=======", "TCVideoListFragment");
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart=======", "TCVideoListFragment");
    }

    /**
     * Handles the search, show/hide and refresh broadcasts. The extras present decide the work,
     * not the action, and any exception while handling is swallowed.
     */
    private BroadcastReceiver mReciverKeyword=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // Broadcasts are ignored unless getUserVisibleHint() returns true.
                if(getUserVisibleHint()){
                    // A category from outside replaces searchType and reloads page 1 through
                    // onRefresh.
                    if(intent.getStringExtra("searchtypetext")!=null){
                        Log.e("mReciver","searchtext");
                        searchType=intent.getStringExtra("searchtypetext");
                        defultsmartRefreshLayout.autoRefresh();
                    }
                    // Search text runs the separate getListSearch request, which sends an empty
                    // category. The keyword field set here is cleared again by the next
                    // getListDefult call.
                    if(intent.getStringExtra("searchtext")!=null){
                        keyword=intent.getStringExtra("searchtext");
                        getListSearch(keyword);
                    }
                    // "0" hides the category strip and any other value shows it. Nothing happens
                    // while the strip has not been looked up yet.
                    if(intent.getStringExtra("change_status")!=null){
                        if(intent.getStringExtra("change_status").equals("0")){
                            if(ll_head_type!=null){
                                ll_head_type.setVisibility(View.GONE);
                            }
                        }else {
                            if(ll_head_type!=null){
                                ll_head_type.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Scrolls scollview to the top, because the grid itself does not scroll, then
                    // refreshes after a 100 ms delay.
                    if(intent.getStringExtra("refresh")!=null){
                        pageNum = 1;
                        scollview.scrollTo(0,0);
                        defultsmartRefreshLayout.autoRefresh(100);

                    }
                }
            }catch (Exception e){

            }

        }
    };
    /**
     * One receiver serves three actions, so every action reaches the same extra checks.
     */
    private void initReciverKeyword() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privevel.kekebo.search");
        filter.addAction("com.privevel.kekebo.showhide");
        filter.addAction("com.privevel.kekebo.refresh");
        getContext().registerReceiver(mReciverKeyword,filter);
    }

    /**
     * Requests page 1 for a keyword with no category. Unlike getListDefult, nothing is split into
     * the header card, so every row goes to the grid, and request errors are ignored.
     */
    private void getListSearch(String keyword) {
        pageNum = 1;
        OkHttpUtils.post()
                .url(HttpUtils.GETPROGRAMLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("keywords", keyword)
                .addParams("category", "")
                .addParams("page",""+pageNum)
                .addParams("size",""+pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("getList",response+"---"+keyword);

                        try {
                            AgentListNew aln=new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<AgentListNew>())
                                    .create().fromJson(response,AgentListNew.class);
                            if (aln.getCode() == 1) {
                                ArrayList<TCVideoInfo> result=new ArrayList<>();
                                if(aln.getData()!=null&& aln.getData().size()>0){
                                    ll_reload.setVisibility(View.GONE);
                                    // pageNum was set to 1 just before the request, so a page-one
                                    // answer replaces the list and builds a new adapter.
                                    if(pageNum==1){
                                        mListDefult=new ArrayList<>();

                                        mListDefult.addAll(aln.getData());
                                        tcVideoListRecAdapterDefult = new TCVideoListRecAdapterDefult(getContext(), mListDefult);
                                        mDefultVideoListView.setAdapter(tcVideoListRecAdapterDefult);
                                    } else {

                                        mListDefult.addAll(aln.getData());

                                        if (tcVideoListRecAdapterDefult != null){
                                            tcVideoListRecAdapterDefult.notifyDataSetChanged();
                                        }

                                    }
                                    if (tcVideoListRecAdapterDefult != null) {
                                        tcVideoListRecAdapterDefult.setTCvideoInterface(tCvideoInterface);
                                    }
                                    for(TCVideoInfo tcVideoInfo: result) {
                                        if (tcVideoInfo.type.equals("1")) {
                                            Intent intent = new Intent();
                                            intent.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                            intent.putExtra("type", "haslive");
                                            context.sendBroadcast(intent);
                                            hasLive=true;
                                            break;
                                        }
                                    }
                                    if(!hasLive){
                                        Log.e("mReciver","send");
                                        Intent intent = new Intent();
                                        intent.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                        intent.putExtra("type", "nolive");
                                        context.sendBroadcast(intent);
                                    }

                                }else {
                                    ToastUtils.showShort(aln.getMsg());
                                }
                            } else {
                                ToastUtils.showShort(aln.getMsg());

                            }

                        }catch (Exception e){

                            Log.e("getList",String.valueOf(e.getMessage()));

                        }
                    }
                });
    }

    /**
     * Listens only for the focus-change action; the receiver itself checks for the change_focus
     * extra.
     */
    private void initReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
        getContext().registerReceiver(mReciver,filter);
    }
    /**
     * For every tcvideoList entry whose userId equals authorId, sets isFollow to "0" when
     * change_focus is "1" and to "1" otherwise, then redraws the whole grid.
     */
    private BroadcastReceiver mReciver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getStringExtra("change_focus")!=null){
                Log.e("mReciver","change_focus1");
                String authorId=intent.getStringExtra("authorId");
                String change_focus=intent.getStringExtra("change_focus");
                for (int i = 0; i < tcvideoList.size(); i++) {

                    if (authorId.equals(tcvideoList.get(i).userId)) {
                        tcvideoList.get(i).isFollow =change_focus.equals("1")?"0":"1";
                        Log.e("changFoucsStatus",i+"--"+authorId+"--focus"+change_focus);
                    }
                }
                if (tcVideoListRecAdapterDefult != null) {
                    tcVideoListRecAdapterDefult.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Required by SwipeRefreshLayout.OnRefreshListener. Refreshing here is driven by the
     * SmartRefreshLayout listener set in onCreateView.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Rechecks that the app looked for by checkGaoDeMapType is installed, then builds its
     * navigation URI by plain concatenation of name, lat and lng. A URI the parser rejects is
     * logged and nothing opens.
     */
    private void checkGaodeMap(String lat,String lng,String name) {
        boolean isInstall = checkGaoDeMapType();
        if (isInstall) {
            Intent intent = null;
            try {
                intent = Intent.getIntent("androidamap://navi?sourceApplication=&poiname=" + name + "&lat="+lat+"&lon="+lng+"&dev=0");
                startActivity(intent); //启动调用高德地图
            } catch (URISyntaxException e) {
                Log.e("intent", String.valueOf(e.getMessage()));
            }

        } else {
            ToastUtils.showShort("您尚未安装高德地图");
        }
    }

    /**
     * Same pattern for the app looked for by checkBaiDuMapType, using an intent: URI that names
     * its scheme and package, with the destination given as lat,lng plus name.
     */
    private void checkBaiduMap(String lat,String lng,String name) {
        boolean isInstall = checkBaiDuMapType();
        if (isInstall) {
            Intent intent = null;
            try {
                intent = Intent.getIntent("intent://map/direction?destination=latlng:"+lat+","+lng+"|name:"+name+"&mode=driving&region=" +
                        "&src=#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);//启动调用百度地图
            } catch (URISyntaxException e) {
                Log.e("intent", String.valueOf(e.getMessage()));
            }
        } else {
            ToastUtils.showShort("您尚未安装百度地图");
        }

    }

    /**
     * Same pattern for the app looked for by checkTxMapType, using a walking route plan to the
     * given name and coordinates.
     */
    private void checkTxMap(String lat,String lng,String name) {
        boolean isInstall = checkTxMapType();
        if (isInstall) {
            Intent intent = null;
            try {
                intent = Intent.getIntent("qqmap://map/routeplan?type=walk&to="+name+"&tocoord="+lat+","+lng+"&referer=呼唤");
                startActivity(intent);//启动调用腾讯地图
            } catch (URISyntaxException e) {
                Log.e("intent", String.valueOf(e.getMessage()));
            }
        } else {
            ToastUtils.showShort("您尚未安装腾讯地图");
        }

    }

    /**
     * Shows a full-width dialog anchored to the bottom, with one row per map app and a cancel row.
     * Rows for apps that are not installed are hidden, and each visible row dismisses the dialog
     * before launching its app.
     */
    private void showBottomDialog(String latitude,String longtitude ,String adress, boolean isGaode, boolean isBaidu,boolean isTx) {
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        //填充对话框的布局
        View inflate = View.inflate(getContext(), R.layout.bottom_dialog, null);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView tv_gaode=(TextView)dialog.findViewById(R.id.tv_gaode);
        TextView tv_baidu=(TextView)dialog.findViewById(R.id.tv_baidu);
        TextView tv_tx=(TextView)dialog.findViewById(R.id.tv_tx);

        if (!isGaode) {
            tv_gaode.setVisibility(View.GONE);
        } else {
            tv_gaode.setVisibility(View.VISIBLE);
        }

        if (!isBaidu) {
            tv_baidu.setVisibility(View.GONE);
        } else {
            tv_baidu.setVisibility(View.VISIBLE);
        }
        if (!isTx) {
            tv_tx.setVisibility(View.GONE);
        } else {
            tv_tx.setVisibility(View.VISIBLE);
        }
        dialog.show();//显示对话框

        //点击事件
        dialog.findViewById(R.id.tv_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkGaodeMap(latitude,longtitude,adress);
            }
        });
        dialog.findViewById(R.id.tv_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkBaiduMap(latitude,longtitude,adress);
            }
        });

        dialog.findViewById(R.id.tv_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkTxMap(latitude,longtitude,adress);
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * True when TCUtils reports the package "com.autonavi.minimap" as installed.
     */
    private boolean checkGaoDeMapType(){
        if(TCUtils.isInstallApk(SampleApplicationLike.getInstance(),"com.autonavi.minimap")){
            return true;
        }else {
            return false;
        }
    }

    /**
     * True when TCUtils reports the package "com.baidu.BaiduMap" as installed.
     */
    private boolean checkBaiDuMapType(){
        if(TCUtils.isInstallApk(SampleApplicationLike.getInstance(),"com.baidu.BaiduMap")){
            return true;
        }else {
            return false;
        }
    }
    /**
     * True when TCUtils reports the package "com.tencent.map" as installed.
     */
    private boolean checkTxMapType(){
        if(TCUtils.isInstallApk(SampleApplicationLike.getInstance(),"com.tencent.map")){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Password prompt for a protected room. Confirming posts liveId and the trimmed password, and
     * on code 1 the dialog closes and mInfo's room opens in TCAudienceActivity.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {
        private Button bt_pwd_false;
        private Button bt_pwd_true;
        private EditText et_pwd;
        private AgentListNew.DataDTO mInfo;
        private String groupId;
        private String liveId;
        private String playUrl; //直播观看地址
        private String isShexiang;
        private int num;
        private String shopId;
        private String activity_cycle;
        private String activity_status;
        /**
         * Stores the stream fields of a room without a row, so mInfo stays unset with this
         * constructor.
         */
        public InputPassWordDialog(Context context, String groupId,String liveId,String playUrl,int num,String isShexiang,String shopId) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang=isShexiang;
            this.num=num;
            this.shopId=shopId;
        }
        /**
         * Same as the constructor above, adding the activity cycle and status.
         */
        public InputPassWordDialog(Context context, String groupId,String liveId,String playUrl,int num,String isShexiang,String shopId,String activity_cycle,String activity_status) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang=isShexiang;
            this.num=num;
            this.shopId=shopId;
            this.activity_cycle=activity_cycle;
            this.activity_status=activity_status;
        }
        /**
         * The constructor used by the header card. It keeps the row for startLivePlay and takes
         * liveId from the row's id.
         */
        public InputPassWordDialog(Context context, AgentListNew.DataDTO mInfo,String pushUrl) {
            super(context, R.style.ShareDialog);
            this.mInfo = mInfo;
            this.liveId=""+mInfo.getId();
        }

        /**
         * The layout must be set before iniview looks up the buttons and the input field.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }

        private void iniview() {
            bt_pwd_false = this.findViewById(R.id.bt_pwd_false);
            bt_pwd_true = this.findViewById(R.id.bt_pwd_true);
            et_pwd = this.findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        private void iniData() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_true:
                    // An empty field only toasts; the check uses the untrimmed text, while the
                    // request sends the trimmed text.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                    }else {
                        SPStaticUtils.getString("sp_userId");
                        OkHttpUtils.post()
                                .url(HttpUtils.ISCHECKLIVEPASSWORD)
                                .addHeader("token", SPStaticUtils.getString("sp_token"))
                                .addParams("liveId", liveId)
                                .addParams("password",et_pwd.getText().toString().trim())
                                .build()
                                .execute(new StringCallback() {

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.d("pwd=========", String.valueOf(e.getMessage()));
                                        ToastUtils.showShort("连接超时");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            Log.d("pwd=========", response+liveId);
                                            BaseModel baseModel = new Gson().fromJson(response, BaseModel.class);
                                            // A null model or a code other than 1 keeps the dialog
                                            // open and toasts the server's msg.
                                            if (baseModel != null && baseModel.getCode() == 1) {
                                                dismiss();
                                                startLivePlay(mInfo);


                                            } else {
                                                ToastUtils.showShort(baseModel.getMsg());
                                            }
                                        } catch (Exception e) {
                                            ToastUtils.showShort(e.getMessage());
                                        }
                                    }
                                });
                    }


                    break;
                // Cancel just dismisses the dialog; no request is sent.
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
            }
        }
    }
}
