/*
 * Shows a paged list of cooperation records fetched from the server, with pull-to-refresh and
 * load-more. Each time the screen resumes it triggers an automatic refresh. The refresh listener
 * resets PAGE_NUM to 1, and the load-more listener advances it; both then call getDataFromServer.
 * The response callback reads PAGE_NUM to decide whether to rebuild mList and the adapter (page 1)
 * or append to them (later pages). The back button sends a broadcast before closing the screen.
 */
package com.privevel.kekebo.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.CoomperateNoteListAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.main.model.CoomperateListModel;
import com.privevel.kekebo.view.SpaceItemOddDecoration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CoomperateNoteListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    /**
     * Sent as the "size" parameter, so every request asks for up to 10 rows.
     */
    private String ROW_NUM = "10";
    /**
     * 1-based page counter shared by both listeners and the response callback; it is changed
     * before each request is sent.
     */
    private int PAGE_NUM = 1;

    /**
     * Bumped on every refresh so that responses to requests sent before it are ignored.
     */
    private int refreshGeneration = 0;

    /**
     * Created fresh on each page-1 response and handed to a new adapter; later pages add to it and
     * then call notifyDataSetChanged.
     */
    private List<CoomperateListModel.DataBean.RowsBean> mList;
    private String flagHistoryOrMsg = "1";
    private CoomperateNoteListAdapter coomperateNoteListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperate_note_list);
        // 初始化
        initView();
        initData();
    }


    private void initView(){
        Intent intent = getIntent();
        // Final so the listeners below can capture it; every request depends on it being
        // non-empty.
        final String authorUserId = intent.getStringExtra("authorUserId");
        flagHistoryOrMsg = intent.getStringExtra("flagHistoryOrMsg");
            recyclerView = (RecyclerView) findViewById(R.id.recyclerview_focus);
            ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(2, 2));

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout_focus);
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            refreshLayout.setRefreshFooter(new ClassicsFooter(this));

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    // The header indicator is closed at once, not when the response arrives.
                    refreshlayout.finishRefresh();
                    // Going back to page 1 makes the callback replace the list instead of
                    // appending to it.
                    PAGE_NUM = 1;
                    refreshGeneration++;
                    getDataFromServer(authorUserId);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    refreshlayout.finishLoadMore();
                    // For example, after two load-mores PAGE_NUM is 3, so the request sends
                    // page=3, and the callback appends because 3 > 1.
                    PAGE_NUM = mList == null ? 1 : PAGE_NUM + 1;
                    getDataFromServer(authorUserId);
                }
            });

            // The debouncing listener ignores rapid repeat taps. The broadcast carries
            // no_read_type "3" on a fixed action string, and is sent before finish().
            iv_back.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("no_read_type", "3");
                    intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
                    sendBroadcast(intent);
                    CoomperateNoteListActivity.this.finish();
                }
            });

    }

    private void initData(){

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list always reloads
        // from page 1 after a 500 ms delay.
        refreshLayout.autoRefresh(500);
    }

    /**
     * 网络请求
     */
    private void getDataFromServer(String authorUserId){

        // A null or empty id skips the request entirely, leaving whatever list is already shown.
        if(!StringUtils.isEmpty(authorUserId)){
        final int requestPage = PAGE_NUM;
        final int generation = refreshGeneration;
        OkHttpUtils.post()
                .url(HttpUtils.GETCOOPERATELIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", ""+ requestPage)
                .addParams("size", ROW_NUM)
                .addParams("status", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (requestPage > 1 && requestPage == PAGE_NUM) {
                            PAGE_NUM--;
                        }
                        Toast.makeText(CoomperateNoteListActivity.this,"网络异常,请稍后再试",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("Merchant_id",response);
                        if (generation != refreshGeneration) {
                            return;
                        }
                        try {
                            // The registered factory changes how string fields are deserialized
                            // for this parse.
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            CoomperateListModel imageModel = gson.fromJson(response, CoomperateListModel.class);
                            // Only code 1 is treated as success; any other code shows the server's
                            // msg as a toast.
                            if (imageModel.getCode() == 1) {
                                // The page is the one the request was sent with, not the current
                                // PAGE_NUM.
                                if (requestPage > 1) {
                                    mList.addAll(imageModel.getData().getRows());
                                    coomperateNoteListAdapter.notifyDataSetChanged();
                                } else {
                                    mList = new ArrayList<CoomperateListModel.DataBean.RowsBean>();
                                    mList.addAll(imageModel.getData().getRows());
                                    // The final constructor argument is fixed at 0 for this
                                    // screen.
                                    coomperateNoteListAdapter = new CoomperateNoteListAdapter(CoomperateNoteListActivity.this, mList,0);
                                    recyclerView.setAdapter(coomperateNoteListAdapter);
                                }
                            } else {
                                if (requestPage > 1 && requestPage == PAGE_NUM) {
                                    PAGE_NUM--;
                                }
                                Toast.makeText(CoomperateNoteListActivity.this, imageModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(CoomperateNoteListActivity.this,"网络异常,请稍后再试",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        }
    }
}
