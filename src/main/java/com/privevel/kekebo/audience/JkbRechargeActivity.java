/*
 * Shows a web page in an embedded WebView, locked to portrait, with a back button that closes the
 * activity. onCreate calls initView, which clears the cache and configures the WebView through
 * initWebViewSettings. It then loads either a page built from the user_id intent extra or an
 * inline HTML page showing the bundled aa404.png image. Configuration must come first, because the
 * navigation client installed there uses isAppPage to decide, for each later link the page
 * follows, whether the injectedObject JavaScript bridge stays attached.
 */
package com.privevel.kekebo.audience;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.tencentx5.MyJavascriptInterface;

public class JkbRechargeActivity extends AppCompatActivity {
    /**
     * Assigned in initView before initWebViewSettings runs, which reads it for every setting and
     * client.
     */
    private WebView webb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen in portrait whatever way the device is held.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_jkbrecharge);
        initView();
    }


    private void initView() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        ImageView iv_back = findViewById(R.id.iv_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webb = findViewById(R.id.mWebView);

        // Passing true also drops cached files on disk. Together with LOAD_NO_CACHE in
        // initWebViewSettings, each visit fetches the page from the network.
        webb.clearCache(true);
        initWebViewSettings();
        if (getIntent() != null) {
            Log.e("handleMessage", getIntent().getIntExtra("user_id", 0) + "==" + getIntent().getStringExtra("type"));
            String userid = getIntent().getStringExtra("user_id");
            // A missing user_id extra makes getStringExtra return null; null and an empty string
            // both reach the placeholder branch.
            if (userid != null && !userid.equals("")) {
                // The id is appended as is after HttpUtils.JKBRECHARGE, with no separator or URL
                // encoding added here.
                webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.JKBRECHARGE+userid);
            } else {
                webb.setHorizontalScrollBarEnabled(false);//水平不显示
                webb.setVerticalScrollBarEnabled(false); //垂直不显示
                // The inline page gives the div a light background filling the viewport, and
                // scales the image to full width at its own aspect ratio.
                String data = "<HTML><meta name=\"viewport\" content=\"width=device-width\" >" + "<Div style=\"background:#f7fbfd;position:absolute;width:100%;height:100%;\" align=\"center\"  margin=\"0px\">" + "<IMG width=\"100%\" height=\"auto\" src=\"" + "file:////android_asset/aa404.png" + "\" margin=\"0px\"/>" + "</Div>";
                // The file base URL lets the page's file: image reference resolve, which relies on
                // the setAllowFileAccess(true) call made earlier.
                webb.loadDataWithBaseURL("file:////android_asset/aa404.png", data, "text/html", "UTF-8", null);
            }
        } else {
            // Runs after initWebViewSettings, so SINGLE_COLUMN replaces the NARROW_COLUMNS layout
            // set there for this inline page.
            webb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            String data = "<HTML><meta name=\"viewport\" content=\"width=device-width\" >" + "<Div align=\"center\"  margin=\"0px\">" + "<IMG width=\"100%\" height=\"auto\" src=\"" + "file:////android_asset/aa404.png" + "\" margin=\"0px\"/>" + "</Div>";
            webb.loadDataWithBaseURL("file:////android_asset/aa404.png", data, "text/html", "UTF-8", null);
        }
    }


    private void initWebViewSettings() {
        WebSettings webSettings = webb.getSettings();
        // JavaScript must be on both for the loaded page and for the injectedObject bridge added
        // below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webb.setWebViewClient(new WebViewClient());
        // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21)
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        final MyJavascriptInterface jsInterface = new MyJavascriptInterface(JkbRechargeActivity.this);
        // The first page loaded by initView does not pass through shouldOverrideUrlLoading, so the
        // bridge is attached here before that load.
        webb.addJavascriptInterface(jsInterface, "injectedObject");

        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(myWebChromeClient);

        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An added or removed bridge applies from the next page load, so toggling it just
                // before view.loadUrl sets it for the target page only.
                if (isAppPage(url)) {
                    view.addJavascriptInterface(jsInterface, "injectedObject");
                } else {
                    view.removeJavascriptInterface("injectedObject");
                }
                view.loadUrl(url);
                // Returning true tells the WebView this method handled the navigation, so the page
                // is not loaded a second time.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
    }

    private static boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(HttpUtils.BASE_URL_LIVE_ROOM);
        Uri target = Uri.parse(url);
        String baseHost = base.getHost();
        String scheme = target.getScheme();
        if (baseHost == null || scheme == null || !baseHost.equalsIgnoreCase(target.getHost())) {
            return false;
        }
        return scheme.equalsIgnoreCase(base.getScheme()) || scheme.equalsIgnoreCase("https");
    }

    /**
     * Forwards custom-view show and hide calls unchanged to WebChromeClient.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }
    }
}
