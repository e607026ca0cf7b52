/*
 * Collects the app's server endpoint addresses as public static strings. Most are built by
 * appending a path to BASE_URL under a few API prefixes. The two short-video upload and list
 * addresses use their own hosts, and two entries end in hash-routed page paths rather than API
 * paths. No request is made here; callers read the strings and add their own parameters.
 */
package com.privevel.kekebo.common.utils;

/**
 * The fields are static but not final, so any code can reassign them, and the derived ones are
 * computed once during class initialization.
 */
public class HttpUtilsOld {
    /**
     * Must stay declared above the fields that use it, since a static initializer cannot read a
     * later field by its simple name; reassigning it at run time leaves every URL built from it
     * unchanged.
     */
    public static String BASE_URL = "https://api.example";
    public static String MSG_CODE_URL = BASE_URL + "/api/yzbapi1229/send";
    public static String LOGIN_URL = BASE_URL + "/api/yzbapi1229/mobilelogin";
    public static String MODIFY_PIC_URL = BASE_URL + "/api/yzbapi1229/avatar";
    public static String INSERLIVEINFO = BASE_URL + "/api/yzbapi1229/insertLiveInfo";
    public static String EDITLIVEROOMINFO = BASE_URL + "/api/yzbapi1229/editLiveRoomInfo";
    public static String MODIFY_USERINFO_URL = BASE_URL + "/api/yzbapi1229/editUserInfo";
    public static String COVERPIC = BASE_URL + "/api/yzbapi1229/coverPicUpload";

    // 喜爱
    public static String LIKELIVE = BASE_URL + "/api/yzbapi1229/insertLikeLive";

    // 个人信息
    public static String USERINFO = BASE_URL + "/api/yzbapi1229/getPersonInfo";

    // 是否设置手机
    public static String ISMOBILE = BASE_URL + "/api/yzbapi1229/issetMobile";

    //进入&离开直播间
    public static String ENTEREXITLIVE = BASE_URL + "/api/yzbapi1229/enterExitLive";

    //直播资格
    public static String LIVEQUALIFICATION = BASE_URL + "/api/yzbapi1229/liveQualification";
    //直播分类
    public static String GETLIVECATEGORYLIST = BASE_URL + "/api/yzbapi1229/getLiveCategoryList";
    //商品列表
    public static String GETPROGRAMLIST = BASE_URL + "/api/yzbapi1229/getProgramList";
    //开播
    public static String ISOPENLIVE = BASE_URL + "/api/yzbapi1229/isOpenLive";
    //直播间人数
    public static String PERSONNUM = BASE_URL + "/api/yzbapi1229/getLivePersonNum";
    //直播评论
    public static String LIVECOMMENT = BASE_URL + "/api/yzbapi1229/insertLiveComment";

    //H5连接
    public static String JPYSURL = BASE_URL + "/api/index/jpysAndroidSetUrl";

    // 校验密码
    public static String CHECKLIVEPASSWORD = BASE_URL + "/api/yzbapi1229/isCheckLivePassword";
    //更新app
    public static String UPDATEAPP = BASE_URL + "/api/Yzbversion/getNewVersionInfo";
    //主播——回播列表
    public static String PLAYBACKLIST = BASE_URL + "/api/playbackapi/getPlayBackList";
    // 头条上传地址
    public static String SHORT_UPLOAD_URL = "http://cms.example/admin.php/uploadapi/save";
    // 头条上传列表地址
    public static String SHORT_UPLOAD_LIST_URL = "http://video.example/api/video/list";
    //头条上传至本地服务器接口
    public static String SHORT_UPLOAD_OUR_SERVER_URL = BASE_URL + "/api/worksapi/insertWorkInfo";
    //点赞
    public static String VIDEO_LIKE_URL = BASE_URL + "/api/worksapi/operaWorksLike";
    //关注
    public static String USER_FOCUS_URL = BASE_URL + "/api/worksapi/operaWorksFollow";
    //作品列表
    public static String WORKLIST = BASE_URL + "/api/worksapi/getWorkList";
    //评论列表
    public static String WORKCOMMENTLIST = BASE_URL + "/api/worksapi/getWorkCommentList";
    //评论
    public static String WORKCOMMENT = BASE_URL + "/api/worksapi/insertWorkComment";
    //评论回复
    public static String REPLYWORKCOMMENT = BASE_URL + "/api/worksapi/replyWorkComment";
    //评论回复列表
    public static String COMMENTREPLYLIST = BASE_URL + "/api/worksapi/getCommentReplyList";
    // 作者个人中心
    public static String WORKAUTHORCENTER = BASE_URL + "/api/worksapi/workAuthorCenter";
    // 获取作者作品列表
    public static String AUTHORWORKLIST = BASE_URL + "/api/worksapi/getAuthorWorkList";

    //获取app引导图片
    public static String APPJUMPIMG = BASE_URL + "/api/yzbapi1229/getAppJumpImg";

    //获取app启动广告图片
    public static String APPADVIMG = BASE_URL + "/api/yzbapi1229/getAppStartImg";

    // 获取关键词匹配作品作者
    public static String KEYWORKS = BASE_URL + "/api/worksapi/getKeyworksWorkList";

    //关注人的作品列表
    public static String FOLLOWLIST = BASE_URL + "/api/worksapi/getFollowWorkList";

    //发布动态，获取信息
    public static String CHATINFO = BASE_URL + "/api/worksapi/getChatWithInfo";
    //退出登录
    public static String LOGOUT = BASE_URL + "/api/yzbapi1229/logout";
    //商品详情
    public static String LIVE_PRODUCT = BASE_URL + "/api/yzbapi1229/getProgramInfo";
    //系统消息列表
    public static String SYSTEM_NOTICE_LIST = BASE_URL + "/api/noticeapi/getNoticeList";
    //系统消息详情
    public static String SYSTEM_NOTICE_DETAIL = BASE_URL + "/api/noticeapi/getNoticeInfo";
    //作者店铺
    public static String AUTHOR_SHOP = BASE_URL + "/YZBAPublic/index.html#/pages/user/StoreOpened/YSshopList";
    //删除视频
    public static String DELETE_VIDEO = BASE_URL + "/api/worksapi/deleteWorkInfo";
    //店铺申请
    public static String SHOP_APPLY = BASE_URL + "/YZBAPublic/index.html#/pages/user/StoreOpened/StoreOpened";
}
