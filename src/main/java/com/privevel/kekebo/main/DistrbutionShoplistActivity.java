/*
 * Shows a shop goods or course list as a web page inside a WebView, choosing the page by the saved
 * group id. initView wires the back button, clears the WebView cache, applies initWebViewSettings,
 * then loads one of two pages with the "listId" int extra, which is 0 when absent. The settings
 * enable JavaScript and DOM storage, turn off caching and expose MyJavascriptInterface as
 * "injectedObject". The WebViewClient keeps that interface only while navigating to URLs under
 * BASE_URL_LIVE_ROOM and removes it for any other URL.
 */
package com.privevel.kekebo.main;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.tencentx5.MyJavascriptInterface;

public class DistrbutionShoplistActivity extends AppCompatActivity {
    private WebView webb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_distrbution_shoplist);
        initView();
    }
    private void initView() {
        RelativeLayout rl = findViewById(R.id.rl_back);
        ImageView iv = findViewById(R.id.iv_back);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webb = (WebView) findViewById(R.id.mWebView);
        webb.clearCache(true);
        initWebViewSettings();
        // Group id "1" gets the banned-items page with a matching title; every other group gets
        // the regular list page with its groupid in the query.
        if (StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "1")){
            TextView tv = findViewById(R.id.tv_title);
            tv.setText("被禁止的商品");
            webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + "index.html#/pages/public/Shop/hideShopGoodOrCourseList/hideShopGoodOrCourseList?listId=" + getIntent().getIntExtra("listId",0));
        }else {
            webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + "index.html#/pages/public/Shop/ShopGoodOrCourseList/ShopGoodOrCourseList?groupid="+SPStaticUtils.getString("sp_groupId")+"&listId=" + getIntent().getIntExtra("listId",0));
        }

    }
    private void initWebViewSettings() {
        WebSettings settings = webb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        settings.setDomStorageEnabled(true);//开启DOM storage作用

        settings.setGeolocationEnabled(true);//启用地理定位
        settings.setAppCacheMaxSize(Long.MAX_VALUE);//设置缓冲的大小
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMediaPlaybackRequiresUserGesture(false);//播放音频，多媒体需要用户手动？设置为false为可自动播放
        // This client is replaced by the one set further down, so only that later client handles
        // navigation.
        webb.setWebViewClient(new WebViewClient());

        //禁止https页面加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21, so older devices skip this call.
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //设置 缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Registered before the first loadUrl so the initial page can reach it, since
        // shouldOverrideUrlLoading does not run for that load.
        webb.addJavascriptInterface(new MyJavascriptInterface(this), "injectedObject");

        MyWebChromeClient mWebChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(mWebChromeClient);
        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every navigation is loaded in this WebView (returning true stops other apps from
                // handling it), and the bridge is attached only for URLs starting with
                // BASE_URL_LIVE_ROOM.
                if (url != null && url.startsWith(HttpUtils.BASE_URL_LIVE_ROOM)) {
                    view.addJavascriptInterface(new MyJavascriptInterface(DistrbutionShoplistActivity.this), "injectedObject");
                } else {
                    view.removeJavascriptInterface("injectedObject");
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

        });
    }
    /**
     * Passes custom-view show and hide calls straight to the default WebChromeClient behaviour.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
    }
}
