// Stand-in for UpdateAppUtils (model): look of the update prompt; a custom layout id replaces the plain dialog.
package model;

public class UiConfig {
    private String uiType;
    private Integer customLayoutId;


    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public Integer getCustomLayoutId() {
        return customLayoutId;
    }

    public void setCustomLayoutId(Integer customLayoutId) {
        this.customLayoutId = customLayoutId;
    }
}
