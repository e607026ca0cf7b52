/*
 * Shows one item page in an embedded WebView, locked to portrait, with a back button that closes
 * the activity. initView clears the cache, applies initWebViewSettings, then reads product_id,
 * touserid and type from the intent. Those extras choose between two item URLs under
 * BASE_URL_LIVE_ROOM, or an inline page showing the bundled aa404.png image. After loading, the
 * navigation client keeps the injectedObject bridge only on pages that isAppPage accepts and
 * detaches it everywhere else.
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

public class ProductActivity extends AppCompatActivity {
    /**
     * Set in initView and then used by initWebViewSettings, so the assignment has to stay ahead of
     * that call.
     */
    private WebView webb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_product);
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
        // Clearing with true includes disk files. With LOAD_NO_CACHE below, item pages are always
        // fetched fresh.
        webb.clearCache(true);
        initWebViewSettings();
        if (getIntent() != null) {
            Log.e("handleMessage", getIntent().getIntExtra("product_id", 0) + "==" + getIntent().getStringExtra("type"));
            // getIntExtra returns 0 when the extra is missing, so 0 counts as "no product" and
            // leads to the inline image page.
            int product_id = getIntent().getIntExtra("product_id", 0);
            String touserid = getIntent().getStringExtra("touserid");
            String type = getIntent().getStringExtra("type");
            if (product_id != 0) {
                // Only the exact text "1" selects MYGOODITEMNEW. Any other value of type selects
                // MYCOUREITEM.
                if(type.equals("1")){
                    // For product_id 42 and touserid "7", this loads BASE_URL_LIVE_ROOM +
                    // MYGOODITEMNEW + "?item=42&touserid=7". A missing touserid is concatenated as
                    // the text null.
                    webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.MYGOODITEMNEW + "?item=" + product_id + "&touserid=" + touserid);
                }else {
                    webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.MYCOUREITEM + "?item=" + product_id + "&touserid=" + touserid);

                }
            } else {
                // Overrides the NARROW_COLUMNS layout set in initWebViewSettings, which already
                // ran, for this single-image page.
                webb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                String data = "<HTML><meta name=\"viewport\" content=\"width=device-width\" >" + "<Div align=\"center\"  margin=\"0px\">" + "<IMG width=\"100%\" height=\"auto\" src=\"" + "file:////android_asset/aa404.png" + "\" margin=\"0px\"/>" + "</Div>";
                // The file base URL lets the embedded file: image load, relying on
                // setAllowFileAccess(true) from initWebViewSettings.
                webb.loadDataWithBaseURL("file:////android_asset/aa404.png", data, "text/html", "UTF-8", null);
            }
        } else {
            webb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            String data = "<HTML><meta name=\"viewport\" content=\"width=device-width\" >" + "<Div align=\"center\"  margin=\"0px\">" + "<IMG width=\"100%\" height=\"auto\" src=\"" + "file:////android_asset/aa404.png" + "\" margin=\"0px\"/>" + "</Div>";
            webb.loadDataWithBaseURL("file:////android_asset/aa404.png", data, "text/html", "UTF-8", null);
        }
    }


    private void initWebViewSettings() {
        WebSettings webSettings = webb.getSettings();
        // JavaScript is required for the item pages and for the injectedObject bridge attached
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
        // The mixed-content setter exists only from API 21. Compatibility mode lets an HTTPS page
        // pull in some HTTP resources.
        if (Build.VERSION.SDK_INT >= 21)
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        final MyJavascriptInterface jsInterface = new MyJavascriptInterface(ProductActivity.this);
        // Attached before the first loadUrl in initView, because that load does not go through
        // shouldOverrideUrlLoading.
        webb.addJavascriptInterface(jsInterface, "injectedObject");

        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(myWebChromeClient);

        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A bridge change takes effect on the next page load, so it is made just before
                // view.loadUrl to match the page being opened.
                if (isAppPage(url)) {
                    view.addJavascriptInterface(jsInterface, "injectedObject");
                } else {
                    view.removeJavascriptInterface("injectedObject");
                }
                view.loadUrl(url);
                // true means this client performed the load itself, so the WebView does not start
                // its own load of the same URL.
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
     * Hands custom-view show and hide events straight to the WebChromeClient defaults.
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
