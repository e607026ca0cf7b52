/*
 * Reads lat, lng and title from the launching intent and shows the title and a back button. When
 * both coordinates are present, it loads a map marker page in a WebView with JavaScript and DOM
 * storage turned on.
 */
package com.privevel.kekebo.unused;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.privevel.kekebo.R;

/**
 * Map of a partner's address: marks the "lat" / "lng" extras, labelled with "title", on the map
 * web page.
 */
public class Bbbbbb extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbbbbb);
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.map_title)).setText(title);
        findViewById(R.id.map_back).setOnClickListener(v -> finish());
        // If either coordinate is null or empty, it toasts and returns, leaving the web view blank
        // while back still works.
        if (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lng)) {
            ToastUtils.showShort("暂无位置信息");
            return;
        }
        WebView webView = findViewById(R.id.map_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The position is longitude first; for example, lat "39.9" and lng "116.4" give
        // "116.4,39.9". A null title becomes an empty name, and the Uri builder encodes both
        // values.
        webView.loadUrl(Uri.parse("https://uri.amap.com/marker").buildUpon()
                .appendQueryParameter("position", lng + "," + lat)
                .appendQueryParameter("name", title == null ? "" : title)
                .appendQueryParameter("callnative", "0")
                .build().toString());
    }
}
