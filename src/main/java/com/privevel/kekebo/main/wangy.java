/*
 * Shows a web page in a WebView, taking its address from the "url" intent extra, or a local asset
 * image page when no network is connected at creation. Pages get a JavaScript object named
 * "injectedObject"; on each in-app navigation it is kept for the opening page's host and removed
 * for other hosts. Fullscreen video moves the player view into mFrameLayout and forces landscape,
 * and orientation changes toggle the window fullscreen flags. A static reference to the running
 * activity is held from onCreate until onDestroy, and back presses walk the web history before
 * closing.
 */
package com.privevel.kekebo.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.blankj.utilcode.util.StringUtils;

import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.FileUtils;
import com.privevel.kekebo.tencentx5.MyJavascriptInterface;
import com.privevel.kekebo.tiktok.TikTok2Fragment;
import com.privevel.kekebo.tiktok.TikTokGuanFragment;
import com.tencent.cos.xml.utils.SharePreferenceUtils;

public class wangy extends AppCompatActivity {
    /**
     * Assigned in onCreate and cleared in onDestroy only while it still points to that same
     * activity.
     */
    public static wangy instance;
    private FrameLayout mFrameLayout;
    private long exitTime = 0;
    private String userId;
    WebView webb;
    private Context context;
    private SharePreferenceUtils preferenceUtils;

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wangy);
        instance = this;
        context = this;
        preferenceUtils = new SharePreferenceUtils(context);
        userId = preferenceUtils.getValue("user_id");
        mFrameLayout = findViewById(R.id.mFrameLayout);
        webb = findViewById(R.id.mWebView);
        initWebViewSettings();
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Connectivity is checked once, at creation; the intent URL is loaded only if a network is
        // connected.
        if (netWorkCheck(getApplicationContext())) {
            webb.loadUrl(url);
        } else {
            webb.setHorizontalScrollBarEnabled(false);//水平不显示
            webb.setVerticalScrollBarEnabled(false); //垂直不显示
            StringBuilder buffer = new StringBuilder();
            // The asset URL is used both as the image source and as the base URL, so the generated
            // HTML can load the bundled image.
            String styleBlock = "file:///android_asset/aa404.png";
            buffer.append("<HTML>");
            buffer.append("<meta name=\"viewport\" content=\"width=device-width\" >");
            buffer.append("<Div style=\"background:#f7fbfd;position:absolute;width:100%;height:100%;\" align=\"center\"  margin=\"0px\">"
                    + "<IMG width=\"100%\" height=\"auto\" src=\"" + styleBlock + "\" margin=\"0px\"/></Div>");

            String html = buffer.toString();
            webb.loadDataWithBaseURL(styleBlock, html, "text/html", "UTF-8", null);
        }


    }

    @Override
    protected void onStart() {
        Log.e("wany=======", "onResume");
        super.onStart();
    }

    private void initWebViewSettings() {
        WebSettings webSettings = webb.getSettings();
        // JavaScript must be on for the page to reach the injected object.
        webSettings.setJavaScriptEnabled(true);//允许使用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新窗口
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持自动重新布局
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(false);//关闭内建的缩放工具
        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setDisplayZoomControls(false);  //隐藏原生的缩放控件
        webSettings.setDomStorageEnabled(true);  // 打开 DOM 存储
        webSettings.setGeolocationEnabled(true); // 开启地理定位
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE); // 设置缓存大小
        webSettings.setPluginState(WebSettings.PluginState.ON); // 支持插件
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webb.setWebViewClient(new WebViewClient());
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //往JS层注入对象
        webb.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");

        // The chrome client handles the fullscreen video views below.
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(myWebChromeClient);

        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages on the host this screen was opened with keep the native bridge.
                String home = getIntent().getStringExtra("url");
                // The host of each new URL is compared with the host of the URL the activity was
                // opened with; if either URL is null the object is removed.
                if (url != null && home != null && StringUtils.equals(Uri.parse(url).getHost(), Uri.parse(home).getHost())) {
                    view.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");
                } else {
                    view.removeJavascriptInterface("injectedObject");
                }
                // The URL is loaded in this same WebView, and returning true tells the WebView the
                // navigation has been handled.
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

        //视频播放相关的方法
        private View mCustomView;
        /**
         * Supplied by the WebView; it must be told when the fullscreen view is removed.
         */
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // The WebView is hidden before the check, so on the early-return path it stays hidden
            // until onHideCustomView.
            webb.setVisibility(View.GONE);
            //如果已有视图，立即通知隐藏并返回
            if (mCustomView != null) {
                // Only one fullscreen view is kept at a time; a second request is declined at once
                // through its callback.
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            // Landscape while a video is fullscreen; onHideCustomView switches back to portrait.
            wangy.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The WebView is made visible again even when no fullscreen view is showing.
            webb.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            // Tells the WebView the fullscreen view is gone so playback can return inline.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            wangy.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait leaves fullscreen and landscape enters it; any other orientation leaves the
        // window flags as they are.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏下的处理
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消全屏模式
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//还原非全屏的模式
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏下的处理
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//取消非全屏的模式
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//还原全屏模式
                break;
        }
    }

    /*
     *异步调用JavaScript的方法
     */

    public void loadJs(String data) {
        // evaluateJavascript exists from API 19; the older path hands the string to loadUrl, where
        // it runs as script only if it is a "javascript:" URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //evaluateJavascript()方法是有返回值的
            webb.evaluateJavascript(data, null);
        } else {
            webb.loadUrl(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back in web history when possible; otherwise default handling closes
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webb.canGoBack()) {
            webb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void processExit() {
        webb.goBack();
    }

    /**
     * 判断网络是否连接
     */
    @SuppressLint("MissingPermission")
    public static boolean netWorkCheck(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as not connected.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }


    /**
     * The View parameter matches the signature of an XML onClick handler; it closes the activity.
     */
    public void fanh(View view) {
        finish();
    }

    public static void deleteInstalledApk(String path) {
        FileUtils.deleteFile(path);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity; onResume resumes it.
        webb.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webb.onResume();
        Log.e("wany=======", "onResume");

        // If these fragments have live static instances, their video playback is stopped while
        // this screen is in front.
        if(TikTok2Fragment.install != null){
            TikTok2Fragment.install.stopVideo();
        }
        if(TikTokGuanFragment.install != null){
            TikTokGuanFragment.install.stopVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // The same back rule as onKeyDown: go back in web history first, otherwise leave the
        // activity.
        if(webb.canGoBack()){
            webb.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView; the check that follows keeps a newer activity's static reference
        // from being cleared.
        webb.destroy();
        if (instance == this) {
            instance = null;
        }
    }

}
