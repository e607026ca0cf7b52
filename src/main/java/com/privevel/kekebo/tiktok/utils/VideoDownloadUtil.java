/*
 * Downloads a URL with OkHttp in the background and writes the body into the shared Movies
 * collection as an MP4, toasting each stage on the main thread. downMp4 shows the saving toast and
 * enqueues the request. Its callback passes the body stream to save, which uses MediaStore on
 * Android 10 and later and a plain file in the public Movies directory below that; both paths fill
 * the target through copy. A failed write removes the partial entry and rethrows, so the callback
 * shows the failure toast.
 */
package com.privevel.kekebo.tiktok.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.privevel.kekebo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a video from the network into the phone's Movies album, with a toast when it starts and when it ends.
 */
public class VideoDownloadUtil {

    /**
     * Application context, so a long download does not keep the caller's activity referenced.
     */
    private final Context mContext;
    /**
     * OkHttp runs enqueue callbacks on its own threads, and a Toast must be shown from the main
     * looper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public VideoDownloadUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public void downMp4(String url) {
        toast(R.string.tiktok_video_saving);
        // A new client is built for each call; enqueue returns at once and the result arrives in
        // the callback.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast(R.string.tiktok_video_save_failed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the response and its stream on every path, including
                // the non-success throw below.
                try (Response r = response; InputStream in = r.body().byteStream()) {
                    // A status such as 404 becomes a failure, so an error page is never saved as a
                    // video.
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    // The name is "VID_" plus the current time in milliseconds plus ".mp4".
                    save(in, "VID_" + System.currentTimeMillis() + ".mp4");
                    toast(R.string.tiktok_video_saved);
                } catch (Exception e) {
                    // Catching Exception means any failure in save, checked or runtime, ends in
                    // the failure toast.
                    toast(R.string.tiktok_video_save_failed);
                }
            }
        });
    }

    private void save(InputStream in, String name) throws IOException {
        // From Android 10 (Q) the file goes through a MediaStore entry with RELATIVE_PATH; earlier
        // versions write a file directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            Uri uri = mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) throw new IOException("no media entry");
            try (OutputStream out = mContext.getContentResolver().openOutputStream(uri)) {
                copy(in, out);
            } catch (IOException | RuntimeException e) {
                // Removes the half-written entry so no broken video shows in the gallery, then
                // rethrows to the callback.
                mContext.getContentResolver().delete(uri, null, null);
                throw e;
            }
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            dir.mkdirs();
            File file = new File(dir, name);
            try (OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            } catch (IOException | RuntimeException e) {
                // Same cleanup for the file path: the partial file is deleted before the error
                // propagates.
                file.delete();
                throw e;
            }
            // Runs only after the stream has been closed, so the media scanner indexes the
            // complete file.
            MediaScannerConnection.scanFile(mContext, new String[]{file.getPath()}, new String[]{"video/mp4"}, null);
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1; it closes neither stream, which the callers'
     * try blocks do.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Callable from any thread, because the toast is posted to the main-looper handler.
     */
    private void toast(int resId) {
        mHandler.post(() -> Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show());
    }
}
