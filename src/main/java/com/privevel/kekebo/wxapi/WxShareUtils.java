/*
 * Builds a web-page share for the WeChat open SDK and sends it. It registers the app id, wraps the
 * URL, title and description, attaches an optional JPEG thumbnail, and passes the request to the
 * WeChat client for the given scene.
 */
package com.privevel.kekebo.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WxShareUtils {

    /**
     * 以网页卡片分享到微信
     *
     * @param appId 微信开放平台 AppID，由调用方传入
     * @param thumb 封面，缩到 150x150 的 JPEG（网页卡片封面限 32KB）；为 null 时不带封面
     * @param scene 0 微信会话，1 朋友圈（SendMessageToWX.Req.WXSceneSession / WXSceneTimeline）
     */
    public static void shareWeb(Context context, String appId, String webUrl, String title, String content, Bitmap thumb, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // Registration is repeated on every call, before sendReq.
        api.registerApp(appId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        if (thumb != null) {
            // The thumbnail is stretched to exactly 150x150 whatever its aspect ratio; the
            // caller's bitmap is not changed.
            Bitmap scaled = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp makes the transaction string differ between calls made at
        // different times.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
