package com.privevel.kekebo.tiktok;

import android.content.Context;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dueeeke.videoplayer.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the videos of the pages around the one playing into the video cache, one at a time, so that
 * getPlayUrl can hand out the local file. Pager adapters add a task per page they build and remove it when
 * the page goes; while the pager moves only the pages ahead keep loading.
 */
public class PreloadManager {

    private static PreloadManager sPreloadManager;

    private final Context mContext;
    private final HttpProxyCacheServer mHttpProxyCacheServer;
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final OkHttpClient mClient = new OkHttpClient();
    private final Map<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();
    private boolean mIsStartPreload = true;

    private PreloadManager(Context context) {
        mContext = context.getApplicationContext();
        mHttpProxyCacheServer = ProxyVideoCacheManager.getProxy(context);
    }

    public static PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager(context);
        }
        return sPreloadManager;
    }

    public void addPreloadTask(String rawUrl, int position) {
        if (TextUtils.isEmpty(rawUrl)) return;
        PreloadTask task = mPreloadTasks.get(rawUrl);
        if (task != null) {
            task.mPosition = position;
            return;
        }
        task = new PreloadTask(rawUrl, position);
        mPreloadTasks.put(rawUrl, task);
        if (mIsStartPreload) {
            task.execute();
        }
    }

    public void removePreloadTask(String rawUrl) {
        PreloadTask task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            task.cancel();
        }
    }

    public void removeAllPreloadTask() {
        for (PreloadTask task : mPreloadTasks.values()) {
            task.cancel();
        }
        mPreloadTasks.clear();
    }

    /** While the pager moves: stops the pages at and behind position; those ahead in the scroll direction go on. */
    public void pausePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = false;
        for (PreloadTask task : mPreloadTasks.values()) {
            if (isReverseScroll ? task.mPosition >= position : task.mPosition <= position) {
                task.cancel();
            }
        }
    }

    /** Once the pager is idle: loads the pages ahead of position in the scroll direction. */
    public void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
        for (PreloadTask task : mPreloadTasks.values()) {
            if (isReverseScroll ? task.mPosition < position : task.mPosition > position) {
                task.execute();
            }
        }
    }

    /** The cached file's URL when the video is fully downloaded, otherwise the URL itself. */
    public String getPlayUrl(String rawUrl) {
        return mHttpProxyCacheServer.getProxyUrl(rawUrl);
    }

    private class PreloadTask implements Runnable {
        private final String mRawUrl;
        private int mPosition;
        private boolean mIsExecuted;
        private volatile boolean mIsCanceled;

        PreloadTask(String rawUrl, int position) {
            mRawUrl = rawUrl;
            mPosition = position;
        }

        void execute() {
            if (mIsExecuted || mHttpProxyCacheServer.isCached(mRawUrl)) return;
            mIsExecuted = true;
            mIsCanceled = false;
            mExecutorService.submit(this);
        }

        void cancel() {
            if (mIsExecuted) {
                mIsCanceled = true;
                mIsExecuted = false;
            }
        }

        @Override
        public void run() {
            if (mIsCanceled || mHttpProxyCacheServer.isCached(mRawUrl)) return;
            File file = ProxyVideoCacheManager.getCacheFile(mContext, mRawUrl);
            File temp = new File(file.getPath() + ".download");
            file.getParentFile().mkdirs();
            boolean done = false;
            try (Response response = mClient.newCall(new Request.Builder().url(mRawUrl).build()).execute()) {
                if (response.isSuccessful()) {
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while (!mIsCanceled && (read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    done = !mIsCanceled && temp.renameTo(file);
                }
            } catch (Exception e) {
                L.e("preload failed: " + mRawUrl + " " + e);
            }
            if (!done) {
                temp.delete();
            } else {
                L.i("preloaded: " + mRawUrl);
            }
        }
    }
}
