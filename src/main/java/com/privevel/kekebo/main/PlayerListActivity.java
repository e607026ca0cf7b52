/*
 * Pages the saved replays of one program from PLAYBACKLIST into a list, decoding each reply with
 * Gson into SaveVodList. page is shared by the refresh and load-more listeners and both handlers.
 * Refresh sets it to 1, load-more raises it before requesting, and a failed or rejected request
 * steps it back. A page shorter than PAGE_SIZE turns load-more off. The request carries the stored
 * token as a header, and tapping a row opens TCPlaybackActivity with that row's play URL and
 * title.
 */
package com.privevel.kekebo.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.SaveVodList;
import com.privevel.kekebo.playback.TCPlaybackActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Saved replays of one program (extra programId), ten a page; a row opens the replay player.
 */
public class PlayerListActivity extends AppCompatActivity {
    private static final int PAGE_SIZE = 10;
    private int page = 1;
    /**
     * May be null when the extra is missing; load() then sends an empty programId.
     */
    private String programId;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<SaveVodList.DataDTO.RowsDTO, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_list);
        programId = getIntent().getStringExtra("programId");
        ((TextView) findViewById(R.id.player_list_title)).setText("直播回放");
        findViewById(R.id.player_list_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.player_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<SaveVodList.DataDTO.RowsDTO, BaseViewHolder>(R.layout.player_list_item, new ArrayList<>()) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SaveVodList.DataDTO.RowsDTO item) {
                helper.setText(R.id.player_item_title, item.getTitle());
                // createtime is compared to null, so it is a boxed value. It is taken as seconds
                // and multiplied by 1000L in long arithmetic, so 86400 becomes 86,400,000 ms
                // before formatting.
                helper.setText(R.id.player_item_time, item.getCreatetime() == null ? "" : TimeUtils.millis2String(item.getCreatetime() * 1000L));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, TCPlaybackActivity.class);
            intent.putExtra("play_url", adapter.getItem(position).getPlay_url());
            // member_count is sent as the String "0", not as an int.
            intent.putExtra("member_count", "0");
            intent.putExtra("pusher_name", adapter.getItem(position).getTitle());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.player_list_refresh);
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            load();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            load();
        });
        load();
    }

    private void load() {
        // The token header and the page and size parameters travel with every request, refresh or
        // load-more.
        OkHttpUtils.post()
                .url(HttpUtils.PLAYBACKLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("programId", programId == null ? "" : programId)
                .addParams("page", page + "")
                .addParams("size", PAGE_SIZE + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed load-more from page 2 to 3 returns page to 2, so the next pull
                        // retries 3; page 1 stays at 1.
                        if (page > 1) page--;
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        try {
                            // A body that does not match SaveVodList, or that lacks data or rows,
                            // throws and is caught below with a toast.
                            SaveVodList list = new Gson().fromJson(response, SaveVodList.class);
                            if (list.getCode() != 1) {
                                if (page > 1) page--;
                                ToastUtils.showShort(list.getMsg());
                                return;
                            }
                            // Only page 1 replaces the list; later pages append.
                            if (page == 1) {
                                adapter.getData().clear();
                            }
                            adapter.getData().addAll(list.getData().getRows());
                            adapter.notifyDataSetChanged();
                            // A full page of 10 keeps load-more on; fewer rows turn it off until a
                            // later successful load recomputes it.
                            refreshLayout.setEnableLoadMore(list.getData().getRows().size() >= PAGE_SIZE);
                        } catch (Exception e) {
                            ToastUtils.showShort("数据异常");
                        }
                    }
                });
    }
}
