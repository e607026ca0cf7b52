/*
 * Pages the signed-in user's system notices into a list of raw Gson JsonObjects, read by key
 * through text() instead of a model class. pageNum is shared by the refresh and load-more
 * listeners and both response handlers. Refresh resets it to 1, load-more raises it before
 * requesting, and a failed or rejected request steps it back. A page shorter than PAGE_SIZE turns
 * load-more off. Detail requests are independent of paging and show their result in an alert
 * dialog.
 */
package com.privevel.kekebo.main;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * System notices of the signed-in user (SYSTEM_NOTICE_LIST, rows under data.rows, ten a page);
 * tapping a notice loads it with SYSTEM_NOTICE_DETAIL, which also marks it read, and shows it.
 */
public class NoticeListActivity extends AppCompatActivity {
    /**
     * Sent as pageSize and reused as the full-page threshold that keeps load-more enabled.
     */
    private static final int PAGE_SIZE = 10;
    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<JsonObject, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        findViewById(R.id.notice_list_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.notice_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.notice_list_item, new ArrayList<>()) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, JsonObject item) {
                helper.setText(R.id.notice_item_title, text(item, "title"));
                // createtime is shown as the server's raw text, with no time formatting.
                helper.setText(R.id.notice_item_time, text(item, "createtime"));
                helper.setText(R.id.notice_item_content, text(item, "content"));
            }
        };
        // The id is taken as text, so a row without one sends an empty noticeId.
        adapter.setOnItemClickListener((a, view, position) -> showDetail(text(adapter.getItem(position), "id")));
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.notice_list_refresh);
        refreshLayout.setOnRefreshListener(layout -> {
            // Reset before loading so the response clears the list instead of appending.
            pageNum = 1;
            load();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Raised before the request so the handlers see the page being fetched.
            pageNum++;
            load();
        });
        load();
    }

    /**
     * Returns an empty string for a null object, a missing key or a JSON null; for example
     * {"title":null} gives "" rather than throwing.
     */
    private static String text(JsonObject item, String key) {
        JsonElement value = item == null ? null : item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private void load() {
        OkHttpUtils.post().url(HttpUtils.SYSTEM_NOTICE_LIST)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .addParams("pageNum", pageNum + "")
                .addParams("pageSize", PAGE_SIZE + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both are finished because the handler does not know whether a refresh or a
                // load-more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Steps back one page: a load-more from 2 to 3 that fails returns to 2, so the
                // next load-more asks for 3 again. Page 1 never drops below 1.
                if (pageNum > 1) pageNum--;
                ToastUtils.showShort("网络异常,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                    // A body without code throws here and lands in the catch below.
                    if (root.get("code").getAsInt() != 1) {
                        ToastUtils.showShort(text(root, "msg"));
                        if (pageNum > 1) pageNum--;
                        return;
                    }
                    // Only page 1 clears the list; later pages append.
                    if (pageNum == 1) {
                        adapter.getData().clear();
                    }
                    int added = 0;
                    for (JsonElement row : root.getAsJsonObject("data").getAsJsonArray("rows")) {
                        adapter.getData().add(row.getAsJsonObject());
                        added++;
                    }
                    // The rows were added to the adapter's list directly, so the whole list is
                    // redrawn.
                    adapter.notifyDataSetChanged();
                    // With PAGE_SIZE 10, a page of 10 rows keeps load-more on and 7 rows turn it
                    // off; each later successful load, refresh included, recomputes it.
                    refreshLayout.setEnableLoadMore(added >= PAGE_SIZE);
                } catch (Exception e) {
                    ToastUtils.showShort("数据异常");
                }
            }
        });
    }

    private void showDetail(String noticeId) {
        OkHttpUtils.post().url(HttpUtils.SYSTEM_NOTICE_DETAIL)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .addParams("noticeId", noticeId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络异常,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                    if (root.get("code").getAsInt() != 1) {
                        ToastUtils.showShort(text(root, "msg"));
                        return;
                    }
                    // The dialog reads title and content from data through text(), so missing keys
                    // show as empty strings.
                    JsonObject data = root.getAsJsonObject("data");
                    new AlertDialog.Builder(NoticeListActivity.this)
                            .setTitle(text(data, "title"))
                            .setMessage(text(data, "content"))
                            .setPositiveButton("知道了", null)
                            .show();
                } catch (Exception e) {
                    ToastUtils.showShort("数据异常");
                }
            }
        });
    }
}
