/*
 * Static helpers that need only a Context or a Date: date formatting, screen size, whether this
 * app's process is in the foreground, and whether the keyguard is up.
 */
package com.privevel.kekebo.utils.richtext.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtil {

    /**
     * 格式为 yyyy-MM-dd HH:mm:ss
     */
    public static String date2string(Date date) {
        // A new formatter on every call avoids sharing one SimpleDateFormat, which is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 本应用进程不在前台时返回 true
     */
    public static boolean isAppOnBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, hence the check.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Finds this app by comparing process names with the package name.
                if (info.processName.equals(context.getPackageName())) {
                    // Any importance other than foreground, including visible, counts as
                    // background.
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null list or no matching process is also treated as background.
        return true;
    }

    /**
     * 处于锁屏状态时返回 true
     */
    public static boolean isLockScreeen(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.isKeyguardLocked();
    }
}
