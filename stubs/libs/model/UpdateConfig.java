// Stand-in for UpdateAppUtils (model): where the downloaded APK is saved and whether the update is forced.
package model;

public class UpdateConfig {
    private String apkSaveName;
    private String apkSavePath;
    private boolean checkWifi;
    private boolean alwaysShowDownLoadDialog;
    private int notifyImgRes;
    private boolean force;

    public String getApkSaveName() {
        return apkSaveName;
    }

    public void setApkSaveName(String apkSaveName) {
        this.apkSaveName = apkSaveName;
    }

    public String getApkSavePath() {
        return apkSavePath;
    }

    public void setApkSavePath(String apkSavePath) {
        this.apkSavePath = apkSavePath;
    }


    /**
     * Here checkWifi, alwaysShowDownLoadDialog and notifyImgRes are only stored, with no getter,
     * unlike the library's readable properties.
     */
    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }


    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }


    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
