/*
 * Uploads an image file as a multipart POST to the common upload URL, under form field "file" with
 * the given name, and reports the outcome to the supplied callback.
 */
package com.privevel.websocketim.callback;

import com.privevel.kekebo.common.utils.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

public class IMApiManager {
    public static void toUpDataImg(File file, String name, BaseCallBack callBack) {

        OkHttpUtils
                .post()
                .url(HttpUtils.COMMONUPLOAD)
                .addFile("file", name, file)
                .addHeader("Content-Type", "image/jpeg")
                .build()
                .execute(callBack);
    }
}
