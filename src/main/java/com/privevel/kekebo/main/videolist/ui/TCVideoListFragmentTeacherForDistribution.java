/*
 * Shows a paged, filterable list of distribution rows fetched by form POST, with pull-to-refresh
 * and load-more. Five filter fields (keyword, searchType, ratioType, distance, city) are shared
 * state. Header labels, the search box, a location popup and a broadcast receiver set them, then
 * call autoRefresh, whose onRefresh resets pageNum to 1 and calls getList. getList sends each
 * non-empty filter as a form parameter. A response for page 1 replaces mList and attaches a new
 * adapter, while later pages append to it. Tapping a row's cover comes back through onclickCover,
 * which opens TeacherCooperateWithAgentActivity with that row's details.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.LiveTypeAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.main.model.GetDistributionListModle;
import com.privevel.kekebo.main.model.GetLiveTypeModle;
import com.privevel.kekebo.tiktok.BaseFragment;
import com.privevel.kekebo.tiktok.TikTok2Activity;
import com.privevel.kekebo.unused.Aaaaaa;
import com.privevel.kekebo.unused.Cccccc;
import com.privevel.kekebo.uploadvideo.UIUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements TCvideoInterface so that each adapter built in the response handlers can call back
 * into onclickCover for the tapped row.
 */
public class TCVideoListFragmentTeacherForDistribution extends BaseFragment<VideoView> implements TCVideoListRecAdapterTeacherForDistribution.TCvideoInterface {
    /**
     * Extra key that start uses for the tab index it puts in the intent.
     */
    private static final String KEY_INDEX = "index";

    private static class ListTabItem {
        public int type;
        public TextView textView;
        public ImageView imageView;

        /**
         * Only the text view gets the click listener; the image view is stored without one.
         */
        public ListTabItem(int type, TextView textView, ImageView imageView, View.OnClickListener listener) {
            this.type = type;
            this.textView = textView;
            this.imageView = imageView;
            this.textView.setOnClickListener(listener);
        }
    }

    public static final int LIST_TYPE_LIVE = 0;         //直播
    /**
     * Static handle to the fragment instance most recently created, set in onCreateView.
     */
    public static TCVideoListFragmentTeacherForDistribution install;

    private RecyclerView mVideoListView;
    private View mEmptyView;

    private TCVideoListRecAdapterTeacherForDistribution tcVideoListRecAdapter;

    /**
     * Holds this fragment. It is passed to the adapter after every successful load because a
     * page-1 response replaces the adapter with a new one.
     */
    private TCVideoListRecAdapterTeacherForDistribution.TCvideoInterface tCvideoInterface;

    private String userId;
    public SmartRefreshLayout smartRefreshLayout;
    private LinearLayout ll_head_type;

    /**
     * Registers mReciver for both custom actions on the fragment's context. It runs from
     * onActivityCreated, when getContext is available, and is paired with the unregister call in
     * onDestroy.
     */
    private void initReciver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privevel.kekebo.search");
        filter.addAction("com.privevel.kekebo.showhide");
        getContext().registerReceiver(mReciver, filter);
    }

    /**
     * This starts TikTok2Activity, which shows TikTok2Fragment, and passes the tab index under KEY_INDEX.
     */
    public static void start(Context context, int index) {
        Intent starter = new Intent(context, TikTok2Activity.class);
        starter.putExtra(KEY_INDEX, index);
        context.startActivity(starter);
    }

    //接受广播
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (getUserVisibleHint()) {
                    Log.e("mReciver", "searchtext_dis");
                    // pageNum is reset to 1 first so that the search response takes the replace
                    // branch. An empty searchtext is still stored in keyword, but it sends no
                    // request.
                    if (intent.getStringExtra("searchtext") != null) {
                        pageNum = 1;
                        keyword = intent.getStringExtra("searchtext");
                        if (!StringUtils.isEmpty(keyword)) {
                            getListSearch(keyword);
                        }

                    }
                    if (intent.getStringExtra("searchtypetext") != null) {
                        searchType = intent.getStringExtra("searchtypetext");
                        // A new category or city goes through autoRefresh, which runs onRefresh.
                        // That builds the request from these fields, which stay set, so the
                        // filter also applies to the pages loaded after it.
                        smartRefreshLayout.autoRefresh(100);
                    }
                    // Works the same as searchtypetext: city stays set and is sent with every
                    // later getList request.
                    if (intent.getStringExtra("searchcity") != null) {
                        city = intent.getStringExtra("searchcity");
                        smartRefreshLayout.autoRefresh(100);
                    }
                    if (intent.getStringExtra("change_status") != null) {

                    }


                }


            } catch (Exception e) {

            }
        }
    };

    /**
     * An empty string means the filter is off, because getList adds a parameter only when
     * StringUtils.isEmpty is false. Example: with keyword "" and searchType "x", the request
     * carries category=x plus page and size.
     */
    public String keyword = "";
    public String searchType = "";
    String ratioType = "";
    String distance = "";
    String city = "";
    /**
     * The distance option views of the location popup. They are reassigned on each inflate, and
     * changeSelectLabel reads them.
     */
    TextView tvOne;
    TextView tvTwo;
    TextView tvThree;
    TextView tvFive;
    TextView tvTen;

    /**
     * Wires the four header labels. Each label clears some of the other filters before it applies
     * its own, so mostly one kind of filter is active at a time. The location label also opens a
     * popup for choosing a distance.
     */
    private void initLabelType(View view) {

        TextView tvLoc = view.findViewById(R.id.ib_loc);
        TextView tvCity = view.findViewById(R.id.ib_cs);
        TextView tvRatio = view.findViewById(R.id.ib_hzzs);
        TextView tvType = view.findViewById(R.id.ib_fl);
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears ratio, keyword and distance but keeps searchType and city, then starts
                // Aaaaaa. No refresh is triggered here.
                ratioType = "";
                keyword = "";
                distance = "";
                Intent intent1 = new Intent(getActivity(), Aaaaaa.class);
                startActivity(intent1);
            }
        });
        tvRatio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets ratioType to "1" and clears every filter except city, then refreshes at
                // once. Example: with city "c" set, the request carries ratio=1 and city=c.
                ratioType = "1";
                keyword = "";
                searchType = "";
                distance = "";
                smartRefreshLayout.autoRefresh();
            }
        });
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all five filter fields and starts Cccccc. The list is not reloaded here,
                // so it keeps showing old rows until the next refresh.
                city = "";
                ratioType = "";
                keyword = "";
                searchType = "";
                distance = "";
                Intent intent1 = new Intent(getActivity(), Cccccc.class);
                startActivity(intent1);
            }
        });


        //创建popwiondow确定
        PopupWindow popupWindow = new PopupWindow();
        tvLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // distance is preset to "1000", so confirming without tapping an option still
                // sends distance=1000 along with lng and lat. city is not cleared.
                distance = "1000";
                ratioType = "";
                keyword = "";
                searchType = "";

                View locPop = View.inflate(getActivity(), R.layout.loc_popwindow, null);
                tvOne = (TextView) locPop.findViewById(R.id.tv_onekm);
                tvTwo = (TextView) locPop.findViewById(R.id.tv_twokm);
                tvThree = (TextView) locPop.findViewById(R.id.tv_threekm);
                tvFive = (TextView) locPop.findViewById(R.id.tv_fivekm);
                tvTen = (TextView) locPop.findViewById(R.id.tv_tenkm);
                TextView tvCancel = locPop.findViewById(R.id.tv_cancel);
                TextView tvSure = locPop.findViewById(R.id.tv_sure);
                // Cancel only dismisses. distance and the fields cleared above stay as set, so the
                // next refresh from any source still applies them.
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                    }
                });
                // Each option highlights itself and stores its distance string. Nothing is fetched
                // until tvSure is pressed.
                tvOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSelectLabel(tvOne);
                        distance = "1000";
                    }
                });
                tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSelectLabel(tvTwo);
                        distance = "2000";
                    }
                });
                tvThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSelectLabel(tvThree);
                        distance = "3000";
                    }
                });
                tvFive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSelectLabel(tvFive);
                        distance = "5000";
                    }
                });
                tvTen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSelectLabel(tvTen);
                        distance = "10000";
                    }
                });

                // Starts the refresh with the chosen distance, then dismisses, which runs
                // onDismiss and restores the window alpha.
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smartRefreshLayout.autoRefresh();
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setContentView(locPop);


                // The popup spans the full display width and is 250dp tall, converted to pixels by
                // UIUtils.dp2Px.
                popupWindow.setWidth(getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth());
                popupWindow.setHeight(UIUtils.dp2Px(250));
                // Dims the whole activity window to alpha 0.5 while the popup is shown. onDismiss
                // sets it back to 1f whether the popup closes by cancel, confirm or an outside
                // touch.
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 0.5f;
                getActivity().getWindow().setAttributes(params);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                        params.alpha = 1f;
                        getActivity().getWindow().setAttributes(params);
                    }
                });
                // A background drawable together with outside-touchable lets a tap outside the
                // popup dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setOutsideTouchable(true);
                //设置可以点击
                popupWindow.setTouchable(true);
                // Shown at the top of flContainer, offset 100dp downward.
                popupWindow.showAtLocation((View) view.findViewById(R.id.flContainer), Gravity.TOP, 0, UIUtils.dp2Px(100));

            }

            // Resets all five options to the gray style, then marks tv blue with white text, so
            // exactly one option looks selected.
            private void changeSelectLabel(TextView tv) {
                tvOne.setBackground(getActivity().getDrawable(R.drawable.tv_bggray_round));
                tvOne.setTextColor(getActivity().getResources().getColor(R.color.loc_pop));
                tvTwo.setBackground(getActivity().getDrawable(R.drawable.tv_bggray_round));
                tvTwo.setTextColor(getActivity().getResources().getColor(R.color.loc_pop));
                tvThree.setBackground(getActivity().getDrawable(R.drawable.tv_bggray_round));
                tvThree.setTextColor(getActivity().getResources().getColor(R.color.loc_pop));
                tvFive.setBackground(getActivity().getDrawable(R.drawable.tv_bggray_round));
                tvFive.setTextColor(getActivity().getResources().getColor(R.color.loc_pop));
                tvTen.setBackground(getActivity().getDrawable(R.drawable.tv_bggray_round));
                tvTen.setTextColor(getActivity().getResources().getColor(R.color.loc_pop));
                tv.setBackground(getActivity().getDrawable(R.drawable.tv_bgblue_round));
                tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            }
        });

    }

    /**
     * Content is disabled during refresh and load-more so that rows cannot be tapped while the
     * list is being replaced or extended.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videolist_teacher_fordistribution, container, false);

        tCvideoInterface = this;
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The request is built from the current filter fields, which are kept, so later
                // load-more pages and the next pull-to-refresh use the same filters.
                pageNum = 1;
                refreshListView(1);
                // finishRefresh is called right after the request is sent, not when the response
                // arrives, so the spinner stops before the data lands.
                smartRefreshLayout.finishRefresh();

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page and calls getList with flag 2. If the request fails,
                // getList's onError decrements pageNum so a retry asks for the same page. The
                // spinner stops after 1000 ms regardless of the response.
                pageNum = pageNum + 1;
                refreshListView(2);
                smartRefreshLayout.finishLoadMore(1000);
            }
        });

        mVideoListView = view.findViewById(R.id.live_list);
        mVideoListView.setHasFixedSize(false);
        // Keeps up to 30 off-screen item views cached before they are recycled.
        mVideoListView.setItemViewCacheSize(30);

        mEmptyView = view.findViewById(R.id.tv_listview_empty);
        // mList is still empty when the view is first created, so the empty view shows until the
        // first successful response.
        mEmptyView.setVisibility(mList.size() != 0 ? View.GONE : View.VISIBLE);


        userId = SPStaticUtils.getString("sp_userId");

        install = this;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mVideoListView.setLayoutManager(layoutManager);

        EditText etSearch = view.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Accepts the search action and actionId 0, which is also what an Enter key
                // reports. The keyword is combined with whatever other filters are still set.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    keyword = etSearch.getText().toString();
                    smartRefreshLayout.autoRefresh(1000);
                    return true;
                }

                return false;
            }
        });
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the box and keyword, then refreshes with the remaining filters unchanged.
                etSearch.setText("");
                keyword = "";
                smartRefreshLayout.autoRefresh(1000);
            }
        });
        //标签类型选择
        initLabelType(view);

        return view;
    }

    private void initTypeView(View view) {
        OkHttpUtils.post().url(HttpUtils.APPSETTINGGETLIVETYPE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    GetLiveTypeModle getLiveTypeModle = new Gson().fromJson(response, GetLiveTypeModle.class);

                    if (getLiveTypeModle.getCode() == 1) {
                        ll_head_type = view.findViewById(R.id.ll_head_type);
                        ImageView iv_type = view.findViewById(R.id.iv_typelist);
                        iv_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(getActivity(), Aaaaaa.class);
                                startActivity(intent1);
                            }
                        });
                        RecyclerView recy_type = view.findViewById(R.id.recycler_type);
                        LinearLayoutManager manager = new LinearLayoutManager(install.getActivity());
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recy_type.setLayoutManager(manager);
                        GetLiveTypeModle.DataBean dataBean = new GetLiveTypeModle.DataBean();
                        dataBean.setName("全部");
                        getLiveTypeModle.getData().add(0, dataBean);
                        LiveTypeAdapter liveTypeAdapter = new LiveTypeAdapter(install.getActivity(), getLiveTypeModle.getData());
                        recy_type.setAdapter(liveTypeAdapter);
                        liveTypeAdapter.setOnCallbackListener(new LiveTypeAdapter.CallBack() {
                            @Override
                            public void onClick(String ischeck) {
                                if (ischeck.equals("全部")) {
                                    searchType = "";
                                } else {
                                    searchType = ischeck;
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

    /**
     * The broadcast receiver is registered here rather than in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initReciver();

    }


    /**
     * flag 1 means refresh and flag 2 means load-more. getList uses the flag only to choose its
     * error and failure handling; both flags use the same URL.
     */
    private void refreshListView(int flag) {
        getList(flag, HttpUtils.DISTRIBUTION_LIST);
    }

    /**
     * Data source for the list. A page-1 response replaces this reference with a new list and
     * builds a new adapter for it. Later pages addAll to it and call notifyDataSetChanged.
     */
    private List<GetDistributionListModle.DataBean.RowsBean> mList = new ArrayList<>(); //数据源


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Called by the adapter when a cover is tapped. The userId parameter shadows the field and is
     * sent as "authorId", toUserId is sent as "authorUserId", and "lastmsg" is always empty.
     */
    @Override
    public void onclickCover(String userId, String toUserId, String roomId, String contractStatus, String contractCheckStatus,
                             String toUserName, String toUserAvatar, String shopName, String shopImg) {

        Intent intent = new Intent(getContext(), TeacherCooperateWithAgentActivity.class);
        intent.putExtra("authorId", userId);
        intent.putExtra("authorUserId", toUserId);
        intent.putExtra("liveId", roomId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("shopImg", shopImg);
        intent.putExtra("contract_status", contractStatus);
        intent.putExtra("contract_checkstatus", contractCheckStatus);
        intent.putExtra("toUserName", toUserName);
        intent.putExtra("toUserAvatar", toUserAvatar);
        intent.putExtra("lastmsg", "");
        startActivity(intent);
    }

    /**
     * 1-based page counter shared by refresh, load-more and search. Example: the third load-more
     * after a refresh sends page=4 and size=10.
     */
    int pageNum = 1;
    int pageSize = 10;

    // 获取视频数据
    private void getList(int flag, String url) {

        //查询参数
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", pageNum + "")
                .addParams("size", pageSize + "");
        // Each filter is added only when it is non-empty. Several can be combined in one request.
        if (!StringUtils.isEmpty(keyword)) {
            builder.addParams("keywords", keyword + "");
            Log.e("getList", keyword);
        }
        if (!StringUtils.isEmpty(searchType)) {
            builder.addParams("category", searchType + "");
            Log.e("getList", searchType);
        }
        if (!StringUtils.isEmpty(ratioType)) {
            builder.addParams("ratio", ratioType + "");
            Log.e("getList", ratioType);
        }
        //距离查询 参数 distance 经纬度 lng:XXXXXX lat:XXXXXXX
        if (!StringUtils.isEmpty(distance)) {
            // lng and lat are read from shared preferences as stored strings and are sent only
            // alongside distance.
            builder.addParams("distance", distance + "");
            builder.addParams("lng", SPStaticUtils.getString("lng"));
            builder.addParams("lat", SPStaticUtils.getString("lat"));
            Log.e("getList", distance);
        }
        if (!StringUtils.isEmpty(city)) {
            builder.addParams("city", city + "");
            Log.e("getList", city);
        }
        builder.build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the increment made by onLoadMore. The pageNum > 1 check keeps the
                        // counter at 1 or above; refresh errors leave the list unchanged.
                        if (flag == 2 && pageNum > 1) {
                            pageNum = pageNum - 1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("getList", response);
                        try {
                            String res = response;
                            // Parses the response with NullStringToEmptyAdapterFactory registered.
                            // Only code 1 is treated as success.
                            Gson gsonAnd = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                                    .create();
                            GetDistributionListModle videoListModle = gsonAnd.fromJson(res, GetDistributionListModle.class);
                            if (videoListModle.getCode() == 1) {
                                // The branch depends on pageNum, not on flag, so any request made
                                // while pageNum is 1 replaces the list and adapter.
                                if (pageNum == 1) {
                                    mList = new ArrayList<>();
                                    mList.addAll(videoListModle.getData().getRows());
                                    tcVideoListRecAdapter = new TCVideoListRecAdapterTeacherForDistribution(getActivity(), mList);
                                    mVideoListView.setAdapter(tcVideoListRecAdapter);
                                } else {
                                    mList.addAll(videoListModle.getData().getRows());
                                    tcVideoListRecAdapter.notifyDataSetChanged();
                                }
                                // Must follow either branch, because a page-1 response has just
                                // created an adapter with no callback set.
                                tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);

                                mEmptyView.setVisibility(mList.size() != 0 ? View.GONE : View.VISIBLE);
                            } else {
                                // On load-more, a non-success code shows a short toast and keeps
                                // the rows. On refresh, it clears the list, notifies the adapter
                                // only if one exists yet, shows the empty view and toasts the
                                // server's msg.
                                if (flag == 2) {
                                    ToastUtils.showShort("没有更多数据了");
                                } else {
                                    mList.clear();
                                    if (tcVideoListRecAdapter != null) {

                                        tcVideoListRecAdapter.notifyDataSetChanged();
                                    }

                                    mEmptyView.setVisibility(View.VISIBLE);
                                    ToastUtils.showShort(videoListModle.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            // Parse or null errors are only logged; the list stays as it was.
                            Log.e("getList", String.valueOf(e.getMessage()));

                        }
                    }
                });
    }

    /**
     * Sends only keywords, page and size, so category, ratio, distance and city are left out of
     * this request. Setting the keyword field means later refreshes and load-more pages include it
     * together with the other filters.
     */
    public void getListSearch(String keyword) {
        TCVideoListFragmentTeacherForDistribution.this.keyword = keyword;
        OkHttpUtils.post().url(HttpUtils.DISTRIBUTION_LIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("keywords", keyword)
                .addParams("page", pageNum + "")
                .addParams("size", pageSize + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("getList", response);
                        try {
                            String res = response;
                            Gson gsonAnd = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                                    .create();
                            GetDistributionListModle videoListModle = gsonAnd.fromJson(res, GetDistributionListModle.class);
                            // Success is handled the same as in getList. On failure the list is
                            // cleared without a toast or the empty view.
                            if (videoListModle.getCode() == 1) {
                                if (pageNum == 1) {
                                    mList = new ArrayList<>();
                                    mList.addAll(videoListModle.getData().getRows());
                                    tcVideoListRecAdapter = new TCVideoListRecAdapterTeacherForDistribution(getActivity(), mList);
                                    mVideoListView.setAdapter(tcVideoListRecAdapter);
                                } else {
                                    mList.addAll(videoListModle.getData().getRows());
                                    tcVideoListRecAdapter.notifyDataSetChanged();
                                }
                                tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);

                                mEmptyView.setVisibility(mList.size() != 0 ? View.GONE : View.VISIBLE);
                            } else {

                                mList.clear();
                                tcVideoListRecAdapter.notifyDataSetChanged();


                            }
                        } catch (Exception e) {
                            Log.e("getList", String.valueOf(e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Portrait clears FLAG_FULLSCREEN and forces not-fullscreen; landscape does the reverse. Any
     * other orientation value leaves the window flags unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * Unregisters the receiver that this instance registered in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(mReciver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("111111112");
    }

    /**
     * Auto-refreshes only when no keyword is set and pageNum is 1. After a search, or once pageNum
     * has reached 3, returning to the fragment keeps the current list instead of reloading page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (keyword.equals("") && pageNum == 1) {
            smartRefreshLayout.autoRefresh(500);
        }
    }

    /**
     * Only logs that the fragment has started; no list state changes here.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart=======", "TCVideoListFragment");
    }
}
