/*
 * Shows a detail screen for a single row passed in as the "rowdata" Serializable extra. onCreate
 * calls initView to look up the views, then initData to fill them from the row. The row's detail
 * HTML is wrapped by getHtmlData and loaded into a WebView. That WebView's ArticleWebViewClient
 * runs imgReset whenever a page finishes loading, so images fit the screen width. Tapping the
 * location row opens Bbbbbb with lat, lng and street when a street is present, and shows a toast
 * otherwise.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.BaseActivity;
import com.privevel.kekebo.main.model.GetDistributionListModle;
import com.privevel.kekebo.unused.Bbbbbb;

public class TeacherCooperateWithDistributionActivity extends BaseActivity {

    private TextView tv_loc, tv_address, tvActiveName, tv_one, tv_one_down, tv_two, tv_two_down, tv_three, tv_three_down, tv_four, tv_four_down, tv_five, tv_five_down,room_info_star_count;
    private LinearLayout ll_loc;
    private ImageView imgDesc;
    private String merchantId;
    private LinearLayout llAdv;
    private String scoreNum,scoreNumCourse, shopName;
    private ImageView shopImg;
    private String shopImgStr = "";
    private int setChargestatus = 0;
    private AppCompatRatingBar ratingBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_distribution);
        // initView must run before initData, because initData uses ll_loc, shopImg and the text
        // views that initView assigns; in the other order those fields would still be null.
        initView();
        initData();
    }

    private void initData() {
        // initData dereferences the row without a null check, so the screen that starts this
        // activity must put it under "rowdata".
        final GetDistributionListModle.DataBean.RowsBean rowdata = (GetDistributionListModle.DataBean.RowsBean) getIntent().getSerializableExtra("rowdata");
        ll_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A street counts as missing when it is empty or, after trimming, is the literal
                // text "null". The same test below chooses between the street and the fallback
                // address text.
                if(!StringUtils.isEmpty(rowdata.getStreet())&&!rowdata.getStreet().trim(). equals("null")) {
                    Intent intent = new Intent(getApplicationContext(), Bbbbbb.class);
                    intent.putExtra("lat", rowdata.getLat());
                    intent.putExtra("lng", rowdata.getLng());
                    intent.putExtra("title", rowdata.getStreet());
                    startActivity(intent);
                }else{
                    ToastUtils.showShort("暂无位置信息");
                }
            }
        });
        WebView webview = (WebView) findViewById(R.id.webview);
        // SINGLE_COLUMN together with the wide viewport and overview mode fits the HTML width to
        // the screen.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webview.getSettings().setJavaScriptEnabled(true);//支持js
        // A null detail, or the literal string "null", becomes empty, so getHtmlData never puts
        // the word null into the page body.
        if (rowdata.getUser().getDetail() == null) {
            rowdata.getUser().setDetail("");
        } else if (rowdata.getUser().getDetail().trim().equals("null")) {
            rowdata.getUser().setDetail("");
        }
        webview.loadDataWithBaseURL(HttpUtils.BASE_URL, getHtmlData(rowdata.getUser().getDetail()), "text/html", "utf-8", "");
        webview.setWebViewClient(new ArticleWebViewClient());

        // The image path is appended to BASE_URL, so it is treated as relative to the server;
        // share_launcher is shown if loading fails.
        Glide.with(this).load(HttpUtils.BASE_URL+rowdata.getUser().getImage()).error(R.drawable.share_launcher).into(shopImg);
        room_info_star_count.setText(rowdata.getRatio());
        // The same ratio string is shown as text and parsed as a float for the stars; for example,
        // "4.5" fills four and a half stars.
        ratingBar.setRating(Float.valueOf(rowdata.getRatio()));
        tv_loc.setText(rowdata.getDistance());
        if(!StringUtils.isEmpty(rowdata.getStreet())&&!rowdata.getStreet().trim(). equals("null")){
            tv_address.setText(rowdata.getStreet());
        }else{
            tv_address.setText("暂无位置信息");
        }
        // Appending "" turns each count into a String, because setText with a bare int would be
        // read as a string resource id.
        tv_three.setText(rowdata.getSonCount().getGroupCount()+"");
        tv_three_down.setText(rowdata.getSonCount().getUserCount()+"");
    }

    /**
     * Wraps the body in a page whose viewport meta tag uses the device width and disables user
     * zoom; for example, "<p>x</p>" becomes "<html><head>…</head><body><p>x</p></body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> </head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * 重置图片大小
     *
     * @param mWebView
     */
    private void imgReset(WebView mWebView) {
        // The injected script caps every img at 100% width with auto height, so wide images shrink
        // but keep their aspect ratio.
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    private void initView() {
        room_info_star_count=(TextView) findViewById(R.id.room_info_star_count);
        ratingBar=(AppCompatRatingBar)findViewById(R.id.room_info_star);
        tv_loc = (TextView) findViewById(R.id.tv_loc);
        tv_address = (TextView) findViewById(R.id.tv_address);

        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_one_down = (TextView) findViewById(R.id.tv_one_down);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_two_down = (TextView) findViewById(R.id.tv_two_down);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_three_down = (TextView) findViewById(R.id.tv_three_down);
        tv_four = (TextView) findViewById(R.id.tv_four);
        tv_four_down = (TextView) findViewById(R.id.tv_four_down);
        tv_five = (TextView) findViewById(R.id.tv_five);
        tv_five_down = (TextView) findViewById(R.id.tv_five_down);

        ll_loc = (LinearLayout) findViewById(R.id.ll_loc);
        imgDesc = (ImageView) findViewById(R.id.img_desc);
        llAdv = (LinearLayout) findViewById(R.id.llAdv);
        tvActiveName =  findViewById(R.id.tv_active_name);
        ImageView ivBack = findViewById(R.id.iv_back);
        shopImg = (ImageView) findViewById(R.id.shop_img);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // These extras are read separately from rowdata; of the three, only shopName is
            // displayed, and the title stays empty when it is missing.
            merchantId = intent.getStringExtra("authorId");
            shopImgStr = intent.getStringExtra("shopImg");
            shopName = intent.getStringExtra("shopName");
        }
        tvActiveName.setText(!StringUtils.isEmpty(shopName) ? shopName : "");
    }

    private class ArticleWebViewClient extends WebViewClient {
        /**
         * Calls imgReset after every load, including pages reached through links, because the
         * script only changes images already in the document.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset(view);
        }

        /**
         * Loading the URL here and returning true keeps navigation inside this WebView instead of
         * passing the URL to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);//在当前webview中跳转到新的url
            return true;
        }
    }

}
