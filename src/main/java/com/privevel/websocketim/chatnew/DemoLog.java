/*
 * Forwards each log call to the QLog method of the same level after putting a fixed prefix in
 * front of the tag, so every message logged through it shares one tag prefix.
 */
package com.privevel.websocketim.chatnew;

import com.tencent.imsdk.log.QLog;

public class DemoLog extends QLog{

    private static final String PRE = "TUIKitDemo-";

    private static String mixTag(String tag) {
        return PRE + tag;
    }

    public static void v(String tag, String msg) {
        QLog.v(mixTag(tag), msg);
    }

    public static void d(String tag, String msg) {
        QLog.d(mixTag(tag), msg);
    }

    public static void i(String tag, String msg) {
        QLog.i(mixTag(tag), msg);
    }

    public static void w(String tag, String msg) {
        QLog.w(mixTag(tag), msg);
    }

    public static void e(String tag, String msg) {
        QLog.e(mixTag(tag), msg);
    }
}
