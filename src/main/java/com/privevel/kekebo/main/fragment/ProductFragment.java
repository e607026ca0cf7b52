/*
 * Shows a web page in a WebView when the "key" argument is "1". The page address is
 * HttpUtils.BASE_URL_LIVE_ROOM plus HttpUtils.MYPROFIT, and both are fetched from the server first
 * if either is empty. When no network is connected, a local image page is shown instead.
 * initWebViewSettings exposes a JavaScript object named "injectedObject" and re-decides it on each
 * link navigation by matching hosts with BASE_URL_LIVE_ROOM. MyWebChromeClient swaps full-screen
 * custom views into mFrameLayout; hiding and showing pause and resume the WebView, and onResume
 * stops video in two TikTok fragments.
 */
package com.privevel.kekebo.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.login.model.GetAndroidJumpUrl;
import com.privevel.kekebo.tencentx5.MyJavascriptInterface;
import com.privevel.kekebo.tiktok.TikTok2Fragment;
import com.privevel.kekebo.tiktok.TikTokGuanFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Call;

public class ProductFragment extends Fragment {
    /**
     * Holds the custom view that MyWebChromeClient shows in place of the WebView, for example
     * full-screen video.
     */
    private FrameLayout mFrameLayout;
    private Context context;
    /**
     * Stays null unless the "key" argument is "1", which is why canGoBack, goBack and
     * onHiddenChanged check it first.
     */
    WebView webb;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        // Any other value, including a missing key for which getString gives null, skips all setup
        // and returns the bare layout.
        String key = getArguments().getString("key");
        if (StringUtils.equals("1", key)) {
            webb = (WebView) view.findViewById(R.id.mWebView);
            // Passing true also clears the disk cache, so each new view fetches the page's
            // resources again.
            webb.clearCache(true);
            mFrameLayout = (FrameLayout) view.findViewById(R.id.mFrameLayout);

            // Must be assigned before initWebViewSettings, which passes it to
            // MyJavascriptInterface.
            context = getActivity();
            initWebViewSettings();
            boolean b = netWorkCheck(getActivity().getApplicationContext());
            if (b) {
                // The HttpUtils fields are static, so once they have been filled, as
                // getAndroidJumpUrl does, later views load directly. The address is plain
                // concatenation: base "A" and path "B" give "AB".
                if (StringUtils.isEmpty(HttpUtils.BASE_URL_LIVE_ROOM) || StringUtils.isEmpty(HttpUtils.MYPROFIT)) {
                    getAndroidJumpUrl();
                } else {
                    webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.MYPROFIT);
                }
            } else {
                webb.setHorizontalScrollBarEnabled(false);//水平不显示
                webb.setVerticalScrollBarEnabled(false); //垂直不显示
                // Offline page: a full-size div with a light background holding the bundled asset
                // aa404.png scaled to the screen width.
                String data = "<HTML><meta name=\"viewport\" content=\"width=device-width\" ><Div style=\"background:#f7fbfd;position:absolute;width:100%;height:100%;\" align=\"center\"  margin=\"0px\"><IMG width=\"100%\" height=\"auto\" " + "src=\"" + ("file:////android_asset/" + "aa404.png") + "\" margin=\"0px\"/></Div>";
                String mime = "text/html";
                String encoding = "UTF-8";
                webb.loadDataWithBaseURL("file:////android_asset/" + "aa404.png", data, mime, encoding, null);

            }
        }
        return view;
    }

    /**
     * POSTs to APPSETTINGGETANDROIDJUMPURL with no parameters. On code 1 it copies the addresses
     * in data into the static HttpUtils fields, where other screens can read them, and then loads
     * baseUrl plus shouyi. Any other code, an unparsable response or a null data object ends in
     * the same toast.
     */
    private void getAndroidJumpUrl() {
        OkHttpUtils.post().url(HttpUtils.APPSETTINGGETANDROIDJUMPURL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络异常，请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("==========", response);
                try {
                    GetAndroidJumpUrl getAndroidJumpUrl = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, GetAndroidJumpUrl.class);
                    if (getAndroidJumpUrl.getCode() == 1) {
                        String baseUrl = getAndroidJumpUrl.getData().getBaseUrl();
                        String shouyi = getAndroidJumpUrl.getData().getShouyi();
                        HttpUtils.BASE_URL_LIVE_ROOM = baseUrl;
                        HttpUtils.MYPROFIT = shouyi;
                        HttpUtils.MYUSERURL = getAndroidJumpUrl.getData().getMyUser();
                        HttpUtils.MYSHOPURL = getAndroidJumpUrl.getData().getShop();
                        HttpUtils.MYGOODITEM = getAndroidJumpUrl.getData().getGoodItem();
                        HttpUtils.MYXIAODIAN = getAndroidJumpUrl.getData().getXiaoDian();
                        HttpUtils.RECHARGE = getAndroidJumpUrl.getData().getRecharge();
                        HttpUtils.ZHIBOSHOP = getAndroidJumpUrl.getData().getZhiBoShop();

                        HttpUtils.MYGOODITEMNEW = getAndroidJumpUrl.getData().getLiveGoodItem();
                        HttpUtils.MYCOUREITEM = getAndroidJumpUrl.getData().getLiveCourItem();
                        HttpUtils.JKBRECHARGE = getAndroidJumpUrl.getData().getPpbRecharge();

                        webb.loadUrl(baseUrl + shouyi);
                    } else {
                        ToastUtils.showShort("网络异常，请稍后再试");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络异常，请稍后再试");
                }

            }
        });
    }


    /**
     * 初始化webView
     */
    private void initWebViewSettings() {
        WebSettings settings = webb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//自动打开窗口
        settings.setAllowFileAccess(true);//允许程序访问文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕
        settings.setSupportZoom(true);//支持js方法实现webview的缩放
        settings.setBuiltInZoomControls(false);//设置内置缩放控件，若为false，则不可放大缩小
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setDisplayZoomControls(false);//隐藏缩放控件
        settings.setDomStorageEnabled(true);//解决html 本地存储问题
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webb.setWebViewClient(new WebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists from API 21; compatibility mode lets a secure page load
            // some insecure sub-resources.
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //设置自定义 交互 对象
        webb.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");
        MyWebChromeClient mWebChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(mWebChromeClient);
        webb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The object is added when the target host matches BASE_URL_LIVE_ROOM's host and
                // removed otherwise; the change takes effect with the load started just below.
                // Returning true keeps every link inside this WebView instead of handing it to
                // another app.
                if (isTrustedUrl(url)) {
                    view.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");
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
     * Compares hosts alone, ignoring letter case, scheme, port and path. A null url, an empty
     * BASE_URL_LIVE_ROOM, or a url whose parsed host is null, as with a relative path, gives
     * false.
     */
    private boolean isTrustedUrl(String url) {
        if (url == null || StringUtils.isEmpty(HttpUtils.BASE_URL_LIVE_ROOM)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(HttpUtils.BASE_URL_LIVE_ROOM).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    private class MyWebChromeClient extends WebChromeClient {

        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        private View mCustomView;

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            webb.setVisibility(View.GONE);
            // 如果已有自定义视图，直接结束本次请求
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // Storing the view and its callback lets onHideCustomView remove the one and notify
            // the other.
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onHideCustomView() {
            webb.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            // The WebView is notified before mCustomView is cleared; clearing it is what lets the
            // next onShowCustomView be accepted.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each branch clears one flag and adds the other, so the flag left set decides whether the
        // status bar shows; other orientation values leave the window unchanged. This runs only
        // when the host activity handles orientation changes itself instead of being recreated.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                //显示状态栏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                //隐藏状态栏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * 检查网络是否可用
     */
    @SuppressLint("MissingPermission")
    public static boolean netWorkCheck(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null ? networkInfo.isConnected() : false;
    }


    /**
     * Not a Fragment callback; the host activity must forward its key events. True means the
     * WebView stepped back in its history, while false leaves the Back key to the caller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webb.canGoBack()) {
            webb.goBack();
            return true;
        }
        return false;
    }

    /**
     * Null-safe form for callers that do not know whether this fragment built a WebView.
     */
    public boolean canGoBack() {
        if (webb != null) {
            return webb.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (webb != null) {
            webb.goBack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time this page resumes, video in the two TikTok fragments is stopped through their
        // static install references, so their playback does not continue behind this page.
        if (TikTok2Fragment.install != null) {
            TikTok2Fragment.install.stopVideo();
        }
        if (TikTokGuanFragment.install != null) {
            TikTokGuanFragment.install.stopVideo();
        }
    }

    /**
     * fragment隐藏和显示状态变更的回调通知
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when a fragment transaction hides or shows this fragment, not on lifecycle pause.
        // The WebView is paused when hidden and resumed when shown, so its animations and similar
        // processing stop while it is out of sight.
        if (hidden) {
            //隐藏
            //执行webView的pause回调
            if (null != webb) {
                try {
                    Class<?> c = webb.getClass();
                    // Looking up the name on the runtime class finds WebView's public no-argument
                    // onPause; any failure only prints a stack trace.
                    Method m = c.getMethod("onPause");
                    m.invoke(webb, (Object[]) null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //显示
            //执行webView的resume方法
            if (null != webb) {
                try {
                    Class<?> c = webb.getClass();
                    Method m = c.getMethod("onResume");
                    m.invoke(webb, (Object[]) null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
