/*
 * Shows one agent's profile, built from a list row passed in the Intent, and lets the current
 * company user apply to cooperate with that agent. onCreate first binds views and reads the author
 * id and shop name in initView. initData then fills the rating, distance, address and an HTML
 * detail page, requests the agent's five levels of downline shop and user counts, and wires the
 * map, apply, history and chat buttons. Applying opens InputSignDialog, which calls getOrderScore
 * for the platform's goods and course shares. Those shares land in the activity fields scoreNum
 * and scoreNumCourse, which the dialog's confirm button needs before it can submit the split
 * percentages.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.BaseActivity;
import com.privevel.kekebo.main.CoomperateNoteListActivity;
import com.privevel.kekebo.main.model.AgentDownCount;
import com.privevel.kekebo.main.model.GetAgentListModle;
import com.privevel.kekebo.main.model.MerchantSignPrice;
import com.privevel.kekebo.main.model.SignResult;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.kekebo.unused.Bbbbbb;
import com.privevel.kekebo.view.RegionNumberEditText;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Reads these Intent extras: rowdata, contract_status, contract_checkstatus, authorId,
 * authorUserId, toUserName, shopName and shopImg.
 */
public class TeacherCooperateWithAgentActivity extends BaseActivity {
    private TextView room_info_star_count, tv_loc, tv_address, tv_one, tv_one_down, tv_two, tv_two_down, tv_three, tv_three_down,
            tv_four, tv_four_down, tv_five, tv_five_down;
    /**
     * Platform goods and course shares as strings. getOrderScore writes them on a successful reply
     * and the dialog's confirm button reads them. They stay empty until the first reply arrives,
     * and they live on the activity, so they outlast any single dialog.
     */
    private String scoreNum, scoreNumCourse;
    private LinearLayout ll_loc, llAdv,fromTeacherSign,fromTeacherSignHistory;
    private ImageView imgDesc,shopImg;
    private AppCompatRatingBar ratingBar;
    private String shopImgStr = "", shopName;
    private TextView tvActiveName, fromTeacherSignText;
    /**
     * Set from the authorId extra in initView and sent as agentUserId when the cooperation request
     * is submitted.
     */
    private String merchantId;//authorId 商家的userUd
    private int setChargestatus = 0;
    private LinearLayout mroomInfoChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_for_agentcooperatenew);
        // initView must run first, because initData uses the views it looks up and the dialog
        // later reads merchantId.
        initView();
        initData();
    }

    private void initData() {

        Intent intent = getIntent();
        String from_teacher_sign_status = intent.getStringExtra("contract_status");
        String from_teacher_sign_status2 = intent.getStringExtra("contract_checkstatus");
        String shopIntroduce = intent.getStringExtra("shopIntroduce");

        // Row for the selected agent. The map link, detail page, image, rating, address and
        // downline request all read it, so the caller has to supply it.
        GetAgentListModle.DataBean.RowsBean rowdata = (GetAgentListModle.DataBean.RowsBean) intent.getSerializableExtra("rowdata");
        ll_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Bbbbbb with the agent's latitude and longitude, and with the street as its
                // title.
                Intent intent = new Intent(getApplicationContext(), Bbbbbb.class);
                intent.putExtra("lat",rowdata.getLat());
                intent.putExtra("lng",rowdata.getLng());
                intent.putExtra("title",rowdata.getStreet());
                startActivity(intent);
            }
        });
        WebView webview = (WebView) findViewById(R.id.webview);
        // The single-column layout, wide viewport and overview mode fit the page to the screen
        // width. JavaScript is enabled so imgReset's script can run once the page has loaded.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setJavaScriptEnabled(true);
        String data = getHtmlData(rowdata.getUser().getDetail());
        // The base URL lets relative image and link paths inside the detail HTML resolve against
        // the server. The image below is loaded from the same base plus the user's image path.
        webview.loadDataWithBaseURL(HttpUtils.BASE_URL, data, "text/html", "utf-8", "");
        webview.setWebViewClient(new ArticleWebViewClient());
        Glide.with(TeacherCooperateWithAgentActivity.this).load(HttpUtils.BASE_URL + rowdata.getUser().getImage()).into(shopImg);
        room_info_star_count.setText(rowdata.getRatio());
        // The same ratio string is shown as text and parsed into a float for the stars, so one
        // value drives both.
        ratingBar.setRating(Float.valueOf(rowdata.getRatio()));
        tv_loc.setText(rowdata.getDistance());
        tv_address.setText(rowdata.getStreet());
        //获取各级店家数量
        OkHttpUtils
                .post()
                .url(HttpUtils.AGENTDOWN_COUNT)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("agentId",rowdata.getUid()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // A parse failure is swallowed, and a code other than 1 also leaves the
                        // ten counters as the layout set them.
                        try {
                            Gson gson = new Gson();
                            AgentDownCount bean = gson.fromJson(response, AgentDownCount.class);
                            if (bean.getCode() == 1) {
                                // Each level fills two views, its shop count and its user count,
                                // for levels one through five. Appending an empty string turns the
                                // number into text; if the getter returns an int, a bare int
                                // passed to setText would be looked up as a string resource.
                                tv_one.setText(bean.getData().getShoponeCount()+"");
                                tv_one_down.setText(bean.getData().getShoponeUserCount()+"");
                                tv_two.setText(bean.getData().getShoptwoCount()+"");
                                tv_two_down.setText(bean.getData().getShoptwoUserCount()+"");
                                tv_three.setText(bean.getData().getShopthreeCount()+"");
                                tv_three_down.setText(bean.getData().getShopthreeUserCount()+"");
                                tv_four.setText(bean.getData().getShopfourCount()+"");
                                tv_four_down.setText(bean.getData().getShopfourUserCount()+"");
                                tv_five.setText(bean.getData().getShopfiveCount()+"");
                                tv_five_down.setText(bean.getData().getShopfiveUserCount()+"");
                            }
                        }catch (Exception e){}
                    }
                });
        // The apply button is shown for every agent, and its state comes from two extras.
        // contract_status "1" means the agent already cooperates; otherwise contract_checkstatus
        // "1" means an application is pending. Either case disables the button, and any other
        // value leaves it enabled.
        fromTeacherSign.setVisibility(View.VISIBLE);
        if(from_teacher_sign_status.equals("1")){ //已经合作了
            fromTeacherSignText.setText("已合作");
            fromTeacherSign.setEnabled(false);
        }else if (from_teacher_sign_status2.equals("1")){
            fromTeacherSignText.setText("已申请合作");
            fromTeacherSign.setEnabled(false);
        }
        fromTeacherSign.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Each tap builds a new dialog, and that dialog's onCreate starts the
                // platform-share request again.
                new InputSignDialog(TeacherCooperateWithAgentActivity.this).show();
            }
        });
        //合作申请记录
        fromTeacherSignHistory.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Opens the cooperation record list, forwarding authorId and authorUserId with
                // flagHistoryOrMsg "1". SINGLE_TOP reuses that screen if it is already on top.
                Intent intent = new Intent(TeacherCooperateWithAgentActivity.this, CoomperateNoteListActivity.class);
                intent.putExtra("authorId", getIntent().getStringExtra("authorId"));
                intent.putExtra("authorUserId", getIntent().getStringExtra("authorUserId"));
                intent.putExtra("flagHistoryOrMsg","1");
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        mroomInfoChat.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Builds a type 1 chat whose id is "user" plus authorId, titled with toUserName
                // when present and with the raw authorId otherwise. Example: authorId "42" with no
                // toUserName gives id "user42" and title "42".
                ChatInfo info = new ChatInfo();
                info.setType(1);
                info.setId("user" + getIntent().getStringExtra("authorId"));
                String toUserName = getIntent().getStringExtra("authorId");
                info.setChatName(TextUtils.isEmpty(getIntent().getStringExtra("toUserName"))? toUserName : getIntent().getStringExtra("toUserName"));
                Intent intent = new Intent(TeacherCooperateWithAgentActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", info);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Wraps the agent's detail fragment in a full HTML page. Its viewport meta sets the width to
     * the device width and turns off user zoom, so the WebView renders it at phone scale.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> </head><body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;
        return html;
    }


    /**
     * 解决webview加载的html里_img图片过长显示不全的bug
     */
    private void imgReset(WebView webView) {
        //WebView加载web资源
        String js = "javascript:(function(){" + "var objs = document.getElementsByTagName('img'); " + "for(var i=0;i<objs.length;i++)  " + "{" + "var img = objs[i];       " + "img.style.maxWidth = '100%'; img.style.height = 'auto';  " + "}" + "})()";
        // Loading a javascript: URL runs the script inside the current page. The script caps every
        // img at the view width and keeps its aspect ratio through auto height.
        webView.loadUrl(js);
    }

    //WebViewClient主要帮助WebView去处理一些页面控制和请求通知
    private class ArticleWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs each time a page finishes, so images are resized in every page shown in this
            // view, including links followed from the detail page.
            imgReset(view);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
            view.loadUrl(url);
            return true;
        }

    }


    private void initView() {
        // Only view lookups and Intent reads happen here. Data filling waits for initData.
        room_info_star_count = ((TextView) findViewById(R.id.room_info_star_count));
        ratingBar = ((AppCompatRatingBar) findViewById(R.id.room_info_star));

        tv_loc = ((TextView) findViewById(R.id.tv_loc));
        tv_address = ((TextView) findViewById(R.id.tv_address));
        tv_one = ((TextView) findViewById(R.id.tv_one));
        tv_one_down = ((TextView) findViewById(R.id.tv_one_down));
        tv_two = ((TextView) findViewById(R.id.tv_two));
        tv_two_down = ((TextView) findViewById(R.id.tv_two_down));
        tv_three = ((TextView) findViewById(R.id.tv_three));
        tv_three_down = ((TextView) findViewById(R.id.tv_three_down));
        tv_four = ((TextView) findViewById(R.id.tv_four));
        tv_four_down = ((TextView) findViewById(R.id.tv_four_down));
        tv_five = ((TextView) findViewById(R.id.tv_five));
        tv_five_down = ((TextView) findViewById(R.id.tv_five_down));
        ll_loc = ((LinearLayout) findViewById(R.id.ll_loc));
        imgDesc = ((ImageView) findViewById(R.id.img_desc));
        llAdv = ((LinearLayout) findViewById(R.id.llAdv));
        tvActiveName = ((TextView) findViewById(R.id.tv_active_name));
        ImageView iv_back = ((ImageView) findViewById(R.id.iv_back));
        fromTeacherSign = ((LinearLayout) findViewById(R.id.from_teacher_sign));
        fromTeacherSignHistory = ((LinearLayout) findViewById(R.id.from_teacher_sign_history));
        fromTeacherSignText = ((TextView) findViewById(R.id.from_teacher_sign_text));
        mroomInfoChat = (LinearLayout) findViewById(R.id.room_info_chat);
        shopImg = ((ImageView)findViewById(R.id.shop_img));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the caller.
                TeacherCooperateWithAgentActivity.this.finish();
            }
        });
        Intent intent = getIntent();
        // When shopName is missing, the title falls back to an empty string instead of staying
        // unset.
        if (intent != null) {
            merchantId = intent.getStringExtra("authorId");
            shopImgStr = intent.getStringExtra("shopImg");
            shopName = intent.getStringExtra("shopName");
        }
        tvActiveName.setText(StringUtils.isEmpty(shopName) ? "" : shopName);
    }

    //输入场馆合作比例 插入审核
    public class InputSignDialog extends Dialog implements View.OnClickListener {
        private Button bt_pwd_false, bt_pwd_true;
        /**
         * shopScore and operateScore are set to zero and hidden. The agent's goods share is typed
         * into allShopScore and the course share into all_shop_score_course.
         */
        private RegionNumberEditText shopScore, operateScore,allShopScore,all_shop_score_course;

        private TextView shopScoreTextView, operateScoreTextView,allShopScoreTextView,platformScore,platformScoreCourse;
        private LinearLayout lin1, lin2, lin3,lin1_1, lin2_1, lin3_1;

        public InputSignDialog(Context context) {
            super(context, R.style.ShareDialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_cooperate);
            // Views must be found before iniData writes to them and before the platform reply
            // fills its labels.
            iniview();
            iniData();
        }

        /**
         * Requests the platform share with flag 1, so the reply is shown in the two platform
         * labels and failures are toasted.
         */
        private void iniData() {
            //默认设置0
            shopScore.setText("0");
            operateScore.setText("0");
            // Hidden fields are never read by the confirm path, so their zero values are never
            // sent.
            shopScore.setVisibility(View.GONE);;
            operateScore.setVisibility(View.GONE);
            // 获取平台商品订单返利，分成赋值
            getOrderScore(1,platformScore,platformScoreCourse);

        }


        private void iniview() {
            bt_pwd_false = ((Button) findViewById(R.id.bt_pwd_false));
            bt_pwd_true = ((Button) findViewById(R.id.bt_pwd_true));
            platformScore = ((TextView) findViewById(R.id.platform_score));
            platformScoreCourse = ((TextView) findViewById(R.id.platform_score_course));
            shopScore = ((RegionNumberEditText) findViewById(R.id.shop_score));
            operateScore = ((RegionNumberEditText) findViewById(R.id.operate_score));
            allShopScore = ((RegionNumberEditText) findViewById(R.id.all_shop_score));
            all_shop_score_course = (RegionNumberEditText) findViewById(R.id.all_shop_score_course);

            shopScoreTextView = ((TextView) findViewById(R.id.shop_score2));
            operateScoreTextView = ((TextView) findViewById(R.id.operate_score2));
            allShopScoreTextView = ((TextView) findViewById(R.id.all_shop_score2));

            lin1 = ((LinearLayout) findViewById(R.id.lin1));
            lin2 = ((LinearLayout) findViewById(R.id.lin2));
            lin3 = ((LinearLayout) findViewById(R.id.lin3));

            lin1_1 = ((LinearLayout) findViewById(R.id.lin1_1));
            lin2_1 = ((LinearLayout) findViewById(R.id.lin2_1));
            lin3_1 = ((LinearLayout) findViewById(R.id.lin3_1));

            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    // Cancel closes the dialog without sending anything.
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // Confirm needs the platform shares from getOrderScore. If that reply has not
                    // arrived or has failed, the user is asked to fetch them again and nothing is
                    // sent.
                    if (TextUtils.isEmpty(scoreNum) || TextUtils.isEmpty(scoreNumCourse)){
                        ToastUtils.showShort("请重新获取平台分成");
                        return;
                    }
                    String allShopScoref =   allShopScore.getText().toString().trim() ;
                    String allShopScoreCourse = all_shop_score_course.getText().toString().trim();
                    // Both agent shares must be filled in. Whitespace is trimmed first, so a field
                    // holding only spaces counts as empty.
                    if (allShopScoref.equals("") || allShopScoreCourse.equals("")){
                        ToastUtils.showShort("请填写分成");
                        return;
                    }
                    // Platform shares are truncated to whole percents: "12.7" becomes 12 and
                    // "10.0" becomes 10.
                    int platformScore = Float.valueOf(scoreNum).intValue();
                    int platformScoreCourseInt = Float.valueOf(scoreNumCourse).intValue();
                    // For goods and for course separately, the agent share plus the platform share
                    // must not exceed 100.
                    if (Integer.parseInt(allShopScoref) + platformScore > 100 ||
                            Integer.parseInt(allShopScoreCourse) + platformScoreCourseInt > 100){
                        ToastUtils.showShort("分成填写错误");
                        return;
                    }
                    // The company keeps what is left. Example: platform 10 and agent 30 for goods
                    // gives company 100 - 10 - 30 = 60. An agent share of 95 would make 105 and is
                    // refused above.
                    String companyScore = (100 - platformScore - Integer.parseInt(allShopScoref))+"";
                    String companyScoreCourse = (100 - platformScoreCourseInt - Integer.parseInt(allShopScoreCourse))+"";
                    // Sends all six percentages with the agent's user id. For each kind, the
                    // platform, company and agent shares add up to exactly 100.
                    OkHttpUtils
                            .post()
                            .url(HttpUtils.INSERTCOOPERATECHECK)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("agentUserId",merchantId)
                            .addParams("platformDiscountGoods", platformScore+"")
                            .addParams("companyDiscountGoods", companyScore)
                            .addParams("agentDiscountGoods", allShopScoref)
                            .addParams("platformDiscountCourse", platformScoreCourseInt+"")
                            .addParams("companyDiscountCourse", companyScoreCourse)
                            .addParams("agentDiscountCourse", allShopScoreCourse)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    // Network failures keep the dialog open so the user can try
                                    // again.
                                    ToastUtils.showShort("提交合作申请失败");
                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    try {
                                        Gson gson = new Gson();
                                        SignResult bean = gson.fromJson(response, SignResult.class);
                                        // Only code 1 closes the dialog, sends the broadcast and
                                        // marks the apply button pending. The server message is
                                        // toasted for every reply that parses, success or not.
                                        if (bean.getCode() == 1) {
                                            dismiss();//取消按钮
                                            //通知另一个消息页面 刷新
                                            Intent intent = new Intent();
                                            // The broadcast carries no_read_type "2" on the action
                                            // that listening screens receive.
                                            intent.putExtra("no_read_type", "2");
                                            intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
                                            sendBroadcast(intent);
                                            //刷新界面
                                            fromTeacherSignText.setText("已申请合作");
                                            fromTeacherSign.setEnabled(false);

                                        }
                                        ToastUtils.showShort(bean.getMsg());
                                    }catch (Exception e){
                                        // A reply that fails to parse gets the same message as a
                                        // network failure.
                                        ToastUtils.showShort("提交合作申请失败");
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
     * Fetches the platform shares for goods and course, passing the stored sp_id as companyUserId.
     * The values go into scoreNum and scoreNumCourse whatever the flag is. Flag 1 also writes them
     * into the two given labels with a percent sign and turns on the failure toasts. flag is an
     * Integer compared with ==, which unboxes it against the int literal.
     */
    private void getOrderScore(Integer flag,TextView signScore,TextView platform_score_course){
        OkHttpUtils
                .post()
                .url(HttpUtils.GETPLATFORMORDERCOUNT)
                .addHeader("token",  SPStaticUtils.getString("sp_token"))
                .addParams("companyUserId", SPStaticUtils.getString("sp_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (flag == 1)ToastUtils.showShort("获取平台订单抽成失败");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            Gson gson = new Gson();
                            MerchantSignPrice bean = gson.fromJson(response, MerchantSignPrice.class);
                            // Code 1 stores both shares as strings. Any other code shows the
                            // server message and leaves earlier stored values in place.
                            if (bean.getCode() == 1) {
                                scoreNum = bean.getData().getPlatform_discount_goods()+"";
                                scoreNumCourse = bean.getData().getPlatform_discount_course()+"";
                                if (flag == 1){
                                    signScore.setText(scoreNum+" %");
                                    platform_score_course.setText(scoreNumCourse+" %");
                                }
                            }else
                            {
                                ToastUtils.showShort(bean.getMsg());
                            }
                        }catch (Exception e){
                            // A reply that fails to parse is reported only when flag is 1, the
                            // same as a network error.
                            if (flag == 1)ToastUtils.showShort("获取平台订单抽成失败");
                        }
                    }
                });
    }
}
