/*
 * Shows a paged list of cooperation rows fetched from SHOP_COOPERATE_LIST. Pull-to-refresh sets
 * PAGE_NUM to 1 and load-more raises it, each before calling getList. getList sends page and size
 * with the stored token, replaces or extends mShopCoperateList, and installs a fresh
 * ShopCooperateItemAdapter over its rows. The adapter's Callback, set on every successful
 * response, resets to page 1 and reloads after a row is changed on the server.
 */
package com.privevel.kekebo.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.ShopCoperateList;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * A fragment representing a list of Items.
 */
public class ShopCooperateFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    /**
     * Page size sent as the "size" parameter.
     */
    private String ROW_NUM = "10";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page counter shared by the listeners and the response callbacks; it changes before
     * the request is sent.
     */
    private int PAGE_NUM = 1;
    private ShopCoperateList mShopCoperateList;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ShopCooperateFragment() {
    }

    /**
     * Stores the column count under ARG_COLUMN_COUNT, which onCreate reads back into mColumnCount.
     */
    public static ShopCooperateFragment newInstance(int columnCount) {
        ShopCooperateFragment fragment = new ShopCooperateFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    private void getList(){
        OkHttpUtils.post().url(HttpUtils.SHOP_COOPERATE_LIST)
                .addHeader("token",SPStaticUtils.getString("sp_token"))
                .addParams("page",""+PAGE_NUM)
                .addParams("size",""+ROW_NUM)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a transport failure undoes a load-more step, and page 1 is never lowered.
                // If page 3 fails, PAGE_NUM drops back to 2, so the next pull asks for page 3
                // again.
                if (PAGE_NUM > 1) PAGE_NUM--;
                ToastUtils.showShort("连接超时");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    ShopCoperateList shopCoperateList = gson.fromJson(response, ShopCoperateList.class);
                    if (shopCoperateList.getCode() == 1){
                        // Page 1 replaces the held list, and later pages append to its rows: ten
                        // rows followed by a page of four show fourteen. The null check covers a
                        // later page arriving before any first page succeeded.
                        if (PAGE_NUM == 1 || mShopCoperateList == null) {
                            mShopCoperateList = shopCoperateList;
                        } else {
                            mShopCoperateList.getData().getRows().addAll(shopCoperateList.getData().getRows());
                        }
                        ShopCooperateItemAdapter shopCooperateItemAdapter = new ShopCooperateItemAdapter(getActivity(),mShopCoperateList.getData().getRows());
                        recyclerView.setAdapter(shopCooperateItemAdapter);
                        shopCooperateItemAdapter.setCallback(new Callback() {
                            @Override
                            public void refreshList() {
                                // Editing a row reloads from page 1, dropping any appended pages.
                                PAGE_NUM = 1;
                                getList();
                            }
                        });
                    }else {
                        ToastUtils.showShort(shopCoperateList.getMsg());
                    }
                }catch (Exception e){
                    ToastUtils.showShort("连接超时");
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_cooperate_list, container, false);
         refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner is closed at once rather than when the request ends.
                refreshLayout.finishRefresh();
                PAGE_NUM = 1;
                getList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                PAGE_NUM+=1;
                getList();
            }
        });


        Context context = view.getContext();
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Loads the current page as soon as the view is built.
        getList();
        return view;
    }

   /**
    * Implemented by the fragment and invoked by ShopCooperateItemAdapter after the server accepts
    * a change.
    */
   public interface Callback{
        void refreshList();
    }
}
