// Stand-in for the COS SDK (com.tencent.cos.xml.utils.SharePreferenceUtils): string values kept in a SharedPreferences file.
package com.tencent.cos.xml.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {
    private final SharedPreferences preferences;

    public SharePreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("cos_xml_sdk", Context.MODE_PRIVATE);
    }

    /** The stored value, or null when none was stored. */
    public String getValue(String key) {
        return preferences.getString(key, null);
    }

    public void updateValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
