/*
 * Screen metrics and dp conversion, read from the application instance so callers need no Context
 * of their own.
 */
package com.privevel.kekebo.uploadvideo;

import android.content.Context;

import com.privevel.kekebo.SampleApplicationLike;

public class UIUtils {

    public static Context getContext() {
        return SampleApplicationLike.getInstance();
    }

    public static int dp2Px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
