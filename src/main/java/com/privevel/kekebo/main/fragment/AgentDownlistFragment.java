/*
 * Shows a paged list of downline agent records fetched from the server, with two tab buttons that
 * switch the requested group between "1" and "3". Pull-to-refresh, load-more, the tab buttons and
 * the adapter callback all lead to getList, which posts the current page, page size and group with
 * the stored token. A response either replaces the list and adapter (page 1, or nothing loaded
 * yet) or appends rows to the shared list. PAGE_NUM and group are shared state: callers set them
 * before calling getList, and failed loads roll the page back.
 */
package com.privevel.kekebo.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.AgentDownList;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//代理下级
public class AgentDownlistFragment extends Fragment {

    /**
     * Key under which newInstance stores the column count in the fragment arguments; onCreate
     * reads it back with the same key.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private AgentDownlistItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Sent as the "group" parameter; the first tab sets "1" and the second sets "3".
     */
    private String group = "1";
    /**
     * Sent as the "size" parameter of every request.
     */
    private String ROW_NUM = "10";//每页条数
    /**
     * One-based page number: refresh resets it to 1, load-more raises it by one before requesting,
     * and failures lower it again.
     */
    private int PAGE_NUM = 1;//页数
    /**
     * Stays null until the first successful load; the adapter receives this same list object, so
     * rows appended here show after notifyDataSetChanged.
     */
    List<AgentDownList.DataDTO.RowsDTO> mList;
    private RecyclerView recyclerView;
    private LinearLayout llZw;
    private Button btnYy,btnFx;//营业，返现
    private View yyView,fxView;
    /**
     * Lets the adapter ask this fragment to run getList again with whatever page and group are
     * current.
     */
    public interface Callback {
        void refreshList();
    }
    public AgentDownlistFragment() {

    }

    @SuppressWarnings("unused")
    public static AgentDownlistFragment newInstance(int columnCount) {
        AgentDownlistFragment fragment = new AgentDownlistFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

    }

    /**
     * Asynchronous: returns at once, and the callback applies the result to the list and the
     * empty-state views.
     */
    public void getList() {
        OkHttpUtils.post().url(HttpUtils.AGENT_DOWNLIST)
                .addHeader("token",SPStaticUtils.getString("sp_token"))
                .addParams("page", ""+PAGE_NUM)
                .addParams("size", ""+ROW_NUM)
                .addParams("group", "" + group)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Example: at page 2, load-more sets 3; if that request fails it drops
                        // back to 2, so the next load-more asks for page 3 again. Page 1 is never
                        // lowered.
                        if (PAGE_NUM > 1) PAGE_NUM--;
                        ToastUtils.showShort("连接超时");
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            AgentDownList myShareModel = new Gson().fromJson(response, AgentDownList.class);
                            // Code 1 means success; any other code shows the server's message.
                            if (myShareModel.getCode() == 1) {
                                llZw.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                // A null list is also handled here, so a load-more that succeeds
                                // before any page 1 result still builds a fresh list.
                                if (PAGE_NUM == 1 || mList == null) {
                                    mList = new ArrayList<>();
                                    mList.addAll(  myShareModel.getData().getRows());
                                    adapter = new AgentDownlistItemAdapter(getActivity(), mList);
                                    recyclerView.setAdapter(adapter);
                                    // The callback re-runs getList with the PAGE_NUM current at
                                    // that time, not necessarily page 1.
                                    adapter.setCallback(new Callback() {
                                        @Override
                                        public void refreshList() {
                                            getList();
                                        }
                                    });
                                } else {
                                    // Later pages append: with ROW_NUM 10, page 3 adds up to 10
                                    // rows after the 20 already shown.
                                    mList.addAll(  myShareModel.getData().getRows());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.showShort(myShareModel.getMsg());
                                // The empty placeholder replaces the list only if nothing was ever
                                // loaded; otherwise the earlier rows stay visible under the toast.
                                if(mList == null){
                                    llZw.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or applying the response, such as a
                            // missing data object, rolls the page back the same way as onError.
                            if (PAGE_NUM > 1) {
                                PAGE_NUM--;
                            }
                            ToastUtils.showShort("数据异常");
                        }
                    }
                });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_downlist_list, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner is closed immediately, not when the data arrives.
                refreshLayout.finishRefresh();
                // Returning to page 1 makes the response replace the list instead of appending to
                // it.
                PAGE_NUM = 1;
                getList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // The increment is undone in getList if the request or parsing fails.
                PAGE_NUM = PAGE_NUM + 1;
                getList();
            }
        });

        // Set the layout manager
        Context context = view.getContext();
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The first load runs as soon as the list is set up, for group "1" and page 1.
        getList();
        llZw = view.findViewById(R.id.ll_zw);
        btnYy = view.findViewById(R.id.btn_yy);
        btnFx = view.findViewById(R.id.btn_fx);
        yyView = view.findViewById(R.id.yy_view);
        fxView= view.findViewById(R.id.fx_view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnYy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                group = "1";
                btnYy.setTextColor(getResources().getColor(R.color.yycolor));
                btnFx.setTextColor(getResources().getColor(R.color.yycolorgray));
                yyView.setVisibility(View.VISIBLE);
                fxView.setVisibility(View.GONE);
                // autoRefresh goes through the onRefresh listener, so the new group is loaded from
                // page 1 and replaces the current rows.
                refreshLayout.autoRefresh();
            }
        });
        btnFx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                group = "3";
                btnYy.setTextColor(getResources().getColor(R.color.yycolorgray));
                btnFx.setTextColor(getResources().getColor(R.color.yycolor));
                yyView.setVisibility(View.GONE);
                fxView.setVisibility(View.VISIBLE);
                refreshLayout.autoRefresh();
            }
        });
    }
}
