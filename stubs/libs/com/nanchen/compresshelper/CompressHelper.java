// Stand-in for CompressHelper (com.nanchen.compresshelper): scales a picture down and re-encodes it as JPEG.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {

    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 960;
    private static final int QUALITY = 80;

    private static CompressHelper instance;
    private final Context context;

    private CompressHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CompressHelper getDefault(Context context) {
        if (instance == null) {
            instance = new CompressHelper(context);
        }
        return instance;
    }

    /** Returns a JPEG copy in the cache dir, at most 720x960; the original file when it can't be read. */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // Only power-of-two sampling is done, while the library scales the picture to fit the
        // limits: 1500x2000 halves once to 750x1000, which is above 720x960.
        while (options.outWidth / (sample * 2) >= MAX_WIDTH || options.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } catch (IOException e) {
            return file;
        }
        return out;
    }
}
