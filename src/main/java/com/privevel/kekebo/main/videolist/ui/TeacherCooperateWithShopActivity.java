/*
 * Shows a merchant's profile to a user who may apply to sign a contract with it, and submits that
 * application. onCreate binds the views, then initData starts separate asynchronous requests whose
 * callbacks fill shared fields: the advertisement text and images, the unit price in priceNum, and
 * the platform and head-shop percentages in mdiscount and mparentdiscount. The sign button opens
 * InputSignDialog, which reads those fields when it is created, fetches the live viewer count and
 * the platform order share, and keeps the shop and operator percentages summing to what the two
 * fixed shares leave. It posts the application only when every input passes its checks. The other
 * buttons open the sign history and a chat with the merchant.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.main.SignNoteListActivity;
import com.privevel.kekebo.main.model.MerchantActiveNum;
import com.privevel.kekebo.main.model.MerchantInfo;
import com.privevel.kekebo.main.model.MerchantSignPriceOld;
import com.privevel.kekebo.main.model.QueryContractDiscountModle;
import com.privevel.kekebo.main.model.SignResult;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;

import okhttp3.Call;

public class TeacherCooperateWithShopActivity extends AppCompatActivity {

    private TextView tvDesc, tvActiveName;
    private ImageView imgDesc;
    private LinearLayout llAdv;
    /**
     * Comes from the "authorId" extra and is sent as the merchant key by getSignScoreQuery,
     * setCostMoney and the apply request, so initView must set it before any of them run.
     */
    private String merchantId;
    private Button fromTeacherSign, fromTeacherSignHistory, mroomInfoChat;
    /**
     * "-1" marks a value that has not loaded yet. getSignPrice replaces priceNum only on a code-1
     * response, and the dialog compares against "-1" both to fetch again and to block submission.
     */
    private String priceNum = "-1", scoreNum = "-1";
    private String shopImgStr = "", shopName;
    /**
     * Selects where onClick reads the three shop percentages: 1 reads the read-only "2" TextViews
     * and strips "%", 0 reads the EditTexts and enforces the sum of 100, any other value aborts
     * with a toast. It starts at 0.
     */
    private int setChargestatus = 0;

    /**
     * Both stay 0 until getSignScoreQuery succeeds. Together they set the cap on the shop and
     * operator shares, 100 - mparentdiscount - mdiscount; with 10 and 20 the cap is 70.
     */
    private int mdiscount;//平台抽成
    private int mparentdiscount;//总店

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first: initData changes fromTeacherSign and its requests read
        // merchantId, which initView sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_for_shopcooperatenew);
        initView();
        initData();
    }

    /**
     * Sets the sign button's state from the launch extras, starts the profile, price and discount
     * requests without waiting for them, and wires the three action buttons.
     */
    private void initData() {

        Intent intent1 = getIntent();

        String check_status = intent1.getStringExtra("contract_status");
        String contract_checkstatus = intent1.getStringExtra("contract_checkstatus");
        // The button is always made visible; only its label and enabled state depend on the
        // extras.
        fromTeacherSign.setVisibility(View.VISIBLE);
        // A contract_status of "1" wins, and contract_checkstatus is checked only otherwise.
        // Either case disables the button, so the sign dialog cannot be opened.
        if (check_status.equals("1")) {
            fromTeacherSign.setText("已签约");
            fromTeacherSign.setEnabled(false);

        } else if (contract_checkstatus.equals("1")) {
            fromTeacherSign.setText("已申请");
            fromTeacherSign.setEnabled(false);

        }

        // The profile is looked up by the "authorUserId" extra, which is a different key from the
        // "authorId" used as merchantId. A failed request leaves the layout's default content in
        // place.
        OkHttpUtils.post().url(HttpUtils.PERSONINFO)
                .addParams("userId", getIntent().getStringExtra("authorUserId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Any exception here, from parsing or from a missing data object, is
                            // swallowed by the catch below, so a bad response also leaves the
                            // screen unfilled.
                            MerchantInfo merchantInfo = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, MerchantInfo.class);
                            if (merchantInfo.getCode() == 1) {
                                tvDesc.setText(merchantInfo.getData().getAdvertisement_bio());

                                // The images field is a comma-separated list of paths relative to
                                // BASE_URL. Empty pieces are skipped, so ",a.jpg,,b.jpg" splits
                                // into four entries but adds two images.
                                String[] split = merchantInfo.getData().getAdvertisement_images().split(",");
                                for (String s : split) {
                                    if (TextUtils.isEmpty(s)) {
                                        continue;
                                    }
                                    ImageView imageView = new ImageView(TeacherCooperateWithShopActivity.this);
                                    Glide.with(TeacherCooperateWithShopActivity.this).load(HttpUtils.BASE_URL + s).into(imageView);
                                    // Each image fills the width and gets its height from its
                                    // content. FIT_XY stretches it to those bounds, and the 3-unit
                                    // margins are pixels, because LayoutParams margins are in
                                    // pixels.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.bottomMargin = 3;
                                    layoutParams.topMargin = 3;
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setLayoutParams(layoutParams);
                                    llAdv.addView(imageView);
                                }

                            }
                        } catch (Exception e) {

                        }
                    }
                });

        // Type 0 fetches silently: failures show no toast and leave priceNum at "-1". The dialog
        // later retries with type 1 if needed.
        getSignPrice(0);
        // The result arrives asynchronously. A dialog opened before it returns shows 0 for both
        // fixed shares and caps the editable shares at 100.
        getSignScoreQuery();
        fromTeacherSign.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                // A new dialog is built on every click, so it picks up whatever shared values have
                // loaded by then.
                InputSignDialog inputSignDialog= new InputSignDialog(TeacherCooperateWithShopActivity.this);
                inputSignDialog.show();

            }
        });
        fromTeacherSignHistory.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {

                Intent intent = new Intent(TeacherCooperateWithShopActivity.this, SignNoteListActivity.class);
                intent.putExtra("authorUserId", getIntent().getStringExtra("authorUserId"));
                // SINGLE_TOP reuses the history screen if it is already at the top of the stack,
                // instead of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        mroomInfoChat.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(1);
                // The chat id is "user" followed by the merchant id. The display name falls back
                // to that raw id when the "toUserName" extra is empty.
                chatInfo.setId("user"+getIntent().getStringExtra("authorId"));
                String username = getIntent().getStringExtra("authorId");
                if (!TextUtils.isEmpty(getIntent().getStringExtra("toUserName"))) {
                    chatInfo.setChatName(getIntent().getStringExtra("toUserName"));
                } else {
                    chatInfo.setChatName(username);
                }
                final Intent intent3 = new Intent(TeacherCooperateWithShopActivity.this, ChatActivity.class);
                intent3.putExtra("chatInfo", chatInfo);
                // NEW_TASK starts the chat activity in a new task if it declares its own task
                // affinity.
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
            }
        });

    }

    /**
     * Binds the views, makes the back icon finish the activity, and copies the merchant id, image
     * path and name from the launch extras.
     */
    private void initView() {
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        imgDesc = (ImageView) findViewById(R.id.img_desc);
        llAdv = (LinearLayout) findViewById(R.id.llAdv);
        tvActiveName = (TextView) findViewById(R.id.tv_active_name);
        ImageView imgBack = (ImageView) findViewById(R.id.iv_back);
        fromTeacherSign = (Button) findViewById(R.id.from_teacher_sign);
        fromTeacherSignHistory = (Button) findViewById(R.id.from_teacher_sign_history);
        mroomInfoChat = (Button) findViewById(R.id.room_info_chat);
        ImageView shopImg = (ImageView) findViewById(R.id.shop_img);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            merchantId = intent.getStringExtra("authorId");
            shopImgStr = intent.getStringExtra("shopImg");
            shopName = intent.getStringExtra("shopName");
        }
        // A null or empty shop name shows as a blank title.
        tvActiveName.setText(!StringUtils.isEmpty(shopName) ? shopName : "");
        // The image path is relative and gets BASE_URL put in front, as with the advertisement
        // images.
        Glide.with(this).load(HttpUtils.BASE_URL + shopImgStr).into(shopImg);

    }

    /**
     * Loads the per-viewer sign price into priceNum. Type 1 toasts on every failure (network
     * error, non-1 code, parse exception), and any other type fails silently.
     */
    private void getSignPrice(Integer type) {
        OkHttpUtils.post().url(HttpUtils.MERCHANTSIGNPRICE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (type == 1) {
                            ToastUtils.showShort("获取签约单价失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MerchantSignPriceOld merchantSignPriceOld = new Gson().fromJson(response, MerchantSignPriceOld.class);
                            if (merchantSignPriceOld.getCode() == 1) {
                                // The price is kept as a String so that setCostMoney and the apply
                                // request can multiply it exactly with BigDecimal.
                                priceNum = merchantSignPriceOld.getData().getPrice();
                            } else {
                                if (type == 1) {
                                    ToastUtils.showShort("获取签约单价失败");
                                }
                            }
                        } catch (Exception e) {
                            if (type == 1) {
                                ToastUtils.showShort("获取签约单价失败");
                            }
                        }
                    }
                });

    }

    /**
     * Writes the platform order share into scoreNum. When type is 1, it also shows the share in
     * tv_companyOrder with a " %" suffix. A non-1 code
     * always toasts the server message, whatever the type.
     */
    private void getOrderScore(Integer type, TextView tv_companyOrder) {
        // The company id comes from the "sp_companyId" preference, not from the intent.
        OkHttpUtils.post().url(HttpUtils.GETPLATFORMORDERCOUNT)
                .addParams("companyId", SPStaticUtils.getString("sp_companyId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (type == 1) {
                            ToastUtils.showShort("获取平台订单抽成失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MerchantSignPriceOld otherSetting = new Gson().fromJson(response, MerchantSignPriceOld.class);
                            if (otherSetting.getCode() == 1) {
                                scoreNum = otherSetting.getData().getCount() + "";
                                if (type == 1) {
                                    tv_companyOrder.setText(scoreNum + " %");
                                }
                            } else {
                                ToastUtils.showShort(otherSetting.getMsg());
                            }
                        } catch (Exception e) {
                            if (type == 1) {
                                ToastUtils.showShort("获取平台订单抽成失败");
                            }
                        }
                    }
                });

    }

    /**
     * 查询商家签约折扣信息
     */
    private void getSignScoreQuery() {
        // Fills mdiscount and mparentdiscount on code 1. On a network error, an exception or
        // another code it only toasts, and the fields keep their previous values (0 at first).
        OkHttpUtils.post().url(HttpUtils.QUERYCONTRACTDISCOUNT)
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
                            QueryContractDiscountModle queryContractDiscountModle = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, QueryContractDiscountModle.class);
                            if (queryContractDiscountModle.getCode() == 1) {
                                QueryContractDiscountModle.DataBean data = queryContractDiscountModle.getData();
                                mdiscount = data.getDiscount();//总平台
                                mparentdiscount = data.getParentdiscount();//总店
                            } else {
                                ToastUtils.showShort(queryContractDiscountModle.getMsg());
                            }

                        } catch (Exception e) {
                            ToastUtils.showShort("网络异常,查询签约分成信息失败,请稍后重试");

                        }
                    }
                });
    }

    /**
     * Fetches the merchant's live viewer count into tv_active_num, then sets tv_cost to priceNum
     * times that count. For example, price "2.5" and 40 viewers give "100.0". If priceNum is still
     * "-1" when this response arrives, tv_cost keeps the "0" that iniData set. That also happens
     * when the price request started in iniData has not finished yet.
     */
    public void setCostMoney(TextView tv_active_num, TextView tv_cost) {
        OkHttpUtils.post().url(HttpUtils.MERCHANTLIVENUM)
                .addParams("merchant_id", merchantId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("获取直播人数失败,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MerchantActiveNum merchantActiveNum = new Gson().fromJson(response, MerchantActiveNum.class);
                            if (merchantActiveNum.getCode() == 1) {
                                tv_active_num.setText(merchantActiveNum.getData().getTotal() + "");
                                if (!StringUtils.equals("-1", priceNum)) {
                                    BigDecimal bigDecimal = new BigDecimal(priceNum);
                                    // The count is read back from the TextView just set, so the
                                    // cost always matches the number shown.
                                    BigDecimal bigDecimalNum = new BigDecimal(tv_active_num.getText().toString().trim());
                                    tv_cost.setText(bigDecimal.multiply(bigDecimalNum).toString());
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * An inner, non-static dialog: it reads the activity's priceNum, mdiscount, mparentdiscount
     * and setChargestatus, calls its request methods, and disables fromTeacherSign after a
     * successful application.
     */
    public class InputSignDialog extends Dialog implements View.OnClickListener {
        private Button bt_pwd_true;
        private Button bt_pwd_false;

        private TextView tv_active_num;
        private TextView tv_cost;
        private TextView platformScore;
        private TextView platformSignScore;

        private EditText et_daynum;
        private EditText shopScore;
        private EditText operateScore;
        private EditText allShopScore;

        private TextView shopScoreTextView;
        private TextView operateScoreTextView;
        private TextView allShopScoreTextView;
        private LinearLayout lin1;
        private LinearLayout lin2;
        private LinearLayout lin3;
        private LinearLayout lin1_1;
        private LinearLayout lin2_1;
        private LinearLayout lin3_1;

        public InputSignDialog(Context context) {
            // ShareDialog is the dialog's style resource.
            super(context, R.style.ShareDialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The layout must be set before iniview looks up views, and iniview must run before
            // iniData writes into them.
            setContentView(R.layout.dialog_input_sign);
            iniview();
            iniData();
        }

        private void iniData() {
            // The price is fetched again, with toasts this time, only when the silent fetch from
            // initData did not succeed.
            if (StringUtils.equals("-1", priceNum)) {
                getSignPrice(1);
            }
            tv_cost.setText("0");
            // The platform share is shown as mdiscount; getOrderScore shows the order count plus
            // " %" beside it, in platformSignScore, when that response succeeds.
            platformScore.setText(mdiscount + "");

            // Prefills the head-shop share with mparentdiscount. Because it is an EditText it can
            // still be changed, and the sum-to-100 check in onClick reads it again.
            allShopScore.setText(mparentdiscount+"");
            // Both calls are asynchronous and fill the viewer count, cost and platform order share
            // after the dialog is already showing.
            TeacherCooperateWithShopActivity.this.setCostMoney(tv_active_num, tv_cost);
            TeacherCooperateWithShopActivity.this.getOrderScore(1, platformSignScore);
        }

        // Guards against the two score watchers re-triggering each other
        private boolean flag = true;

        private void iniview() {
            tv_active_num = (TextView) findViewById(R.id.tv_active_num);
            platformSignScore = (TextView) findViewById(R.id.platform_sign_score);

            tv_cost = (TextView) findViewById(R.id.tv_cost);
            bt_pwd_false = (Button) findViewById(R.id.bt_pwd_false);
            bt_pwd_true = (Button) findViewById(R.id.bt_pwd_true);
            et_daynum = (EditText) findViewById(R.id.et_daynum);
            platformScore = (TextView) findViewById(R.id.platform_score);

            shopScore = (EditText) findViewById(R.id.shop_score);
            operateScore = (EditText) findViewById(R.id.operate_score);
            allShopScore = (EditText) findViewById(R.id.all_shop_score);

            shopScoreTextView = (TextView) findViewById(R.id.shop_score2);
            operateScoreTextView = (TextView) findViewById(R.id.operate_score2);
            allShopScoreTextView = (TextView) findViewById(R.id.all_shop_score2);

            lin1 = (LinearLayout) findViewById(R.id.lin1);
            lin2 = (LinearLayout) findViewById(R.id.lin2);
            lin3 = (LinearLayout) findViewById(R.id.lin3);
            lin1_1 = (LinearLayout) findViewById(R.id.lin1_1);
            lin2_1 = (LinearLayout) findViewById(R.id.lin2_1);
            lin3_1 = (LinearLayout) findViewById(R.id.lin3_1);

            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
            ShopScoreWatcher shopScoreWatcher = new ShopScoreWatcher();
            OperateScoreWatcher operateScoreWatcher = new OperateScoreWatcher();
            // The hint is computed once, when the dialog is built. With mparentdiscount 20 and
            // mdiscount 10 it reads "0-70" and does not follow later changes to those fields.
            shopScore.setHint("请输入分成(0-" + (100 - mparentdiscount - mdiscount) + ")");
            operateScore.setHint("请输入分成(0-" + (100 - mparentdiscount - mdiscount) + ")");
            // The watchers are attached after the fields are set up, and no text is set on these
            // two fields before this, so neither fires during setup.
            shopScore.addTextChangedListener(shopScoreWatcher);
            operateScore.addTextChangedListener(operateScoreWatcher);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;

                case R.id.bt_pwd_true:
                    {
                        // The day count is rejected when it is empty or exactly "0". Other text
                        // goes to the server as typed.
                        String daynum = et_daynum.getText().toString().trim();
                        if (TextUtils.isEmpty(daynum)) {
                            ToastUtils.showShort("请输入天数");
                            return;
                        } else if (StringUtils.equals(daynum, "0")) {
                            ToastUtils.showShort("请输入大于0的天数");
                            return;
                        }

                        String shopScoreStr;
                        String operateScoreStr;
                        String allShopScoreStr;
                        if (setChargestatus == 1) {
                            shopScoreStr = shopScoreTextView.getText().toString().trim();
                            operateScoreStr = operateScoreTextView.getText().toString().trim();
                            allShopScoreStr = allShopScoreTextView.getText().toString().trim();

                            // Only a trailing "%" triggers the strip, but replace removes every
                            // "%" in the text.
                            if (shopScoreStr.endsWith("%")) {
                                shopScoreStr = shopScoreStr.replace("%", "");
                            }
                            if (operateScoreStr.endsWith("%")) {
                                operateScoreStr = operateScoreStr.replace("%", "");
                            }
                            if (allShopScoreStr.endsWith("%")) {
                                allShopScoreStr = allShopScoreStr.replace("%", "");
                            }
                        } else if (setChargestatus == 0) {
                            shopScoreStr = shopScore.getText().toString().trim();
                            operateScoreStr = operateScore.getText().toString().trim();
                            allShopScoreStr = allShopScore.getText().toString().trim();

                        } else {
                            ToastUtils.showShort("网络异常,查询签约分成信息失败,请稍后重试");
                            return;
                        }

                        // Checks run in order and the first failure toasts and returns, so the
                        // user sees one problem at a time. A missing price is checked last here.
                        if (TextUtils.isEmpty(shopScoreStr)) {
                            ToastUtils.showShort("店铺签约分成有误");
                            return;
                        } else if (TextUtils.isEmpty(operateScoreStr)) {
                            ToastUtils.showShort("运营商签约分成有误");
                            return;
                        } else if (TextUtils.isEmpty(allShopScoreStr)) {
                            ToastUtils.showShort("总店铺签约分成有误");
                            return;
                        } else if (StringUtils.equals(priceNum, "-1")) {
                            ToastUtils.showShort("获取签约单价失败,请稍后重试");
                            return;
                        }

                        // The platform share is read from the displayed text, not from mdiscount,
                        // so the value submitted is the value the user saw.
                        String score = platformScore.getText().toString().trim();

                        if (StringUtils.isEmpty(score)) {
                            ToastUtils.showShort("获取签约平台抽成失败,请稍后重试");
                            return;
                        } else {
                            if (score.endsWith("%")) {
                                score = score.replace("%", "").trim();
                            }
                        }
                        // Only with setChargestatus 0 must the four percentages add up to exactly
                        // 100. compareTo ignores scale, so "100.0" also passes. For example, shop
                        // 40 + operator 30 + head shop 20 + platform 10 = 100 passes, while 40 +
                        // 30 + 20 + 15 is rejected.
                        if (setChargestatus == 0) {
                            BigDecimal bigDecimal = new BigDecimal(shopScoreStr).add(new BigDecimal(operateScoreStr)).add(new BigDecimal(allShopScoreStr)).add(new BigDecimal(score));
                            if (bigDecimal.compareTo(new BigDecimal("100")) != 0) {
                                ToastUtils.showShort("订单分成总和,必须为100%");
                                return;
                            }
                        }


                        // An empty count means the setCostMoney response has not filled the field
                        // yet, so the submission is refused.
                        String numStr = tv_active_num.getText().toString().trim();
                        if (TextUtils.isEmpty(numStr)) {
                            ToastUtils.showShort("获取直播人数失败,请稍后重试");
                            return;
                        }
                        // The amount is recomputed here from priceNum and the count, not read from
                        // tv_cost, so it is sent even if tv_cost was never updated.
                        BigDecimal bigDecimal = new BigDecimal(priceNum);
                        BigDecimal bigDecimalNum = new BigDecimal(numStr);

                        OkHttpUtils.post().url(HttpUtils.MERCHANTAPPLY)
                                .addParams("merchantId", merchantId)
                                .addParams("liveId", SPStaticUtils.getString("sp_liveId"))
                                .addParams("price", priceNum)
                                .addParams("daycount", daynum)
                                .addParams("personnum", numStr)
                                .addParams("amount", bigDecimal.multiply(bigDecimalNum).toString())
                                .addParams("discount", score)
                                .addParams("shopdiscount", shopScoreStr)
                                .addParams("carriersdiscount", operateScoreStr)
                                .addParams("parentdiscount", allShopScoreStr)
                                .addParams("payer", SPStaticUtils.getString("sp_groupId").equals("3") ? "1" : "2")
                                .build()
                                .execute(new StringCallback() {
                                    // A network error is ignored: no toast, and the dialog stays
                                    // open for another try.
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            SignResult signResult = new Gson().fromJson(response, SignResult.class);
                                            // Only code 1 closes the dialog, sends the broadcast
                                            // and locks the button. The server message is toasted
                                            // for every parsed response, success or not.
                                            if (signResult.getCode() == 1) {
                                                dismiss();
                                                Intent intent = new Intent();
                                                intent.putExtra("no_read_type", "2");
                                                // An implicit broadcast with this action and the
                                                // "no_read_type" extra "2" tells any registered
                                                // receivers about the new application.
                                                intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
                                                sendBroadcast(intent);

                                                // Puts the button in the same "已申请" state that
                                                // initData sets from contract_checkstatus, so the
                                                // dialog cannot be opened again from this screen.
                                                fromTeacherSign.setText("已申请");
                                                fromTeacherSign.setEnabled(false);

                                            }
                                            ToastUtils.showShort(signResult.getMsg());
                                        } catch (Exception e) {

                                        }

                                    }
                                });

                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Keeps shop + operator equal to the cap 100 - mparentdiscount - mdiscount: after a user
         * edit it rewrites the operator field with the remainder, or clamps the shop field to the
         * cap and zeroes the operator field. An empty field changes nothing, so the other field
         * keeps its old value.
         */
        class ShopScoreWatcher implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {

                } else {
                    // setText fires the other watcher at once, inside this call. With flag false
                    // that watcher only sets flag back to true and stops. For example, with a cap
                    // of 70, typing 30 sets operator to 40 and leaves flag true.
                    if (flag) {
                        flag = false;
                        // Overflow trace with a cap of 70 and input 90: shop is set to 70 (its own
                        // watcher just resets flag), then operator is set to 0. The operator
                        // watcher, now seeing flag true, sets shop to 70 again, whose watcher
                        // resets flag. The fields end at 70 and 0 with flag true.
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
         * Mirror of ShopScoreWatcher with the fields swapped. It shares the same flag, so an edit
         * in either field updates the other exactly once.
         */
        class OperateScoreWatcher implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {

                } else {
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
    }

}
