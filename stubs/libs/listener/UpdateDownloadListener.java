// Stand-in for UpdateAppUtils (listener): progress of the APK download, called on the main thread.
package listener;

public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
