// Stand-in for AppUpdate (com.open.hule.library): asks with a dialog, downloads the APK with okhttp into the external files dir and opens the installer.
package com.open.hule.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.open.hule.library.entity.AppUpdate;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class UpdateManager {

    public void startUpdate(Activity activity, AppUpdate appUpdate) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(appUpdate.getUpdateInfo())
                .setPositiveButton("立即更新", (dialog, which) -> download(activity.getApplicationContext(), appUpdate.getNewVersionUrl()))
                .setNegativeButton("取消", null)
                .show();
    }

    private void download(Context context, String url) {
        File apk = new File(context.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
        Handler main = new Handler(Looper.getMainLooper());
        // The body is written whole with no progress reports, unlike the library, which shows
        // download progress before starting the install.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try (BufferedSink sink = Okio.buffer(Okio.sink(apk))) {
                    sink.writeAll(response.body().source());
                } finally {
                    response.close();
                }
                main.post(() -> context.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            }
        });
    }
}
