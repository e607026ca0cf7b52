/*
 * Keeps pageNum as state shared between the refresh listeners and the request callbacks: each
 * gesture sets or bumps it before getVideoList runs, and a failed request steps it back so the
 * next pull-up asks for the same page again. A response for page one replaces both the list and
 * the adapter, while later pages are appended to the list object the adapter already holds and the
 * adapter is notified. Each request sends the stored token as a header.
 */
package com.privevel.kekebo.javascriptInterfaceUse;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.DistributorCheckVideoListAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.login.model.DistrbutorCheckVideoModle;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The merchant's uploaded videos with their review status, ten a page: pull down reloads from page
 * one, pull up adds the next page. A row opens the video in UplaodPlayActivity (through the
 * adapter).
 */
public class DistributorCheckVideoListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DistributorCheckVideoListAdapter adapter;
    /**
     * Shared with the adapter by reference; later pages add to it in place, so replacing it also
     * needs a new adapter.
     */
    private List<DistrbutorCheckVideoModle.DataBean.RowsBean> rows = new ArrayList<>();
    /**
     * One-based page of the latest request.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_check_video_list);
        findViewById(R.id.check_video_back).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.check_video_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SmartRefreshLayout refreshLayout = findViewById(R.id.check_video_refresh);
        refreshLayout.setOnRefreshListener(layout -> {
            // The refresh indicator is closed at once, not when the data arrives.
            layout.finishRefresh();
            // Pull down goes back to page 1, which makes the response rebuild the list.
            pageNum = 1;
            getVideoList();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            layout.finishLoadMore();
            // Bumped before the request so getVideoList sends the next page; e.g. after pages 1
            // and 2 are shown, this asks for 3.
            pageNum++;
            getVideoList();
        });
        getVideoList();
    }

    private void getVideoList() {
        OkHttpUtils.post()
                .url(HttpUtils.VIDEOGETMERCHANTVIDEOLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", pageNum + "")
                .addParams("size", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("getVideoList", "" + e.getMessage());
                        // Undoes a pull-up's bump so the same page is asked for again next time;
                        // page 1 stays at 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            List<DistrbutorCheckVideoModle.DataBean.RowsBean> page =
                                    new Gson().fromJson(response, DistrbutorCheckVideoModle.class).getData().getRows();
                            if (page.isEmpty()) {
                                // An empty first page means there are no videos; an empty later
                                // page means the end was reached.
                                ToastUtils.showShort(pageNum == 1 ? "暂无视频" : "没有更多了");
                            }
                            // Page one starts a new adapter, so the ticks of the old list go with it.
                            if (pageNum == 1) {
                                // The rows go into a new list, so the adapter's list is separate
                                // from the parsed response.
                                rows = new ArrayList<>(page);
                                adapter = new DistributorCheckVideoListAdapter(DistributorCheckVideoListActivity.this, rows);
                                recyclerView.setAdapter(adapter);
                            } else {
                                rows.addAll(page);
                                // The adapter holds the same rows list, so the appended items show
                                // after this notify.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // Logs the raw body that could not be read.
                            Log.e("getVideoList", response);
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            ToastUtils.showShort("加载失败");
                        }
                    }
                });
    }
}
