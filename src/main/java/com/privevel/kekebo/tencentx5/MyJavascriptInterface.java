/*
 * Each method marked @JavascriptInterface can be called from page script. The two red-packet
 * methods turn a page event into a broadcast inside the app. playVideo leaves the page for a
 * native player started for a result. context must be the Activity hosting the WebView, because
 * playVideo casts it to Activity.
 */
package com.privevel.kekebo.tencentx5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.privevel.kekebo.main.VieoPlayActivity;
import com.privevel.kekebo.tiktok.MarketActivity;

/**
 * 注入 WebView 的 JS 对象，页面里以 window.injectedObject 调用
 */
public class MyJavascriptInterface {

    private final Context context;

    public MyJavascriptInterface(Context context) {
        this.context = context;
    }

    /**
     * 关闭直播间红包弹窗：TCAudienceFragment 收到 close_redbao 广播后关掉弹窗。
     * 红包页面关闭时调用，收到 play_animation 时原生代码也会调用。
     */
    @JavascriptInterface
    public void closeDialog() {
        Intent intent = new Intent("com.kekebo.close.redbao_coming");
        intent.putExtra("close_redbao", true);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 红包页面领取成功：TCAudienceFragment 收到 red_bao_ok 广播后向直播间上报
     */
    @JavascriptInterface
    public void redBaoOk() {
        // Uses a different action string from closeDialog and flags itself with the red_bao_ok
        // extra, again only within this app's package.
        Intent intent = new Intent("com.privevel.kekebo");
        intent.putExtra("red_bao_ok", true);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 页面里的视频改用原生全屏播放。time 为试看秒数，isPay 为是否已购买，seekTime 为起播秒数。
     * 播放页返回时带回 seekTime，MarketActivity 按请求码 1201、NewMainActivity 转给 MineFragment
     * 按 1200 处理，再调用页面的 videowinplay(seekTime) 续播。
     */
    @JavascriptInterface
    public void playVideo(String url, int time, boolean isPay, int seekTime) {
        // The page's arguments travel under the keys url, time, ispay (all lowercase) and
        // seekTime.
        Intent intent = new Intent(context, VieoPlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("time", time);
        intent.putExtra("ispay", isPay);
        intent.putExtra("seekTime", seekTime);
        ((Activity) context).startActivityForResult(intent, context instanceof MarketActivity ? 1201 : 1200);
    }
}
