/*
 * Shows a two-column grid of program entries fetched page by page from a list endpoint, filtered
 * by a search keyword and by a category picked from a horizontal type strip. Pull-to-refresh,
 * searches and category picks set pageNum to 1 and rebuild the adapter, while load-more appends to
 * mList. The shared fields keyword, searchType and pageNum carry the query between these paths and
 * the broadcast receivers that also trigger reloads. Row taps arrive through the TCvideoInterface
 * callbacks: a plain tap packs rows of type "1" whose ispassword is not 1 into a TCVideoInfo list
 * for a swipeable audience screen, and onclickItemPwd, which InputPassWordDialog calls after a
 * password check, opens a single room. Both play screens are started for a result so that coming
 * back reloads page 1, and each loaded page is followed by a broadcast saying whether it held a
 * type "1" item.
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

/**
 * Serves as its own TCvideoInterface: the adapter built in getList is handed tCvideoInterface,
 * which onCreateView sets to this, so every row callback below lands in this fragment.
 */
public class TCVideoListFragmentAgent extends BaseFragment<VideoView> implements SwipeRefreshLayout.OnRefreshListener, TCVideoListRecAdapterAgent.TCvideoInterface {
    public static final int LIST_TYPE_LIVE = 0;
    public static final int LIST_TYPE_VOD = 1;

    private final static String KEY_INDEX = "index";

    private RecyclerView mVideoListView;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout ll_reload;
    private View mEmptyView;
    private TCVideoListRecAdapterAgent tcVideoListRecAdapter;
    private TCVideoListRecAdapterAgent.TCvideoInterface tCvideoInterface;
    private Context context;
    public String keyword = "";
    public String searchType = "";
    private boolean hasLive = false;
    /**
     * Static handle to the most recently created instance, assigned in onCreateView; it keeps
     * pointing at that instance after its view is gone until another one replaces it.
     */
    public static TCVideoListFragmentAgent install;
    private   NestedScrollView scollview;
    /**
     * Launches TikTok2Activity and passes the index under KEY_INDEX; nothing in this fragment
     * reads that extra back.
     */
    public  static void start(Context context, int index) {
        Intent starter = new Intent(context, TikTok2Activity.class);
        starter.putExtra(KEY_INDEX, index);
        context.startActivity(starter);
    }
    /**
     * Request code shared by both startLivePlay overloads; onActivityResult only reloads when the
     * returning request carries this value.
     */
    public static final int START_LIVE_PLAY = 100;
    private int mDataType = LIST_TYPE_LIVE;
    /**
     * One-based page cursor sent as the "page" parameter. Refreshes reset it to 1, load-more
     * raises it first, and a failed load-more lowers it again.
     */
    int  pageNum =1;
    int pageSize =10;
    /**
     * Backing list for the adapter. On page 1, getList replaces it with a new list and a new
     * adapter, so other code must read the field each time rather than keep the old reference.
     */
    private   List<AgentListNew.DataDTO> mList = new ArrayList<>();
    private LinearLayout ll_head_type ;
    private  String userId;
    /**
     * True while the grid is being dragged or settling; it lets the idle state resume Glide only
     * when an earlier scroll actually paused it.
     */
    private boolean sIsScrolling;
    /**
     * Receives search, category, header-visibility and refresh broadcasts. It acts only while
     * getUserVisibleHint() is true, so a fragment that is not the visible page ignores them. Each
     * extra is checked on its own, whatever the action, and any exception is dropped.
     */
    private BroadcastReceiver mReciver1=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e("mReciver", "searchtext");
                // Every check below looks at an extra, not at the action, so one intent can set a
                // keyword, set a category and trigger a refresh together.
                if (getUserVisibleHint()) {
                    if (intent.getStringExtra("searchtext")!=null) {
                        pageNum=1;
                        keyword=   intent.getStringExtra("searchtext");
                        // Calls refreshListView directly with no refresh animation, unlike the
                        // category and refresh extras, which go through autoRefresh and the
                        // refresh listener.
                        refreshListView(1,keyword);
                    }

                    if (intent.getStringExtra("searchtypetext")!=null) {
                        pageNum=1;
                        searchType=   intent.getStringExtra("searchtypetext");
                        // autoRefresh(100) fires the refresh listener after 100 ms, and that
                        // listener reloads page 1 with the current keyword and this new
                        // searchType.
                        smartRefreshLayout.autoRefresh(100);
                    }
                    if (intent.getStringExtra("change_status")!=null ) {
                        // The value "0" hides the type header and any other value shows it.
                        // ll_head_type stays null until the type request in initTypeView succeeds,
                        // so before that the null check makes this extra do nothing.
                        if (intent.getStringExtra("change_status").equals("0")){

                            if(ll_head_type!=null) {
                                ll_head_type.setVisibility(View.GONE);}
                        }else{
                            if(ll_head_type!=null) {
                                ll_head_type.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (intent.getStringExtra("refresh")!=null ) {

                            pageNum=1;
                        // The grid itself does not scroll (see the layout manager), so moving the
                        // enclosing NestedScrollView to 0,0 is what brings the list back to its
                        // first row.
                        scollview.scrollTo(0, 0);
                            smartRefreshLayout.autoRefresh(100);


                    }
                }
            }catch (Exception e){

            }
        }
    };
    WebView webb;
    /**
     * Any broadcast carrying change_focus redraws every row with notifyDataSetChanged; mList is
     * left as it is.
     */
    private BroadcastReceiver mReciver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getStringExtra("change_focus")!=null) {
                    Log.e("mReciver", "change_focus1");
                    String author = intent.getStringExtra("authorId");
                    String change_focus = intent.getStringExtra("change_focus");
                   if (tcVideoListRecAdapter != null) {
                       tcVideoListRecAdapter.notifyDataSetChanged();
                   }
                }
            }
        };

    /**
     * Registers mReciver1 for the search, show/hide and refresh actions. onDestroy unregisters it,
     * so this must have run before onDestroy or the unregister throws IllegalArgumentException.
     */
    private void initReciverNew() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.privevel.kekebo.search");
        mIntentFilter.addAction("com.privevel.kekebo.showhide");
        mIntentFilter.addAction("com.privevel.kekebo.refresh");
        getContext().registerReceiver(mReciver1, mIntentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // tCvideoInterface and context must be set before any request returns, because getList and
        // the dialog read them in their callbacks.
        final View view = inflater.inflate(R.layout.fragment_videolist_agent, container, false);
        tCvideoInterface = this;
        context = getActivity();
        // Starts the type request as soon as the view is inflated. Its callback finds views
        // through this same root view.
        initTypeView(view);
        scollview =view.findViewById(R.id.scollview);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // While a refresh or load-more is running, the content does not take touches, so taps
        // cannot reach rows that are about to be replaced.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum=1;
                // The refresh loads with the keyword the search box set; cancel clears it.
                refreshListView(1,keyword);
                // The request in refreshListView runs asynchronously, so the refresh header closes
                // right away, not when the data arrives. Load-more is switched on here, after the
                // first refresh, because onCreateView leaves it off.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.setEnableLoadMore(true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request is sent. A failed request steps it
                // back; an empty page does not, so the next pull asks for the page after it.
                pageNum++;
                refreshListView(2, keyword);
                // As with refresh, the footer closes before the page comes back; the response then
                // appends rows or shows a toast.
                smartRefreshLayout.finishLoadMore();
            }

        });
        mVideoListView = (RecyclerView) view.findViewById(R.id.live_list);
        // setHasFixedSize(false) lets the grid resize as pages are added, which the enclosing
        // NestedScrollView needs because the grid grows to fit all its rows.
        mVideoListView.setHasFixedSize(false);
        // Keeps up to 30 off-screen row views ready, so rows scrolled back into view by the outer
        // scroll view are not bound again.
        mVideoListView.setItemViewCacheSize(30);

        mEmptyView = (View) view.findViewById(R.id.tv_listview_empty);
        ll_reload =  view.findViewById(R.id.ll_reload);
        Button btn_reload = view.findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through autoRefresh so that the reload button follows the same path as a
                // pull: pageNum reset, current keyword, load-more on.
                smartRefreshLayout.autoRefresh();

            }
        });
        // Two columns. canScrollVertically returns false, so vertical scrolling is left to the
        // NestedScrollView around the grid; this is why the refresh broadcast scrolls scollview
        // and not the RecyclerView.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mVideoListView.setLayoutManager(linearLayoutManager);

        mVideoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                switch (newState) {
                    //当屏幕停止滚动，加载图片
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Only a scroll that earlier paused Glide resumes it. An IDLE state seen
                        // without any scroll leaves requests that something else paused untouched.
                        if (sIsScrolling) {
                            Glide.with(getActivity()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                    //当屏幕滚动且用户使用的触碰或手指还在屏幕上，停止加载图片
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        // Image loads pause while the finger is down or the list is flinging; they
                        // restart on the next IDLE state.
                        Glide.with(getActivity()).pauseRequests();

                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        });
        webb = view.findViewById(R.id.mWebView);


        // Reads the stored user id once per view creation; changes to the stored value later are
        // not seen until the view is created again.
        userId = SPStaticUtils.getString("sp_userId");
        install = this;

        EditText editText = view.findViewById(R.id.et_search);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // IME_NULL covers a hardware Enter key as well as the keyboard's search
                    // button. In both cases the text becomes keyword and a refresh runs 1000 ms
                    // later.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {

                        keyword =  editText.getText().toString();
                        // The refresh listener reads keyword when it fires, so the value set just
                        // above is the one sent, and pageNum is reset there too.
                        smartRefreshLayout.autoRefresh(1000);


                        return true;
                    }
                    return false;
                }
            });

        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box, the keyword field and then refreshing reloads page 1 with no
                // keyword while keeping any selected category.
                editText.setText("");
                keyword = "";
                smartRefreshLayout.autoRefresh(1000);
            }
        });
        // autoRefresh starts the first load. Load-more is then turned off, and the refresh
        // listener turns it back on, so a pull-up cannot ask for page 2 before page 1 has been
        // requested.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setEnableLoadMore(false);

        return view;
    }
    /**
     * Fetches the list of categories. The type strip and ll_head_type are only wired up when the
     * reply has code 1; network errors and parse errors are dropped, so the strip stays empty and
     * ll_head_type stays null.
     */
    private void initTypeView(View view) {
        OkHttpUtils.post().url(HttpUtils.APPSETTINGGETLIVETYPE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            Gson gson = new Gson();
                            GetLiveTypeModle livemodel = gson.fromJson(response, GetLiveTypeModle.class);
                            if (livemodel != null) {
                                if (livemodel.getCode() == 1) {

                                    ll_head_type=  view.findViewById(R.id.ll_head_type);
                                    ImageView iv_click=  view.findViewById(R.id.iv_typelist);
                                    iv_click.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(getActivity(), Aaaaaa.class);
                                            startActivity(intent);
                                        }
                                    });
                                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_type);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    // Inserts a new first entry in front of the server's
                                    // categories. Choosing it clears searchType, so the list is no
                                    // longer filtered by category.
                                    GetLiveTypeModle.DataBean dataBean= new  GetLiveTypeModle.DataBean();
                                    dataBean.setName("全部");
                                    livemodel.getData().add(0,dataBean);
                                    LiveTypeAdapter liveTypeAdapter =  new LiveTypeAdapter(context, livemodel.getData());
                                    recyclerView.setAdapter(liveTypeAdapter);
                                    liveTypeAdapter.setOnCallbackListener(new LiveTypeAdapter.CallBack() {
                                        @Override
                                        public void onClick(String position) {

                                            // The callback passes the chosen entry's label as a
                                            // String. The inserted first label maps to an empty
                                            // category and any other label is sent as the category
                                            // as it is; for example, choosing "music" sets
                                            // searchType to "music" and refreshes after 100 ms.
                                            if (position.equals("全部")){
                                                searchType = "";
                                            }else {
                                                searchType = position;
                                            }

                                            smartRefreshLayout.autoRefresh(100);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both receivers are registered here and not in onCreateView, so they live from the
        // activity's creation until onDestroy, across view recreation.
        super.onActivityCreated(savedInstanceState);
        initReciver();
        initReciverNew();
    }
    private void initPlayListData() {
        TCVideoListMgr.getInstance().fetchVodList(new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int errCode, ArrayList<TCVideoInfo> videoList, boolean append) {

            }
        });
    }
    @Override
    public void onclickItemPwd(String group_id, String LiveId, String play_url, int play_type, String isShexiang, String shop_id) {

        if (!TextUtils.isEmpty(group_id) && mList != null && mList.size() >= 0) {

            for (AgentListNew.DataDTO item : mList) {

                if (group_id.equals("" + item.getUser_id())) {
                    startLivePlay(item);
                    return;
                }
            }
        }

    }
    @Override
    public void onclickItem(String group_id, String LiveId, String play_url, int play_type, String isShexiang, String shop_id) {

        if (!TextUtils.isEmpty(group_id) && mList != null && mList.size() >= 0) {
            jumpList.clear();
            for (int i = 0; i < mList.size(); i++) {
                // Password rows are left out, so swiping through the audience list never reaches a
                // room that needs a password. Rows of any type other than "1" are left out as
                // well.
                if (mList.get(i).getType().equals("1")&&mList.get(i).getIspassword()!=1) {
                    TCVideoInfo cVideoInfo = new TCVideoInfo();
                    cVideoInfo.liveId = "" + mList.get(i).getId();
                    cVideoInfo.playUrl = mList.get(i).getTelecamera().getPlayUrl().toString();
                    cVideoInfo.shopId = "" + mList.get(i).getShop_id();
                    cVideoInfo.programId = "" + mList.get(i).getId();
                    cVideoInfo.content = "" + mList.get(i).getTitle();
                    // userId and groupId both hold the row's user id as a string; the position
                    // search below compares group_id against userId.
                    cVideoInfo.userId = ("" + mList.get(i).getUser_id()) != null ? ("" + mList.get(i).getUser_id()) : "";
                    // When the nickname is empty, the user id is shown in its place; for example,
                    // user 42 with no nickname appears as "42".
                    cVideoInfo.nickname = TextUtils.isEmpty(mList.get(i).getUser().getNickname()) ? "" + mList.get(i).getUser_id() : (mList.get(i).getUser().getNickname());
                    cVideoInfo.avatar = (mList.get(i).getUser().getAvatar());
                    cVideoInfo.viewerCount = (mList.get(i).getPersonnum());
                    cVideoInfo.groupId = "" + mList.get(i).getUser_id();
                    // The cover is BASE_URL followed by the row's relative image path; the play
                    // screen gets the full URL.
                    cVideoInfo.frontCover = HttpUtils.BASE_URL + mList.get(i).getImage();
                    cVideoInfo.title = "" + mList.get(i).getTitle();
                    jumpList.add(cVideoInfo);
                }
            }
            // If several entries share the user id, the last one wins; if none matches, the
            // position stays 0. Example: rows A (type "1", user 5), B (type "2") and C (type "1",
            // user 7); tapping group "7" gives jumpList [A, C] and position 1.
            int postion = 0;
            for (int i = 0; i < jumpList.size(); i++) {
                if (group_id.equals(jumpList.get(i).userId)) {
                    postion=i;
                }
            }
            startLivePlay(postion);
        }

    }
    @Override
    public void onPlaybackVod(String liveId, String authorId) {
        Log.e("onPlaybackVod", liveId);
        try {
            Intent intent = new Intent(getActivity(), PlaybackListActivity.class);
            intent.putExtra("liveId", liveId);
            intent.putExtra("authorId", authorId);
            startActivity(intent);
        } catch (Exception e) {

        }

    }

    @Override
    public void onclickFl(String authorId) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", authorId);
        startActivity(intent);
    }

    @Override
    public void onclickZp(String authorId,String liveId,String liveIstop) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", authorId);
        intent.putExtra("liveId",liveId);
        intent.putExtra("liveIstop",liveIstop);

        startActivity(intent);
    }

    /**
     * Rebuilt from mList on each plain tap and sent whole to AudienceListActivity, so it only
     * matches mList as it was at the time of the last tap.
     */
    ArrayList<TCVideoInfo> jumpList =new ArrayList<>();

    @Override
    public void onclickItem(String group_id, String LiveId, String play_url, int play_type, String isShexiang, String shop_id, String activity_cycle, String activity_status) {
        if (!TextUtils.isEmpty(group_id) && mList != null && mList.size() >= 0) {
            jumpList.clear();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getType().equals("1")&&mList.get(i).getIspassword()!=1) {
                    TCVideoInfo cVideoInfo = new TCVideoInfo();
                    cVideoInfo.liveId = "" + mList.get(i).getId();
                    cVideoInfo.playUrl = mList.get(i).getTelecamera().getPlayUrl().toString();
                    cVideoInfo.shopId = "" + mList.get(i).getShop_id();
                    cVideoInfo.programId = "" + mList.get(i).getId();
                    cVideoInfo.content = "" + mList.get(i).getTitle();
                    cVideoInfo.userId = ("" + mList.get(i).getUser_id()) != null ? ("" + mList.get(i).getUser_id()) : "";
                    cVideoInfo.nickname = TextUtils.isEmpty(mList.get(i).getUser().getNickname()) ? "" + mList.get(i).getUser_id() : (mList.get(i).getUser().getNickname());
                    cVideoInfo.avatar = (mList.get(i).getUser().getAvatar());
                    cVideoInfo.viewerCount = (mList.get(i).getPersonnum());
                    cVideoInfo.groupId = "" + mList.get(i).getUser_id();
                    cVideoInfo.frontCover = HttpUtils.BASE_URL + mList.get(i).getImage();
                    cVideoInfo.title = "" + mList.get(i).getTitle();
                    // Concatenating with an empty string turns a null field into the text "null",
                    // not an empty string.
                    cVideoInfo.activity_status="" + mList.get(i).getActivity_status();
                    cVideoInfo.activity_cycle="" + mList.get(i).getActivity_cycle();
                    jumpList.add(cVideoInfo);
                }
            }
            int postion = 0;
            for (int i = 0; i < jumpList.size(); i++) {
                if (group_id.equals(jumpList.get(i).userId)) {
                    postion=i;
                }
            }
            startLivePlay(postion);
        }

    }

    @Override
    public void onclickItemPwd(String group_id, String LiveId, String play_url, int play_type, String isShexiang, String shop_id, String activity_cycle, String activity_status) {
        if (!TextUtils.isEmpty(group_id) && mList != null && mList.size() >= 0) {

            for (AgentListNew.DataDTO item : mList) {

                if (group_id.equals("" + item.getUser_id())) {
                    startLivePlay(item);
                    return;
                }
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The work runs when the fragment becomes hidden, not when it is shown again. An empty
        // token starts autoLogin with no callback, and a new room listener replaces whatever
        // listener the shared MLVBLiveRoom held before.
        if (hidden) {
            String userToken = TCUserMgr.getInstance().getUserToken();
            if (TextUtils.isEmpty(userToken)) {
                TCUserMgr.getInstance().autoLogin(null);
            }

            MLVBLiveRoom.sharedInstance(context).setListener(new IMLVBLiveRoomListener() {
                @Override
                public void onError(int errCode, String errMsg, Bundle extraInfo) {
                    // Only error code -7 does anything: it shows the kick-out prompt through
                    // TCUtils. Every other error and event in this listener is ignored.
                    if (errCode == -7){
                        TCUtils.showKickOut(context);
                    }
                }

                @Override
                public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

                }

                @Override
                public void onDebugLog(String log) {

                }

                @Override
                public void onRoomDestroy(String roomId) {

                }

                @Override
                public void onAnchorEnter(AnchorInfo anchorInfo) {

                }

                @Override
                public void onAnchorExit(AnchorInfo anchorInfo) {

                }

                @Override
                public void onAudienceEnter(AudienceInfo audienceInfo) {

                }

                @Override
                public void onAudienceExit(AudienceInfo audienceInfo) {

                }

                @Override
                public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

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
                public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {

                }

                @Override
                public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmdID, String message) {

                }

            });
        }

    }

    /**
     * visibleEven 1 means a first-page load and 2 means load-more; getList uses it to decide
     * whether a failure steps the page back or clears the list.
     */
    private void refreshListView(Integer visibleEven,String keywords) {
        reloadLiveList(visibleEven,keywords);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-zero result from the play screen reloads page 1 with no keyword. pageNum is
        // reset here first, so the list is rebuilt from page 1.
        if (START_LIVE_PLAY == requestCode && resultCode != 0) {
            try {
                //自动刷新的逻辑
                pageNum = 1;
                // The keyword is passed as an empty string, and getList stores it into keyword, so
                // a search that was active before is dropped after returning from the player.
                // searchType is kept.
                reloadLiveList(1, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts the token, keyword, searchType, pageNum and pageSize. The response either rebuilds the
     * list (page 1) or appends to it. Failures on load-more keep the rows; failures on a
     * first-page load empty the list and show the reload panel.
     */
    private void getList(Integer visibleEven, String url, String keywords) {
        // Reset before each request so the check after the loop reflects only the page being
        // loaded.
        hasLive = false;
        OkHttpUtils.post().url(url)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("keywords", keywords)
                .addParams("category", searchType)
                .addParams("page", "" + pageNum)
                .addParams("size", "" + pageSize )
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed load-more undoes its pageNum++ and leaves the rows as they are,
                        // so the next pull asks for the same page again.
                        if (visibleEven == 2) {
                            pageNum--;
                            return;
                        }
                        if (mList!=null) {
                            mList.clear();
                        }
                        if (tcVideoListRecAdapter != null) {
                            tcVideoListRecAdapter.notifyDataSetChanged();
                        }
                        // A first-page failure leaves an empty grid with the reload panel showing,
                        // whose button starts autoRefresh.
                        ll_reload.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.e("getList", response);
                        try {
                            // Parses with NullStringToEmptyAdapterFactory registered. A null
                            // livemodel or a missing data list throws inside the try and ends up
                            // in the catch, which empties the list.
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            AgentListNew livemodel = gson.fromJson(response, AgentListNew.class);
                            if (livemodel.getCode() == 1) {
                                // 数据整合
                                ArrayList<TCVideoInfo> videoList =new ArrayList<>();
                                // Page 1 builds a new list and a new adapter, so the adapter from
                                // the last query is dropped, not reused. Any other page appends to
                                // mList and reports the new rows as inserted.
                                if (pageNum==1) {
                                    mList  = new ArrayList<>();
                                    mList.addAll(livemodel.getData());


                                    // The new adapter is created with the new mList. The else
                                    // branch below uses tcVideoListRecAdapter, so on page 2 or
                                    // later it relies on a page-1 response having created an
                                    // adapter; if none has, the call throws and the catch clears
                                    // the list.
                                    tcVideoListRecAdapter = new TCVideoListRecAdapterAgent(getActivity(), mList);

                                    mVideoListView.setAdapter(tcVideoListRecAdapter);

                                }else{
                                    int count = mList.size();
                                    mList.addAll(livemodel.getData());
                                    // Example: 10 rows shown and page 2 brings 10 more, so count
                                    // is 10 and rows 10 to 19 are reported as inserted without
                                    // redrawing the first ten.
                                    tcVideoListRecAdapter.notifyItemRangeInserted(count, livemodel.getData().size());
                                }
                                // Set again after each page because page 1 creates a new adapter
                                // that does not have the callback yet.
                                tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);
                                // The reload panel shows whenever the whole list is empty, so a
                                // page 1 with no rows shows it even though the request worked.
                                ll_reload.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                                // The loop looks for an item of type "1" in the loaded page. If
                                // none is found, hasLive stays false and "nolive" is broadcast.
                                for (AgentListNew.DataDTO item : livemodel.getData()
                                ) {


                                    if ("1".equals(item.getType())) {
                                        Intent intent = new Intent();
                                        intent.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                        intent.putExtra("type", "haslive");
                                        context.sendBroadcast(intent);
                                        hasLive = true;
                                        break;


                                    }

                                }
                                // This broadcast comes from each page, so a load-more page with no
                                // type "1" item sends "nolive" even when page 1 sent "haslive".
                                if (!hasLive) {
                                    Log.e("mReciver", "send");
                                    Intent intent = new Intent();
                                    intent.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                    intent.putExtra("type", "nolive");
                                    context.sendBroadcast(intent);
                                }

                            } else {
                                // On load-more a non-1 code only shows a toast; the rows stay and
                                // pageNum is not stepped back, so the next pull asks for the page
                                // after it.
                                if (visibleEven == 2) {
                                    ToastUtils.showShort("没有更多数据了");
                                } else {
                                    // On a first-page load a non-1 code empties the grid, shows
                                    // the reload panel and shows the server's message.
                                    ll_reload.setVisibility(View.VISIBLE);
                                    if (mList!=null) {
                                        mList.clear();
                                    }
                                    if (tcVideoListRecAdapter != null) {
                                        tcVideoListRecAdapter.notifyDataSetChanged();
                                    }

                                    ToastUtils.showShort(livemodel.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            // Any exception here, including one from the page-2 path, empties the
                            // whole list. pageNum is not reset, so the next load-more without a
                            // refresh asks for the page after it.
                            Log.e("getList", String.valueOf(e.getMessage()));
                            if (mList!=null) {
                                mList.clear();
                            }
                            if (tcVideoListRecAdapter != null) {
                                tcVideoListRecAdapter.notifyDataSetChanged();
                            }
                            ll_reload.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // Runs right after the request is queued, before onResponse, so every fetch keeps the
        // keyword it used for the next one; the chosen category stays for the next pages.
        keyword=keywords;
    }

    private void loginIm(String from_uid, String to_uid, String userAvatar, String to_name, String phone) {
        UserInfo.getInstance().setUserId("user" + from_uid);
        final String userId = "user" + from_uid;
        final String sig = GenerateTestUserSig.genTestUserSig(userId);
        UserInfo.getInstance().setUserSig(sig);
        TUIKit.login(userId, sig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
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
     * mDataType is LIST_TYPE_LIVE from its initializer, so the manager's live fetch is started
     * each time, with a listener that discards the result. The rows shown come only from getList.
     */
    private void reloadLiveList(Integer visibleEven,String keywords) {
        if (mDataType == LIST_TYPE_LIVE) {
            TCVideoListMgr.getInstance().fetchLiveList(getActivity(), new TCVideoListMgr.Listener() {
                @Override
                public void onVideoList(int errCode, ArrayList<TCVideoInfo> videoList, boolean append) {
                }
            });
        }
        getList(visibleEven, HttpUtils.GETPROGRAMLIST, keywords);
    }

    private static class ListTabItem {
        public ListTabItem(int type, TextView textView, ImageView imageView, View.OnClickListener listener) {
            this.type = type;
            this.textView = textView;
            this.imageView = imageView;
            textView.setOnClickListener(listener);
        }

        public int type;
        public TextView textView;
        public ImageView imageView;
    }

    /**
     * Opens TCAudienceActivity for a single room with extras taken from the row. It needs the same
     * non-null telecamera, play URL and user as the list path. It is started for a result so that
     * returning reloads the list.
     */
    private void startLivePlay(AgentListNew.DataDTO data) {
        Intent intent;
        intent = new Intent(getActivity(), TCAudienceActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("play_url", data.getTelecamera().getPlayUrl().toString());
        intent.putExtra("liveID", "" + data.getId());
        intent.putExtra("shopId", "" + data.getShop_id());
        intent.putExtra("programId", "" + data.getId());
        intent.putExtra("liveDesc", data.getTitle());
        intent.putExtra("activity_cycle", data.getActivity_cycle());
        intent.putExtra("activity_status", data.getActivity_status());
        // The user id joined to an empty string is never null, so pusher_id is always the id as
        // text.
        intent.putExtra("pusher_id", ("" + data.getUser_id()) != null ? ("" + data.getUser_id()) : "");
        intent.putExtra("pusher_name", TextUtils.isEmpty(data.getUser().getNickname()) ? "" + data.getUser_id() : data.getUser().getNickname());
        intent.putExtra("pusher_avatar", data.getUser().getAvatar());
        intent.putExtra("member_count", "" + data.getPersonnum());
        intent.putExtra("group_id", "" + data.getUser_id());
        // play_type comes from the row's playback status as a string; the play_type argument of
        // the click callbacks is not used for it.
        intent.putExtra("play_type", "" + data.getPlayback_status());
        intent.putExtra("cover_pic", HttpUtils.BASE_URL + data.getImage());
        intent.putExtra("room_title", data.getTitle());
        startActivityForResult(intent, START_LIVE_PLAY);
    }
    /**
     * Sends the whole jumpList and the start index to AudienceListActivity. The list travels as a
     * Serializable extra, so each TCVideoInfo in it is serialized.
     */
    private void startLivePlay(int position) {
        Intent intent;
        intent = new Intent(getActivity(), AudienceListActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("datalist",jumpList);
        intent.putExtra("pos",position);
        startActivityForResult(intent, START_LIVE_PLAY);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape swaps FORCE_NOT_FULLSCREEN for FULLSCREEN and portrait swaps them back. The
        // order clear-then-add makes sure the two flags are never set together. Other orientations
        // leave the window flags as they are.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registerReceiver calls made in onActivityCreated; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        getContext().unregisterReceiver(mReciver1);
        getContext().unregisterReceiver(mReciver);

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

    private void initReciver() {
        IntentFilter mIntentFilter = new IntentFilter();
        // mReciver listens only for the change-focus action, which is separate from the three
        // actions handled by mReciver1.
        mIntentFilter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
        getContext().registerReceiver(mReciver, mIntentFilter);
    }

    /**
     * Asks for a room password, checks it with the server, and on success calls onclickItemPwd
     * through tCvideoInterface, which opens the single room. The fields hold the arguments of the
     * row that opened the dialog.
     */
    public  class InputPassWordDialog extends Dialog implements View.OnClickListener {

        private EditText et_pwd;
        private Button bt_pwd_true;
        private Button bt_pwd_false;
        private String groupId ;
        private String liveId;
        private String playUrl;
        private int num;
        private String isShexiang;
        private String shopId;

        /**
         * Uses the ShareDialog style; play_type is stored as num and passed back unchanged on
         * success.
         */
        public InputPassWordDialog(Context context, String group_id, String liveId, String play_url, int play_type, String isShexiang, String shop_id) {
            super(context, R.style.ShareDialog);
            this.groupId = group_id;
            this.liveId = liveId;
            this.playUrl = play_url;
            this.isShexiang = isShexiang;
            this.num =play_type ;
            this.shopId = shop_id;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            // Views must be found before iniData runs and before any click can arrive, so the
            // order in onCreate matters.
            iniview();
            iniData();
        }

        private void iniview() {
            bt_pwd_false  = (Button) findViewById(R.id.bt_pwd_false);
            bt_pwd_true  = (Button) findViewById(R.id.bt_pwd_true);
            et_pwd  = (EditText) findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel only closes the dialog; no request is sent.
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // The empty check uses the text as typed but the request sends it trimmed, so
                    // input made only of spaces passes the check and is sent as an empty password.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    String sp_userId = SPStaticUtils.getString("sp_userId");
                    // The request carries only the token, liveId and password; groupId, playUrl
                    // and the other fields are used only once the server accepts.
                    OkHttpUtils.post().url(HttpUtils.ISCHECKLIVEPASSWORD)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("liveId", liveId)

                            .addParams("password", et_pwd.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    // Any network failure shows the same fixed toast and leaves
                                    // the dialog open so the user can try again.
                                    Log.d("pwd=========", String.valueOf(e.getMessage()));
                                    ToastUtils.showShort("连接超时");
                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    Log.d("pwd=========", response + liveId);
                                    Gson gson = new Gson();
                                    BaseModel baseModel = gson.fromJson(response, BaseModel.class);
                                    if (baseModel != null) {
                                        // Code 1 closes the dialog before opening the room. Any
                                        // other code shows the server's message and keeps the
                                        // dialog open. A reply that parses to null does nothing.
                                        if (baseModel.getCode() == 1) {
                                            dismiss();
                                            // tCvideoInterface is the outer fragment's field set
                                            // in onCreateView, so the dialog must be used after
                                            // that view exists or this call throws
                                            // NullPointerException.
                                            tCvideoInterface.onclickItemPwd(groupId,liveId,playUrl,  num, isShexiang,shopId);

                                        } else {
                                            ToastUtils.showShort(baseModel.getMsg());
                                        }

                                    }
                                }

                            });
                    break;
                default:
                    break;
            }
        }

        private void iniData() {

        }


    }
}
