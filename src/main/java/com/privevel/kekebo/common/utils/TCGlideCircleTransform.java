/*
 * Glide transformation that hands each decoded bitmap to TCUtils.createCircleImage and returns
 * that result. It ignores the requested output size and the bitmap pool, and the constructor does
 * not keep the Context it receives.
 */
package com.privevel.kekebo.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆形图片变换
 */
public class TCGlideCircleTransform extends BitmapTransformation {

    public TCGlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return TCUtils.createCircleImage(bitmap, 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
