/*
 * Shows a paged list of signed contracts for the user id in its arguments, plus a dialog with one
 * contract's details. Pull-to-refresh sets PAGE_NUM to 1 and load-more increments it, and both
 * then call getDataFromServer. The request callback compares its own page with the current
 * PAGE_NUM to drop stale replies. It rebuilds the list and adapter for page 1 and appends for
 * later pages. A row's cover opens the other party's user page, and its details button opens
 * InputSignDialog, whose phone field starts the dialer through callPhone.
 */
package com.privevel.kekebo.main.otherfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.SignListAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.main.model.MerchantActiveNum;
import com.privevel.kekebo.main.model.SignListModel;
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

public class SignListFragment extends Fragment {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private List<SignListModel.DataBean.RowsBean> mList;
    private SignListAdapter focusAdapter;
    /**
     * Page size sent as the "size" parameter, kept as a string because addParams takes strings.
     */
    private String ROW_NUM = "10";
    /**
     * 1-based page of the newest request. The refresh and load-more listeners write it, and the
     * callbacks in getDataFromServer read it back to spot stale or failed pages.
     */
    private int PAGE_NUM = 1;

    /**
     * Packs authorId under "authorID" and jump under "jump", but initView reads only "authorID".
     * jump must be non-null because putInt unboxes it.
     */
    public static SignListFragment newInstance(String authorId, Integer jump) {
        SignListFragment fragment = new SignListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authorID", authorId);
        bundle.putInt("jump",jump);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sign_list, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * When the fragment becomes visible again, for example when the host switches tabs with
     * showHide, autoRefresh runs the refresh listener and so reloads from page 1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
        }else {
            refreshLayout.autoRefresh();
        }
    }

    private void initView(View view) {
        // The arguments come from newInstance. Both listeners below capture this id, so every
        // request in this fragment's life asks for the same user.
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
                // The header closes at once rather than when the reply arrives, so the spinner
                // never waits on the network.
                refreshLayout.finishRefresh();
                // Resetting to 1 sends the reply into the rebuild branch, which replaces the list
                // instead of appending to it.
                PAGE_NUM = 1;
                getDataFromServer(authorID);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // Incremented before the request; onError rolls it back so the next load-more asks
                // for the same page again.
                PAGE_NUM++;
                getDataFromServer(authorID);
            }
        });
        // The first load uses PAGE_NUM's initial value of 1.
        getDataFromServer(authorID);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);  // 系统默认的action，拨号
        Uri data = Uri.parse("tel:" + phone);  //必须要加"tel:"这个头
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Loads a page of the user's signed contracts: page 1 replaces the list and its adapter, later
     * pages are appended. Details opens InputSignDialog, the avatar the other party's page.
     */
    private void getDataFromServer(String authorId) {
        // With no user id nothing is requested, and the list stays empty.
        if (StringUtils.isEmpty(authorId)) {
            return;
        }
        // Snapshot of the page this request asks for, because PAGE_NUM may move before the reply
        // arrives. Example: load-more sets it to 3, then a refresh sets it to 1; when page 3's
        // reply arrives, 3 > 1, so onResponse drops it.
        final int page = PAGE_NUM;
        OkHttpUtils.post()
                .url(HttpUtils.CONTRACTGETCONTRACTLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("userId", authorId)
                .addParams("page", "" + PAGE_NUM)
                .addParams("size", ROW_NUM)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后再试");
                        // Rolls back only if this failed page is still the newest one, and page 1
                        // never rolls back. Example: page 2 fails while PAGE_NUM is 2, so PAGE_NUM
                        // becomes 1 and the next load-more asks for page 2 again.
                        if (page > 1 && page == PAGE_NUM) {
                            PAGE_NUM--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply for a later page than the current one belongs to a load-more
                        // that a refresh has since replaced.
                        if (page > PAGE_NUM) {
                            return;
                        }
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                            SignListModel model = gson.fromJson(response, SignListModel.class);
                            // Code 1 means success. Any other code shows the server's message and
                            // leaves the list as it is.
                            if (model.getCode() != 1) {
                                ToastUtils.showShort(model.getMsg());
                            } else if (page > 1 && mList != null) {
                                mList.addAll(model.getData().getRows());
                                focusAdapter.notifyDataSetChanged();
                            } else {
                                // Copies the rows into a fresh ArrayList so later addAll calls
                                // extend a list this fragment owns. The adapter gets that same
                                // list, which is why notifyDataSetChanged above is enough after
                                // appending.
                                mList = new ArrayList<>(model.getData().getRows());
                                focusAdapter = new SignListAdapter(getContext(), mList);
                                focusAdapter.setOnCoverClickListener((holder, v) -> {
                                    // The position is read at click time, so it matches the row's
                                    // current index in mList.
                                    SignListModel.DataBean.RowsBean bean = mList.get(holder.getAdapterPosition());
                                    Intent intent = new Intent(getContext(), UserMainActivity.class);
                                    // Passes the other party's id: the passive id when the
                                    // logged-in user is the active side, otherwise the active id.
                                    intent.putExtra("authorId", StringUtils.equals(SPStaticUtils.getString("sp_userId"), bean.getActive_id()) ? bean.getPassive_id() : bean.getActive_id());
                                    startActivity(intent);
                                });
                                focusAdapter.setOnDetailsClickListener((holder, v) ->
                                        new InputSignDialog(getContext(), mList.get(holder.getAdapterPosition())).show());
                                recyclerView.setAdapter(focusAdapter);
                            }
                        } catch (Exception e) {
                            Log.e("getDataFromServer", "" + e.getMessage());
                        }
                    }
                });
    }

    private void initData() {
    }


    /**
     * Inner class so it can call the fragment's callPhone. It displays one contract row and
     * separately loads a count for that row's merchant.
     */
    public class InputSignDialog extends Dialog implements View.OnClickListener {
        private Context context;
        private Button bt_pwd_false;
        private TextView tv_day, liveTitle, tvShare, tv_cost, createTime, endTime, tv_active_num, tv_active_phone;

        SignListModel.DataBean.RowsBean mBean;

        public InputSignDialog(Context context) {
            super(context, R.style.ShareDialog);
            this.context = context;
        }

        /**
         * onCreate reads mBean in both iniview and iniData, so the dialog needs the row passed
         * here.
         */
        public InputSignDialog(Context context, SignListModel.DataBean.RowsBean mBean) {
            super(context, R.style.ShareDialog);
            this.context = context;
            this.mBean = mBean;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setContentView must run first so iniview's findViewById calls find the views, and
            // iniview must run before iniData, which writes into them.
            setContentView(R.layout.dialog_input_sign_success);
            iniview();
            iniData();


        }

        private void iniData() {

            // Shows the other party's phone: the passive side's number when the logged-in id
            // equals the active id converted to a string, otherwise the active side's number.
            if (SPStaticUtils.getString("sp_userId").equals(mBean.getActive_id() + ""))
                tv_active_phone.setText(mBean.getPassive().getMobile());
            else
            tv_active_phone.setText(mBean.getActive().getMobile());
            liveTitle.setText(mBean.getLivelist().getTitle().toString());
            createTime.setText(mBean.getCreatetime());
            endTime.setText(mBean.getExpiretime());
            // Day count and discount get a unit suffix, while the amount and the dates are shown
            // as received.
            tv_day.setText(mBean.getDaycount() + "天");
            tv_cost.setText(mBean.getAmount());
            tvShare.setText(mBean.getDiscount() + "%");

        }

        private void iniview() {
            tv_active_phone = findViewById(R.id.tv_active_phone);
            liveTitle = findViewById(R.id.liveTitle);
            tv_active_num = findViewById(R.id.tv_active_num);
            createTime = findViewById(R.id.createTime);
            endTime = findViewById(R.id.endTime);
            tv_day = findViewById(R.id.tv_day);
            tv_cost = findViewById(R.id.tv_cost);
            tvShare = findViewById(R.id.tvShare);
            bt_pwd_false = findViewById(R.id.bt_pwd_false);
            bt_pwd_false.setOnClickListener(this);
            tv_active_phone.setOnClickListener(this);
            Log.e("Merchant_id",mBean.getMerchant_id() + "");
            // Asynchronous request, sent without the token header, for the merchant's count. The
            // dialog appears first, and tv_active_num is filled only when the reply has code 1; on
            // errors or bad replies it keeps its layout default.
            OkHttpUtils.post().url(HttpUtils.MERCHANTLIVENUM).addParams("merchant_id", mBean.getMerchant_id() + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                MerchantActiveNum model = new Gson().fromJson(response, MerchantActiveNum.class);
                                if (model.getCode() == 1) {
                                    tv_active_num.setText(model.getData().getTotal()+"");
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });
        }

        @Override
        public void onClick(View v) {
            // The close button dismisses the dialog. Tapping the phone text dials the number that
            // iniData put there.
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.tv_active_phone:
                    callPhone(tv_active_phone.getText().toString());
                    break;
            }
        }
    }

}
