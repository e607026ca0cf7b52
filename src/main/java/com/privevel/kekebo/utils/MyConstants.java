/*
 * Holds shared string keys, action strings, and integer request and result codes as constants,
 * plus two mutable static fields that any code in the process can read and overwrite.
 */
package com.privevel.kekebo.utils;

public class MyConstants {
    public static final String PWD = "password";
    public static final String ACCOUNT = "account";
    public static final String ROOM = "room";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String LOGOUT = "logout";
    public static final String CHAT_INFO = "chatInfo";
    public static final String ICON_URL = "icon_url";
    public static final String USERINFO = "userInfo";

    public static final String BROADCAST_ACTION_DISC = "com.jiankangpinpin.main.noReadNum_broadcast";
    public static final String BROADCAST_CLOSE_REDBAO_COMING="com.kekebo.close.redbao_coming";

    /**
     * Not final: it starts at 0 and, like LiveId below, keeps whatever value was last assigned,
     * with no synchronisation.
     */
    public static int isRedbaoHave;

    public static String LiveId ="0";

    public static final int REQUEST_CODE_CHOOSE25 = 25;

    public static final int REQUEST_CODE_CHOOSE26 = 26;

    public static final int START_LIVE_PLAY = 100;

    public static final int SHOP_SELECTMAP_RESULT_CODE = 202;

    public static final int SHOP_SELECTMAP_REQUEST_CODE = 201;
}
