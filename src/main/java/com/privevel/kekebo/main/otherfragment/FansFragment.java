/*
 * Shows a paged list of an author's fans with pull-to-refresh and load-more, and lets the user
 * follow or unfollow each fan from the row. pageNum is the shared cursor: refresh resets it to 1,
 * load-more advances it before the request, and a failed request steps it back. Page-1 responses
 * replace mList, later pages append to it, and the adapter is built on that list and told to
 * redraw. Following sends the row's current state and flips it only after the server returns code
 * 1.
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
import com.privevel.kekebo.adapter.FandsAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.main.model.FansListModel;
import com.privevel.kekebo.tiktok.UserMainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Fans of one author (VIDEOGETAUTHORFANSLIST, ten a page): the avatar opens the fan's page and the
 * button follows or unfollows the fan (USER_FOCUS_URL).
 */
public class FansFragment extends Fragment {
    /**
     * Page size, sent as the size parameter on every list request.
     */
    private static final String ROW_NUM = "10";
    /**
     * 1-based page requested next; it is the only paging state, shared by refresh, load-more and
     * the error rollback.
     */
    private int pageNum = 1;
    private final List<FansListModel.DataBean.RowsBean> mList = new ArrayList<>();
    private FandsAdapter fansAdapter;
    private SmartRefreshLayout refreshLayout;
    private String authorId;

    public static FansFragment newInstance(String authorID, Integer jump) {
        FansFragment fragment = new FansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authorID", authorID);
        bundle.putInt("jump", jump);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans, container, false);
        // getArguments() is non-null only when the fragment was made through newInstance, so
        // creating it any other way throws here.
        authorId = getArguments().getString("authorID");
        RecyclerView recyclerView = view.findViewById(R.id.fans_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        fansAdapter = new FandsAdapter(getContext(), mList);
        fansAdapter.setOnCoverClickListener((helper, v) -> {
            Intent intent = new Intent(getContext(), UserMainActivity.class);
            // The row is looked up in mList by the holder's current adapter position, so mList
            // must stay in the order the adapter shows.
            intent.putExtra("authorId", mList.get(helper.getAdapterPosition()).getUser_id());
            startActivity(intent);
        });
        fansAdapter.setGuanZhuClickListener((helper, v) -> follow(mList.get(helper.getAdapterPosition())));
        recyclerView.setAdapter(fansAdapter);
        refreshLayout = view.findViewById(R.id.fans_refresh);
        refreshLayout.setOnRefreshListener(layout -> {
            // Resetting to 1 makes the response clear mList, so a refresh replaces the list
            // instead of appending to it.
            pageNum = 1;
            getDataFromServer();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Advanced before the request; onError steps it back so the next load-more asks for
            // the same page, e.g. page 3 fails, pageNum returns to 2, and the next pull requests 3
            // again.
            pageNum++;
            getDataFromServer();
        });
        getDataFromServer();
        return view;
    }

    private void getDataFromServer() {
        if (StringUtils.isEmpty(authorId)) {
            return;
        }
        OkHttpUtils.post()
                .url(HttpUtils.VIDEOGETAUTHORFANSLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("authorId", authorId)
                .addParams("page", pageNum + "")
                .addParams("size", ROW_NUM)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both indicators are stopped because the callback cannot tell whether
                        // refresh or load-more started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        try {
                            FansListModel fans = new Gson().fromJson(response, FansListModel.class);
                            // Any code other than 1 shows the server's msg and leaves mList
                            // unchanged.
                            if (fans.getCode() != 1) {
                                ToastUtils.showShort(fans.getMsg());
                                return;
                            }
                            // Clearing only after a successful page-1 response keeps the old rows
                            // on screen when a refresh fails.
                            if (pageNum == 1) {
                                mList.clear();
                            }
                            mList.addAll(fans.getData().getRows());
                            fansAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            ToastUtils.showShort("网络异常,请稍后再试");
                        }
                    }
                });
    }

    /** type 1 follows, 2 unfollows; the row's state flips once the server accepts. */
    private void follow(FansListModel.DataBean.RowsBean row) {
        // Read once before the request so the type sent and the state set afterwards agree: 0
        // sends type 1 and becomes 1 on success, any other value sends 2 and becomes 0.
        int isFollow = row.getIsFollow();
        OkHttpUtils.post()
                .url(HttpUtils.USER_FOCUS_URL)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("followId", row.getUser_id())
                .addParams("type", isFollow == 0 ? "1" : "2")
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            BaseModel result = new Gson().fromJson(response, BaseModel.class);
                            // The row changes only on code 1, so a refused or failed request
                            // leaves the button as it was.
                            if (result.getCode() == 1) {
                                row.setIsFollow(isFollow == 0 ? 1 : 0);
                                fansAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(result.getMsg());
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("网络异常,请稍后再试");
                        }
                    }
                });
    }
}
