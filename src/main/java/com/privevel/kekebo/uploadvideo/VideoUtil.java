package com.privevel.kekebo.uploadvideo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoUtil {

    /**
     * Reads the device's videos from the media store, newest first, on an io thread and delivers
     * the list on the main thread.
     */
    public static Observable<ArrayList<LocalVideoModel>> getLocalVideoFiles(Context context) {
        return Observable.fromCallable(() -> {
            ArrayList<LocalVideoModel> list = new ArrayList<>();
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(new LocalVideoModel(cursor.getString(0), cursor.getLong(1)));
                }
                cursor.close();
            }
            return list;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The file URL of a local path, for image loaders, e.g. "/sdcard/a.mp4" gives "file:///sdcard/a.mp4".
     */
    public static String getVideoFilePath(String path) {
        return Uri.fromFile(new File(path)).toString();
    }

    /**
     * Minutes and seconds, e.g. 75 gives "01:15".
     */
    public static String formatTime(long seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
