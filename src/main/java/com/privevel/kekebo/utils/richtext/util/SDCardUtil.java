/*
 * File helpers for rich-text images: deleting a file, resolving a Uri to a path, and saving a
 * bitmap under the app's pictures directory.
 */
package com.privevel.kekebo.utils.richtext.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.privevel.kekebo.SampleApplicationLike;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardUtil {

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false for a missing path or a directory; it returns true only when a regular
        // file was actually deleted.
        return file.isFile() && file.delete();
    }

    /**
     * file:// 直接取路径；content:// 查媒体库的文件路径
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // File Uris give their path directly.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The path column itself may be null. A missing DATA column throws from
                // getColumnIndexOrThrow.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }

    /**
     * 保存到应用的图片目录，文件名为当前毫秒时间戳加扩展名，例如 1650000000000.jpg；
     * 扩展名为 png 时存 PNG，否则存 JPEG。返回文件路径，失败返回 null。
     */
    public static String saveToSdCard(Bitmap bitmap, String extension) {
        File dir = SampleApplicationLike.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The timestamp makes each save's file name distinct.
        File file = new File(dir, System.currentTimeMillis() + "." + extension);
        // The comparison ignores case, so "PNG" also gives PNG. Any other extension, such as
        // "webp", is written as JPEG but keeps that extension in the file name.
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(extension) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies to JPEG; PNG is lossless and ignores it.
            bitmap.compress(format, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A failure to open or write the file returns null instead of a path.
            return null;
        }
    }
}
