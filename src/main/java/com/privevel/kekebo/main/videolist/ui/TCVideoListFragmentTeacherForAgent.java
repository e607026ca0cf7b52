/*
 * Shows a paged, searchable list of agent entries fetched from the GETAGENTLIST endpoint, with
 * pull-to-refresh, load-more, a search box and a search broadcast as the ways to request data.
 * Every request reads and changes the shared pageNum and keyword fields: keyword decides whether
 * load-more continues the plain list or the search. Responses either replace the list and its
 * adapter when pageNum is 1, or append to it. Tapping an item calls back into onclickCover, which
 * opens the cooperation screen. The broadcast receiver is registered in onActivityCreated and must
 * be unregistered in onDestroy.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.main.model.GetAgentListModle;
import com.privevel.kekebo.tiktok.BaseFragment;
import com.privevel.kekebo.tiktok.TikTok2Activity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListFragmentTeacherForAgent extends BaseFragment<VideoView> implements TCVideoListRecAdapterTeacherForAgent.TCvideoInterface{

    public final static int LIST_TYPE_LIVE = 0;
    private RecyclerView mVideoListView;
    private View mEmptyView;

    public SmartRefreshLayout smartRefreshLayout;

    private static final String KEY_INDEX = "index";
    private String userId;

    /**
     * Points at the most recently created view of this fragment; set in onCreateView and cleared
     * in onDestroy only when it still refers to the instance being destroyed, so a newer instance
     * is not cleared.
     */
    public static TCVideoListFragmentTeacherForAgent install;

    /**
     * Empty means the plain list is shown; non-empty means the search results are shown, and
     * load-more sends further search pages. Never null, because every assignment is a literal, an
     * EditText's text or a checked non-null extra.
     */
    public String keyword = "";
    /**
     * 监听
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("searchtext") != null) {
                    keyword = intent.getStringExtra("searchtext");
                    if (!StringUtils.isEmpty(keyword)) {
                        pageNum = 1;
                        getListSearch(keyword);
                    }
                }
            } catch (Exception e) {

            }

        }
    };
    /**
     * 注册监听
     */
    private void initReciver() {
        // Listens only for the app's own "com.privevel.kekebo.search" action; the matching
        // unregisterReceiver is in onDestroy, so a second registration without it would leak the
        // receiver.
        IntentFilter filer = new IntentFilter();
        filer.addAction("com.privevel.kekebo.search");
        getContext().registerReceiver(mReciver, filer);

    }
    /**
     * Builds an Intent for TikTok2Activity, which shows TikTok2Fragment, with the given index under KEY_INDEX.
     */
    public static void start(Context context, int index) {
        Intent starter = new Intent(context, TikTok2Activity.class);
        starter.putExtra(KEY_INDEX, index);
        context.startActivity(starter);
    }
    private TCVideoListRecAdapterTeacherForAgent.TCvideoInterface tCvideoInterface;

    @Override
    public void onclickCover(String goodTeacherId, String userId, String liveId, String contract_status, String contract_checkstatus, String nickName, String avatar, String shopName,String shopImg) {
        Intent intent = new Intent(getContext(), TeacherCooperateWithAgentActivity.class);
        intent.putExtra("authorId", goodTeacherId);
        intent.putExtra("authorUserId", userId);
        intent.putExtra("liveId", liveId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("shopImg", shopImg);
        intent.putExtra("contract_status", contract_status);
        intent.putExtra("contract_checkstatus", contract_checkstatus);
        intent.putExtra("toUserName", nickName);
        intent.putExtra("toUserAvatar", avatar);
        intent.putExtra("lastmsg", "");
        startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videolist_teacher_foragent, container, false);
        // Kept so that every newly created adapter can be given this fragment as its click
        // callback.
        tCvideoInterface = this;
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                keyword = "";
                refreshListView(1);
                smartRefreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum ++;
                if (StringUtils.isEmpty(keyword))
                    refreshListView(2);
                else
                    getListSearch(keyword);
                smartRefreshLayout.finishLoadMore(1000);
            }
        });

        mVideoListView = (RecyclerView) view.findViewById(R.id.live_list);
        mVideoListView.setHasFixedSize(false);
        mVideoListView.setItemViewCacheSize(30);

        mEmptyView = (View) view.findViewById(R.id.tv_listview_empty);
        // On a first creation mList is still empty, so the empty view starts visible until a
        // response arrives.
        mEmptyView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
        userId = SPStaticUtils.getString("sp_userId");

        install = this;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mVideoListView.setLayoutManager(layoutManager);

        EditText etSearch = view.findViewById(R.id.et_search);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action 0 is accepted too, because IME_ACTION_UNSPECIFIED and IME_NULL, which a
                // hardware Enter key reports, share the value 0. An empty box falls back to the
                // plain list through a refresh.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                   keyword = etSearch.getText().toString();
                   // The search is requested directly from the first page, because the refresh
                   // listener resets keyword to an empty string before it requests the list.
                   if (StringUtils.isEmpty(keyword)) {
                       smartRefreshLayout.autoRefresh(1000);
                   } else {
                       pageNum = 1;
                       getListSearch(keyword);
                   }
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing keyword here and in the refresh listener both lead to the unfiltered
                // first page; autoRefresh starts that refresh after 1000 ms.
                etSearch.setText("");
                keyword = "";
                smartRefreshLayout.autoRefresh(1000);
            }
        });
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initReciver();
    }

    private TCVideoListRecAdapterTeacherForAgent tcVideoListRecAdapter;

    /**
     * Current page, shared by the plain list and the search; 1 means the next response replaces
     * the list instead of appending.
     */
    int pageNum = 1;
    int pageSize = 10;

    /**
     * Type 1 is a refresh and type 2 is a load-more; the type changes only how errors and empty
     * results are handled in getList.
     */
    private void refreshListView(int type) {
        getList(type, HttpUtils.GETAGENTLIST);
    }

    private List<GetAgentListModle.DataBean.RowsBean> mList = new ArrayList<>();

    private static class ListTabItem {
        public int type;
        public TextView textView;
        public ImageView imageView;

        public ListTabItem(int type, TextView textView, ImageView imageView, View.OnClickListener onClickListener) {
            this.type = type;
            this.textView = textView;
            this.imageView = imageView;
            textView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void getList(int type, String url) {
        // Sends the stored token as a header and the page number and size as form parameters, with
        // no keyword.
        OkHttpUtils.post().url(url)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", pageNum + "")
                .addParams("size", pageSize + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a failed load-more steps the page back, so the next load-more asks for the
                // same page again.
                if (type == 2)
                    pageNum--;
                ToastUtils.showShort("网络请求失败");
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e("getList", response);
                try {
                    // The custom type adapter factory is registered before parsing. A parse
                    // failure or missing data throws into the catch below and leaves the list
                    // unchanged.
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    GetAgentListModle bannerModle = gson.fromJson(response, GetAgentListModle.class);
                    if (bannerModle.getCode() == 1) {
                        // Page 1 builds a new list and a new adapter instead of clearing the old
                        // ones; later pages append to the same list object the adapter holds and
                        // only notify it.
                        if (pageNum == 1) {
                            mList = new ArrayList<>();
                            mList.addAll(bannerModle.getData().getRows());
                            tcVideoListRecAdapter = new TCVideoListRecAdapterTeacherForAgent(getActivity(), mList);
                            mVideoListView.setAdapter(tcVideoListRecAdapter);

                        } else {
                            mList.addAll(bannerModle.getData().getRows());
                            tcVideoListRecAdapter.notifyDataSetChanged();
                        }
                        // Set after both branches so that an adapter created in the first branch
                        // also gets the click callback.
                        tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);
                        mEmptyView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        // A non-success code during load-more only shows a toast and keeps the
                        // rows already loaded; during a refresh it empties the list and shows the
                        // server's message.
                        if (type == 2) {
                            ToastUtils.showShort("没有更多数据了");
                        } else {
                            mList.clear();
                            if (tcVideoListRecAdapter != null)
                                tcVideoListRecAdapter.notifyDataSetChanged();
                            mEmptyView.setVisibility(View.VISIBLE);
                            ToastUtils.showShort(bannerModle.getMsg());
                        }

                    }

                } catch (Exception e) {
                    Log.e("getList", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public void getListSearch(String keyword) {
        // Stored so that a later load-more, which checks keyword, keeps requesting search pages.
        this.keyword = keyword;
        OkHttpUtils.post().url(HttpUtils.GETAGENTLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("keywords", keyword)
                .addParams("page", pageNum + "")
                .addParams("size", pageSize + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike getList, the page is stepped back on any failure above page 1, so a
                // failed first-page search stays at page 1.
                if (pageNum > 1)
                    pageNum--;
                ToastUtils.showShort("网络请求失败");
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e("getList", response);
                try {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    GetAgentListModle bannerModle = gson.fromJson(response, GetAgentListModle.class);
                    // Same replace-or-append handling as getList, but a non-success code always
                    // clears the rows, whatever the page.
                    if (bannerModle.getCode() == 1) {
                        if (pageNum == 1) {
                            mList = new ArrayList<>();
                            mList.addAll(bannerModle.getData().getRows());
                            tcVideoListRecAdapter = new TCVideoListRecAdapterTeacherForAgent(getActivity(), mList);
                            mVideoListView.setAdapter(tcVideoListRecAdapter);

                        } else {
                            mList.addAll(bannerModle.getData().getRows());
                            tcVideoListRecAdapter.notifyDataSetChanged();
                        }
                        tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);
                        mEmptyView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // Each orientation clears the opposite flag before adding its own, so the window
                // never holds both the fullscreen and force-not-fullscreen flags.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initReciver.
        getContext().unregisterReceiver(mReciver);
        if (install == this)
            install = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("111111112");


    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the fragment is on the unfiltered first page, so returning to a search
        // result or to a list scrolled past page 1 keeps what is shown. The refresh runs through
        // the refresh listener after 500 ms.
        if (keyword.equals("")&& pageNum == 1)
            smartRefreshLayout.autoRefresh(500);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart=======", "TCVideoListFragment");
    }
}
