/*
 * Holds web addresses and one package name as public static fields that other code reads when it
 * opens pages or calls the redirect, login and agent-binding endpoints. None of the fields is
 * final, so any code can reassign one at runtime, and every later reader sees the new value.
 */
package com.privevel.kekebo.common.utils;

/**
 * Only static fields, so the class is used without creating an instance.
 */
public class MainActivityConst {
    //问诊引擎
    public static String ZSYX = "https://admin.clinic-portal.example/h102/index.html";
    //医疗器械
    public static String YLQX = "https://admin.clinic-portal.example/h102/index.html?jump=yiliaoqixie";
    //影印耗材
    public static String YKZQ = "http://news.clinic-portal.example/?cate=8";
    //体适
    public static String TSJS = "http://news.clinic-portal.example/?cate=11";
    //牙科种植
    public static String ZSJS = "https://admin.clinic-portal.example/h103/index.html?jump=zhensuojishu";
    //牙模转数字
    public static String ZSBL = "http://news.clinic-portal.example/?cate=9";
    //数字牙科
    public static String YSLT = "http://news.clinic-portal.example/?cate=7";
    //TT教学
    public static String YLTT = "http://news.clinic-portal.example/?cate=3";
    //麦源学院
    public static String MYXY = "http://news.clinic-portal.example/?cate=2";
    //麦玛健康
    public static String MYMJ = "http://news.clinic-portal.example/?cate=10";


    //云存储
    public static String TSCP = "http://redirect.clinic-portal.example:96/yinfsc.php";

    //入口引擎
    public static String RKYL = "https://admin.clinic-portal.example/h102/index.html";
    /**
     * Kept next to RKYL, which shares its address with ZSYX, and the only value here that is a
     * package name, not an address.
     */
    public static String RKYL_PACKAGE_NAME = "com.privevel.doc";

    //我的商城 接口
    public static String WDSC = "https://admin.clinic-portal.example/yzbVideoShop/index.html?jump=wode";

    //跳转加载网络请求
    public static String JUMP_URLS = "http://redirect.clinic-portal.example:96/jpysSetUrl.php";


    //跳转登录或注册的接口
    public static String NEW_LOGIN_URL = "https://admin.clinic-portal.example/api/other/redirectLoginRegister";

    //获取分销用户的绑定码
    public static String BIND_AGENT_URL = "https://admin.clinic-portal.example/api/other/agentBing";

}
