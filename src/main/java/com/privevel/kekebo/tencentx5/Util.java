/*
 * One static helper that turns a Bitmap into an in-memory byte array.
 */
package com.privevel.kekebo.tencentx5;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * Bitmap 转 PNG 字节（保留透明背景），needRecycle 为 true 时转换后回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens after compress has written the bytes, so the returned array stays
            // valid, but bmp must not be used afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
