/*
 * Shows a two-column grid of shop rows for a user, fetched page by page with a POST request and
 * filtered by a shared keyword. Pull-to-refresh resets to page 1, load-more advances pageNum, and
 * the search field, cancel button and a "com.privevel.kekebo.search" broadcast all change the
 * keyword before a reload. Each response either replaces mList and builds a new adapter (page 1)
 * or appends to it. Tapping an item's cover comes back through the adapter's interface and opens
 * TeacherCooperateWithShopActivity. The receiver is registered in onActivityCreated and released
 * in onDestroy.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.main.model.TeacherForShopModle;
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

public class TCVideoListFragmentTeacherForShop extends BaseFragment<VideoView> implements TCVideoListRecAdapterTeacherForShop.TCvideoInterface {

    private static final String KEY_INDEX = "index";
    /**
     * Static reference reassigned in each onCreateView, so it holds whichever instance created its
     * view most recently.
     */
    public static TCVideoListFragmentTeacherForShop install;

    private RecyclerView mVideoListView;
    private TCVideoListRecAdapterTeacherForShop tcVideoListRecAdapter;
    private View mEmptyView;
    private String userId;
    /**
     * Survives view re-creation: it is replaced on a page-1 response and appended to on later
     * pages.
     */
    private List<TeacherForShopModle.DataBean.RowsBean> mList = new ArrayList<>();
    private TCVideoListRecAdapterTeacherForShop.TCvideoInterface tCvideoInterface;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Shared by the search field, cancel button, broadcast and refresh listeners; onResume only
     * auto-refreshes while this equals "".
     */
    public String keyword = "";

    /**
     * Launches TikTok2Activity, not this fragment, passing the index under KEY_INDEX.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, TikTok2Activity.class);
        intent.putExtra(KEY_INDEX, index);
        context.startActivity(intent);
    }

    private void initReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privevel.kekebo.search");
        // The receiver is registered each time onActivityCreated runs, and unregistered in
        // onDestroy.
        getContext().registerReceiver(mReciver, intentFilter);
    }

    /**
     * 接收广播
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The null check comes first so equals never runs on a missing extra; the intent
                // is handled only when groupid is "3" and pos is 1. For example, groupid "3", pos
                // 1 and searchtext "abc" set keyword to "abc" and request type 1 with the current
                // pageNum. Any exception inside is swallowed.
                if (intent.getStringExtra("groupid") != null
                        && intent.getStringExtra("groupid").equals("3")) {
                    if (intent.getIntExtra("pos", 0) == 1) {
                        Log.e("mReciver", "searchtext" + intent.getIntExtra("pos", 0));
                        keyword = intent.getStringExtra("searchtext");
                        refreshListView(1, keyword);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videolist_teacher_forshop, container, false);
        tCvideoInterface = this;
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
		// Blocks touches on the grid while a refresh or load-more animation is running.
		smartRefreshLayout.setDisableContentWhenRefresh(true); 
		smartRefreshLayout.setDisableContentWhenLoading(true); 
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull resets both paging and the keyword, then requests page 1 as type 1;
                // finishRefresh is called right away instead of waiting for the response.
                pageNum = 1;
				keyword = "";
                refreshListView(1, keyword);
                smartRefreshLayout.finishRefresh();


            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum is raised before the request; onError in getList lowers it again if the
                // request fails, and finishLoadMore closes the footer after 1000 ms.
                pageNum++;
                refreshListView(2, keyword);
                smartRefreshLayout.finishLoadMore(1000);
            }
        });

        mVideoListView = view.findViewById(R.id.live_list);
        mVideoListView.setHasFixedSize(false);
        mVideoListView.setItemViewCacheSize(30);
        mEmptyView = view.findViewById(R.id.tv_listview_empty);
        // mList may still hold rows from an earlier view, so the empty view is shown or hidden to
        // match them straight away.
        if (mList.size() != 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        userId = SPStaticUtils.getString("sp_userId");
        install = TCVideoListFragmentTeacherForShop.this;
        // Two columns; vertical scrolling of the RecyclerView itself is turned off.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止recycleview的纵向滑动
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mVideoListView.setLayoutManager(layoutManager);
        EditText etSearch = view.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //搜索键或回车时按关键字刷新
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // Returning true consumes the search or enter action; any other action returns
                    // false so normal editor handling goes on.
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
            public void onClick(View v) {
                // Clears both the visible text and the shared keyword before the delayed refresh.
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

    @Override
    public void onclickCover(String authorId, String authorUserId, String liveId, String contractStatus, String contractCheckStatus, String toUserName, String toUserAvatar, String shopName, String shopImg) {
        // Only opens the page when the list has rows; each argument is passed on as a same-named
        // or snake_case extra, with lastmsg always empty.
        if (mList != null && mList.size() > 0) {
            Intent intent = new Intent(getContext(), TeacherCooperateWithShopActivity.class);
            intent.putExtra("authorId", authorId);
            intent.putExtra("authorUserId", authorUserId);
            intent.putExtra("liveId", liveId);
            intent.putExtra("contract_status", contractStatus);
            intent.putExtra("contract_checkstatus", contractCheckStatus);
            intent.putExtra("shopName", shopName);
            intent.putExtra("shopImg", shopImg);
            intent.putExtra("toUserName", toUserName);
            intent.putExtra("toUserAvatar", toUserAvatar);
            intent.putExtra("lastmsg", "");
            startActivity(intent);

        }
    }

    /**
     * pageNum is 1-based and pageSize is the rows asked for per request.
     */
    int pageNum=1;
    int pageSize=10;

    /**
     * type 1 is a first-page load and type 2 a load-more; type only changes error rollback and the
     * handling of a non-success code.
     */
    private void refreshListView(int type,String keyword) {
        getList(type, HttpUtils.GETMERCHANTLIST,keyword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }


    private void getList(int type, String url,String keyword) {
         // All params are strings: the keyword goes out under the "keyworks" key and
         // pageNum/pageSize as decimal text.
         OkHttpUtils.post()
				.url(url)
				.addParams("userId", userId)
				.addParams("type","2")
				.addParams("keyworks",keyword)
				.addParams("pageNum", "" + pageNum)
				.addParams("pageSize", "" + pageSize)
				.build()
				.execute(new StringCallback() {
							 @Override
							 public void onError(Call call, Exception e, int id) {
								 // Only a failed load-more rolls back; e.g. pageNum 3 failing
								 // becomes 2, so the next load-more asks for page 3 again.
								 if (type == 2 && pageNum > 1) {
									 pageNum--;
								 }
							 }

							 @Override
							 public void onResponse(String response, int id) {
								 Log.e("getList",response);
								 try {
									 // Parses with a Gson that registers the project's
									 // NullStringToEmptyAdapterFactory; a new Gson is built per
									 // response.
									 Gson gson = new GsonBuilder()
											 .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
											 .create();
									 TeacherForShopModle teacherForShopModle = gson.fromJson(response, TeacherForShopModle.class);
									 // code 1 is success; with pageNum 1 the list and adapter are
									 // rebuilt, otherwise rows are appended, e.g. 10 rows on page
									 // 2 make mList hold 20.
									 if (teacherForShopModle.getCode()==1){
										 if (pageNum==1) {
											 mList = new ArrayList<TeacherForShopModle.DataBean.RowsBean>();
											 mList.addAll(teacherForShopModle.getData().getRows());
											 tcVideoListRecAdapter = new TCVideoListRecAdapterTeacherForShop(TCVideoListFragmentTeacherForShop.this.getActivity(), mList);
											 mVideoListView.setAdapter(tcVideoListRecAdapter);
										 }else {
											 mList.addAll(teacherForShopModle.getData().getRows());
											 tcVideoListRecAdapter.notifyDataSetChanged();
										 }
										 // Set after both branches because page 1 creates a fresh
										 // adapter that has no listener yet.
										 tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);
										 mEmptyView.setVisibility(mList.size()!= 0 ? View.GONE : View.VISIBLE);
									 }else {
										 // A non-success load-more keeps the shown rows and only
										 // toasts "no more data"; a non-success first load clears
										 // the list, shows the empty view and toasts the server
										 // message.
										 if (type==2){
											 ToastUtils.showShort("没有更多数据了");
										 }else {
											 mList.clear();
											 if (tcVideoListRecAdapter!=null)
											 tcVideoListRecAdapter.notifyDataSetChanged();
											 mEmptyView.setVisibility(View.VISIBLE);
											 ToastUtils.showShort(teacherForShopModle.getMsg());
										 }
									 }

								 }catch (Exception e){
									 // String.valueOf turns a null message into the text "null"
									 // before it is logged.
									 Log.e("getList",String.valueOf(e.getMessage()));
								 }

							 }


						 }

				);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the activity window to fullscreen; portrait swaps the flags back.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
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
        // Matches the registration made in onActivityCreated.
        getContext().unregisterReceiver(mReciver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("111111113");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads after a 500 ms delay only when no keyword is set, so a keyword-filtered list is
        // not reloaded on return.
        if (keyword.equals("")) {
            smartRefreshLayout.autoRefresh(500);
        }


    }
    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart=======","TCVideoListFragment");
    }

    /**
     * Keeps a tab's type and views, and attaches the given click listener to its text view on
     * construction.
     */
    private static class ListTabItem {
        public int type;
        public TextView textView;
        public ImageView imageView;

        public ListTabItem(int type, TextView textView, ImageView imageView, View.OnClickListener listener) {
            this.type = type;
            this.textView = textView;
            this.imageView = imageView;
            textView.setOnClickListener(listener);
        }
    }


    private void shopSize(String shopName, String shopImg) {
    }
}
