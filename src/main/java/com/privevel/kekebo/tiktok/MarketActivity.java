/*
 * Shows a web page chosen by the "type" intent extra: "1" loads a shop page built from shopId,
 * authorId and shop_type, "2" loads a recharge page, and "3" loads a map picker whose chosen
 * location is later returned to the caller. With no connected network, a local image page is shown
 * instead. Users whose stored sp_groupId is "3" also get a button that opens a dialog and posts a
 * sign-up request for the authorId. Back first walks WebView history, then goes through backInfo,
 * which for type "3" reads the location from the page before finishing. Full-screen video views
 * from the page are placed into mLinearLayout.
 */
package com.privevel.kekebo.tiktok;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.DistributionRequest;
import com.privevel.kekebo.tencentx5.MyJavascriptInterface;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MarketActivity extends AppCompatActivity {
    /**
     * Assigned in initView and then used by onKeyDown, backInfo and onActivityResult, so it must
     * be set before they run.
     */
    private WebView webb;
    private LinearLayout mLinearLayout;
    private RelativeLayout rlTitleBack;
    private TextView rlTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_market);
        // initView assigns webb and applies its settings before any page is loaded.
        initView();
        initShareBtn();
    }

    private void initShareBtn(){
        TextView tvShareBtn = findViewById(R.id.rl_share);
        // StringUtils.equals returns false when the stored value is missing, so the button becomes
        // visible only for an exact "3".
        boolean is_ep = StringUtils.equals("3",SPStaticUtils.getString("sp_groupId"));
        if (is_ep){
            tvShareBtn.setVisibility(View.VISIBLE);
            // The launching intent is captured here so the click handler can read authorId when
            // the request is sent.
            Intent intent = getIntent();
            tvShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder msdk = new AlertDialog.Builder(MarketActivity.this);
                    View dialogView = View.inflate(MarketActivity.this, R.layout.confirm_sign, null);
                    ImageView ivClose = dialogView.findViewById(R.id.ivClose);
                    // The btn_sign button sends the request; btn_look is hidden further down.
                    Button btnCancel = dialogView.findViewById(R.id.btn_sign);
                    Button btnGoon = dialogView.findViewById(R.id.btn_look);

                    final AlertDialog alertDialog = msdk.setView(dialogView).create();
                    // A transparent window background lets only the inflated layout's own shape
                    // show.
                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    alertDialog.show();

                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // accessId is built by string concatenation, so a missing authorId extra is
                    // sent as the text "null".
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //签约接口
                            OkHttpUtils.post()
                                    .url(HttpUtils.DISTRIBUTION_CREATE)
                                    .addHeader("token",SPStaticUtils.getString("sp_token"))
                                    .addParams("accessId",""+intent.getStringExtra("authorId"))
                                    .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtils.showShort("稍后重试");
                                }
                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        // An empty response makes fromJson return null and getMsg
                                        // throw, so that case and any malformed JSON both end in
                                        // the generic retry toast below.
                                        DistributionRequest bean = new Gson().fromJson(response, DistributionRequest.class);
                                        ToastUtils.showShort(bean.getMsg());
                                    } catch (Exception e) {
                                        ToastUtils.showShort("稍后重试");
                                    }
                                }
                            });
                            // The dialog closes as soon as the request is queued; its outcome
                            // appears only as a toast from the callback.
                            alertDialog.dismiss();
                        }
                    });
                    // INVISIBLE hides the second button but keeps its space in the dialog layout.
                    btnGoon.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
    private void initView() {
        webb = findViewById(R.id.mWebView);
        // Clearing the cache, together with LOAD_NO_CACHE in initWebViewSettings, makes each visit
        // fetch the pages again.
        webb.clearCache(true);
        initWebViewSettings();

        mLinearLayout = findViewById(R.id.mLinearLayout);
        rlTitleBack = findViewById(R.id.rl_title_back);
        rlTitleName = findViewById(R.id.rl_title_name);

        TextView tvBack = findViewById(R.id.tv_back);
        // A debounced listener keeps quick repeated taps from calling backInfo several times.
        tvBack.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                backInfo();
            }
        });

        Intent intent = getIntent();
        String obId = intent.getStringExtra("type");
        // Only connection state is checked; a connected network that cannot reach the server still
        // takes this branch.
        if (netWorkCheck(getApplicationContext())) {
            if (StringUtils.equals("1", intent.getStringExtra("type"))) {
                rlTitleBack.setVisibility(View.VISIBLE);
                rlTitleName.setText("店铺");
                // A shopId of "0" loads nothing, leaving the WebView blank under the shop title.
                if (!intent.getStringExtra("shopId").equals("0")) {
                    String shopType = intent.getStringExtra("shop_type");
                    // shop_type falls back to "1" when absent or empty.
                    if (StringUtils.isEmpty(shopType)) {
                        shopType = "1";
                    }
                    // Example: shopId "12", authorId "7" and no shop_type give BASE_URL_LIVE_ROOM
                    // + ZHIBOSHOP + "?shopid=12&userId=7&type=1&isLiveIn=0".
                    StringBuffer sbUrl = new StringBuffer();
                    sbUrl.append(HttpUtils.BASE_URL_LIVE_ROOM).append(HttpUtils.ZHIBOSHOP).
                            append("?shopid=").append(intent.getStringExtra("shopId")).
                            append("&userId=").append(intent.getStringExtra("authorId")).
                            append("&type=" + shopType).
                            append("&isLiveIn=0");
                    webb.loadUrl(sbUrl.toString());
                }
            } else if (StringUtils.equals("2", intent.getStringExtra("type"))) {
                // The recharge page is shown without the title bar.
                rlTitleBack.setVisibility(View.GONE);
                // Both URL parts must be non-empty; otherwise a toast asks the user to log in
                // again and no page loads.
                if (StringUtils.isEmpty(HttpUtils.BASE_URL_LIVE_ROOM) || StringUtils.isEmpty(HttpUtils.RECHARGE)) {
                    ToastUtils.showShort("充值异常,请重新登录后重试");
                } else {
                    webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.RECHARGE);
                }
            } else if (StringUtils.equals("3", intent.getStringExtra("type"))) {
                rlTitleName.setText("选择位置");
                rlTitleBack.setVisibility(View.VISIBLE);
                // backInfo later calls this page's getlatlng function to read the chosen location.
                webb.loadUrl("https://map-admin.example/gaodexx/index.html");
                // Non-cancelable prompt telling the user to tap the map; its button only dismisses
                // it.
                AlertDialog.Builder tip = new AlertDialog.Builder(this);
                tip.setCancelable(false).setMessage("请点击地图,选取自己店铺/公司的位置").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }


        } else {
            // Offline branch: the scroll bars are hidden so the full-size error image shows alone.
            webb.setHorizontalScrollBarEnabled(false);//滚动条水平不显示
            webb.setVerticalScrollBarEnabled(false); //滚动条垂直不显示
            String htmlData = "<HTML><meta name=\"viewport\" content=\"width=device-width\" ><Div " +
                    "style=\"background:#f7fbfd;position:absolute;width:100%;height:100%;\" " +
                    "align=\"center\" " +
                    " margin=\"0px\"><IMG width=\"100%\" height=\"auto\" src=\"" + "file:////android_asset/aa404.png" + "\" " +
                    "margin=\"0px\"/></Div>";
            webb.loadDataWithBaseURL("file:////android_asset/aa404.png", htmlData, "text/html", "UTF-8", null);
        }
    }

    /**
     * For type "3" the result is produced asynchronously, so finish is called inside the
     * JavaScript callback rather than right away; other types finish at once.
     */
    private void backInfo() {
        //点击返回后需要返回某些参数值的情况
        if (StringUtils.equals("3", getIntent().getStringExtra("type"))) {
            webb.evaluateJavascript("javascript:getlatlng()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // An empty reply means no location was picked, so the activity finishes
                    // without setting a result.
                    if (StringUtils.isEmpty(value)) {
                        ToastUtils.showShort("暂未选取位置");
                        finish();
                    } else {
                        //格式: 经度,纬度,详细地址
                        if (value.contains(",")) {
                            try {
                                // Example: "\"120.1,30.2,Main St\"" loses its quotes and splits
                                // into "120.1", "30.2" and "Main St"; an address containing commas
                                // keeps only its first part, and fewer than three parts throws and
                                // is caught below.
                                String[] split = value.replaceAll("\"", "").split(",");
                                String longitude = split[0];//经度
                                String latitude = split[1];//纬度
                                String detailAddress = split[2];//详细地址
                                Intent intent = new Intent();
                                intent.putExtra("my_lng", longitude);
                                intent.putExtra("my_lat", latitude);
                                intent.putExtra("my_address", detailAddress);
                                // Callers recognise a picked location by result code 202 and read
                                // the my_lng, my_lat and my_address extras.
                                setResult(202, intent);
                            } catch (Exception e) {
                                ToastUtils.showLong("未获取到精确的位置信息,请稍后重试");
                            } finally {
                                // finally finishes whether parsing worked or not; after a failure
                                // no result was set, so the caller sees RESULT_CANCELED.
                                finish();
                            }
                        } else {
                            ToastUtils.showShort("暂未选取位置");
                            finish();
                        }
                    }
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back steps through WebView history first; only on the first page does it fall
                // through to backInfo.
                if (webb.canGoBack()) {
                    //如果WebView没有回退到第一个页面,在按下BACK键时会回退
                    webb.goBack();
                    return true;
                } else {
                    backInfo();
                }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops video in either fragment's static instance, if one exists, while this screen is in
        // front.
        if (TikTok2Fragment.install != null) {
            TikTok2Fragment.install.stopVideo();
        }
        if (TikTokGuanFragment.install != null) {
            TikTokGuanFragment.install.stopVideo();
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean netWorkCheck(Context context) {
        // A null active network counts as offline.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnected();
        }
        return false;
    }

    private void initWebViewSettings() {
        WebSettings webSettings = webb.getSettings();
        // JavaScript is needed for injectedObject and for the getlatlng and videowinplay calls
        // made from this class.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setUseWideViewPort(true);
        // 隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // HTML5的地理位置服务,设置该属性（启用地理定位）
        webSettings.setGeolocationEnabled(true);
        // 缓存api
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // This plain client is replaced by the one set below; the later call wins.
        webb.setWebViewClient(new WebViewClient());

        // 适配5.0不允许http和https混合使用情况
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets secure pages load some insecure subresources.
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //设置缓存模式
        // The bridge is exposed for the first page load; the client below then adds or removes it
        // per navigated URL.
        webb.addJavascriptInterface(new MyJavascriptInterface(this), "injectedObject");
        MyWebChromeClient mClient = new MyWebChromeClient();
        webb.setWebChromeClient(mClient);
        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                if (url != null && url.startsWith(HttpUtils.BASE_URL_LIVE_ROOM)) {
                    // Only URLs under BASE_URL_LIVE_ROOM keep injectedObject; other URLs get it
                    // removed, and both changes take effect on the following page load.
                    view.addJavascriptInterface(new MyJavascriptInterface(MarketActivity.this), "injectedObject");
                } else {
                    view.removeJavascriptInterface("injectedObject");
                }
                // Loads the link in this WebView and returns true so the link is not handed to an
                // outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            super.onShowCustomView(view, callback);
            // While one custom view is shown, a new one is told at once that it is hidden and is
            // not added.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            // The full-screen view is placed inside mLinearLayout instead of a separate window.
            mLinearLayout.addView(mCustomView);
            mCustomViewCallback = callback;
        }


        @Override
        public void onHideCustomView() {
            // Guards against a hide with no view shown, which would otherwise dereference a null
            // callback.
            if (mCustomView == null) {// 不是全屏播放状态
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mLinearLayout.removeView(mCustomView);
            // Tells the WebView the view is gone; clearing mCustomView afterwards lets a later
            // onShowCustomView succeed.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            super.onHideCustomView();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1201 the returned seekTime is inserted as-is into a JavaScript call, for
        // example "35" gives javascript:videowinplay(35).
        if (requestCode == 1201) {
            String seekTime = data.getStringExtra("seekTime");
            Log.e("seekTime", "result:" + seekTime);
            if (webb != null) {
                webb.loadUrl("javascript:videowinplay(" + seekTime + ")");
            }
        }
    }
}
