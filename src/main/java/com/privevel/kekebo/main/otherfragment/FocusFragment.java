/*
 * Shows a paged, pull-to-refresh list of follow entries for the author whose id comes in the
 * fragment arguments, fetched from the backend with the stored token. initView sets up the
 * RecyclerView and refresh layout and sends the first request; refresh resets the page to 1 and
 * load-more advances it, and both call getDataFromServer. A response for page 1, or any response
 * before a list exists, builds a new list and adapter, while later pages append to the shared
 * mList. Each response reattaches two row listeners: one toggles follow state through delItem and
 * flips the row locally, the other opens the followed user's profile. PAGE_NUM is shared by the
 * listeners and the network callbacks, which roll it back when a later page fails.
 */
package com.privevel.kekebo.main.otherfragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.FocusAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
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

public class FocusFragment extends Fragment {

    private RefreshLayout refreshLayout;
    /**
     * Rows backing the adapter; null until the first successful response, then the same instance
     * is appended to and indexed by adapter position in the click listeners.
     */
    private List<FocusListModel.DataBean.RowsBean> mList;
    /**
     * Page size, sent as the "size" parameter.
     */
    private String ROW_NUM = "10";
    /**
     * One-based page of the latest request; set by the refresh and load-more listeners and
     * decremented by the callbacks on failure.
     */
    private int PAGE_NUM = 1;
    private RecyclerView recyclerView;
    private FocusAdapter focusAdapter;

    /**
     * Stores both values in the arguments; putInt unboxes jump, so a null jump throws
     * NullPointerException.
     */
    public static FocusFragment newInstance(String authorID, Integer jump) {

        FocusFragment focusFragment = new FocusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authorID", authorID);
        bundle.putInt("jump", jump);
        focusFragment.setArguments(bundle);
        return focusFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs before initData, and initView already sends the first request.
        View view = inflater.inflate(R.layout.activity_focus, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // Requires arguments to be set, as newInstance does; a null authorID makes every request a
        // no-op.
        String authorID = getArguments().getString("authorID");
        recyclerView = view.findViewById(R.id.recyclerview_focus);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(2, 2));
        refreshLayout = view.findViewById(R.id.refreshLayout_focus);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner closes at once, so reloading goes on in the background with no
                // indicator.
                refreshLayout.finishRefresh();
                // With the page at 1 the response takes the branch that replaces the list instead
                // of appending.
                PAGE_NUM = 1;
                getDataFromServer(authorID);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // Incremented before the request; the callbacks undo it on failure, e.g. 2 becomes
                // 3, then an error returns it to 2.
                PAGE_NUM++;
                getDataFromServer(authorID);
            }
        });
        getDataFromServer(authorID);
    }

    private void getDataFromServer(String authorID) {
        if (!StringUtils.isEmpty(authorID)) {
            // Captures this request's page so the callbacks can tell whether a refresh or
            // load-more changed PAGE_NUM meanwhile.
            final int page = PAGE_NUM;
            OkHttpUtils
                    .post()
                    .url(HttpUtils.VIDEOGETAUTHORFOLLOWLIST)
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("authorId", authorID)
                    .addParams("page", PAGE_NUM + "")
                    .addParams("size", ROW_NUM)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Rolls back only for a load-more page that is still current: page 3
                            // with PAGE_NUM 3 gives 2, but after a refresh set PAGE_NUM to 1
                            // nothing changes.
                            if (page > 1 && PAGE_NUM == page) {
                                PAGE_NUM--;
                            }
                            // Skips the toast when the fragment is no longer attached.
                            if (getContext() == null) {
                                return;
                            }
                            Toast.makeText(getContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Drops stale pages: a page-3 response arriving after refresh reset
                            // PAGE_NUM to 1 is ignored, as is any response once detached.
                            if (getContext() == null || page > PAGE_NUM) {
                                return;
                            }
                            try {
                                Gson gson = new Gson();
                                FocusListModel userFans = gson.fromJson(response, FocusListModel.class);
                                // A code of 1 is the only value treated as success.
                                if (userFans.getCode() == 1) {
                                    if (page > 1 && mList != null) {
                                        // mList and focusAdapter are created by the first successful
                                        // response, so until then a later page starts the list.
                                        mList.addAll(userFans.getData().getRows());
                                        focusAdapter.notifyDataSetChanged();
                                    } else {
                                        // A fresh list and adapter replace any earlier rows, which
                                        // is how a refresh clears old pages.
                                        mList = new ArrayList<>();
                                        mList.addAll(userFans.getData().getRows());
                                        focusAdapter = new FocusAdapter(getContext(), mList);
                                        recyclerView.setAdapter(focusAdapter);

                                    }
                                } else {
                                    // Unlike onError this decrement does not check that PAGE_NUM
                                    // still equals page.
                                    if (page > 1) {
                                        PAGE_NUM--;
                                    }
                                    Toast.makeText(getContext(), userFans.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // Parse failures, and null data or rows reaching addAll, end up
                                // here; PAGE_NUM keeps its value on this path.
                                Log.d("111111111", String.valueOf(e.getMessage()));
                                Toast.makeText(getContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                            // Listeners are set again on every response, replacing the previous
                            // ones; before any adapter exists nothing is attached.
                            if (focusAdapter != null) {
                                focusAdapter.setGuanZhuClickListener(new FocusAdapter.OnGuanZhuClickListener() {
                                    ////////////点击关注并取消关注逻辑
                                    @Override
                                    public void onGuanZhuClicked(BaseViewHolder holder, View view) {
                                        // The adapter is built on mList, so the holder's position
                                        // indexes the same row in mList.
                                        int position = holder.getAdapterPosition();
                                        FocusListModel.DataBean.RowsBean rowsBean = mList.get(position);
                                        String followedId = rowsBean.getFollower_id() + "";
                                        int isFollow = rowsBean.getIsFollow();
                                        // The request carries the state before the click; the row
                                        // flips immediately without waiting for the server, and a
                                        // failed request only shows a toast.
                                        delItem(followedId, isFollow);
                                        // 0 becomes 1 and any other value becomes 0, mirroring the
                                        // type sent by delItem.
                                        mList.get(position).setIsFollow(isFollow == 0 ? 1 : 0);
                                        focusAdapter.notifyDataSetChanged();
                                    }
                                });
                                focusAdapter.setOnCoverClickListener(new FocusAdapter.OnCoverClickListener() {
                                    @Override
                                    public void onCoverClicked(BaseViewHolder holder, View view) {
                                        int position = holder.getAdapterPosition();
                                        // The row's follower id is handed to the profile screen as
                                        // its "authorId" extra.
                                        String authorId = mList.get(position).getFollower_id() + "";
                                        Intent intent = new Intent(getContext(), UserMainActivity.class);
                                        intent.putExtra("authorId", authorId);
                                        startActivity(intent);
                                    }
                                });
                            }

                        }
                    });

        }

    }

    /** Unfollows the user (follows again when isFollow is 0) at the backend; the caller flips the row. */
    private void delItem(String followedId, int isFollow) {
        // The type parameter is "1" when isFollow is 0 and "2" otherwise; the acting user id comes
        // from the same preferences as the token.
        OkHttpUtils.post()
                .url(HttpUtils.USER_FOCUS_URL)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("followId", followedId)
                .addParams("type", isFollow == 0 ? "1" : "2")
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is only logged; no list or row state is changed from it.
                        Log.d("delItem", response);
                    }
                });
    }

    /**
     * Empty; data loading starts from initView instead.
     */
    private void initData() {

    }

}
