// Stand-in for the LiteAV SDK (com.tencent.rtmp.TXLivePusher). The real pusher drives the camera and encoder natively;
// this one keeps the preview state (view, camera side, settings), the address it pushes to and the beauty settings.
// No camera is opened and nothing is sent.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private TXLivePushConfig mConfig = new TXLivePushConfig();
    private TXCloudVideoView mPreviewView;
    private String mPushUrl;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        mConfig = config;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        mPreviewView = view;
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
        mPreviewView = null;
    }

    public boolean isPreviewing() {
        return mPreviewView != null;
    }

    /** 0 once pushing to the rtmp URL, -1 when the URL is not an rtmp one. */
    public int startPusher(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            return -1;
        }
        mPushUrl = url;
        return 0;
    }

    public void stopPusher() {
        mPushUrl = null;
    }

    public boolean isPushing() {
        return mPushUrl != null;
    }

    public void switchCamera() {
        mConfig.mFrontCamera = !mConfig.mFrontCamera;
    }

    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }
}
