// Stand-in for UpdateAppUtils (update): shows the update prompt on the top activity, downloads the APK with okhttp and opens the installer.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A single instance keeps the chained settings. update shows a dialog on the top activity: a plain
 * AlertDialog when UiConfig has no custom layout id, else that layout with views found by id name,
 * where a cancel listener returning true keeps the dialog open. With force the dialog cannot be
 * cancelled and shows no cancel button. download streams apkUrl to apkSavePath/apkSaveName.apk on
 * an okhttp thread, posting onDownload whenever the whole percent changes (always 0 with no
 * content length), then onFinish and the installer; failed calls, non-2xx replies and write errors
 * post onError.
 */
public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private String apkUrl;
    private String updateTitle;
    private String updateContent;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private OnBtnClickListener cancelBtnClickListener;
    private UpdateDownloadListener downloadListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setCancelBtnClickListener(OnBtnClickListener listener) {
        this.cancelBtnClickListener = listener;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.downloadListener = listener;
        return this;
    }

    public void update() {
        Activity activity = ActivityUtils.getTopActivity();
        boolean force = updateConfig.getForce();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(!force);
        if (uiConfig.getCustomLayoutId() == null) {
            builder.setTitle(updateTitle).setMessage(updateContent)
                    .setPositiveButton("立即更新", (d, w) -> download(activity.getApplicationContext()));
            if (!force) builder.setNegativeButton("取消", (d, w) -> onCancel());
            builder.show();
            return;
        }
        View view = LayoutInflater.from(activity).inflate(uiConfig.getCustomLayoutId(), null);
        AlertDialog dialog = builder.setView(view).create();
        ((TextView) find(view, "tv_update_title")).setText(updateTitle);
        ((TextView) find(view, "tv_update_content")).setText(updateContent);
        find(view, "btn_update_sure").setOnClickListener(v -> {
            if (force) v.setEnabled(false);
            else dialog.dismiss();
            download(activity.getApplicationContext());
        });
        View cancel = find(view, "btn_update_cancel");
        if (force) cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(v -> {
            if (!onCancel()) dialog.dismiss();
        });
        dialog.show();
    }

    private View find(View root, String idName) {
        Context context = root.getContext();
        return root.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    /** Calls the cancel listener; true when it consumed the click. */
    private boolean onCancel() {
        return cancelBtnClickListener != null && cancelBtnClickListener.onClick();
    }

    private void download(Context context) {
        UpdateDownloadListener listener = downloadListener;
        File dir = new File(updateConfig.getApkSavePath());
        dir.mkdirs();
        File apk = new File(dir, updateConfig.getApkSaveName() + ".apk");
        if (listener != null) listener.onStart();
        new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) main.post(() -> listener.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    long total = r.body().contentLength();
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int last = -1;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != last && listener != null) {
                                last = percent;
                                main.post(() -> listener.onDownload(percent));
                            }
                        }
                    }
                    main.post(() -> {
                        if (listener != null) listener.onFinish();
                        context.startActivity(new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
