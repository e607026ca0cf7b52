/*
 * Handles two jobs: sharing a mini-program card to a WeChat chat, and turning a Uri into a File.
 * The share loads its cover with Glide, which answers later, so the message is built and sent by
 * sendMiniProgram from inside the target's callbacks rather than by shareLiveToWx itself. Both Uri
 * methods return file Uris directly. For other schemes, uriToFile asks the provider for a path
 * column, while uriToFileApiQ copies the content into the external cache directory.
 */
package com.privevel.kekebo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privevel.kekebo.R;
import com.privevel.kekebo.SampleApplicationLike;
import com.privevel.kekebo.common.utils.BitmapUtils;
import com.privevel.kekebo.tencentx5.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * 微信开放平台 AppID。代码里没有真实值，这里沿用 MineFragment、TikTokUserListActivity
     * 注册时用的同一个占位值，发布前要换成真实 AppID。
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 以小程序卡片分享直播间到微信会话。封面 imageUrl 下载失败时用默认分享图。
     *
     * @param desc        卡片描述
     * @param path        小程序页面路径
     * @param imageUrl    封面地址
     * @param userName    小程序原始 id
     * @param title       卡片标题
     * @param webpageUrl  低版本微信打开的网页地址
     */
    public static void shareLiveToWx(String desc, String path, String imageUrl, String userName, String title, String webpageUrl) {
        // The application context keeps the image load from being tied to any one screen's
        // lifecycle.
        Context context = SampleApplicationLike.getInstance();
        // Glide is asked for a 300 by 300 pixel bitmap, which keeps the card thumbnail small.
        Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>(300, 300) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The share is sent only once the cover has loaded; the failure branch below sends
                // it too, with another picture.
                sendMiniProgram(context, desc, path, userName, title, webpageUrl, BitmapUtils.File2byte(resource));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The bundled share picture replaces a cover that could not be loaded.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_launcher);
                sendMiniProgram(context, desc, path, userName, title, webpageUrl, Util.bmpToByteArray(bitmap, true));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static void sendMiniProgram(Context context, String desc, String path, String userName, String title, String webpageUrl, byte[] thumb) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl;
        // Targets the released mini program rather than a development or preview build.
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName = userName;
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp makes each request's transaction tag distinct.
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = msg;
        // Sends to a chat session picked in WeChat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        // Each share creates a new API object and registers the app ID on it before sending.
        api.registerApp(WX_APP_ID);
        api.sendReq(req);
    }

    /**
     * file:// 直接取路径；content:// 查媒体库的文件路径（Android 10 以下可用）
     */
    public static File uriToFile(Uri uri) {
        // File Uris carry the path themselves, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources also accepts a null cursor, closing only a real one.
        try (Cursor cursor = SampleApplicationLike.getInstance().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no DATA column; this method
                // does not catch that.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                // A null path in the row gives null, as do no cursor and no row.
                return path == null ? null : new File(path);
            }
        }
        return null;
    }

    /**
     * Android 10 及以上：file:// 直接取路径；content:// 复制到应用缓存目录后返回副本
     */
    public static File uriToFileApiQ(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        // The timestamp becomes the file name when the provider gives no display name.
        String name = System.currentTimeMillis() + "";
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // getName keeps only the part after the last slash, so the copy lands directly in
                // the cache directory.
                name = new File(cursor.getString(0)).getName();
            }
        }
        // A second Uri with the same display name overwrites the earlier copy.
        File file = new File(context.getExternalCacheDir(), name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            // A read or write failure returns null, the same result as the other method's no-row
            // case.
            return null;
        }
    }
}
