/*
 * Callers start it through loadUrl, which puts the url and title into the intent that onCreate
 * reads back. onCreate configures the X5 settings before loading the URL. The title bar's back
 * view and the system back both go through onBackPressed, and the WebView is destroyed together
 * with the activity.
 */
package com.privevel.kekebo.tencentx5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privevel.kekebo.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows one web page in the Tencent X5 WebView under a title bar with the name the caller gives.
 * Links open in the same view, and back first goes back through the page history.
 */
public class X5WebViewActivity extends AppCompatActivity {

    private WebView webView;

    /**
     * The extra keys url and title must match what onCreate reads.
     */
    public static void loadUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web_view);
        // The back view calls onBackPressed, so it also steps back through page history before
        // closing.
        findViewById(R.id.x5_back).setOnClickListener(v -> onBackPressed());
        TextView tvTitle = findViewById(R.id.x5_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.x5_web_view);
        WebSettings settings = webView.getSettings();
        // Both JavaScript and DOM storage are on, so pages that use localStorage work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays a page out at its own viewport width and zooms
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources before the activity goes away.
        webView.destroy();
        super.onDestroy();
    }
}
