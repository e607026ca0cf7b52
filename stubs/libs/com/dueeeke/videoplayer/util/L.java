// Stand-in for dkplayer (com.dueeeke.videoplayer): the library's log helper, writing to android.util.Log under one tag.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public class L {
    private static final String TAG = "DKPlayer";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
