/*
 * Makes the status bar see-through and lets the activity layout reach up beneath it.
 */
package com.privevel.kekebo.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 内容延伸到状态栏下方，状态栏改为半透明黑色
     *
     * @param statusBarAlpha 状态栏黑色的透明度 0-255，0 为全透明
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        Window window = activity.getWindow();
        // The translucent flag would make the system draw its own scrim and ignore
        // setStatusBarColor, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // These flags lay the content out as if the status bar were absent, while keeping the
        // layout stable when the bar shows or hides.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Alpha 0 gives a fully transparent bar, and 255 gives opaque black.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }
}
