/*
 * Shows a two-column grid of live programs that the server returns page by page, with
 * pull-to-refresh, load-more, keyword search and a category header. pageNum, keyword and
 * searchType are shared state: the refresh and load-more listeners, the search box and the
 * broadcast receivers set them, and getList sends them on each request. A response either replaces
 * mList and builds a new adapter (page 1) or appends to mList and reports the inserted range. Taps
 * on grid items come back through the TCvideoInterface callbacks, which open a single-room player,
 * a swipeable player list, a playback list or a user page. Both receivers are registered in
 * onActivityCreated and unregistered in onDestroy.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.LiveTypeAdapter;
import com.privevel.kekebo.audience.TCAudienceActivity;
import com.privevel.kekebo.audience.list.AudienceListActivity;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.login.TCUserMgr;
import com.privevel.kekebo.login.model.AgentListNew;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.main.model.GetLiveTypeModle;
import com.privevel.kekebo.main.videolist.PlaybackListActivity;
import com.privevel.kekebo.main.videolist.utils.TCVideoInfo;
import com.privevel.kekebo.main.videolist.utils.TCVideoListMgr;
import com.privevel.kekebo.tiktok.BaseFragment;
import com.privevel.kekebo.tiktok.TikTok2Activity;
import com.privevel.kekebo.tiktok.UserMainActivity;
import com.privevel.kekebo.tim.uikit.TUIKit;
import com.privevel.kekebo.tim.uikit.base.IUIKitCallBack;
import com.privevel.kekebo.unused.Aaaaaa;
import com.privevel.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.privevel.websocketim.activity.ChatActivity;
import com.privevel.websocketim.activity.UserInfo;
import com.privevel.websocketim.signature.GenerateTestUserSig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListFragmentOperater extends BaseFragment<VideoView> implements SwipeRefreshLayout.OnRefreshListener, TCVideoListRecAdapterOperater.TCvideoInterface {

    /**
     * Static reference to the most recently created instance, assigned near the end of
     * onCreateView; it stays null until a view has been created.
     */
    public static TCVideoListFragmentOperater install;
    private static final String KEY_INDEX = "index";

    /**
     * Nothing shown here changes this from LIST_TYPE_LIVE, so reloadLiveList always takes the live
     * branch of its switch.
     */
    private int mDataType = 0;

    public static final int LIST_TYPE_LIVE = 0;
    public static final int LIST_TYPE_VOD = 1;

    private SmartRefreshLayout smartRefreshLayout;
    private NestedScrollView scollview;
    private LinearLayout ll_head_type;

    public static final int START_LIVE_PLAY = 100;
    private RecyclerView mVideoListView;
    private View mEmptyView;
    private LinearLayout ll_reload;

    private TCVideoListRecAdapterOperater.TCvideoInterface tCvideoInterface;
    WebView webb;
    /**
     * 1-based page number sent as "page". Full reloads reset it to 1, load-more increments it
     * before the request, and a failed load-more request decrements it again.
     */
    int pageNum = 1;
    int pageSize = 10;

    /**
     * Rows the adapter shows. A page-1 response swaps in a new list and a new adapter; later pages
     * are appended and only the inserted range is reported.
     */
    private List<AgentListNew.DataDTO> mList = new ArrayList<>();
    /**
     * True while Glide requests are paused for scrolling, so requests are resumed only when a drag
     * or fling actually paused them.
     */
    private boolean sIsScrolling;
    private String userId;
    /**
     * Cleared at the start of every getList call and set once the page just received contains a
     * type "1" entry; it decides which broadcast that response sends.
     */
    private boolean hasLive = false;

    /**
     * Opens TikTok2Activity with the given position under the "index" extra; it needs no fragment
     * instance.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, TikTok2Activity.class);
        intent.putExtra(KEY_INDEX, position);
        context.startActivity(intent);
    }

    /**
     * Sent as the "keywords" parameter on every list request. The search box, the cancel button
     * and the "searchtext" broadcast set it, and an empty string is what clearing the search
     * leaves.
     */
    public String keyword = "";
    /**
     * Sent as the "category" parameter. It is set by the category header (empty for the 全部 entry)
     * or by the "searchtypetext" broadcast.
     */
    public String searchType = "";


    private Context context;

    private TCVideoListRecAdapterOperater tcVideoListRecAdapter;


    /**
     * Registers mReciver1 on the fragment's context for the search, show/hide and refresh actions;
     * onDestroy unregisters it with the same context.
     */
    private void initReciverNew() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privevel.kekebo.search");
        intentFilter.addAction("com.privevel.kekebo.showhide");
        intentFilter.addAction("com.privevel.kekebo.refresh");
        getContext().registerReceiver(mReciver1, intentFilter);
    }

    /**
     * Reacts only while getUserVisibleHint() is true, so hidden instances ignore these broadcasts.
     * Each extra is checked on its own, which lets one intent both set a keyword and toggle the
     * header. Any exception in the handler is caught and dropped.
     */
    private BroadcastReceiver mReciver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (getUserVisibleHint()) {
                    Log.e("mReciver", "searchtext");

                    // A search keyword reloads page 1 directly, without the pull-to-refresh
                    // animation and without changing the load-more state.
                    if (intent.getStringExtra("searchtext") != null) {
                        pageNum = 1;
                        keyword = intent.getStringExtra("searchtext");
                        refreshListView(1, keyword);
                    }

                    if (intent.getStringExtra("searchtypetext") != null) {

                        // The new category is applied through autoRefresh after 100 ms, which runs
                        // onRefresh and so reloads page 1 with the current keyword.
                        searchType = intent.getStringExtra("searchtypetext");
                        smartRefreshLayout.autoRefresh(100);
                    }

                    if (intent.getStringExtra("change_status") != null) {

                        // "0" hides the category header and any other value shows it. ll_head_type
                        // stays null until the category request succeeds, which is why both
                        // branches check it first.
                        if (intent.getStringExtra("change_status").equals("0")) {
                            if (ll_head_type != null) {
                                ll_head_type.setVisibility(View.GONE);

                            }

                        } else {
                            if (ll_head_type != null) {
                                ll_head_type.setVisibility(View.VISIBLE);

                            }

                        }
                    }

                    if (intent.getStringExtra("refresh") != null) {
                        pageNum = 1;

                        // The grid does not scroll on its own, so the enclosing NestedScrollView
                        // is moved back to the top before the list is reloaded.
                        scollview.scrollTo(0, 0);
                        smartRefreshLayout.autoRefresh();


                    }
                }
            } catch (Exception e) {

            }
        }
    };


    /**
     * Public, non-password entries converted to TCVideoInfo for AudienceListActivity. It is
     * cleared and rebuilt on every item click.
     */
    ArrayList<TCVideoInfo> jumpList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_videolist_operator, container, false);
        // Stored so that the adapter, and the password dialog after a successful check, call back
        // into this fragment.
        tCvideoInterface = this;
        context = getActivity();


        // Starts the category request first. Its response arrives later and fills the header
        // asynchronously.
        initTypeView(root);

        scollview = (NestedScrollView) root.findViewById(R.id.scollview);
        smartRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refreshLayout);
        // While a refresh or load-more is running, touches on the content are blocked so rows
        // can't be tapped while mList is being replaced.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);

        //刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh returns to the first page with the keyword the search box set.
                pageNum = 1;
                // Flag 1 tells getList this is a full reload, so a network error clears the list
                // and shows the reload panel.
                refreshListView(1, keyword);

                // The request is asynchronous, so the refresh header closes right away instead of
                // when the response arrives.
                smartRefreshLayout.finishRefresh();
                // Load-more is disabled at creation and turned on here, after the first refresh
                // has started.
                smartRefreshLayout.setEnableLoadMore(true);
            }
        });
        //加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The page advances before the request is sent. getList's onError steps it back
                // for flag 2, so a retry asks for the same page.
                pageNum++;
                refreshListView(2, keyword);
                smartRefreshLayout.finishLoadMore();

            }
        });


        mVideoListView = (RecyclerView) root.findViewById(R.id.live_list);
        mVideoListView.setHasFixedSize(false);
        // Keeps up to 30 off-screen rows bound, so scrolling back does not rebind them.
        mVideoListView.setItemViewCacheSize(30);


        // 空视图设置
        mEmptyView = root.findViewById(R.id.tv_listview_empty);
        ll_reload = (LinearLayout) root.findViewById(R.id.ll_reload);
        Button btn_reload = root.findViewById(R.id.btn_reload);
        // The reload panel's button goes through autoRefresh, so a retry follows the same
        // onRefresh path as a pull.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartRefreshLayout.autoRefresh();
            }
        });
        // Two columns. canScrollVertically returns false, so the grid never scrolls itself and all
        // vertical scrolling is left to the NestedScrollView in scollview.
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        staggeredGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mVideoListView.setLayoutManager(staggeredGridLayoutManager);
        mVideoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Images are resumed only if a drag or settle paused them; an idle event with
                    // nothing paused does nothing.
                    case RecyclerView.SCROLL_STATE_IDLE:
                    /*
                     * 停止滚动时，要恢复图片显示
                     * */
                        if (sIsScrolling) {
                            Glide.with(getActivity()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                    // Dragging and settling share this branch: both pause Glide's image loading
                    // until the list goes idle.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:

                    /*
                     * 在慢速滑动及手指拖动过程中，不显示图片
                     * */
                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();

                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        webb = (WebView) root.findViewById(R.id.mWebView);

        userId = SPStaticUtils.getString("sp_userId");
        // The static reference is published only once the views and listeners above exist.
        install = this;


        EditText et_search = root.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED is accepted as well, so a plain Enter key triggers a
                // search. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {

                    keyword = et_search.getText().toString();
                    // The refresh starts after a 1000 ms delay and then reloads page 1 through
                    // onRefresh with the new keyword.
                    smartRefreshLayout.autoRefresh(1000);

                    return true;
                }
                return false;
            }
        });

        TextView tv_cancel = root.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box and the keyword, then refreshing, reloads page 1 with an empty
                // "keywords" parameter; searchType is kept.
                et_search.setText("");
                keyword = "";
                smartRefreshLayout.autoRefresh(1000);

            }
        });

        // The first load on creation. Load-more starts disabled and is turned on by onRefresh.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setEnableLoadMore(false);
        return root;
    }

    /**
     * Loads the category list asynchronously. Only a response with code 1 binds the header; an
     * error, another code or a parse failure leaves the header as inflated and ll_head_type null.
     */
    private void initTypeView(View root) {

        OkHttpUtils
                .post()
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
                            GetLiveTypeModle getLiveTypeModle = new Gson().fromJson(response, GetLiveTypeModle.class);
                            if (getLiveTypeModle.getCode() == 1) {
                                // ll_head_type is assigned only here, so the show/hide broadcast
                                // has no effect until this response has arrived.
                                ll_head_type = root.findViewById(R.id.ll_head_type);
                                ImageView iv_typelist = root.findViewById(R.id.iv_typelist);
                                iv_typelist.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The icon next to the categories opens Aaaaaa with no
                                        // extras.
                                        Intent intent = new Intent(getActivity(), Aaaaaa.class);
                                        startActivity(intent);
                                    }
                                });

                                RecyclerView recyclerView = root.findViewById(R.id.recycler_type);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                recyclerView.setLayoutManager(linearLayoutManager);

                                // A synthetic first entry named 全部 goes in at index 0 of the
                                // server's list, so the adapter shows it before the real
                                // categories.
                                GetLiveTypeModle.DataBean dataBean = new GetLiveTypeModle.DataBean();
                                dataBean.setName("全部");
                                getLiveTypeModle.getData().add(0, dataBean);
                                LiveTypeAdapter adapter = new LiveTypeAdapter(context, getLiveTypeModle.getData());

                                recyclerView.setAdapter(adapter);
                                adapter.setOnCallbackListener(new LiveTypeAdapter.CallBack() {
                                    @Override
                                    public void onClick(String s) {

                                        // The 全部 entry maps to an empty category and any other
                                        // entry sends its name. Either way the list reloads from
                                        // page 1 after 100 ms.
                                        if (s.equals("全部")) {
                                            searchType = "";
                                        } else {
                                            searchType = s;
                                        }
                                        smartRefreshLayout.autoRefresh(100);

                                    }
                                });
                            }

                        } catch (Exception e) {
                        }

                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both receivers are registered here and unregistered in onDestroy, so each is registered
        // once per fragment lifecycle.
        initReciver();
        initReciverNew();

    }

    /**
     * Asks TCVideoListMgr for the VOD list; the listener ignores the result.
     */
    private void initPlayListData() {
        TCVideoListMgr.getInstance().fetchVodList(new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int errorCode, ArrayList<TCVideoInfo> videoList, boolean noMoreData) {

            }
        });
    }


    /**
     * Called after the password dialog confirms a room. It opens the single-room player for the
     * first mList entry whose user id, as text, equals user_id, and does nothing when there is no
     * match or user_id is empty.
     */
    @Override
    public void onclickItemPwd(String user_id, String liveID, String liveDesc, int memberCount, String pusher_id, String shop_id) {
        if (!TextUtils.isEmpty(user_id) && (mList != null && mList.size() >= 0)) {
            for (AgentListNew.DataDTO item : mList) {
                if (user_id.equals("" + item.getUser_id())) {
                    AgentListNew.DataDTO info = item;
                    startLivePlay(info);
                    return;
                }
            }

        }
    }

    /**
     * Builds jumpList from entries whose type is "1" and whose ispassword is not 1, then opens the
     * list player at the clicked user's index. The index loop keeps the last match and falls back
     * to 0. Example: mList holds uid 5 (type 1), uid 6 (type 0) and uid 7 (type 1); clicking uid 7
     * gives a two-item jumpList and pos 1.
     */
    @Override
    public void onclickItem(String user_id, String liveID, String liveDesc, int memberCount, String pusher_id,
                            String shop_id) {
        if (!TextUtils.isEmpty(user_id) && (mList != null && mList.size() >= 0)) {

            jumpList.clear();

            for (int i = 0; i < mList.size(); i++) {
                // The empty branches skip non-"1" types and password rooms, so only public entries
                // reach the swipeable list.
                if (!mList.get(i).getType().equals("1")) {
                } else if (mList.get(i).getIspassword() == 1) {
                } else {
                    TCVideoInfo info = new TCVideoInfo();
                    info.liveId = "" + mList.get(i).getId();
                    info.playUrl = mList.get(i).getTelecamera().getPlayUrl();
                    info.shopId = "" + mList.get(i).getShop_id();
                    info.programId = "" + mList.get(i).getId();
                    info.content = "" + mList.get(i).getTitle();
                    info.userId = "" + mList.get(i).getUser_id() != null ? "" + mList.get(i).getUser_id() : "";
                    // Falls back to the numeric user id as the display name when the nickname is
                    // empty.
                    info.nickname = TextUtils.isEmpty(mList.get(i).getUser().getNickname()) ? "" + mList.get(i).getUser_id() : mList.get(i).getUser().getNickname();
                    info.avatar = mList.get(i).getUser().getAvatar();
                    info.viewerCount = mList.get(i).getPersonnum();
                    info.groupId = "" + mList.get(i).getUser_id();
                    // The image field is appended to HttpUtils.BASE_URL, so it is treated as a
                    // path relative to the server.
                    info.frontCover = HttpUtils.BASE_URL + mList.get(i).getImage();
                    info.title = "" + mList.get(i).getTitle();

                    jumpList.add(info);
                }
            }

            int item = 0;
            for (int i = 0; i < jumpList.size(); i++) {
                if (user_id.equals(jumpList.get(i).userId)) {
                    item = i;
                }
            }
            startLivePlay(item);


        }


    }

    /**
     * Opens the playback list, passing pusher_id as "liveId" and playerId as "authorId"; any
     * exception while starting it is dropped.
     */
    @Override
    public void onPlaybackVod(String pusher_id, String playerId) {
        Log.e("onPlaybackVod", pusher_id);
        try {
            Intent intent = new Intent(getActivity(), PlaybackListActivity.class);
            intent.putExtra("liveId", pusher_id);
            intent.putExtra("authorId", playerId);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the user page with pusher_id as "authorId".
     */
    @Override
    public void onclickFl(String pusher_id) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", pusher_id);
        startActivity(intent);
    }

    /**
     * Opens the user page with three extras: playerId as "authorId", pusher_id as "liveId" and
     * pusher_id1 as "liveIstop".
     */
    @Override
    public void onclickZp(String playerId, String pusher_id, String pusher_id1) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", playerId);
        intent.putExtra("liveId", pusher_id);
        intent.putExtra("liveIstop", pusher_id1);
        startActivity(intent);
    }


    /**
     * Same selection and index search as the six-argument onclickItem, but each TCVideoInfo also
     * carries activity_status and activity_cycle as strings.
     */
    @Override
    public void onclickItem(String user_id, String liveID, String liveDesc, int memberCount, String pusher_id, String shop_id, String activity_status, String activity_cycle) {
        if (!TextUtils.isEmpty(user_id) && (mList != null && mList.size() >= 0)) {

            jumpList.clear();

            for (int i = 0; i < mList.size(); i++) {
                if (!mList.get(i).getType().equals("1")) {
                } else if (mList.get(i).getIspassword() == 1) {
                } else {
                    TCVideoInfo info = new TCVideoInfo();
                    info.liveId = "" + mList.get(i).getId();
                    info.playUrl = mList.get(i).getTelecamera().getPlayUrl().toString();
                    info.shopId = "" + mList.get(i).getShop_id();
                    info.programId = "" + mList.get(i).getId();
                    info.content = "" + mList.get(i).getTitle();
                    info.userId = "" + mList.get(i).getUser_id() != null ? "" + mList.get(i).getUser_id() : "";
                    info.nickname = TextUtils.isEmpty(mList.get(i).getUser().getNickname()) ? "" + mList.get(i).getUser_id() : mList.get(i).getUser().getNickname();
                    info.avatar = mList.get(i).getUser().getAvatar();
                    info.viewerCount = mList.get(i).getPersonnum();
                    info.groupId = "" + mList.get(i).getUser_id();
                    info.frontCover = HttpUtils.BASE_URL + mList.get(i).getImage();
                    info.title = "" + mList.get(i).getTitle();
                    info.activity_status = "" + mList.get(i).getActivity_status();
                    info.activity_cycle = "" + mList.get(i).getActivity_cycle();
                    jumpList.add(info);
                }
            }

            int item = 0;
            for (int i = 0; i < jumpList.size(); i++) {
                if (user_id.equals(jumpList.get(i).userId)) {
                    item = i;
                }
            }
            startLivePlay(item);
        }
    }

    /**
     * Same lookup as the six-argument onclickItemPwd: the first entry with a matching user id
     * opens the single-room player, and the activity arguments are not used.
     */
    @Override
    public void onclickItemPwd(String user_id, String liveID, String liveDesc, int memberCount, String pusher_id, String shop_id, String activity_status, String activity_cycle) {
        if (!TextUtils.isEmpty(user_id) && (mList != null && mList.size() >= 0)) {
            for (AgentListNew.DataDTO item : mList) {
                if (user_id.equals("" + item.getUser_id())) {
                    AgentListNew.DataDTO info = item;
                    startLivePlay(info);
                    return;
                }
            }
        }
    }

    /**
     * The flag passes through unchanged: 1 for a full reload, 2 for load-more.
     */
    private void refreshListView(Integer flag, String keyword) {
        reloadLiveList(flag, keyword);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 获取节目列表
     */
    private void getList(Integer flag, String url, String keyword1) {
        // Cleared first, so the broadcast sent for this response depends only on the page it
        // brings.
        hasLive = false;
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("keywords", keyword1)
                .addParams("category", searchType)
                .addParams("page", "" + pageNum)
                .addParams("size", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error for the first page the reload panel is shown and the
                        // current list is emptied, so stale items are not left on screen; a failed
                        // later page keeps them and steps the page back.
                        if (flag == 2) {
                            // A failed load-more steps the page back and leaves the current rows
                            // and the reload panel unchanged.
                            pageNum--;
                            return;
                        }
                        // A failed full reload shows the reload panel and empties the grid, so no
                        // stale rows stay on screen.
                        ll_reload.setVisibility(View.VISIBLE);
                        if (mList != null) {
                            mList.clear();
                        }
                        if (tcVideoListRecAdapter != null) {
                            tcVideoListRecAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("getList", response);
                        try {
                            // Parses with NullStringToEmptyAdapterFactory registered, in place of
                            // the plain Gson used for the category response.
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<AgentListNew.DataDTO>()).create();
                            AgentListNew aln = gson.fromJson(response, AgentListNew.class);
                            if (aln.getCode().intValue() == 1) {
                                ArrayList<TCVideoInfo> arrayList = new ArrayList<>();
                                // The branch depends on pageNum when the response arrives. Page 1
                                // gets a fresh list and a new adapter set on the RecyclerView.
                                if (pageNum == 1) {

                                    mList = new ArrayList<>();
                                    mList.addAll(aln.getData());


                                    tcVideoListRecAdapter = new TCVideoListRecAdapterOperater(getActivity(), mList);
                                    mVideoListView.setAdapter(tcVideoListRecAdapter);
                                } else {
                                    // Reports only the appended range. Example: 10 rows shown and
                                    // 10 new ones give notifyItemRangeInserted(10, 10).
                                    int initStartIndex = mList.size();
                                    mList.addAll(aln.getData());

                                    tcVideoListRecAdapter.notifyItemRangeInserted(initStartIndex, aln.getData().size());
                                }


                                // Set after either branch, so a newly built adapter also routes
                                // clicks back to this fragment.
                                tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);


                                // Only the page just received is checked: the first type "1" entry
                                // sends a "haslive" broadcast and stops the loop.
                                for (AgentListNew.DataDTO info : aln.getData()) {
                                    if (info.getType().equals("1")) {
                                        Intent intent = new Intent();
                                        intent.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                        intent.putExtra("type", "haslive");
                                        context.sendBroadcast(intent);
                                        hasLive = true;
                                        break;
                                    }
                                }


                                // Sent when this page has no type "1" entry, even if earlier pages
                                // did.
                                if (!hasLive) {
                                    Log.e("mReciver", "send");
                                    Intent i = new Intent();
                                    i.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                    i.putExtra("type", "nolive");
                                    context.sendBroadcast(i);
                                }

                            } else {
                                // A non-1 code on load-more is shown as a "no more data" toast; on
                                // a full reload the server's message is shown.
                                if (flag == 2) {
                                    ToastUtils.showShort("没有更多数据了");
                                } else {
                                    ToastUtils.showShort(aln.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            Log.e("getList", String.valueOf(e.getMessage()));
                        }

                        // Runs after success, a non-1 code or a parse failure alike, so the reload
                        // panel shows exactly when mList is empty.
                        ll_reload.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });

    }

    /**
     * Logs into chat as "user" plus from_uid with a signature from GenerateTestUserSig, stores
     * both in UserInfo, and opens ChatActivity only on success; a login error does nothing.
     */
    private void loginIm(String from_uid, String to_uid, String userAvatar, String to_name, String phone) {
        String userId = "user" + from_uid;

        UserInfo.getInstance().setUserId(userId);


        //识别ID
        String userSig = GenerateTestUserSig.genTestUserSig(userId);

        //将UsersigID存放在缓存中
        UserInfo.getInstance().setUserSig(userSig);
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                //登录成功后进入聊天页面
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("toUserId", to_uid);
                intent.putExtra("toUserName", to_name);
                intent.putExtra("toUserAvatar", userAvatar);
                intent.putExtra("fromUserId", from_uid);
                intent.putExtra("phone", phone);
                intent.putExtra("fromUserAvater", SPStaticUtils.getString("avatar"));
                startActivity(intent);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {


            }
        });


    }


    /**
     * The live-list fetch result is ignored. The rows come only from getList against
     * HttpUtils.GETPROGRAMLIST, which runs for any mDataType.
     */
    private void reloadLiveList(Integer aInteger, String keyword) {
        switch (mDataType) {
            case LIST_TYPE_LIVE:
                TCVideoListMgr.getInstance().fetchLiveList(getActivity(), new TCVideoListMgr.Listener() {
                    @Override
                    public void onVideoList(int errorCode, ArrayList<TCVideoInfo> videoList, boolean noMoreData) {

                    }
                });
                break;
        }
        getList(aInteger, HttpUtils.GETPROGRAMLIST, keyword);
    }


    /**
     * Opens the single-room player for one entry. Ids and counts are sent as strings, and the
     * cover is BASE_URL plus the entry's image path. The result comes back under START_LIVE_PLAY,
     * and onActivityResult only calls super.
     */
    private void startLivePlay(AgentListNew.DataDTO info) {
        Intent intent = new Intent(getActivity(), TCAudienceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("play_url", info.getTelecamera().getPlayUrl());
        intent.putExtra("liveID", "" + info.getId());
        intent.putExtra("shopId", "" + info.getShop_id());
        intent.putExtra("programId", "" + info.getId());
        intent.putExtra("liveDesc", info.getTitle());
        intent.putExtra("activity_cycle", info.getActivity_cycle());
        intent.putExtra("activity_status", info.getActivity_status());
        // pusher_id and group_id both carry the entry's user id as text.
        intent.putExtra("pusher_id", "" + info.getUser_id() != null ? "" + info.getUser_id() : "");
        intent.putExtra("pusher_name", TextUtils.isEmpty(info.getUser().getNickname()) ? "" + info.getUser_id() : info.getUser().getNickname());
        intent.putExtra("pusher_avatar", info.getUser().getAvatar());
        intent.putExtra("member_count", "" + info.getPersonnum());
        intent.putExtra("group_id", "" + info.getUser_id());
        intent.putExtra("play_type", "" + info.getPlayback_status());
        intent.putExtra("cover_pic", HttpUtils.BASE_URL + info.getImage());
        intent.putExtra("room_title", info.getTitle());
        startActivityForResult(intent, START_LIVE_PLAY);
    }

    /**
     * Opens the swipeable list player starting at index h of jumpList. The ArrayList goes in as a
     * Serializable extra, so each TCVideoInfo must be serializable for the intent to be written.
     */
    private void startLivePlay(int h) {
        Intent intent = new Intent(getActivity(), AudienceListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("datalist", jumpList);
        intent.putExtra("pos", h);
        startActivityForResult(intent, START_LIVE_PLAY);
    }


    /**
     * Required by SwipeRefreshLayout.OnRefreshListener but empty. Refreshes are driven by the
     * SmartRefreshLayout listener set in onCreateView.
     */
    @Override
    public void onRefresh() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait drops full-screen mode and landscape enters it; each branch clears the opposite
        // flag first so the two flags are never both set.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers registered in onActivityCreated, using the same context they
        // were registered with.
        getContext().unregisterReceiver(mReciver1);
        getContext().unregisterReceiver(mReciver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs only when the fragment becomes hidden. It starts an auto-login if no token is
        // stored, then replaces the live-room listener with one whose only action is to show the
        // kick-out notice on error code -7.
        if (hidden) {

            if (TextUtils.isEmpty(TCUserMgr.getInstance().getUserToken())) {
                TCUserMgr.getInstance().autoLogin(null);
            }


            //房间API注册回调
            MLVBLiveRoom.sharedInstance(context).setListener(new IMLVBLiveRoomListener() {
                @Override
                public void onError(int errCode, String errMsg, Bundle extraInfo) {
                    if (errCode == -7) {
                        TCUtils.showKickOut(context);
                    }
                }

                @Override
                public void onWarning(int i, String s, Bundle bundle) {

                }

                @Override
                public void onDebugLog(String s) {

                }

                @Override
                public void onRoomDestroy(String s) {

                }

                @Override
                public void onAnchorEnter(AnchorInfo anchorInfo) {

                }

                @Override
                public void onAnchorExit(AnchorInfo anchorInfo) {

                }

                @Override
                public void onRequestJoinAnchor(AnchorInfo anchorInfo, String s) {

                }

                @Override
                public void onKickoutJoinAnchor() {

                }

                @Override
                public void onRequestRoomPK(AnchorInfo anchorInfo) {

                }

                @Override
                public void onQuitRoomPK(AnchorInfo anchorInfo) {

                }

                @Override
                public void onRecvRoomTextMsg(String s, String s1, String s2, String s3, String s4) {

                }

                @Override
                public void onRecvRoomCustomMsg(String s, String s1, String s2, String s3, String s4, String s5) {

                }

                @Override
                public void onAudienceEnter(AudienceInfo audienceInfo) {

                }

                @Override
                public void onAudienceExit(AudienceInfo audienceInfo) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume=======22", "TCVideoListFragment");
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.e("onStart=======", "TCVideoListFragment");
    }

    /**
     * Registers mReciver for the focus-change action; onDestroy unregisters it.
     */
    private void initReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
        getContext().registerReceiver(mReciver, intentFilter);
    }

    /**
     * When a "change_focus" extra arrives, all rows are rebound. The author id and focus value are
     * read, but the adapter is only told to refresh.
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("change_focus") != null) {
                Log.e("mReciver", "change_focus1");
                String authorId = intent.getStringExtra("authorId");
                String focus = intent.getStringExtra("change_focus");
                if (tcVideoListRecAdapter != null) {
                    tcVideoListRecAdapter.notifyDataSetChanged();
                }

            }
        }
    };

    /**
     * Asks for a room password and checks it with the server. The constructor keeps the clicked
     * item's arguments and, after a successful check, passes them unchanged and in the same order
     * to onclickItemPwd.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {
        private EditText et_pwd;
        private Button bt_pwd_false;
        private Button bt_pwd_true;
        private String groupId;
        private String liveId;
        private String playUrl;
        private String isShexiang;
        private int num;
        private String shopId;

        /**
         * liveDesc is stored in playUrl and pusher_id in isShexiang. They are used only when the
         * arguments go back to onclickItemPwd.
         */
        public InputPassWordDialog(@NonNull Context context, String user_id, String liveID, String liveDesc, int memberCount, String pusher_id, String shop_id) {
            super(context, R.style.ShareDialog);
            groupId = user_id;
            liveId = liveID;
            playUrl = liveDesc;
            isShexiang = pusher_id;
            num = memberCount;
            shopId = shop_id;


        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }


        private void iniview() {
            bt_pwd_false = (Button) findViewById(R.id.bt_pwd_false);
            bt_pwd_true = (Button) findViewById(R.id.bt_pwd_true);
            et_pwd = (EditText) findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // The emptiness check uses the untrimmed text and the request sends the
                    // trimmed text, so input of only spaces passes the check and is sent as an
                    // empty password.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    String userId = SPStaticUtils.getString("sp_userId");
                    OkHttpUtils
                            .post()
                            .url(HttpUtils.ISCHECKLIVEPASSWORD)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("liveId", liveId)
                            .addParams("password", et_pwd.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.d("pwd=========", String.valueOf(e.getMessage()));
                                    ToastUtils.showShort("连接超时");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("pwd=========", response + liveId);

                                    // A parse failure leaves baseModel null, and then neither the
                                    // success path nor a toast runs.
                                    BaseModel baseModel = null;
                                    try {
                                        baseModel = new Gson().fromJson(response, BaseModel.class);
                                    } catch (Exception e) {
                                    }
                                    // On code 1 the dialog closes before the callback opens the
                                    // player; any other code shows the server's message and keeps
                                    // the dialog open.
                                    if (baseModel != null && baseModel.getCode() == 1) {
                                        dismiss();
                                        tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang, shopId);
                                    } else if (baseModel != null) {
                                        ToastUtils.showShort(baseModel.getMsg());
                                    }
                                }
                            });

                    break;
            }
        }


        private void iniData() {

        }


    }

    /**
     * Holds a tab's type with its label and icon. The click listener is attached only to the
     * label.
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
}
