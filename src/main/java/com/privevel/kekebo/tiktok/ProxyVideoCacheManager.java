package com.privevel.kekebo.tiktok;

import android.content.Context;

import com.blankj.utilcode.util.EncryptUtils;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

/**
 * Holds the one video cache of the short-video screens. A video's file lives in the app cache dir under
 * video-cache, named by the MD5 of its URL; PreloadManager writes the files, the cache server hands them out.
 */
public class ProxyVideoCacheManager {

    private static HttpProxyCacheServer sharedProxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        if (sharedProxy == null) {
            sharedProxy = new HttpProxyCacheServer.Builder(context.getApplicationContext())
                    .cacheDirectory(getCacheDir(context))
                    .fileNameGenerator(url -> EncryptUtils.encryptMD5ToString(url))
                    .build();
        }
        return sharedProxy;
    }

    /** Where the complete file of this video belongs. */
    public static File getCacheFile(Context context, String url) {
        return new File(getCacheDir(context), EncryptUtils.encryptMD5ToString(url));
    }

    /** Deletes every cached video. */
    public static void clearAllCache(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File getCacheDir(Context context) {
        return new File(context.getApplicationContext().getCacheDir(), "video-cache");
    }
}
