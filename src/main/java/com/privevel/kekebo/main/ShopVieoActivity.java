/*
 * Shows two tappable images that each open a web page screen with a URL the caller passes in the
 * "shop" and "vieo" intent extras. Both images go through jumpToWebpageOld, which starts wangy
 * with the URL under the "url" extra. The video image first stores its URL in SPStaticUtils under
 * "vieourl", so other screens can read it later. The back text just closes this screen.
 */
package com.privevel.kekebo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.R;
import com.privevel.kekebo.tencentx5.X5WebViewActivity;
import com.tencent.cos.xml.utils.SharePreferenceUtils;

public class ShopVieoActivity extends Activity {
    private TextView tv_back;
    private ImageView img_shop;
    private ImageView img_vieo;
    private String shop;
    private String vieo;
    private SharePreferenceUtils preferenceUtils;
    private Context context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopvieo);
        // Kept as a field so the click listeners and jumpToWebpageOld can build intents without
        // referring to the outer class.
        context=ShopVieoActivity.this;
        preferenceUtils=new SharePreferenceUtils(context);
        iniview();
    }
    private void iniview(){
        // Extras are read once, when the views are set up; if the launcher left one out, that
        // field stays null.
        shop=getIntent().getStringExtra("shop");
        vieo=getIntent().getStringExtra("vieo");
        img_shop=findViewById(R.id.img_shop);
        img_vieo=findViewById(R.id.img_vieo);
        tv_back=findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("==========",shop);
                jumpToWebpageOld(shop);
            }
        });
        img_vieo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("==========",vieo);
                // Saved before launching, so the stored value is in place by the time the next
                // activity starts.
                SPStaticUtils.put("vieourl",vieo);
                jumpToWebpageOld(vieo);
            }
        });

    }
    private void  jumpToWebpageOld(String url){
        // The target reads the address from the "url" extra; no page name is sent on this path.
        Intent intent = new Intent(context, wangy.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }
    /**
     * This path opens the URL with a name through X5WebViewActivity's static loadUrl, with this
     * activity as the launching context.
     */
    private void jumpToWebpage(String url,String name) {
        loadUrl(url,name);
    }
    private void loadUrl(String url,String name) {
        X5WebViewActivity.loadUrl(this, url, name);
    }
}
