/*
 * Groups the background and touch settings that the popups share into one static call.
 */
package com.privevel.kekebo.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

public class PopUtils {

    /**
     * 弹窗通用设置：透明背景（圆角布局可见），是否点外部关闭
     */
    public static void initPopupWindou(PopupWindow popupWindow, boolean outsideTouchable) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // When false, taps outside the popup do not close it.
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setTouchable(true);
    }
}
