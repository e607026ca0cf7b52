/*
 * Hosts a WebView tab that loads the page given in the fragment arguments or, when none is given,
 * the page from defaultUrl, which subclasses override. onCreateView sets up the view, attaches the
 * native bridge and loads the page. The WebViewClient then sends every link back into the same
 * view, attaching or removing the bridge by host before loading it. The host screen calls
 * canGoBack and goBack to walk the page history, and hide and show transactions pause and resume
 * the view.
 */
package com.privevel.kekebo.main.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.StringUtils;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.tencentx5.MyJavascriptInterface;

/**
 * Web page tab: loads the url passed under "key" (the headlines page when none is given) and keeps
 * links inside the page, so the host can step back through its history with canGoBack/goBack.
 */
public class HeadlinesFragment extends Fragment {
    private WebView webView;
    /**
     * Url loaded first; its host decides which later pages get the bridge. It is set in
     * onCreateView before any navigation can reach the client.
     */
    private String homeUrl;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_headlines, container, false);
        webView = view.findViewById(R.id.headlines_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Attached before the first load so the home page sees the bridge as injectedObject; an
        // added interface only reaches pages loaded after the call.
        webView.addJavascriptInterface(new MyJavascriptInterface(getActivity()), "injectedObject");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages on the host of the tab's own page keep the native bridge.
                if (url != null && homeUrl != null && StringUtils.equals(Uri.parse(url).getHost(), Uri.parse(homeUrl).getHost())) {
                    view.addJavascriptInterface(new MyJavascriptInterface(getActivity()), "injectedObject");
                } else {
                    view.removeJavascriptInterface("injectedObject");
                }
                view.loadUrl(url);
                // Returning true after loading the url here keeps the navigation inside this view
                // instead of handing it to another app.
                return true;
            }
        });
        String url = getArguments() == null ? null : getArguments().getString("key");
        homeUrl = StringUtils.isEmpty(url) ? defaultUrl() : url;
        webView.loadUrl(homeUrl);
        return view;
    }

    protected String defaultUrl() {
        return HttpUtils.HEADLINE_NEWS;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (webView != null) {
            if (hidden) {
                webView.onPause();
            } else {
                webView.onResume();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            // Clearing the reference makes canGoBack return false and goBack do nothing if the
            // host calls them after the view is gone.
            webView = null;
        }
        super.onDestroyView();
    }
}
