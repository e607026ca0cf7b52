// Stand-in for AndroidVideoCache (com.danikula.videocache). It runs no local proxy: a video whose file is
// complete in the cache directory is handed out as a file:// URL, any other as the original URL.
// Files get there by whoever writes them under the cache directory with the same file name generator.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class HttpProxyCacheServer {

    private final File mCacheRoot;
    private final FileNameGenerator mFileNameGenerator;

    private HttpProxyCacheServer(Builder builder) {
        mCacheRoot = builder.cacheRoot;
        mFileNameGenerator = builder.fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    private File getCacheFile(String url) {
        return new File(mCacheRoot, mFileNameGenerator.generate(url));
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator = url -> md5(url);

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }

        private static String md5(String url) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
