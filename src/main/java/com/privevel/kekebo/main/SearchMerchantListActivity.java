/*
 * Shows a paged list for the merchant ID passed in the launching intent, and lets the user add or
 * remove an order-share setting on each row. initView reads merchantId and wires the back button;
 * initData then builds the list and the refresh layout and loads page 1. Pull-to-refresh resets
 * PAGE_NUM to 1, which replaces mList and the adapter, while load-more increments it, which
 * appends to mList. A row whose instatus is 0 opens InputSignDialog to post share percentages, and
 * any other row asks for confirmation and then posts a delete. The dialog fills the activity
 * fields priceNum and platFormSignScoreNum through getPrice and getSignScore, and its validation
 * and labels read those shared values.
 */
package com.privevel.kekebo.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.SearchMerchantListAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.login.model.BaseModleTwo;
import com.privevel.kekebo.main.model.MerchantSignPriceOld;
import com.privevel.kekebo.main.model.SearchMerchantListModle;
import com.privevel.kekebo.tiktok.UserMainActivity;
import com.privevel.kekebo.view.RegionNumberEditText;
import com.privevel.kekebo.view.SpaceItemOddDecoration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchMerchantListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private String merchantId;
    /**
     * Page size, sent as the pageSize parameter of every list request.
     */
    private String ROW_NUM = "10";
    /**
     * One-based page index: refresh sets it to 1, load-more raises it before the request, and a
     * failed request lowers it again when it is above 1.
     */
    private int PAGE_NUM = 1;
    private SearchMerchantListAdapter searchMerchantListAdapter;
    /**
     * Null until the first successful page-1 response creates it; the adapter holds this same
     * list, so appends and instatus flips show up after a notify call.
     */
    private List<SearchMerchantListModle.DataBean> mList;

    /**
     * "-1" means the platform share has not been fetched yet: dialog submission refuses while it
     * holds this value, and the auto-fill arithmetic counts it as 0. getPrice replaces it with the
     * server's count.
     */
    private String priceNum = "-1";
    /**
     * Stays null until getSignScore succeeds; the first checkbox's handler tests for null before
     * showing it.
     */
    private String platFormSignScoreNum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the first fetch in initData needs the
        // merchantId that initView reads from the intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_merchant_list);

        initView();

        initData();

    }

    private void initData() {
        //设置主列表
        recyclerView = findViewById(R.id.recyclerview_search_merchant);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing decoration from the project's own view package, added once here so that rebuilt
        // adapters do not stack extra decorations.
        SpaceItemOddDecoration spaceItemOddDecoration = new SpaceItemOddDecoration(2, 2);
        recyclerView.addItemDecoration(spaceItemOddDecoration);
        //下拉刷新，上拉加载更多
        refreshLayout = findViewById(R.id.refreshLayout_search_merchant);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));//设置下拉头布局
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));//设置上拉加载更多布局
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes at once rather than after the data arrives; resetting the page
                // makes the response rebuild the list instead of appending to it.
                refreshLayout.finishRefresh();
                PAGE_NUM = 1;
                getDataFromServer(merchantId);
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer closes after a 1000 ms delay whether or not the request succeeds.
                refreshLayout.finishLoadMore(1000);
                // Raised before the request goes out; onError lowers it again, so a failed page is
                // requested once more on the next pull-up.
                PAGE_NUM++;
                getDataFromServer(merchantId);
            }
        });

        // Initial load; PAGE_NUM is still 1 here, so the response creates the list and the
        // adapter.
        getDataFromServer(merchantId);
    }

    private void initView() {
        Intent intent = getIntent();
        // If the intent has no merchantId extra, the field stays null and every getDataFromServer
        // call does nothing.
        if (intent != null) {
            merchantId = intent.getStringExtra("merchantId");
        }

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Posts the stored user ID, merchantId, page and page size to the list endpoint, and does
     * nothing at all when merchantId is null or empty. For page 1 the response replaces mList and
     * the adapter; for later pages it is appended to mList. Click listeners are attached again
     * after every response.
     */
    private void getDataFromServer(String merchantId) {
        if (!StringUtils.isEmpty(merchantId)) {
            OkHttpUtils
                    .post()
                    .url(HttpUtils.GETOPERATORLIVELIST)
                    .addParams("userId", SPStaticUtils.getString("sp_userId"))
                    .addParams("merchantId", merchantId)
                    .addParams("pageNum", PAGE_NUM + "")
                    .addParams("pageSize", ROW_NUM + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Undoes the increment made by load-more. For example, a failure while
                            // loading page 3 sets PAGE_NUM back to 2, so the next pull-up asks for
                            // page 3 again.
                            if (PAGE_NUM > 1) PAGE_NUM--;
                            Toast.makeText(SearchMerchantListActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                                SearchMerchantListModle searchMerchantListModle = gson.fromJson(response, SearchMerchantListModle.class);
                                // Code 1 counts as success; any other code only shows a toast.
                                if (searchMerchantListModle.getCode() == 1) {
                                    if (PAGE_NUM > 1) {
                                        // This branch needs mList and the adapter from an earlier
                                        // page-1 success; if they do not exist, the exception is
                                        // caught below and the network-error toast is shown.
                                        mList.addAll(searchMerchantListModle.getData());
                                        searchMerchantListAdapter.notifyDataSetChanged();
                                    } else {
                                        // A fresh list and adapter on every page-1 load, so a
                                        // refresh drops all rows loaded earlier.
                                        mList = new ArrayList<>();
                                        mList.addAll(searchMerchantListModle.getData());
                                        searchMerchantListAdapter = new SearchMerchantListAdapter(SearchMerchantListActivity.this, mList);
                                        recyclerView.setAdapter(searchMerchantListAdapter);
                                    }
                                } else {
                                    Toast.makeText(SearchMerchantListActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(SearchMerchantListActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            //以下为适配器的监听方法------------------------------------------------

                            if (searchMerchantListAdapter != null) {
                                searchMerchantListAdapter.setGuanZhuClickListener(new SearchMerchantListAdapter.OnGuanZhuClickListener() {
                                    @Override
                                    public void onGuanZhuClicked(BaseViewHolder adapter, View view) {
                                        // The holder position is used directly as the index into
                                        // mList.
                                        int mposition = adapter.getAdapterPosition();
                                        SearchMerchantListModle.DataBean dataBean = mList.get(mposition);
                                        // An instatus of 0 opens the add dialog for this row; any
                                        // other value leads to the delete confirmation.
                                        if (dataBean.getInstatus() == 0) {
                                            //添加
                                            InputSignDialog inputPayPwdDialog = new InputSignDialog(SearchMerchantListActivity.this, mposition, dataBean);
                                            inputPayPwdDialog.show();
                                        } else {
                                            //删除
                                            new AlertDialog.Builder(SearchMerchantListActivity.this)
                                                    .setCancelable(false) //设置屏蔽返回键和点击窗口外区域
                                                    .setMessage("删除设置的订单分成信息.")
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            //改变UI
                                                            int instatus = dataBean.getInstatus();
                                                            // The row is flipped before the server replies.
                                                            // dataBean is the same object as
                                                            // mList.get(mposition), so instatus was read before
                                                            // the flip; delectedInfo flips it back if the delete
                                                            // fails.
                                                            mList.get(mposition).setInstatus(instatus == 0?1:0);
                                                            searchMerchantListAdapter.notifyItemChanged(mposition);
                                                            //提交信息
                                                            delectedInfo(dataBean);
                                                        }
                                                    })
                                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        // Does nothing beyond the automatic dismiss, so the
                                                        // row stays as it was.
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    }).create()
                                                    .show();
                                        }
                                    }
                                });

                                searchMerchantListAdapter.setOnCoverClickListener(new SearchMerchantListAdapter.OnCoverClickListener() {
                                    @Override
                                    public void onCoverClicked(BaseViewHolder adapter, View view) {
                                        int position = adapter.getAdapterPosition();
                                        // Passes the row's merchant_id, as a string, to
                                        // UserMainActivity under the key authorId.
                                        String userId = mList.get(position).getMerchant_id() + "";
                                        Intent intent = new Intent(SearchMerchantListActivity.this, UserMainActivity.class);
                                        intent.putExtra("authorId", userId);
                                        startActivity(intent);
                                    }
                                });

                            }
                            //----------------------------------------------------------------------------------

                        }
                    });
        }
    }

    /**
     * Posts the user ID, merchantId and the row's id as liveId. A network error, a code other than
     * 1 or a parse exception each call revertDelete to undo the flip made before this call.
     */
    private void delectedInfo(SearchMerchantListModle.DataBean dataBean) {
        OkHttpUtils
                .post()
                .url(HttpUtils.MERCHANTDELLIVEAGENTGROUP)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .addParams("merchantId", merchantId)
                .addParams("liveId", dataBean.getId()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        revertDelete(dataBean);
                        ToastUtils.showShort("删除失败,,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            BaseModleTwo modleTwo = gson.fromJson(response, BaseModleTwo.class);
                            // The server's msg is shown for success and for failure codes alike;
                            // only a code other than 1 reverts the row.
                            if (modleTwo.getCode() != 1) revertDelete(dataBean);
                            ToastUtils.showShort(modleTwo.getMsg());
                        } catch (Exception e) {
                            revertDelete(dataBean);
                            ToastUtils.showShort("删除失败,请稍后再试");
                        }
                    }
                });

    }

    /**
     * Toggling once more undoes the flip made before the request. The whole list is refreshed
     * because the row's position is not passed in here.
     */
    private void revertDelete(SearchMerchantListModle.DataBean dataBean) {
        dataBean.setInstatus(dataBean.getInstatus() == 0 ? 1 : 0);
        if (searchMerchantListAdapter != null) searchMerchantListAdapter.notifyDataSetChanged();
    }

    /**
     * @param flag 1.调用赋值 0不调用赋值
     */
    private void getPrice(Integer flag, TextView platformScore) {
        OkHttpUtils
                .post()
                .url(HttpUtils.GETPLATFORMORDERCOUNT)
                .addParams("companyId", SPStaticUtils.getString("sp_companyId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (flag == 1) ToastUtils.showShort("获取平台抽成失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MerchantSignPriceOld merchantSignPrice = new Gson().fromJson(response, MerchantSignPriceOld.class);
                            if (merchantSignPrice.getCode() == 1) {
                                priceNum = merchantSignPrice.getData().getCount() + "";
                                if (flag == 1) platformScore.setText(priceNum + " %");
                            } else {
                                ToastUtils.showShort(merchantSignPrice.getMsg());
                            }
                        } catch (Exception e) {
                            if (flag == 1) ToastUtils.showShort("获取平台抽成失败");
                        }

                    }
                });
    }

    /**
     * @param flag 1.调用赋值 0不调用赋值
     */
    private void getSignScore(Integer flag, TextView platformSignScore) {
        OkHttpUtils
                .post()
                .url(HttpUtils.GETPLATFORMCONTRACTCOUNT)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (flag == 1) ToastUtils.showShort("获取平台签约抽成失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MerchantSignPriceOld merchantSignPrice = new Gson().fromJson(response, MerchantSignPriceOld.class);
                            if (merchantSignPrice.getCode() == 1) {
                                platFormSignScoreNum = merchantSignPrice.getData().getCount() + "";
                                if (flag == 1) platformSignScore.setText(platFormSignScoreNum + " %");
                            }
                        } catch (Exception e) {
                            if (flag == 1) ToastUtils.showShort("获取平台签约抽成失败");
                        }

                    }
                });
    }

    /**
     * Inner class, so it reads and writes the activity's priceNum, platFormSignScoreNum, mList,
     * adapter and merchantId directly. It keeps the clicked row's position and data bean, and uses
     * them to update that row after a successful post.
     */
    public class InputSignDialog extends Dialog implements View.OnClickListener {

        private RegionNumberEditText shopScore;
        private RegionNumberEditText operateScore;
        private RegionNumberEditText allShopScore;
        private Button bt_pwd_false;
        private Button bt_pwd_true;
        private Context context;
        private SearchMerchantListModle.DataBean mdataBean;
        private int mposition;
        private AppCompatCheckBox checkBox1;
        private AppCompatCheckBox checkBox2;
        private TextView platformSignScore;
        private TextView platformScore;
        /**
         * "1" while the first checkbox is selected and "0" while the second is. It is sent as
         * chargestatus, and only "1" turns on the 100% sum check.
         */
        private String compatCheckBoxSelect = "1";
        private LinearLayout lin0;
        private LinearLayout lin1;
        private LinearLayout lin2;
        private LinearLayout lin3;

        public InputSignDialog(Context context, int mposition, SearchMerchantListModle.DataBean dataBean) {
            super(context, R.style.ShareDialog);
            this.context = context;
            this.mdataBean = dataBean;
            this.mposition = mposition;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_add_live_agent_group);

            iniview();

            iniData();
        }

        private void iniData() {

            // Shows whatever priceNum holds now, which is "-1" until some getPrice call has
            // succeeded; the getPrice call below overwrites it with the "N %" form.
            platformScore.setText(priceNum);

            shopScore.setRegion(100, 0);
            shopScore.setTextWatcher();
            operateScore.setRegion(100, 0);
            operateScore.setTextWatcher();
            allShopScore.setRegion(100, 0);
            allShopScore.setTextWatcher();

            // The two checkboxes behave as a radio pair: checking one unchecks the other, and
            // unchecking the only checked box checks it again. For example, if the user unchecks
            // box 1 while box 2 is off, setChecked(true) fires this listener again with true,
            // which sets "1" and refreshes the label.
            checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        compatCheckBoxSelect = "1";
                        checkBox2.setChecked(false);
                        // The signing share is shown only once getSignScore has stored it; before
                        // that, a toast asks the user to try again.
                        if (platFormSignScoreNum != null) {
                            platformSignScore.setText(platFormSignScoreNum + " %");
                        } else {
                            ToastUtils.showShort("获取平台签约抽成失败,请重试");
                        }
                    } else {
                        if (!checkBox2.isChecked()) {
                            compatCheckBoxSelect = "1";
                            checkBox1.setChecked(true);
                        }
                    }
                }
            });

            checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        compatCheckBoxSelect = "0";
                        // This unchecking fires the first listener with false; since box 2 is now
                        // checked, that listener does nothing more.
                        checkBox1.setChecked(false);
                        // With the second option the platform signing share is shown as zero.
                        platformSignScore.setText("0%");
                    } else {
                        if (!checkBox1.isChecked()) {
                            compatCheckBoxSelect = "0";
                            checkBox2.setChecked(true);
                        }
                    }
                }
            });

            // Both fetches are sent every time a dialog is created, with flag 1, so their labels
            // and error toasts are active.
            getPrice(1, platformScore);

            getSignScore(1, platformSignScore);

        }

        private void iniview() {
            checkBox1 = findViewById(R.id.check_box1);
            checkBox2 = findViewById(R.id.check_box2);
            platformSignScore = findViewById(R.id.platform_sign_score);
            platformScore = findViewById(R.id.platform_score);
            shopScore = findViewById(R.id.shop_score);
            operateScore = findViewById(R.id.operate_score);
            allShopScore = findViewById(R.id.all_shop_score);
            lin0 = findViewById(R.id.lin0);
            lin1 = findViewById(R.id.lin1);
            lin2 = findViewById(R.id.lin2);
            lin3 = findViewById(R.id.lin3);
            bt_pwd_false = findViewById(R.id.bt_pwd_false);
            bt_pwd_true = findViewById(R.id.bt_pwd_true);

            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The false button only closes the dialog; the true button validates the input and
            // posts it.
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    String shopScoreInput = shopScore.getText().toString().trim();
                    String operateScoreInput = operateScore.getText().toString().trim();
                    String allShopScoreInput = allShopScore.getText().toString().trim();

                    // Submission waits until a platform share has been fetched, because the share
                    // is both added in the sum check and sent as discount.
                    if (StringUtils.equals(priceNum, "-1")) {
                        ToastUtils.showShort("平台抽成获取失败,请稍后重试");
                        return;
                    }

                    // All three fields are required in both checkbox modes.
                    if (TextUtils.isEmpty(shopScoreInput)) {
                        ToastUtils.showShort("请输入店铺订单分成");
                        return;
                    }
                    if (TextUtils.isEmpty(operateScoreInput)) {
                        ToastUtils.showShort("请输入运营商订单分成");
                        return;
                    }
                    if (TextUtils.isEmpty(allShopScoreInput)) {
                        ToastUtils.showShort("请输入总店铺订单分成");
                        return;
                    }
                    // Only in mode "1" must shop, operator, all-shop and platform shares add up to
                    // exactly 100. For example, 30 + 20 + 30 with priceNum "20" gives 100 and
                    // passes, while 25 in place of the first 30 gives 95 and is rejected.
                    // compareTo ignores scale, so "100.0" also passes.
                    if (StringUtils.equals("1", compatCheckBoxSelect)) {
                        BigDecimal allPrice = new BigDecimal(shopScoreInput);
                        allPrice = allPrice.add(new BigDecimal(operateScoreInput));
                        allPrice = allPrice.add(new BigDecimal(allShopScoreInput));
                        allPrice = allPrice.add(new BigDecimal(priceNum));

                        if (allPrice.compareTo(new BigDecimal("100")) != 0) {
                            ToastUtils.showShort("订单分成总和,必须为100%");
                            return;
                        }
                    }

                    //上报数据
                    OkHttpUtils
                            .post()
                            .url(HttpUtils.MERCHANTADDLIVEAGENTGROUP)
                            .addParams("userId", SPStaticUtils.getString("sp_userId"))
                            .addParams("merchantId", merchantId)
                            .addParams("liveId", mdataBean.getId() + "")
                            .addParams("chargestatus", compatCheckBoxSelect)
                            .addParams("discount", priceNum)
                            .addParams("shopdiscount", StringUtils.isEmpty(shopScoreInput) ? "0" : shopScoreInput)
                            .addParams("carriersdiscount", StringUtils.isEmpty(operateScoreInput) ? "0" : operateScoreInput)
                            .addParams("parentdiscount", StringUtils.isEmpty(allShopScoreInput) ? "0" : allShopScoreInput)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.e("signresult", String.valueOf(e.getMessage()));
                                    ToastUtils.showShort("网络异常,请稍后再试");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("signresult", response);
                                    try {
                                        Gson gson = new Gson();
                                        BaseModleTwo modleTwo = gson.fromJson(response, BaseModleTwo.class);
                                        int code = modleTwo.getCode();
                                        // On success the shared bean's instatus is flipped and
                                        // only that row is redrawn before the dialog closes. On
                                        // any other code the dialog stays open with the server's
                                        // message, so the user can correct the input and submit
                                        // again.
                                        if (code == 1) {
                                            //改变UI
                                            int instatus = mdataBean.getInstatus();
                                            mList.get(mposition).setInstatus(instatus == 0?1:0);
                                            searchMerchantListAdapter.notifyItemChanged(mposition);
                                            dismiss();
                                        } else {
                                            String msg = modleTwo.getMsg();
                                            ToastUtils.showShort(msg);
                                        }

                                    } catch (Exception e) {
                                        ToastUtils.showShort("网络异常,请稍后再试");
                                    }
                                }
                            });

                    break;
            }
        }

        /**
         * Adds a watcher to each of the three fields. After a non-empty edit it waits 1500 ms,
         * then sets another field to 100 minus the others and the platform share, counting "-1" as
         * 0. For example, with priceNum "20", shop 30 and operator 20, all-shop becomes 30. Every
         * edit posts a new delayed task, and earlier ones are not cancelled.
         */
        private void autoSetInputNum(RegionNumberEditText shopScore, RegionNumberEditText operateScore, RegionNumberEditText allShopScore) {

            shopScore.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String shopScoreInput = s.toString().trim();
                    if (!StringUtils.isEmpty(shopScoreInput)) {
                        // The handler is created on the thread running the watcher, so the delayed
                        // task runs there too.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String ooperateScoreInput = operateScore.getText().toString().trim();
                                String oallShopScoreInput = allShopScore.getText().toString().trim();
                                if (!StringUtils.isEmpty(ooperateScoreInput)) {
                                    // When operator is filled, all-shop is recomputed even if it
                                    // already holds a value.
                                    int allScoreInput = 100 - Integer.valueOf(shopScoreInput) - Integer.valueOf(ooperateScoreInput) - (StringUtils.equals(priceNum, "-1") ? 0 : Integer.valueOf(priceNum));
                                    allShopScore.setText(allScoreInput + "");
                                } else {
                                    // If operator is empty, operator is derived from all-shop
                                    // instead. Nothing happens when both are empty.
                                    if (!StringUtils.isEmpty(oallShopScoreInput)) {
                                        int ooperateScoreInputt = 100 - Integer.valueOf(shopScoreInput) - Integer.valueOf(oallShopScoreInput) - (StringUtils.equals(priceNum, "-1") ? 0 : Integer.valueOf(priceNum));
                                        operateScore.setText(ooperateScoreInputt + "");
                                    }
                                }
                            }
                        }, 1500);

                    }
                }
            });
            operateScore.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String operateScoreInput = s.toString().trim();
                    if (!StringUtils.isEmpty(s.toString())) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String sshopScoreInput = shopScore.getText().toString().trim();
                                String oallShopScoreInput = allShopScore.getText().toString().trim();
                                // Same rule as the shop watcher, with the roles swapped: when shop
                                // is filled, all-shop is recomputed from shop and this operator
                                // value.
                                if (!StringUtils.isEmpty(sshopScoreInput)) {
                                    int allScoreInput = 100 - Integer.valueOf(sshopScoreInput) - Integer.valueOf(operateScoreInput) - (StringUtils.equals(priceNum, "-1") ? 0 : Integer.valueOf(priceNum));
                                    allShopScore.setText(allScoreInput + "");
                                } else {
                                    // With shop empty, shop is derived from this value and
                                    // all-shop.
                                    if (!StringUtils.isEmpty(oallShopScoreInput)) {
                                        int sshopScoreInputt = 100 - Integer.valueOf(operateScoreInput) - Integer.valueOf(oallShopScoreInput) - (StringUtils.equals(priceNum, "-1") ? 0 : Integer.valueOf(priceNum));
                                        shopScore.setText(sshopScoreInputt + "");
                                    }
                                }
                            }
                        }, 1500);

                    }
                }
            });
            allShopScore.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String inputAllShopScore = s.toString().trim();
                    if (!StringUtils.isEmpty(s.toString())) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String sshopScoreInput = shopScore.getText().toString().trim();
                                String ooperateScoreInput = operateScore.getText().toString().trim();
                                // When both other fields are filled, all-shop is set from those
                                // two and the platform share.
                                if (!StringUtils.isEmpty(sshopScoreInput) && !StringUtils.isEmpty(ooperateScoreInput)) {
                                    int allScoreInput = 100 - Integer.valueOf(sshopScoreInput) - Integer.valueOf(ooperateScoreInput) - (StringUtils.equals(priceNum, "-1") ? 0 : Integer.valueOf(priceNum));
                                    allShopScore.setText(allScoreInput + "");
                                } else {
                                    if (!StringUtils.isEmpty(sshopScoreInput)) {
                                        new StringBuilder().append(100 - Integer.valueOf(sshopScoreInput) - Integer.valueOf(inputAllShopScore) - (StringUtils.equals(priceNum, "-1") ? 0 : Integer.valueOf(priceNum))).append("").toString();
                                        int ooperateScoreInputt = 100 - Integer.valueOf(sshopScoreInput) - Integer.valueOf(inputAllShopScore) - (StringUtils.equals(priceNum, "-1") ? 0 : Integer.valueOf(priceNum));
                                        allShopScore.setText(ooperateScoreInputt + "");
                                    } else {
                                        // When only operator is filled, shop becomes 100 minus
                                        // operator, this value and the platform share.
                                        if (!StringUtils.isEmpty(ooperateScoreInput)) {
                                            int sshopScoreInputt = 100 - Integer.valueOf(ooperateScoreInput) - Integer.valueOf(inputAllShopScore) - (StringUtils.equals(priceNum, "-1") ? 0 : Integer.valueOf(priceNum));
                                            shopScore.setText(sshopScoreInputt + "");
                                        }
                                    }
                                }
                            }
                        }, 1500);

                    }
                }
            });

        }

    }
}
