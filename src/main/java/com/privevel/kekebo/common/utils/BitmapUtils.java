/*
 * Re-encodes a bitmap as JPEG, lowering quality step by step until the bytes fit a size limit.
 */
package com.privevel.kekebo.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 分享封面用的图片压缩：微信小程序消息封面不能超过 128KB
 */
public class BitmapUtils {

    /**
     * 128 KB, that is 131072 bytes.
     */
    private static final int MAX_BYTES = 128 * 1024;

    /**
     * 按 JPEG 质量逐步压缩，直到不超过 128KB（质量最低 10），再解码回 Bitmap
     */
    public static Bitmap compressImage(Bitmap image) {
        byte[] bytes = File2byte(image);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Bitmap 转成 JPEG 字节，按质量逐步压缩到不超过 128KB（质量最低 10）
     */
    public static byte[] File2byte(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Example: a 300 KB encode at quality 100 is retried at 90, 80 and so on until it fits. At
        // quality 10 the loop stops even if the result is still larger.
        while (baos.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            // The stream must be emptied, or each new encode would be appended after the previous
            // one.
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }
}
