/*
 * Lists sign notes for one author in a RecyclerView inside a pull-to-refresh layout with classic
 * header and footer. The author id comes from the "authorUserId" extra in initView and falls back
 * to "checkId" in onResume. onResume then starts an automatic refresh, so every return to the
 * screen reloads from page one. Refresh resets PAGE_NUM to 1 and load-more increments it. Both
 * pass the current author id to getDataFromServer, which stops at once when the id is empty.
 */
package com.privevel.kekebo.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.privevel.kekebo.adapter.SignNoteListAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.main.model.SignListModel;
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

public class SignNoteListActivity extends AppCompatActivity {

    private  String ROW_NUM = "10";

    private List<SignListModel.DataBean.RowsBean> mList;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page counter shared by the refresh and load-more listeners; for example, a refresh
     * followed by two load-mores requests pages 1, 2 and 3.
     */
    private  int PAGE_NUM = 1;

    private SignNoteListAdapter signNoteListAdapter;
    private  String flagHistoryOrMsg="1";
    private String authorUserId = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_note_list);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs in onCreate before the first onResume, so the "authorUserId" extra wins,
        // and "checkId" is used only when that one is missing or empty.
        if(StringUtils.isEmpty(authorUserId)){
            authorUserId = getIntent().getStringExtra("checkId");
        }
        // Starts the refresh animation after a 500 ms delay and fires the refresh listener, which
        // resets paging to the first page.
        refreshLayout.autoRefresh(500);
    }

    private void initView() {
        Intent intent = getIntent();
        authorUserId = intent.getStringExtra("authorUserId");
        // Overwrites the default "1" and becomes null if the caller sent no such extra.
        flagHistoryOrMsg = intent.getStringExtra("flagHistoryOrMsg");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_focus);
        ImageView imageView = (ImageView) findViewById(R.id.iv_back);
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(this);
        //设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //添加分割线
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(2, 2));

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout_focus);

        //设置 Header 为 Classics样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置 Footer 为 Classics样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The indicator is closed right away rather than when the request completes, so it
                // never waits on the server.
                refreshLayout.finishRefresh();
                PAGE_NUM = 1;
                getDataFromServer(authorUserId);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // Incremented before the request, so the call asks for the next page number.
                PAGE_NUM+=1;
                getDataFromServer(authorUserId);
            }
        });

        // The debouncing listener ignores repeated taps within a short window, so a quick double
        // tap does not call finish twice.
        imageView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                finish();
            }
        });
    }

    private void initData() {

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is needed.
     */
    public  void callPhone(String phoneNum){
        Intent intent=new Intent(Intent.ACTION_DIAL);
        Uri data=Uri.parse("tel:"+phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    private void getDataFromServer(String authorUserId) {
        // Catches both null and empty ids, for example when neither extra was supplied.
        if(StringUtils.isEmpty(authorUserId)){
            return;
        }
        final int page = PAGE_NUM;
        // The signed-in user's contracts with this author: page 1 replaces the list, later pages
        // are appended.
        OkHttpUtils.post()
                .url(HttpUtils.CONTRACTGETCONTRACTLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("userId", authorUserId)
                .addParams("page", "" + PAGE_NUM)
                .addParams("size", ROW_NUM)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (page > 1 && page == PAGE_NUM) {
                            PAGE_NUM = page - 1;
                        }
                        Toast.makeText(SignNoteListActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (page > PAGE_NUM) {
                            return;
                        }
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            SignListModel model = gson.fromJson(response, SignListModel.class);
                            if (model.getCode() != 1) {
                                if (page > 1 && page == PAGE_NUM) {
                                    PAGE_NUM = page - 1;
                                }
                                Toast.makeText(SignNoteListActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                            } else if (page > 1 && mList != null) {
                                mList.addAll(model.getData().getRows());
                                signNoteListAdapter.notifyDataSetChanged();
                            } else {
                                mList = new ArrayList<>(model.getData().getRows());
                                signNoteListAdapter = new SignNoteListAdapter(SignNoteListActivity.this, mList);
                                recyclerView.setAdapter(signNoteListAdapter);
                            }
                        } catch (Exception e) {
                            Toast.makeText(SignNoteListActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
