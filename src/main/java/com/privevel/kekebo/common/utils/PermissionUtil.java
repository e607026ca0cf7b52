/*
 * Checks and requests a fixed array of eight runtime permissions covering location, audio, phone
 * state, storage, camera and vibration. permissionCheck reports whether every entry is granted,
 * getPermission asks the system for the whole array in one request, and hasPermission tests any
 * single permission through two APIs.
 */
package com.privevel.kekebo.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

/*
    权限申请工具类
 */
public class PermissionUtil {
    private final static int PERMISSION_REQUEST_CODE = 1;//权限申请码
    private static int mNoPermissionIndex;
    private final static String[] permissionManifest = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.VIBRATE,
    };

    /**
     * 判断是否已获得全部所需权限
     */
    @SuppressLint("WrongConstant")
    public static boolean permissionCheck(Context context) {
        boolean hasPermission = true;
        // No early exit: every entry is checked, and one refusal is enough to make the result
        // false.
        for (int i = 0; i < permissionManifest.length; i++) {
            String permission = permissionManifest[i];
            mNoPermissionIndex = i;
            int checkPermission = PermissionChecker.checkSelfPermission(context, permission);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }

        return hasPermission;
    }

    /**
     * 权限申请，统一管理
     */
    public static void getPermission(Activity activity) {
        // The user's answers come back to the activity's onRequestPermissionsResult with request
        // code 1, so that callback must match this code.
        ActivityCompat.requestPermissions(activity, permissionManifest, PERMISSION_REQUEST_CODE);
    }

    @SuppressLint("WrongConstant")
    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        int self = ContextCompat.checkSelfPermission(context, permission);
        int check = PermissionChecker.checkSelfPermission(context, permission);

        // Both APIs must report granted; PermissionChecker also looks at app-op state, so a
        // permission granted in the manifest sense but blocked by an app op still gives false.
        return self == PackageManager.PERMISSION_GRANTED && check == PackageManager.PERMISSION_GRANTED;
    }
}
