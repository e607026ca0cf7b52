/*
 * Shows a web page from a given URL in a full-screen, bottom-anchored, transparent dialog.
 * onCreate inflates the layout, sizes and animates the window, configures the WebView and only
 * then loads the URL. A bridge object is exposed as injectedObject, and links and pop-up windows
 * are routed back into the same WebView, so the bridge is re-added or removed by host on each
 * navigation.
 */
package com.privevel.kekebo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.StringUtils;
import com.privevel.kekebo.R;
import com.privevel.kekebo.tencentx5.MyJavascriptInterface;

public class showBottomTransparentDialog extends Dialog {
    private Context context;
    private WebView webb;
    private String url;
    private MyJavascriptInterface myJavascriptInterface;
    /**
     * The URL is loaded in onCreate and also gives the reference host for the bridge check.
     */
    public showBottomTransparentDialog(Context context, String url) {
        super(context, R.style.DialogThemeTrans);
        this.context=context;
        this.url=url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showbottom2);
        initView();
        initWebViewSettings();
        // Clearing the color and the background alpha lets the transparent dialog theme show
        // through around the page content.
        webb.setBackgroundColor(Color.TRANSPARENT);
        webb.getBackground().setAlpha(0);
        webb.loadUrl(url);
    }
    private  void  initView(){
        webb=findViewById(R.id.webb);

        Window window = getWindow();
        // 设置显示位置和动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // 设置显示大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void  initWebViewSettings(){
        WebSettings settings = webb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webb.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        final WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Only pages on the host of the dialog's own page keep the native bridge.
                if (link != null && StringUtils.equals(Uri.parse(link).getHost(), Uri.parse(url).getHost())) {
                    view.addJavascriptInterface(myJavascriptInterface, "injectedObject");
                } else {
                    view.removeJavascriptInterface("injectedObject");
                }
                // Loading the link here and returning true stops WebView from handling it itself,
                // so every followed link passes the host step above; for example, with url on host
                // A, a link to host B removes injectedObject before B loads.
                view.loadUrl(link);
                return true;
            }
        };
        webb.setWebViewClient(client);
        webb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

        // Created after the client but read by it only when a link is followed, so the client uses
        // this instance; the bridge is also added here for the first page.
        myJavascriptInterface = new MyJavascriptInterface(context);
        webb.addJavascriptInterface(myJavascriptInterface, "injectedObject");
        webb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                        // 使用自身WebView加载新页面
                        return client.shouldOverrideUrlLoading(webb, url);
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
    }

    /**
     * Only valid after onCreate, since myJavascriptInterface is created in initWebViewSettings.
     */
    public void closeDialog() {
        myJavascriptInterface.closeDialog();
    }
}
