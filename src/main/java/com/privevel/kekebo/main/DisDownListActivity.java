/*
 * Shows a paged list of the users in a distribution list, picked by the "listid" intent extra, and
 * lets each row's checkbox switch that user's visibility on the server. Pull-to-refresh resets
 * PAGE_NUM to 1 and load-more raises it before requestData posts the page and size. A successful
 * page-1 response builds a new mDatalist and a new MyAdapter over that same list instance. Later
 * pages append to mDatalist and notify the adapter, so the adapter sees the rows through the
 * shared list. On resume, video in the two TikTok fragments' static instances is stopped.
 */
package com.privevel.kekebo.main;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.DisDownlistModel;
import com.privevel.kekebo.tiktok.TikTok2Fragment;
import com.privevel.kekebo.tiktok.TikTokGuanFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DisDownListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    private MyAdapter adapter;

    /**
     * One-based page number sent as "page"; load-more raises it before the request and onError
     * lowers it again, so page 3 failing drops it back to 2 and the next load-more asks for 3
     * again.
     */
    int PAGE_NUM=1;
    int PAGE_SIZE=20;

    /**
     * Stays null until a successful page-1 response; after that it is the same list object the
     * adapter reads as mRows.
     */
    List<DisDownlistModel.DataDTO.RowsDTO> mDatalist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_dis_downlist);
        initView();
    }
    private void initView() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                PAGE_NUM = 1;
                requestData();
                // The refresh indicator is closed as soon as the request is queued, not when the
                // response arrives.
                refreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Appending a later page relies on a page-1 response having already created
                // mDatalist and adapter.
                PAGE_NUM++;
                requestData();
                refreshLayout.finishLoadMore();
            }
        });

        requestData();

    }

    private void requestData() {
        try {
            // Without the "listid" extra no request is sent and the list stays empty.
            if (getIntent().getStringExtra("listid") != null) {
                OkHttpUtils.post()
                        .url(HttpUtils.DISTRIBUTION_DOWNLIST)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("listId", getIntent().getStringExtra("listid"))
                        .addParams("page", PAGE_NUM + "")
                        .addParams("size", PAGE_SIZE + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // Page 1 is never lowered, so PAGE_NUM stays at least 1.
                                if (PAGE_NUM > 1) PAGE_NUM--;
                                Log.e("DisDownListActivity", e.getMessage() + "---" + getIntent().getStringExtra("listid"));
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                Log.e("DisDownListActivity", response);
                                // Any parse error, or missing data in the reply, is caught here
                                // and ignored, leaving the shown list as it was.
                                try {
                                    DisDownlistModel disListmodel = new Gson().fromJson(response, DisDownlistModel.class);
                                    int code = disListmodel.getCode();
                                    // Code 1 is the success value; page 1 replaces the whole list
                                    // and adapter, and any other page appends its rows.
                                    if (1 == code) {
                                        if (PAGE_NUM == 1) {

                                            mDatalist = new ArrayList<>();
                                            mDatalist.addAll(disListmodel.getData().getRows());

                                            adapter = new MyAdapter(mDatalist);
                                            recyclerView.setAdapter(adapter);
                                        } else {
                                            mDatalist.addAll(disListmodel.getData().getRows());
                                            adapter.notifyDataSetChanged();

                                        }
                                    } else {
                                        // On a non-success code for page 1, old rows are cleared
                                        // so a stale list is not shown; for later pages the
                                        // current rows are kept.
                                        if (mDatalist != null){
                                            if (PAGE_NUM == 1) {
                                                mDatalist.clear();
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } catch (Exception e) {

                                }

                            }
                        });
            }
        }catch (Exception e){}
    }
    @Override
    public void onResume() {
        super.onResume();

        // The static fragment instances may be null when those screens were never created, hence
        // the checks.
        if (TikTok2Fragment.install != null){
            TikTok2Fragment.install.stopVideo();
        }
        if (TikTokGuanFragment.install != null){
            TikTokGuanFragment.install.stopVideo();
        }
    }
    /** 检查网络是否已连接 */
    public static boolean netWorkCheck(Context context) {
        // Returns false when there is no active network, otherwise whether the active network is
        // connected.
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Binds each row from mRows, which is the activity's mDatalist instance, so
     * notifyDataSetChanged in requestData picks up appended rows.
     */
    class MyAdapter extends RecyclerView.Adapter<Myhoder> {
         List<DisDownlistModel.DataDTO.RowsDTO> mRows;

        public MyAdapter(List<DisDownlistModel.DataDTO.RowsDTO> mRows) {
            this.mRows = mRows;

        }
        @NonNull
        @Override
        public Myhoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_downlist_item, parent, false);

            return new Myhoder(view);
        }
        @Override
        public void onBindViewHolder(@NonNull Myhoder holder, int position) {
            holder.tv_name.setText(mRows.get(position).getNickname());
            holder.tv_phone.setText(mRows.get(position).getUsername());
            // The avatar value is a path appended to BASE_URL; the app logo drawable is shown if
            // loading fails.
            Glide.with(getApplicationContext())
                    .load(HttpUtils.BASE_URL + mRows.get(position).getAvatar())
                    .error(R.drawable.jiankangpinpin_log)
                    .into(holder.iv_shop_cover);
            Integer checked = mRows.get(position).getChecked();
            // A checked value of 1 shows the box ticked; any other value shows it unticked.
            if (checked == 1) {
                holder.select_checkbox.setChecked(true);
            } else {
                holder.select_checkbox.setChecked(false);
            }
            holder.select_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read at click time rather than bind time, so repeated clicks on
                    // the same row alternate correctly.
                    int checked = mRows.get(position).getChecked();
                    // The local flag is flipped before the request; for example, checked 1 becomes
                    // 0 and the request sends type "2", while checked 0 becomes 1 and sends type
                    // "1".
                    mRows.get(position).setChecked(checked == 1 ? 0 : 1);
                    // The server reply is not examined, so the flipped flag keeps its new value
                    // whether the request succeeds or not.
                    OkHttpUtils.post()
                            .url(HttpUtils.DISTRIBUTION_VISABLE)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("listId", getIntent().getStringExtra("listid"))
                            .addParams("userId", mRows.get(position).getId() + "")
                            .addParams("type", checked == 1 ? "2":"1")
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {

                                }

                                @Override
                                public void onResponse(String response, int i) {


                                }
                            });
                }
            });

        }

        @Override
        public int getItemCount() {
            // mRows is never null here because the adapter is only created with a freshly built
            // list.
            return mRows.size();
        }


    }
    /**
     * Caches the cover image, name, phone and checkbox views of one dis_downlist_item row so
     * binding does not look them up again.
     */
    class Myhoder extends RecyclerView.ViewHolder {
        ImageView iv_shop_cover;
        TextView tv_name;
        TextView tv_phone;
        AppCompatCheckBox select_checkbox;

        public Myhoder(@NonNull View itemView) {
            super(itemView);
            iv_shop_cover = (ImageView) itemView.findViewById(R.id.iv_shop_cover);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            select_checkbox = (AppCompatCheckBox) itemView.findViewById(R.id.select_checkbox);
        }
    }
}
