/*
 * Shows a web page inside this screen: the launching Intent supplies a header title and a URL, and
 * the URL is loaded into a WebView once its settings are applied. onCreate inflates the layout
 * first. initView then finds the views, clears the WebView cache and calls initWebViewSettings
 * before loadUrl, so the first request already uses those settings. Clicked links load in the same
 * WebView. Full-screen views that the page asks for are added to and removed from mLinearLayout by
 * MyWebChromeClient. The back text view just finishes the activity.
 */
package com.privevel.kekebo.login;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privevel.kekebo.R;

public class ZcxyActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initView, because initView's findViewById calls look in this layout.
        setContentView(R.layout.activity_zcxy);
        initView();

    }

    /**
     * Set in initView. initWebViewSettings reads it, so it may only be called after that
     * assignment.
     */
    private WebView webb;
    /**
     * Holds the full-screen views that MyWebChromeClient adds and removes.
     */
    private LinearLayout mLinearLayout;
    private void initView() {
        TextView tv_back = findViewById(R.id.tv_back);
        TextView rl_title_name = findViewById(R.id.rl_title_name);
        rl_title_name.setText(getIntent().getStringExtra("title"));
        tv_back.setOnClickListener(view -> {
            finish();
        });
        mLinearLayout = findViewById(R.id.mLinearLayout);
        webb = findViewById(R.id.mWebView);
        // Passing true also deletes disk files, so nothing from an earlier visit is reused.
        webb.clearCache(true);
        initWebViewSettings();
        String url=getIntent().getStringExtra("jumpurl");
        webb.loadUrl(url);
    }




    private void initWebViewSettings() {
        WebSettings webSettings = webb.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.LARGER);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // The setWebViewClient call further down replaces this client, so only that later client
        // is in effect.
        webb.setWebViewClient(new WebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW stops an https page from loading http resources.
            // The call only exists from API 21 onward.
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        final MyWebChromeClient myChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(myChromeClient);
        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading here and returning true keeps every link inside this WebView instead of
                // handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }
    private  class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;

        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Only one custom view is shown at a time. A second request is dismissed at once
            // through its own callback, and the view already shown is kept.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mLinearLayout.addView(mCustomView);
            //回调的时候保存起来
            mCustomViewCallback = callback;
        }


        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            }
            // The view is hidden and removed before the WebView is told through the saved
            // callback. Clearing mCustomView lets the next onShowCustomView through.
            mCustomView.setVisibility(View.GONE);
            mLinearLayout.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            super.onHideCustomView();
        }
    }
}
