/*
 * Shows a paged list of sign applications for the user whose id is passed in, and lets the current
 * user accept, refuse or inspect each one. Pages come from one POST endpoint, driven by the
 * pull-to-refresh and load-more listeners. PAGE_NUM is shared between those listeners and the
 * response handlers, which roll it back on failure and drop stale pages. mList belongs to the
 * fragment and also backs the adapter, whose click handlers index into it by adapter position.
 * Accepting goes through InputSignDialog2, which loads the shares, checks they sum to 100, fetches
 * a unit price and calls applyYes. Refusing goes through an AlertDialog and applyNo, and both
 * restyle the row's views through its view holder instead of reloading the list.
 */
package com.privevel.kekebo.main.otherfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.SignApplyAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.login.model.BaseModleTwo;
import com.privevel.kekebo.main.model.MerchantActiveNum;
import com.privevel.kekebo.main.model.MerchantInfo;
import com.privevel.kekebo.main.model.MerchantSignPriceOld;
import com.privevel.kekebo.main.model.QueryContractDiscountModle;
import com.privevel.kekebo.main.model.SignApplyModel;
import com.privevel.kekebo.tiktok.UserMainActivity;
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

/**
 * Must be created through newInstance, since initView reads the "authorID" argument from
 * getArguments() and would fail without a Bundle.
 */
public class SignApplyFragment extends Fragment  {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Rows shown by the adapter: page 1 replaces it with a new list and later pages append to it.
     * Click handlers and dialogs read it by adapter position, so it must stay in step with what
     * the adapter displays.
     */
    private List<SignApplyModel.DataBean.RowsBean> mList;
    private SignApplyAdapter focusAdapter;
    /**
     * Page size, kept as a string because it is sent unchanged as the "size" form parameter.
     */
    private String ROW_NUM = "10";
    /**
     * Page that the latest request asked for, starting at 1. Refresh resets it to 1 and load-more
     * increments it before requesting. A failed later page decrements it again, so the next
     * load-more retries the same page.
     */
    private int PAGE_NUM = 1;



    /**
     * Stores the arguments in a Bundle so they survive fragment recreation; initView reads
     * "authorID" from it as the user whose applications are listed.
     */
    public static SignApplyFragment newInstance(String authorID,Integer JumpType) {
        SignApplyFragment fragment = new SignApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authorID", authorID);
        bundle.putInt("jump",JumpType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * initView also starts loading page 1, so data is requested as soon as the view is created.
     */
    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sign_apply, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if ( hidden){
        }else {
            // Each time the fragment is shown again the list is reloaded: autoRefresh fires the
            // refresh listener, which resets PAGE_NUM to 1 and fetches page 1.
            refreshLayout.autoRefresh();
        }
    }



    private void initView(View view) {
        // Captured once and reused by both listeners; when it is empty, getDataFromServer returns
        // at once and the list stays empty.
        String authorID = getArguments().getString("authorID");
        recyclerView =view.findViewById(R.id.recyclerview_focus);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        int space = 2;
        int spanCount = 2;//设置每行两列

        //设置有边距
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(space, spanCount));
        refreshLayout =view.findViewById(R.id.refreshLayout_focus);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener( new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed right away, not when the reply arrives; the
                // reply is handled only in the request callbacks.
                refreshLayout.finishRefresh();
                PAGE_NUM = 1;
                //这里处理网络请求数据
                getDataFromServer(authorID);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // Incremented before the request so the callback can compare its own page with the
                // latest one; onError or a code other than 1 undoes this.
                PAGE_NUM++;
                //这里处理网络请求数据
                getDataFromServer(authorID);
            }
        });
        getDataFromServer(authorID);
    }



    /**
     * Loads a page of the sign applications the user sent or received: page 1 replaces the list and
     * its adapter, later pages are appended. Accept opens InputSignDialog2, refuse asks for the reason.
     */
    private void getDataFromServer(String authorID) {
        if (StringUtils.isEmpty(authorID)) return;
        // Copy of the page for this request; the callbacks compare it with PAGE_NUM, which may
        // have moved on by the time the reply arrives.
        final int page = PAGE_NUM;
        OkHttpUtils.post()
                .url(HttpUtils.CONTRACTGETCONTRACTCHECKLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("userId", authorID)
                .addParams("page", "" + page)
                .addParams("size", ROW_NUM)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后再试");
                        // Rolls back only a later page, and only if no newer request has changed
                        // PAGE_NUM. For example, page 3 fails while PAGE_NUM is 3, so it becomes 2
                        // and the next load-more asks for page 3 again.
                        if (page > 1 && PAGE_NUM == page) PAGE_NUM--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Drops a reply for a page beyond the current one, such as page 3 arriving
                        // after a refresh reset PAGE_NUM to 1, so its rows are not appended to the
                        // new list.
                        if (page > PAGE_NUM) return;
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                            SignApplyModel model = gson.fromJson(response, SignApplyModel.class);
                            // Any code other than 1 counts as failure: the server message is shown
                            // and the page is rolled back, as on a network error.
                            if (model.getCode() != 1) {
                                ToastUtils.showShort(model.getMsg());
                                if (page > 1 && PAGE_NUM == page) PAGE_NUM--;
                            } else if (page > 1 && mList != null) {
                                mList.addAll(model.getData().getRows());
                                focusAdapter.notifyDataSetChanged();
                            } else {
                                // Page 1 builds a fresh list and a fresh adapter and registers
                                // every click handler again, replacing whatever was shown before.
                                mList = new ArrayList<>(model.getData().getRows());
                                focusAdapter = new SignApplyAdapter(getContext(), mList);
                                focusAdapter.setApplyYesClickListener((helper, view) ->
                                        new InputSignDialog2(getContext(), helper, mList.get(helper.getAdapterPosition())).show());
                                focusAdapter.setApplyNoClickListener((helper, view) -> refuse(helper));
                                focusAdapter.setOnCoverClickListener((helper, view) -> {
                                    SignApplyModel.DataBean.RowsBean bean = mList.get(helper.getAdapterPosition());
                                    Intent intent = new Intent(getContext(), UserMainActivity.class);
                                    // Opens the other party's profile: if the current user is the
                                    // active side, the passive id is passed, otherwise the active
                                    // id.
                                    intent.putExtra("authorId", StringUtils.equals(SPStaticUtils.getString("sp_userId"), bean.getActive_id()) ? bean.getPassive_id() : bean.getActive_id());
                                    startActivity(intent);
                                });
                                focusAdapter.setOnDetailsClickListener((helper, view) ->
                                        new InputSignDialog(getContext(), mList.get(helper.getAdapterPosition())).show());
                                recyclerView.setAdapter(focusAdapter);
                            }
                        } catch (Exception e) {
                            // Parse errors and missing data are only logged. The list keeps its
                            // earlier contents and PAGE_NUM is not rolled back.
                            Log.e("getDataFromServer", "" + e.getMessage());
                        }
                    }
                });
    }

    /** Asks for the reason, then refuses the application of the row. */
    private void refuse(BaseViewHolder helper) {
        // Input for the refusal reason; it is not checked, so an empty reason is sent as it is.
        EditText memo = new EditText(getContext());
        memo.setHint("请输入拒绝原因");
        new AlertDialog.Builder(getContext())
                .setTitle("拒绝签约")
                .setView(memo)
                .setPositiveButton("确定", (dialog, which) ->
                        applyNo(Integer.valueOf(mList.get(helper.getAdapterPosition()).getId()), memo.getText().toString().trim(), helper))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Fetches the number of active people of a merchant and writes it into the given TextView when
     * the code is 1. Network and parse failures are ignored, so the view keeps its previous text.
     * InputSignDialog2 later multiplies that text by the unit price.
     */
    private void getPersonNumInMerchant(String merchantId,TextView tv_active_num) {
        OkHttpUtils.post()
                .url(HttpUtils.MERCHANTLIVENUM)
                .addParams("merchant_id",merchantId)
                .build().execute(new StringCallback() {
            @Override public void onResponse(String response, int id) {
                try {
                    Gson gson=new Gson();
                    MerchantActiveNum merchantActiveNum=gson.fromJson(response,MerchantActiveNum.class);
                    if (merchantActiveNum.getCode()==1){
                        tv_active_num.setText(""+merchantActiveNum.getData().getTotal());
                    }
                } catch (Exception e) {

                }

            }

            @Override public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 打电话
     * @param phone 手机号
     */
    public void callPhone(String phone){
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        String phoneStr = "tel:" + phone;
        intent.setData(Uri.parse(phoneStr));
        startActivity(intent);
    }


    /**
     * Sends the acceptance with the day count, amount and the four shares. On code 1 the row's
     * status label shows 已签约 on a green background and the sign_apply_linearlayout block is
     * hidden. mList is not updated, only the views held by helper. The server message is shown
     * whatever the code is.
     */
    private void applyYes(String checkId, final BaseViewHolder helper,String discount, String shopdiscount, String carriersdiscount, String parentdiscount, String daycount, String amount) {
            OkHttpUtils.post()
                    .url(HttpUtils.ADOPTCONTRACTCHECK)
                    .addParams("checkId",checkId)
                    .addParams("userId", SPStaticUtils.getString("sp_userId"))
                    .addParams("daycount",daycount)
                    .addParams("amount",amount)
                    .addParams("discount",discount)
                    .addParams("shopdiscount",shopdiscount)
                    .addParams("carriersdiscount",carriersdiscount)
                    .addParams("parentdiscount",parentdiscount)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showLong("网络异常,请稍后再试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                BaseModleTwo baseModel=new Gson().fromJson(response,BaseModleTwo.class);
                                if (baseModel.getCode()==1){
                                    helper.setText(R.id.foucs_item_refuse_or_adopt,"已签约");
                                    helper.setBackgroundRes(R.id.foucs_item_refuse_or_adopt,R.drawable.conner_view_green);
                                    helper.setVisible(R.id.foucs_item_refuse_or_adopt,true);
                                    helper.setVisible(R.id.sign_apply_linearlayout,false);
                                }
                                ToastUtils.showShort(baseModel.getMsg());
                            } catch (Exception e) {
                                Log.e("focusStatus",String.valueOf(e.getMessage()));
                            }
                        }
                    });
    }


    /**
     * Refusal counterpart of applyYes: on code 1 the status label shows 已失效 on a red background
     * and the sign_apply_linearlayout block is hidden. A network error is only logged and the user
     * sees no message.
     */
    private void applyNo(Integer checkId, String memo, final BaseViewHolder helper) {
        OkHttpUtils.post()
                .url(HttpUtils.REFUSECONTRACTCHECK)
                .addParams("checkId",""+checkId)
                .addParams("memo",memo)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("focusStatus1",String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("focusStatus2",response);
                        try {
                            BaseModleTwo baseModel=new Gson().fromJson(response,BaseModleTwo.class);
                            if (baseModel.getCode()==1){
                                helper.setText(R.id.foucs_item_refuse_or_adopt,"已失效");
                                helper.setBackgroundRes(R.id.foucs_item_refuse_or_adopt,R.drawable.conner_view_red);
                                helper.setVisible(R.id.foucs_item_refuse_or_adopt,true);
                                helper.setVisible(R.id.sign_apply_linearlayout,false);
                            }
                            ToastUtils.showShort(baseModel.getMsg());
                        } catch (Exception e) {
                            Log.e("focusStatus",String.valueOf(e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Fills the share fields of the accept dialog through two chained requests. The user info
     * reply gives the company id, which selects the platform and parent shares together with the
     * merchant id. Nothing happens if the first request fails or returns a code other than 1; the
     * second request reports its failures with a toast.
     */
    private void getSignScoreQuery(String userId, String merchantId,TextView platformScore, EditText allShopScore, EditText shopScore, EditText operateScore) {
        OkHttpUtils.post()
                .url(HttpUtils.PERSONINFO)
                .addParams("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson=new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                            MerchantInfo merchantInfo=gson.fromJson(response,MerchantInfo.class);
                            if (merchantInfo.getCode()==1){
                                OkHttpUtils.post()
                                        .url(HttpUtils.QUERYCONTRACTDISCOUNT)
                                        .addParams("merchantId",merchantId)
                                        .addParams("companyId",""+merchantInfo.getData().getAccess().getCompany_id())
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                ToastUtils.showShort("网络异常,查询签约分成信息失败,请稍后重试");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                try {
                                                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                                                    QueryContractDiscountModle queryContractDiscountModle = gson.fromJson(response, QueryContractDiscountModle.class);
                                                    if (queryContractDiscountModle.getCode()==1){
                                                        QueryContractDiscountModle.DataBean dataBean = queryContractDiscountModle.getData();
                                                        final int mdiscount = dataBean.getDiscount();
                                                        final int mparentdiscount = dataBean.getParentdiscount();

                                                        // The platform and parent shares are shown as plain
                                                        // numbers. The dialog strips a trailing % from the
                                                        // platform text before summing in any case.
                                                        platformScore.setText(""+mdiscount);

                                                        allShopScore.setText(""+mparentdiscount);

                                                        // What is left for the shop and operator together.
                                                        // For example, platform 10 and parent 30 leave 60,
                                                        // so both hints read 0-60.
                                                        shopScore.setHint("请输入分成(0-"+(100-mparentdiscount-mdiscount)+")");

                                                        operateScore.setHint("请输入分成(0-"+(100-mparentdiscount-mdiscount)+")");

                                                        // Keeps the shop and operator shares summing to the
                                                        // remainder. Typing a shop share sets the operator
                                                        // share to the remainder minus it, and a value over
                                                        // the remainder is clamped. flag is the fragment's
                                                        // field, cleared before this watcher writes to the
                                                        // other box. The other watcher's callback from that
                                                        // setText therefore only sets flag back and changes
                                                        // nothing.
                                                        class TextWatcher1 implements TextWatcher {

                                                            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                            }

                                                            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                            }

                                                            @Override public void afterTextChanged(Editable s) {
                                                                // An empty box is ignored, so clearing one share
                                                                // leaves the other unchanged and flag untouched.
                                                                if (!TextUtils.isEmpty(s.toString())){
                                                                    if (flag){
                                                                        flag = false;
                                                                        // Clamp trace with remainder 60 and input 75. The
                                                                        // shop box is set to 60, and its nested callback
                                                                        // only sets flag to true. The operator box is then
                                                                        // set to 0, whose callback sees flag true and writes
                                                                        // 60 back to the shop box. It ends with 60 and 0 and
                                                                        // flag true.
                                                                        if (Integer.valueOf(s.toString())>(100-mparentdiscount-mdiscount)){
                                                                            shopScore.setText(""+(100-mparentdiscount-mdiscount));
                                                                            operateScore.setText("0");
                                                                        }else {
                                                                            // For example, platform 10, parent 30 and shop 25
                                                                            // give an operator share of 35.
                                                                            operateScore.setText(""+(100-mdiscount-mparentdiscount-Integer.valueOf(s.toString())));
                                                                        }
                                                                    }else {
                                                                        flag = true;
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        TextWatcher1 textWatcher1 = new TextWatcher1();

                                                        // Mirror of TextWatcher1 with the roles swapped: an
                                                        // operator share sets the shop share to the
                                                        // remainder minus it, and a value over the remainder
                                                        // is clamped.
                                                        class TextWatcher2 implements TextWatcher {

                                                            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                            }

                                                            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                            }

                                                            @Override public void afterTextChanged(Editable s) {
                                                                if (!TextUtils.isEmpty(s.toString())){
                                                                    if (flag){
                                                                        flag = false;
                                                                        if (Integer.valueOf(s.toString())>(100-mparentdiscount-mdiscount)){
                                                                            operateScore.setText(""+(100-mparentdiscount-mdiscount));
                                                                            shopScore.setText("0");
                                                                        }else {
                                                                            shopScore.setText(""+(100-mdiscount-mparentdiscount-Integer.valueOf(s.toString())));
                                                                        }
                                                                    }else {
                                                                        flag = true;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        TextWatcher2 textWatcher2 = new TextWatcher2();

                                                        // The watchers are attached only after the shares
                                                        // arrive, so values typed before that are not
                                                        // paired.
                                                        shopScore.addTextChangedListener(textWatcher1);

                                                        operateScore.addTextChangedListener(textWatcher2);

                                                    }else {
                                                        ToastUtils.showShort(queryContractDiscountModle.getMsg());
                                                    }
                                                } catch (Exception e) {
                                                    // A parse failure of the second reply shows the same
                                                    // message as a network error.
                                                    ToastUtils.showShort("网络异常,查询签约分成信息失败,请稍后重试");
                                                }
                                            }
                                        });
                            }

                        } catch (Exception e) {
                            // A failed or unreadable first reply is only logged, so the share
                            // fields are left as they were.
                            Log.e("initMerchatData",String.valueOf(e.getMessage()));
                        }
                    }
                });
    }

    private void initData() {
    }

    //两个分成输入框互相联动时，跳过由对方 setText 触发的那次回调
    private boolean flag = true;



    /**
     * Accept dialog for one row. It shows the cost and active count and loads the share split. On
     * confirm it validates the input, fetches the unit price and hands everything to applyYes. The
     * helper is kept so the row can be restyled after success.
     */
    public class InputSignDialog2 extends Dialog implements View.OnClickListener {
        private SignApplyModel.DataBean.RowsBean mBean;

        public InputSignDialog2(Context context) {
            super(context, R.style.ShareDialog);
        }
        public InputSignDialog2(Context context,BaseViewHolder helper, SignApplyModel.DataBean.RowsBean mBean) {
            super(context, R.style.ShareDialog);
            this.mBean = mBean;
            this.mhelper = helper;
        }

        /**
         * iniview must bind the views before iniData writes to them and passes them to the
         * loaders.
         */
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_sign);
            iniview();
            iniData();
        }

        private void iniData() {
            // Cost is the price times the day count in BigDecimal, so a price of 12.5 over 3 days
            // shows 37.5 without rounding.
            tv_cost.setText(new BigDecimal(mBean.getPrice()).multiply(new BigDecimal(""+mBean.getDaycount())).toString());

            // The active count lands in tv_active_num, whose text is later used to compute the
            // amount.
            getPersonNumInMerchant(""+mBean.getMerchant_id(),tv_active_num);

            // Shares are looked up for the passive side of the application and the row's merchant.
            getSignScoreQuery(""+mBean.getPassive_id(),""+mBean.getMerchant_id(),platformScore,allShopScore,shopScore,operateScore);
        }

        private TextView tv_active_num;
        private TextView tv_cost;
        private Button bt_pwd_false;
        private Button bt_pwd_true;
        private EditText et_daynum;
        private TextView platformScore;
        private EditText shopScore;
        private EditText operateScore;
        private EditText allShopScore;
        private LinearLayout lin1;
        private LinearLayout lin2;
        private LinearLayout lin3;
        private LinearLayout lin1_1;
        private LinearLayout lin2_1;
        private LinearLayout lin3_1;
        private TextView platformSignScore;
        private boolean flag = true;
        private BaseViewHolder mhelper;

        private void iniview() {

            tv_active_num = (TextView) this.findViewById(R.id.tv_active_num);
            platformSignScore = (TextView) this.findViewById(R.id.platform_sign_score);
            tv_cost = (TextView) this.findViewById(R.id.tv_cost);
            bt_pwd_false = (Button) this.findViewById(R.id.bt_pwd_false);
            bt_pwd_true = (Button) this.findViewById(R.id.bt_pwd_true);
            et_daynum =  this.findViewById(R.id.et_daynum);
            platformScore = (TextView) this.findViewById(R.id.platform_score);
            shopScore = (EditText) this.findViewById(R.id.shop_score);
            operateScore = (EditText) this.findViewById(R.id.operate_score);
            allShopScore = (EditText) this.findViewById(R.id.all_shop_score);
            lin1 = (LinearLayout) this.findViewById(R.id.lin1);
            lin2 = (LinearLayout) this.findViewById(R.id.lin2);
            lin3 = (LinearLayout) this.findViewById(R.id.lin3);
            lin1_1 = (LinearLayout) this.findViewById(R.id.lin1_1);
            lin2_1 = (LinearLayout) this.findViewById(R.id.lin2_1);
            lin3_1 = (LinearLayout) this.findViewById(R.id.lin3_1);

            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;

                case R.id.bt_pwd_true:
                    // The day count is required and may not be exactly "0"; this check compares
                    // strings.
                    String daynum = et_daynum.getText().toString().trim();
                    if (TextUtils.isEmpty(daynum)){
                        ToastUtils.showShort("请输入天数");
                        return;
                    }
                    if (StringUtils.equals(daynum,"0")){
                        ToastUtils.showShort("请输入大于0的天数");
                        return;
                    }
                    // final so the price callback below can pass them to applyYes.
                    final String my_shopscore = shopScore.getText().toString().trim();
                    final String my_operateScore = operateScore.getText().toString().trim();
                    final String my_allshopscore = allShopScore.getText().toString().trim();

                    if (TextUtils.isEmpty(my_shopscore)){
                        ToastUtils.showShort("店铺签约分成有误");
                        return;
                    }
                    if (TextUtils.isEmpty(my_operateScore)){
                        ToastUtils.showShort("运营商签约分成有误");
                        return;
                    }
                    if (TextUtils.isEmpty(my_allshopscore)){
                        ToastUtils.showShort("总店铺签约分成有误");
                        return;
                    }

                    String mplatformScore = platformScore.getText().toString().trim();
                    if (StringUtils.isEmpty(mplatformScore)){
                        ToastUtils.showShort("获取签约平台抽成失败,请稍后重试");
                        return;
                    }
                    // A trailing % is removed so the text parses as a number.
                    if (mplatformScore.endsWith("%")){
                        mplatformScore = mplatformScore.replace("%","").trim();
                    }
                    BigDecimal b1 = new BigDecimal(my_shopscore);
                    BigDecimal b2 = new BigDecimal(my_operateScore);
                    BigDecimal b3 = new BigDecimal(my_allshopscore);
                    BigDecimal b4 = new BigDecimal(mplatformScore);
                    BigDecimal add = b1.add(b2).add(b3).add(b4);

                    // compareTo ignores scale, so 100.0 also passes. For example, platform 10,
                    // parent 30, shop 35 and operator 25 sum to 100 and pass, while shop 35 with
                    // operator 30 gives 105 and stops here.
                    if (add.compareTo(new BigDecimal("100"))!=0){
                        ToastUtils.showShort("订单分成总和,必须为100%");
                        return;
                    }

                    // The unit price is fetched again on each confirm. The dialog stays open until
                    // the price arrives, and a failure leaves it open with a toast.
                    OkHttpUtils.post()
                            .url(HttpUtils.MERCHANTSIGNPRICE)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtils.showShort("获取签约单价失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        Gson gson=new Gson();
                                        MerchantSignPriceOld merchantActiveNum=gson.fromJson(response,MerchantSignPriceOld.class);
                                        if (merchantActiveNum.getCode()==1){
                                            //签约单价
                                            String price=merchantActiveNum.getData().getPrice();
                                            // The row's own discount is sent as the platform
                                            // share, the operator share as carriersdiscount and
                                            // the all-shop share as parentdiscount. The amount is
                                            // the active count times the unit price, for example
                                            // 120 × 0.5 = 60.0. If the count text is not a number,
                                            // BigDecimal throws and the catch shows the price
                                            // failure message.
                                            applyYes(""+mBean.getId(),mhelper,""+mBean.getDiscount(),my_shopscore,my_operateScore,my_allshopscore,et_daynum.getText().toString().trim(),new BigDecimal(tv_active_num.getText().toString().trim()).multiply(new BigDecimal(price)).toString());
                                            // Dismissed right after the request is sent, so
                                            // applyYes reports its outcome only through a toast
                                            // and the row's views.
                                            dismiss();
                                        }else {
                                            ToastUtils.showShort("获取签约单价失败");
                                        }
                                    } catch (Exception e) {
                                        ToastUtils.showShort("获取签约单价失败");
                                    }
                                }
                            });

                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Read-only details of an application: title, creation time, days, amount and shop share, plus
     * the platform and carrier shares for one user group.
     */
    public class InputSignDialog extends Dialog implements View.OnClickListener {
        private TextView tv_active_phone;
        private TextView liveTitle;
        private TextView tv_active_num;
        private TextView createTime;
        private TextView endTime;
        private TextView tv_day;
        private TextView tv_cost;
        private Button bt_pwd_false;
        private TextView tvShare;
        private LinearLayout endTimeLinear;
        private LinearLayout tvActivePhoneLinear;
        private Context context;
        private TextView tvPlatform;
        private TextView tvCarriers;
        private LinearLayout platformLinear;
        private LinearLayout carriersLinear;
        SignApplyModel.DataBean.RowsBean mBean;

        public InputSignDialog(Context context) {
            super(context, R.style.ShareDialog);
            this.context = context;
        }

        public InputSignDialog(Context context,SignApplyModel.DataBean.RowsBean mBean) {
            super(context, R.style.ShareDialog);
            this.context = context;
            this.mBean = mBean;
        }

        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_sign_success);
            iniview();
            iniData();
        }

        private void iniData() {
            liveTitle.setText(mBean.getLivelist().getTitle().toString());

            createTime.setText(mBean.getCreatetime());

            // The end time and phone rows are hidden in this view.
            endTimeLinear.setVisibility(View.GONE);

            tvActivePhoneLinear.setVisibility(View.GONE);

            tv_day.setText(mBean.getDaycount()+"天");

            tv_cost.setText(mBean.getAmount());

            tvShare.setText(mBean.getShopdiscount()+"%");
            // Only users whose stored group id is "3" see the platform and carrier shares; others
            // see only the shop share.
            if (StringUtils.equals(SPStaticUtils.getString("sp_groupId"),"3")){
                platformLinear.setVisibility(View.VISIBLE);
                carriersLinear.setVisibility(View.VISIBLE);
                tvPlatform.setText(""+mBean.getDiscount());
                tvCarriers.setText(""+mBean.getCarriersdiscount());
            }
        }

        private void iniview() {

            tv_active_phone =(TextView) this.findViewById(R.id.tv_active_phone);
            liveTitle = (TextView) this.findViewById(R.id.liveTitle);
            tv_active_num = (TextView) this.findViewById(R.id.tv_active_num);
            createTime = (TextView) this.findViewById(R.id.createTime);
            endTime = (TextView) this.findViewById(R.id.endTime);
            tv_day = (TextView) this.findViewById(R.id.tv_day);
            tv_cost = (TextView) this.findViewById(R.id.tv_cost);
            tvShare = (TextView) this.findViewById(R.id.tvShare);
            endTimeLinear = (LinearLayout) this.findViewById(R.id.endTime_linear);
            tvActivePhoneLinear = (LinearLayout) this.findViewById(R.id.tv_active_phone_linear);
            bt_pwd_false = (Button) this.findViewById(R.id.bt_pwd_false);
            platformLinear = (LinearLayout) this.findViewById(R.id.platform_linear);
            carriersLinear = (LinearLayout) this.findViewById(R.id.carriers_linear);
            tvPlatform = (TextView) this.findViewById(R.id.tv_platform);
            tvCarriers = (TextView) this.findViewById(R.id.tv_carriers);
            bt_pwd_false.setOnClickListener(this);
            tv_active_phone.setOnClickListener(this);

            // The active count is requested here, after the views are bound, rather than in
            // iniData.
            getPersonNumInMerchant(""+mBean.getMerchant_id(),tv_active_num);
        }

        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                // Dials whatever text the phone view holds at the moment of the click.
                case R.id.tv_active_phone:
                    //打电话
                    callPhone(tv_active_phone.getText().toString());
                    break;
                default:
                    break;
            }
        }
    }

}
