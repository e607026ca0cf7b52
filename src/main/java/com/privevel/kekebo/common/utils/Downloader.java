/*
 * Downloads an APK through the system DownloadManager, reports percent progress to an optional
 * listener, and on completion opens the package installer only when the file's signing
 * certificates match those of the running app. downloadAPK enqueues the request and stores the
 * returned id, starts a polling loop, then registers a receiver for completion broadcasts. The
 * receiver calls checkStatus, which on success runs installAPK, which in turn relies on
 * queryDownloadedApk and isSignedLikeThisApp. The downloadManager and downloadId fields are shared
 * by every step and are set only in downloadAPK, so the other methods assume it has already run.
 */
package com.privevel.kekebo.common.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.privevel.kekebo.SampleApplicationLike;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class Downloader {
    private Context mContext;
    private DownloadManager downloadManager;
    private long downloadId;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this Downloader; every reposted polling pass runs there.
     */
    private Handler mHandler = new Handler();
    private OnProgressListener onProgressListener;
    /**
     * Receives an integer percent from 0 to 100; the first call comes from the new thread started
     * in starts, later ones from the handler's thread.
     */
    public interface OnProgressListener {
        void onProgressListenered(int progress);
    }
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public Downloader(Context context) {
        mContext = context;
    }

    /**
     * Enqueues the request, starts polling, then listens for the completion broadcast; the
     * receiver is registered here and unregistered once this download succeeds or fails.
     */
    public void downloadAPK(String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(name);
        request.setDescription("正在下载...");
        request.setVisibleInDownloadsUi(true);
        // The file name is the same string shown as the notification title, and DownloadManager
        // writes it under the public Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is the only link to this download; every later query filters on it.
        downloadId = downloadManager.enqueue(request);
        starts();
        // The broadcast fires for any download that finishes on the device, which is why
        // checkStatus queries again by its own id instead of reading the intent.
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Each pass queries one snapshot of the download; if it has not reached 100% and has not
     * finished, failed or been removed, the same
     * Runnable is reposted after 100 ms and runs again on the handler's thread, not on a new one.
     */
    private void starts() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                boolean tag = false;
                // stop starts true so that an empty cursor, as when the download has been removed,
                // ends the polling instead of reposting.
                boolean stop = true;
                final DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                Cursor c = downloadManager.query(query);

                while (c.moveToNext()) {
                    c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Both flags are overwritten for each row; with the id filter there is at most
                    // one row.
                    tag = status == DownloadManager.STATUS_SUCCESSFUL;
                    stop = status == DownloadManager.STATUS_FAILED;
                    int columnUri = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    int columnTotal = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    int columnProgress = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    long numTotal = c.getLong(columnTotal);
                    long numProgress = c.getLong(columnProgress);
                    // Integer percent, e.g. 2_500_000 of 10_000_000 bytes gives 25; 0 while the
                    // total is still unknown (0 or negative).
                    int progress = numTotal > 0 ? (int) (numProgress * 100L / numTotal) : 0;
                    String uri = c.getString(columnUri);
                    // The local URI is still null before DownloadManager creates the file;
                    // breaking then keeps this row's flags, so a pending or running download is
                    // polled again.
                    if (uri == null) {
                        break;
                    } else {
                        // The listener may be set just after downloadAPK starts this poll.
                        if (onProgressListener != null) {
                            onProgressListener.onProgressListenered(progress);
                        }
                        // Reaching 100 stops the polling; so does a download that finishes,
                        // fails or is removed.
                        if (progress == 100) {
                            tag = true;
                        }
                    }
                }
                c.close();
                // For example, a running download at 40% leaves both flags false and reposts,
                // while a failed one sets stop and ends without a toast.
                if (!tag && !stop) {
                    mHandler.postDelayed(this, 100);
                } else if (tag) {
                    ToastUtils.showShort("下载完成");
                }
            }
        }.start();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    private void checkStatus() {
        LogUtils.d("wowo00000000000000");
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // Paused, pending and running states leave the receiver registered, so a later broadcast
        // can check again.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    LogUtils.d("wowo111111111111111111111111111111111111111");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Unregistering happens only in the two terminal states.
                    mContext.unregisterReceiver(receiver);
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    mContext.unregisterReceiver(receiver);
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }
        c.close();
    }

    private void installAPK() {
        Intent install = new Intent();
        File apkFile = queryDownloadedApk();
        // A missing file and a signature mismatch give the same failure toast, and nothing is
        // launched.
        if (apkFile == null || !isSignedLikeThisApp(apkFile)) {
            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = null;
        // From API 24, a file URI passed to another app throws FileUriExposedException, so a
        // content URI with a temporary read grant is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            uri = FileProvider.getUriForFile(mContext, SampleApplicationLike.getInstance().getApplicationInfo().packageName + ".fileprovider", apkFile);
            //7.0以后，系统要求授予临时的访问权限
            install.setAction(Intent.ACTION_INSTALL_PACKAGE);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK lets startActivity work when mContext is not an Activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            uri = Uri.fromFile(apkFile);
            install.setAction(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(install);
    }

    /**
     * Compares the certificates as sets, so order is ignored: archive {A, B} against installed {B,
     * A} gives true, while {A} against {A, B} gives false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        try {
            // Returns null when the file cannot be parsed as a package, which the check below
            // treats as a mismatch.
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public File queryDownloadedApk() {
        File targetApkFile = null;
        if (downloadId != -1) {
            DownloadManager downloader = downloadManager;
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            // Adding the successful-status filter means an unfinished or failed download yields no
            // row, and the method returns null.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!uriString.isEmpty()) {
                        // getPath drops the file scheme and leaves the filesystem path of the
                        // local URI.
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }
}
