/*
 * Keeps chat strings in the "websocketim" preferences file. saveString writes through a Context
 * and getString reads through utilcode's SPUtils, with both using that file name.
 */
package com.privevel.websocketim.util;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * Strings the chat screens keep in their own preferences file.
 */
public class SharedPreferenceUtil {
    private static final String NAME = "websocketim";

    public static void saveString(Context context, String key, String value) {
        // apply returns before the disk write finishes.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return SPUtils.getInstance(NAME).getString(key);
    }
}
