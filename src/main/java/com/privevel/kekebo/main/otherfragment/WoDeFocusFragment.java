/*
 * Shows a paged list of user rows fetched from the follow-list endpoint for the author id in its
 * arguments, each row with a follow toggle. Refresh resets PAGE_NUM to 1 and load-more increments
 * it before getDataFromServer runs. Successful replies start a new list and adapter on page 1 and
 * append on later pages, and failed ones move PAGE_NUM back by one. A row's cover opens the user
 * named by its follower_id, and its follow button goes through delItem, which changes the row only
 * after the backend answers code 1.
 */
package com.privevel.kekebo.main.otherfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.login.model.FocusStatus;
import com.privevel.kekebo.adapter.WoDeFocusAdapter;
import com.privevel.kekebo.main.model.FocusListModel;
import com.privevel.kekebo.tiktok.UserMainActivity;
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

public class WoDeFocusFragment extends Fragment {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private List<FocusListModel.DataBean.RowsBean> mList;
    private WoDeFocusAdapter focusAdapter;
    private String ROW_NUM = "10";
    /**
     * 1-based page of the most recent request. The two listeners write it, and both callbacks read
     * and roll it back.
     */
    private int PAGE_NUM = 1;

    /**
     * initView reads only "authorID" back. jump must not be null because putInt unboxes it.
     */
    public static WoDeFocusFragment newInstance(String authorId, Integer jump) {
        WoDeFocusFragment fragment = new WoDeFocusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authorID", authorId);
        bundle.putInt("jump",jump);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_focus, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        String authorID = getArguments().getString("authorID");
        recyclerView = view.findViewById(R.id.recyclerview_focus);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(2, 2));
        refreshLayout = view.findViewById(R.id.refreshLayout_focus);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Finished before the request, so the header closes without waiting for data.
                refreshLayout.finishRefresh();
                PAGE_NUM = 1;
                getDataFromServer(authorID);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // Advanced before the request, so the callbacks can undo it if the page fails.
                PAGE_NUM++;
                getDataFromServer(authorID);
            }
        });
        getDataFromServer(authorID);
    }

    private void getDataFromServer(String authorId) {
        // No request is made for an empty id, and the list stays empty.
        if (StringUtils.isEmpty(authorId)) {
            return;
        }
        OkHttpUtils.post()
                .url(HttpUtils.VIDEOGETAUTHORFOLLOWLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("authorId", authorId)
                .addParams("page", PAGE_NUM + "")
                .addParams("size", ROW_NUM)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Returns to the previous page so a retry fetches the page that failed; it
                        // never goes below 1.
                        if (PAGE_NUM > 1) PAGE_NUM--;
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsed without a guard into FocusListModel, where code 1 marks success.
                        FocusListModel rows = new Gson().fromJson(response, FocusListModel.class);
                        if (rows.getCode() != 1) {
                            // A rejected reply rolls back like a network error. Example: PAGE_NUM
                            // 4 becomes 3, and the server's message is shown.
                            if (PAGE_NUM > 1) PAGE_NUM--;
                            ToastUtils.showShort(rows.getMsg());
                            return;
                        }
                        // Page 1 starts a new list and adapter; later pages append.
                        if (PAGE_NUM == 1 || mList == null) {
                            // Refresh discards earlier rows by creating a new list and adapter.
                            // The null test also lets a later page start the list when no earlier
                            // page succeeded.
                            mList = new ArrayList<>();
                            focusAdapter = new WoDeFocusAdapter(getContext(), mList);
                            focusAdapter.setOnCoverClickListener((helper, v) -> {
                                Intent intent = new Intent(getContext(), UserMainActivity.class);
                                // A row here is identified by follower_id, read by adapter
                                // position when clicked.
                                intent.putExtra("authorId", mList.get(helper.getAdapterPosition()).getFollower_id());
                                startActivity(intent);
                            });
                            // Hands delItem the row's follower_id and its current index.
                            focusAdapter.setGuanZhuClickListener((helper, v) ->
                                    delItem(mList.get(helper.getAdapterPosition()).getFollower_id(), helper.getAdapterPosition()));
                            recyclerView.setAdapter(focusAdapter);
                        }
                        // Added after any reset, so page 1 leaves exactly this reply's rows in the
                        // list.
                        mList.addAll(rows.getData().getRows());
                        focusAdapter.notifyDataSetChanged();
                    }
                });
    }

    /** Unfollows the row's user (follows again when the row is not followed) at the backend; the row flips once it accepts. */
    private void delItem(String id,int position) {
        // Captured before posting so both the request type and the later flip use the value the
        // user saw. Example: 0 sends type "1" and becomes 1 on success; 1 sends type "2" and
        // becomes 0.
        int isFollow = mList.get(position).getIsFollow();
        OkHttpUtils.post()
                .url(HttpUtils.USER_FOCUS_URL)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("followId", id)
                .addParams("type", isFollow == 0 ? "1" : "2")
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // The row flips only on code 1. Other codes leave it unchanged without a
                        // message, and network failures only toast.
                        if (new Gson().fromJson(response, FocusStatus.class).getCode() == 1) {
                            mList.get(position).setIsFollow(isFollow == 0 ? 1 : 0);
                            // Refreshes every row so the toggled button shows its new state.
                            focusAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    private void initData() {
    }
}
