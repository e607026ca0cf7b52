/*
 * Hosts a WebView page that can switch to full-screen video. onCreate inflates the layout, clears
 * the WebView cache and then calls initWebViewSettings, which turns on JavaScript, DOM storage and
 * autoplay, exposes a MyJavascriptInterface under "injectedObject" and installs the clients.
 * MyWebChromeClient moves a page's full-screen video view into mFrameLayout and back, while
 * onConfigurationChanged switches the window's full-screen flag by orientation. The back key walks
 * the WebView history before leaving the activity. onStart and onResume pause the players in the
 * two TikTok fragments through their static install fields.
 */
package com.privevel.kekebo.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.privevel.kekebo.R;
import com.privevel.kekebo.tencentx5.MyJavascriptInterface;
import com.privevel.kekebo.tiktok.TikTok2Fragment;
import com.privevel.kekebo.tiktok.TikTokGuanFragment;

public class ViedoActivity extends Activity {
    /**
     * Container that receives the custom (full-screen) view handed over by MyWebChromeClient.
     */
    private FrameLayout mFrameLayout;
    WebView webb;
    String url;
    /**
     * Assigned in onCreate and passed to MyJavascriptInterface when the settings are built.
     */
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web);
        webb = findViewById(R.id.mWebView);
        webb.clearCache(true);
        mFrameLayout = findViewById(R.id.mFrameLayout);
        // This must be set before initWebViewSettings runs, because the JavaScript interface is
        // built from it; in the other order the interface would receive null.
        context = this;
        initWebViewSettings();
    }


    private void initWebViewSettings() {
        WebSettings webSetting = webb.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);

        webSetting.setUseWideViewPort(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        // This plain client is replaced further down by the anonymous one, so only the later
        // client takes effect.
        webb.setWebViewClient(new WebViewClient());
        // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Together with clearCache(true) in onCreate, this makes each page load fetch its
        // resources from the network instead of the cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript in loaded pages can call the exposed methods of this object through the
        // global name injectedObject.
        webb.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");
        MyWebChromeClient webChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(webChromeClient);
        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
     * Holds at most one custom view at a time; a non-null mCustomView means a full-screen view is
     * currently attached to mFrameLayout.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second show request while one view is attached is refused at once through its own
            // callback, so mFrameLayout never holds two custom views.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // A hide with no attached view is ignored, which also avoids calling a callback that
            // was never stored.
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            // The view is removed first and the WebView is told it is hidden; clearing mCustomView
            // last lets the next onShowCustomView be accepted.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            super.onHideCustomView();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait drops FLAG_FULLSCREEN and forces the status bar back, while landscape does the
        // opposite. Any other orientation value leaves the window flags as they are.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network (null info) gives false. The annotations only silence the lint permission check.
     */
    @SuppressLint("MissingPermission")
    public static boolean netWorkCheck(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only while the WebView has history; otherwise default handling runs
        // and the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && webb.canGoBack()) {
            webb.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回true表示webview自己会处理回退，返回false表示默认处理回退
     */
    public boolean canGoBack() {
        // Returns false while webb is still unassigned, that is before onCreate.
        if (webb != null) {
            return webb.canGoBack();
        }
        return false;
    }


    /**
     * Does nothing while webb is null.
     */
    public void goBack() {
        if (webb != null) {
            webb.goBack(); // goBack()表示返回WebView的上一页面
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Both static install fields must already be set when this activity starts, or these calls
        // throw NullPointerException.
        TikTok2Fragment.install.stopVideo();
        TikTokGuanFragment.install.stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is repeated in onResume because onResume also runs when the activity comes back
        // after onPause without passing through onStart.
        TikTok2Fragment.install.stopVideo();
        TikTokGuanFragment.install.stopVideo();
    }

}
