/*
 * Shows a paged, pull-to-refresh list of child shops for one agent and company, and lets a user
 * whose stored group id is "3" open a signing dialog on any row whose contract status is 0.
 * getDataFromServer fetches the pages into mList, and a page-one response rebuilds both the list
 * and the adapter. When the dialog opens it starts four independent requests: the unit price,
 * which goes into priceNum; the merchant's current discount split, which goes into mdiscount and
 * mparentdiscount; the live session count, with its cost; and the platform order share. Submitting
 * checks that the four shares total 100 and posts the application. On success the row's status
 * view is marked pending.
 */
package com.privevel.kekebo.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.ChildShopSignAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.main.model.ChildShopListModle;
import com.privevel.kekebo.main.model.MerchantActiveNum;
import com.privevel.kekebo.main.model.MerchantSignPriceOld;
import com.privevel.kekebo.main.model.QueryContractDiscountModle;
import com.privevel.kekebo.main.model.SignResult;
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

/**
 * The inner dialog shares this activity's fields. Network callbacks write priceNum, mdiscount and
 * mparentdiscount, and the dialog's text watchers and submit handler read them later.
 */
public class ChildShopSignListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * This stays null until the first successful page-one response creates it. Later pages append
     * to this same instance, and the adapter holds it too, so notifyDataSetChanged shows the
     * appended rows.
     */
    private List<ChildShopListModle.DataBean.RowsBean> mList;
    private ChildShopSignAdapter childShopSignAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Page size, sent as the pageSize parameter on every list request.
     */
    private String ROW_NUM = "10";
    /**
     * One-based page index. A refresh resets it to 1 and a load-more increments it before the
     * request, so any response that sees a value above 1 is handled as an append.
     */
    private int PAGE_NUM = 1;
    /**
     * Read once in initView. The value "3" enables the sign dialog, and the adapter is also given
     * this value.
     */
    private String mSpGroupId;
    /**
     * Unit signing price as the price request returns it. It stays null until that request
     * succeeds, and onClick refuses to submit while it is null or "-1".
     */
    private String priceNum = null;
    /**
     * Both shares are filled by getSignScoreQuery. They are subtracted from 100 to get the budget
     * left for the shop and operator inputs: for example, 10 and 20 leave 70.
     */
    private int mdiscount; //平台分成
    private int mparentdiscount; //上级分成


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_shop_sign_list);
        initView();
        initData();
    }

    /**
     * Reads the agent and company ids from the launching intent. The refresh and load-more
     * listeners capture them, so every later page request uses the same pair. The first page-one
     * request starts right away instead of waiting for a pull.
     */
    private void initView() {
        String magentId = getIntent().getStringExtra("agentId");
        String mcompanyId = getIntent().getStringExtra("companyId");
        mSpGroupId = SPStaticUtils.getString("sp_groupId");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_child);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout_child);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(classicsHeader);
        ClassicsFooter refreshFooter = new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(refreshFooter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator closes at once, not when the response arrives. The
                // response updates the list on its own.
                refreshLayout.finishRefresh();
                PAGE_NUM = 1;
                getDataFromServer(magentId, mcompanyId, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // Incremented before the request, so the response handler sees PAGE_NUM above 1
                // and appends the rows to mList.
                PAGE_NUM = mList == null ? 1 : PAGE_NUM + 1;
                getDataFromServer(magentId, mcompanyId, false);
            }
        });
        getDataFromServer(magentId, mcompanyId, true);

        // Debounced listener, so a quick double tap on back is handled as a single click.
        iv_back.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts one page request. On code 1 it either appends rows (PAGE_NUM above 1) or replaces the
     * list and the adapter (page one). Any other code clears the shown rows only when isRefresh is
     * true. An exception while parsing or handling the response shows the network toast.
     */
    private void getDataFromServer(String agentId, String companyId, boolean isRefresh) {
        final int pageNum = PAGE_NUM;
        OkHttpUtils.post()
                .url(HttpUtils.GETAGENTSONLIST)
                .addParams("agentId", agentId)
                .addParams("companyId", companyId)
                .addParams("pageNum", "" + PAGE_NUM)
                .addParams("pageSize", ROW_NUM)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isRefresh && pageNum == PAGE_NUM) {
                            PAGE_NUM = pageNum - 1;
                        }
                        Toast.makeText(ChildShopSignListActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (pageNum > PAGE_NUM) {
                            return;
                        }
                        try {
                            // This parser registers NullStringToEmptyAdapterFactory, unlike the
                            // plain Gson used for the price, live-count and sign results.
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            ChildShopListModle childShopListModle = gson.fromJson(response, ChildShopListModle.class);
                            if (childShopListModle.getCode() == 1) {
                                if (pageNum > 1) {
                                    mList.addAll(childShopListModle.getData().getRows());
                                    childShopSignAdapter.notifyDataSetChanged();
                                } else {
                                    // Page one builds a fresh list and a new adapter bound to it,
                                    // so a refresh drops the earlier pages instead of appending to
                                    // them.
                                    mList = new ArrayList<>();
                                    mList.addAll(childShopListModle.getData().getRows());
                                    // The adapter also receives the stored group id, together with
                                    // the list it renders.
                                    childShopSignAdapter = new ChildShopSignAdapter(ChildShopSignListActivity.this, mList, mSpGroupId);
                                    recyclerView.setAdapter(childShopSignAdapter);
                                }

                                // The child-click listener is attached again after every
                                // successful response. It is attached only when the stored group
                                // id is "3", so other groups never get the dialog.
                                if (childShopSignAdapter != null) {
                                    if (StringUtils.equals("3", mSpGroupId)) {
                                        childShopSignAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                            @Override
                                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                                switch (view.getId()) {
                                                    case R.id.sign_issign_states:
                                                        // Only rows with contract status 0 open the dialog.
                                                        // A tap on any other status is ignored.
                                                        if (mList.get(position).getContract_status() == 0) {
                                                            // The clicked child already has this id, so
                                                            // findViewById returns that view itself. The dialog
                                                            // keeps it so it can show the pending state after a
                                                            // successful submit.
                                                            TextView mviewById = (TextView) view.findViewById(R.id.sign_issign_states);
                                                            ChildShopListModle.DataBean.RowsBean rowsBean = mList.get(position);
                                                            InputSignDialog dialog = new InputSignDialog(ChildShopSignListActivity.this, rowsBean, mviewById);
                                                            dialog.show();
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        });

                                    }
                                }
                            } else {
                                // A non-1 code during a refresh empties the visible list. During a
                                // load-more the existing rows stay, and only the server message is
                                // shown.
                                if (isRefresh) {
                                    if (mList != null) {
                                        mList.clear();
                                    }
                                    if (childShopSignAdapter != null) childShopSignAdapter.notifyDataSetChanged();
                                } else if (pageNum == PAGE_NUM) {
                                    PAGE_NUM = pageNum - 1;
                                }
                                Toast.makeText(ChildShopSignListActivity.this, childShopListModle.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            if (!isRefresh && pageNum == PAGE_NUM) {
                                PAGE_NUM = pageNum - 1;
                            }
                            Toast.makeText(ChildShopSignListActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * 查询商家直播场次并计算签约费用
     *
     * @param merchant_id 商家id
     */
    public void setCostMoney(String merchant_id, TextView tv_active_num, TextView tv_cost) {
        // Sends only the merchant id. On code 1 it writes the session total and the resulting
        // cost, for example price "2.5" times a total of 4 gives "10.0". Errors, other codes and
        // parse failures leave both views unchanged.
        mCostView = tv_cost;
        mActiveTotal = null;
        OkHttpUtils.post()
                .url(HttpUtils.MERCHANTLIVENUM)
                .addParams("merchant_id", merchant_id).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MerchantActiveNum merchantActiveNum = new Gson().fromJson(response, MerchantActiveNum.class);
                            if (merchantActiveNum.getCode() == 1) {
                                // The total is written as text first, and the next line reads it
                                // back from the view to use as the multiplier.
                                tv_active_num.setText(merchantActiveNum.getData().getTotal() + "");
                                // BigDecimal multiplication adds the scales of the two operands,
                                // which is why 2.5 times 4 prints as "10.0" rather than "10".
                                mActiveTotal = tv_active_num.getText().toString().trim();
                                showCost();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Dialog for one list row. It collects the number of days and the shop, operator and
     * total-shop shares, shows the platform share, session count and cost, and posts the
     * application. The row bean and its status view come from the three-argument constructor, and
     * both are needed to submit.
     */
    public class InputSignDialog extends Dialog implements View.OnClickListener {

        private Button bt_pwd_false, bt_pwd_true;
        private Context mcontext;
        private EditText et_daynum, shopScore, operateScore, allShopScore;
        private TextView tv_active_num, tv_cost, platformScore, shopScoreTextView, operateScoreTextView, allShopScoreTextView, platformSignScore;
        private ChildShopListModle.DataBean.RowsBean mBean;
        private TextView mviewById;
        private LinearLayout lin1, lin2, lin3, lin1_1, lin2_1, lin3_1;

        public InputSignDialog(@NonNull Context mcontext, ChildShopListModle.DataBean.RowsBean mBean, TextView mviewById) {
            super(mcontext, R.style.ShareDialog);
            this.mcontext = mcontext;
            this.mBean = mBean;
            this.mviewById = mviewById;
        }

        public InputSignDialog(@NonNull Context mcontext) {
            super(mcontext, R.style.ShareDialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_sign);
            // Views are looked up before iniData runs, because the callbacks of its requests write
            // into those views.
            iniview();
            iniData();
        }

        /**
         * Starts four requests with no ordering between them, and each writes its own views or
         * fields when it returns. tv_cost shows "0" until setCostMoney's response arrives.
         * platformScore shows the share from getSignScoreQuery and platformSignScore the order
         * share from getOrderScore.
         */
        private void iniData() {
            //显示订单默认分成
            getSignPrice();
            tv_cost.setText("0");
            getSignScoreQuery(mBean.getId() + "");
            setCostMoney(mBean.getId() + "", tv_active_num, tv_cost);
            // Passing 1 makes getOrderScore write the share into platformSignScore and show a
            // toast when the request fails.
            getOrderScore(1, platformSignScore);
        }

        /**
         * 查询商家签约分成信息
         *
         * @param merchantId 商家id
         */
        private void getSignScoreQuery(String merchantId) {
            // Loads the merchant's current split for the stored company id. On code 1, the
            // platform share and the parent share go into the fields that bound the watchers. They
            // also go into platformScore and into the editable allShopScore, which the submit step
            // reads back.
            OkHttpUtils.post()
                    .url(HttpUtils.QUERYCONTRACTDISCOUNT)
                    .addParams("merchantId", merchantId)
                    .addParams("companyId", SPStaticUtils.getString("sp_companyId"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort("网络异常,查询签约分成信息失败,请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                                QueryContractDiscountModle.DataBean dataBean;
                                QueryContractDiscountModle queryContractDiscountModle = gson.fromJson(response, QueryContractDiscountModle.class);
                                if (queryContractDiscountModle.getCode() == 1) {
                                    dataBean = queryContractDiscountModle.getData();
                                    mdiscount = dataBean.getDiscount();
                                    mparentdiscount = dataBean.getParentdiscount();
                                    // These texts are what onClick later parses and adds up, not
                                    // the integer fields themselves.
                                    platformScore.setText(mdiscount + "");
                                    allShopScore.setText(mparentdiscount + "");
                                } else {
                                    ToastUtils.showShort(queryContractDiscountModle.getMsg());
                                }

                            } catch (Exception e) {
                                ToastUtils.showShort("网络异常,查询签约分成信息失败,请稍后重试");
                            }
                        }
                    });
        }


        // 防止两个输入框互相修改时反复触发监听
        private boolean flag = true;

        /**
         * Keeps operateScore equal to the share left after the platform, parent and shop shares.
         * With mdiscount 10 and mparentdiscount 20 the budget is 70. Typing 50 sets operateScore
         * to 20, and typing 80 clamps shopScore to 70 and sets operateScore to 0.
         */
        class TextWatcher1 implements TextWatcher {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s.toString())) {
                    // setText runs the other field's watcher synchronously. flag is cleared first,
                    // so that watcher only sets it back to true instead of rewriting this field.
                    // Empty text skips the whole block and leaves flag unchanged.
                    if (flag) {
                        flag = false;
                        // The budget is read fresh from mdiscount and mparentdiscount on every
                        // edit, so it follows the share query once that query has returned.
                        if (Integer.valueOf(s.toString()) > 100 - mparentdiscount - mdiscount) {
                            shopScore.setText((100 - mparentdiscount - mdiscount) + "");
                            operateScore.setText("0");
                        } else {
                            operateScore.setText((100 - mdiscount - mparentdiscount - Integer.valueOf(s.toString())) + "");
                        }
                    } else {
                        flag = true;
                    }


                }
            }

        }

        /**
         * Mirror of TextWatcher1 with the two fields swapped. An operator share fills shopScore
         * with the remainder, or clamps operateScore to the budget and sets shopScore to zero. It
         * shares the same flag.
         */
        class TextWatcher2 implements TextWatcher {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s.toString())) {

                    if (flag) {
                        flag = false;
                        if (Integer.valueOf(s.toString()) > 100 - mparentdiscount - mdiscount) {
                            operateScore.setText((100 - mparentdiscount - mdiscount) + "");
                            shopScore.setText("0");
                        } else {
                            shopScore.setText((100 - mdiscount - mparentdiscount - Integer.valueOf(s.toString())) + "");
                        }
                    } else {
                        flag = true;
                    }

                }
            }

        }


        /**
         * Finds the views and attaches the button and text listeners. The hint range is computed
         * from mdiscount and mparentdiscount as they stand when the dialog is created. The share
         * query that iniData starts afterwards does not rewrite the hints.
         */
        private void iniview() {

            tv_active_num = findViewById(R.id.tv_active_num);
            platformSignScore = findViewById(R.id.platform_sign_score);
            tv_cost = findViewById(R.id.tv_cost);
            bt_pwd_false = findViewById(R.id.bt_pwd_false);
            bt_pwd_true = findViewById(R.id.bt_pwd_true);
            et_daynum = findViewById(R.id.et_daynum);

            platformScore = findViewById(R.id.platform_score);
            shopScore = findViewById(R.id.shop_score);
            operateScore = findViewById(R.id.operate_score);
            allShopScore = findViewById(R.id.all_shop_score);

            shopScoreTextView = findViewById(R.id.shop_score2);
            operateScoreTextView = findViewById(R.id.operate_score2);
            allShopScoreTextView = findViewById(R.id.all_shop_score2);

            lin1 = findViewById(R.id.lin1);
            lin2 = findViewById(R.id.lin2);
            lin3 = findViewById(R.id.lin3);
            lin1_1 = findViewById(R.id.lin1_1);
            lin2_1 = findViewById(R.id.lin2_1);
            lin3_1 = findViewById(R.id.lin3_1);

            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);


            TextWatcher1 textWatcher1 = new TextWatcher1();
            TextWatcher2 textWatcher2 = new TextWatcher2();

            shopScore.setHint("请输入分成(0-" + (100 - mparentdiscount - mdiscount) + ")");
            operateScore.setHint("请输入分成(0-" + (100 - mparentdiscount - mdiscount) + ")");

            // Each share field gets its own watcher instance, and both watchers coordinate through
            // the dialog's single flag.
            shopScore.addTextChangedListener(textWatcher1);
            operateScore.addTextChangedListener(textWatcher2);


        }

        /**
         * Cancel only dismisses the dialog. Confirm validates the inputs and then posts the
         * application.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // Checks run in this order: days, then the three share fields, then the unit
                    // price, then the platform share. Each failure shows a toast and returns
                    // without sending a request.
                    String mEt_daynum = et_daynum.getText().toString().trim();
                    if (TextUtils.isEmpty(mEt_daynum)) {
                        ToastUtils.showShort("请输入天数");
                        return;
                    }
                    if (StringUtils.equals(mEt_daynum, "0")) {
                        ToastUtils.showShort("请输入大于0的天数");
                        return;
                    }

                    String mShopScore = shopScore.getText().toString().trim();
                    String mOperateScore = operateScore.getText().toString().trim();
                    String mAllShopScore = allShopScore.getText().toString().trim();
                    //商铺签约
                    if (TextUtils.isEmpty(mShopScore)) {
                        ToastUtils.showShort("店铺签约分成有误");
                        return;
                    }
                    //运营商签约分成
                    if (TextUtils.isEmpty(mOperateScore)) {
                        ToastUtils.showShort("运营商签约分成有误");
                        return;
                    }

                    if (TextUtils.isEmpty(mAllShopScore)) {
                        ToastUtils.showShort("总店铺签约分成有误");
                        return;
                    }
                    // priceNum is still null here when the price request has not succeeded.
                    if (priceNum == null || StringUtils.equals(priceNum, "-1")) {
                        ToastUtils.showShort("获取签约单价失败,请稍后重试");
                        return;
                    }
                    String mPlatformScore = platformScore.getText().toString().trim();
                    if (StringUtils.isEmpty(mPlatformScore)) {
                        ToastUtils.showShort("获取签约平台抽成失败,请稍后重试");
                        return;
                    }

                    // A share shown as, for example, "15 %" loses the sign and is trimmed to
                    // "15", which BigDecimal can parse.
                    if (mPlatformScore.endsWith("%")) {
                        mPlatformScore = mPlatformScore.replace("%", "").trim();
                    }
                    BigDecimal bigDecimal = new BigDecimal(mShopScore);
                    BigDecimal bigDecimal1 = new BigDecimal(mOperateScore);
                    BigDecimal bigDecimal2 = new BigDecimal(mAllShopScore);
                    BigDecimal bigDecimal3 = new BigDecimal(mPlatformScore);

                    // compareTo ignores scale, so "50.0" and "50" count as equal. For example, 50
                    // + 20 + 20 + 10 reaches 100 and passes.
                    if (bigDecimal.add(bigDecimal1).add(bigDecimal2).add(bigDecimal3).compareTo(new BigDecimal("100")) != 0) {
                        ToastUtils.showShort("订单分成总和,必须为100%");
                        return;
                    }

                    String mActiveNum = tv_active_num.getText().toString().trim();

                    // The amount is computed again here from priceNum and the shown session count.
                    // It is the same product that setCostMoney displays in tv_cost.
                    BigDecimal costMoneyNumBigdecimal = new BigDecimal(priceNum);
                    BigDecimal activeNumBigdecimal = new BigDecimal(mActiveNum);

                    // Posts the merchant id, the stored live id, the price, days, session count,
                    // computed amount and all four shares. The payer value is "1" when the stored
                    // group id, read again here, equals "3", and "2" otherwise.
                    OkHttpUtils.post()
                            .url(HttpUtils.MERCHANTAPPLY)
                            .addParams("merchantId", mBean.getId() + "")//商家id
                            .addParams("liveId", SPStaticUtils.getString("sp_liveId"))//直播id
                            .addParams("price", priceNum)//签约单价
                            .addParams("daycount", mEt_daynum)//签约天数
                            .addParams("personnum", mActiveNum)//直播场数
                            .addParams("amount", costMoneyNumBigdecimal.multiply(activeNumBigdecimal).toString())//签约价格
                            .addParams("discount", mPlatformScore)//签约平台分成
                            .addParams("shopdiscount", mShopScore)//签约店铺分成
                            .addParams("carriersdiscount", mOperateScore)//签约运营商分成
                            .addParams("parentdiscount", mAllShopScore)//总店铺签约分成
                            .addParams("payer", StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "3") ? "1" : "2")//付款方
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtils.showShort("网络异常,请稍后再试");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        SignResult signResult = new Gson().fromJson(response, SignResult.class);
                                        // On code 1 the dialog closes, and the row's status view
                                        // shows the pending text and stops taking clicks. The bean
                                        // in mList is left untouched. The server message is shown
                                        // for any response that parses.
                                        if (signResult.getCode() == 1) {
                                            dismiss();
                                            mviewById.setText("申请中");
                                            mviewById.setEnabled(false);
                                        }
                                        ToastUtils.showShort(signResult.getMsg());
                                    } catch (Exception e) {
                                        ToastUtils.showShort("网络异常,请稍后再试");
                                    }
                                }
                            });
                    break;

            }
        }
    }

    private void initData() {

    }

    private TextView mCostView;
    private String mActiveTotal;

    private void showCost() {
        if (mCostView == null || priceNum == null || mActiveTotal == null) {
            return;
        }
        try {
            mCostView.setText(new BigDecimal(priceNum).multiply(new BigDecimal(mActiveTotal)).toString());
        } catch (Exception e) {
        }
    }

    /**
     * 获取平台签约单价
     */
    private void getSignPrice() {
        // Takes no parameters and stores the returned price in priceNum, where setCostMoney and
        // onClick read it. Failures leave priceNum unchanged and show a toast.
        OkHttpUtils.post().url(HttpUtils.MERCHANTSIGNPRICE).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("获取签约单价失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MerchantSignPriceOld merchantSignPrice = new Gson().fromJson(response, MerchantSignPriceOld.class);
                            if (merchantSignPrice.getCode() == 1) {
                                priceNum = merchantSignPrice.getData().getPrice();
                                showCost();
                            } else {
                                ToastUtils.showShort("获取签约单价失败");
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("获取签约单价失败");
                        }
                    }
                });
    }

    /**
     * 获取平台订单抽成
     *
     * @param flag        1:弹窗
     * @param signScore   显示抽成的控件
     */
    private void getOrderScore(Integer flag, TextView signScore) {
        // Fetches the platform order share for the stored company id. The flag controls only the
        // output: with 1, the count goes into signScore with a " %" suffix and failures show a
        // toast. With any other value the request runs silently, except that a non-1 code always
        // shows the server message.
        OkHttpUtils.post().url(HttpUtils.GETPLATFORMORDERCOUNT)
                .addParams("companyId", SPStaticUtils.getString("sp_companyId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (flag.intValue() == 1) {
                            ToastUtils.showShort("获取平台订单抽成失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            MerchantSignPriceOld merchantSignPrice = gson.fromJson(response, MerchantSignPriceOld.class);
                            if (merchantSignPrice.getCode() == 1) {
                                String platformConstract = merchantSignPrice.getData().getCount() + "";
                                // Any flag other than 1 discards the fetched count, so the call
                                // has no visible effect beyond the toasts.
                                if (flag.intValue() == 1) {
                                    signScore.setText(platformConstract + " %");
                                }

                            } else {
                                ToastUtils.showShort(merchantSignPrice.getMsg());
                            }
                        } catch (Exception e) {
                            if (flag.intValue() == 1) {
                                ToastUtils.showShort("获取平台订单抽成失败");
                            }
                        }
                    }
                });
    }
}
