/*
 * Collects the server and web-page addresses the client uses as public static String fields of one
 * class, most of them made by appending a fixed path to BASE_URL. BASE_URL is read from the
 * kekebo.base_url system property, with a built-in fallback, when the class is initialized. The
 * derived fields are then computed in declaration order, so each concatenation uses the value
 * BASE_URL had at that moment. The fields are not final, so callers can overwrite any of them, but
 * reassigning BASE_URL afterwards leaves the already-built addresses unchanged. Addresses of
 * live-room web pages are built on BASE_URL_LIVE_ROOM instead, and a few fields hold fixed
 * strings.
 */
package com.privevel.kekebo.common.utils;

/**
 * The class has no methods and needs no instance; the first access to any field triggers class
 * initialization, which reads the kekebo.base_url and kekebo.upload_url system properties, so both
 * must be set before that first access to have any effect.
 */
public class HttpUtils {

    /**
     * 肯肯服务器
     */
    public static String BASE_URL = System.getProperty("kekebo.base_url", "https://backend.example");


    //直播间
    public static String BASE_URL_LIVE_ROOM = "https://backend.example/kkbh5/";



    /** 服务器地址 */
    public static String SERVER_URL = "http://servers.example/api/servers/getServersInfo";//服务器列表

    /**通用上传*/
    public static String COMMONUPLOAD                   = BASE_URL+"/api/api011/common/upload";


    /**分销商webview链接地址*/
    public static String WEBPAGEURL                   = BASE_URL+"/jkpph5/#/pages/dealer/DealerUser/DealerUser";


    /** 合作总数
     * 掌灯人app/api/cooperate/getTypeCount
     * */
    public static String COMMONGETTYPECOUNT            = BASE_URL+"/api/api011/cooperate/getTypeCount";
    /**
     * 合作详情
     */
    public static String SHOPTYPECOUNT                  = BASE_URL+"/api/api011/cooperate/getTypeCountOfShopkeeper";
    /**
     * 通过状态获取自己所有合作数量
     * app/api/cooperate/getStatusCount?status=0
     */
    public static String COMMONGETSTATUSCOUNT          = BASE_URL+"/api/api011/cooperate/getStatusCount";
    /**
     * 检查token时候过期
     */
    public static String CHECK_TOKEN                   = BASE_URL+"/api/api011/token/check";
    /**
     * 刷新token
     */
    public static String REFRESH_TOKEN                 = BASE_URL+"/api/api011/token/refresh";
    /**
     * 上传投诉
     */
    public static String COMPLAIN_UPLOAD               = BASE_URL+"/api/api011/user/addcomplaint";
    /**
     * 获取app启动页面状态（是否有启动页）app/api/appsetting/getAppLaunchPageStatus
     */
    public static String GETAPPLAUNCHPAGESTATUS        = BASE_URL+"/api/api011/appsetting/getAppLaunchPageStatus";
    /**
     * 获取app启动图片 app/api/appsetting/getAppStartImg
     */
    public static String GETAPPSTARTIMG                = BASE_URL+"/api/api011/appsetting/getAppStartImg";
    /** 用户定位  //user/updateLocateInfo
     */
    public static String GET_LOCATION                  = BASE_URL+"/api/api011/user/updateLocateInfo";
    /**
     * 头条链接
     */
    public static String HEADLINE_NEWS                 = BASE_URL+"/toutiao/#/";


    /** 个人收货地址列表address/getUserInfo */
    public static String  ADDRESSGETUSERINFO             =BASE_URL+"/api/api011/address/getUserInfo";
    /** 安卓商城未登录跳转首页地址 app/api/appsetting/getAndroidJumpUrl */
    public static String  APPSETTINGGETANDROIDJUMPURL    =BASE_URL+"/api/api011/appsetting/getAndroidJumpUrl";
    /**
     * 我的用户 ? 状态
     */
    public static String  MYUSERURL = "";
    /**
     * 我的小店 ?
     */
    public static String MYSHOPURL = "";
    /**
     * 我的收益 ?状态
     */
    public static String MYPROFIT = "";
    /**
     * 获取验证码
     */
    public static String EMSSEND = BASE_URL+"/api/api011/sms/send";
    /**
     * 验证短信验证码
     */
    public static String SMSCHECK = BASE_URL+"/api/api011/sms/check";
    /** 修改密码
     *
     */
    public static String USERRESETPWD        = BASE_URL+"/api/api011/user/resetpwd";
    /**
     * 用户(销地用户)注册
     */
    public static String REGISTER = BASE_URL+"/api/api011/user/register";
    /**
     * 商家注册
     */
    public static String SHOP_REGISTER = BASE_URL+"/api/api011/user/register_merchant";
    /**
     * 运营商(公司)注册
     */
    public static String OPERATOR_REGISTER = BASE_URL+"/api/api011/user/register_company";
    /**
     * 经纪人注册
     */
    public static String AGENT_REGISTER  = BASE_URL+"/api/api011/user/register_agent";
    /**
     * 用户登陆
     */
    public static String LOGIN_URL                 = BASE_URL+"/api/api011/user/login";
    /**
     * 手机登陆
     */
    public static String MOBILELOGIN               =BASE_URL+"/api/api011/user/mobilelogin";
    /**
     * 直播节目列表接口
     */
    public static String GETPROGRAMLIST            = BASE_URL+"/api/api011/live/getLiveList";
    /**
     * 首页作品直播列表
     */
    public static String GETWORKSLIVELIST              = BASE_URL+"/api/api011/live/getWorksLiveList";
    /**
     * 开播/登陆 直播资格验证live/liveQualification
     */
    public static String LIVEQUALIFICATION           = BASE_URL+"/api/api011/live/liveQualification";

    /**
     * 我的
     */
    public static String USERINFO =BASE_URL+ "/api/api011/user/index";

    /**
     * 关注用户
     */
    public static String USER_FOCUS_URL =BASE_URL+ "/api/api011/User/followUser";
    /**
     * 用户退出登陆
     */
    public static String USERLOGOUT           =BASE_URL+"/api/api011/user/logout";


    /**获取直播间标签分类*/
    public static String APPSETTINGGETLIVETYPE         =BASE_URL+"/api/api011/appsetting/getLivetype";


    /**个人认证 无trade_no 表示 资质提交失败*/
    public static String COMPANYMERCHANTQUALIFICATION=BASE_URL+"/api/api011/company/companyQualification";
    /**经纪人认证*/
    public static String AGENTQUALIFICATION          =BASE_URL+"/api/api011/agent/agentQualification";
    /**肯肯商家认证*/
    public static String MERCHANT           =BASE_URL+"/api/api011/merchant/merchantQualification";

    /**身份切换接口*/
    public static String USERSWITCHROLE               =BASE_URL+"/api/api011/user/switchRole";
    /** 渠道id绑定到我们给用户分配的用户id上*/
    public static String BANDUSEROPENID               = BASE_URL+"/api/api011/user/bandUserOpenid";
    /**
     * 组织列表
     （我作为组织。肯肯或商家的的经纪人列表）
     */
    public static String      AGENTGETAGENTLIST    =BASE_URL+"/api/api011/agent/getAgentList";
    //经纪人列表
    public static String      GETAGENTLIST         =BASE_URL+"/api/api011/agent/getAgentList";
    //搜索经纪人
    public static String      SEARCHAGENTLIST      =BASE_URL+"/api/api011/agent/searchAgentList";
    //获取经纪人下属列表
    public static String      GETAGENTSONLIST      =BASE_URL+"/api/api011/cooperate/getAgentSonList";
    //经纪人下级信息
    public static String      DOWN_COUNT           =BASE_URL+"/api/api011/agent/getAgentSonCount";
    //肯肯商家统计经纪人下级人数
    public static String      AGENTDOWN_COUNT       = BASE_URL+"/api/api011/agent/getAgentSonCountAndUserCount";
    /**
     * 我的经纪人下属商家直播间（用于经纪人下属直播间推送选择）
     */
    public static String    NOTICEMYMERCHANTUSERLIST= BASE_URL+"/api/api011/notice/MyMerchantUserList";
    //经纪人下属 直播间开播推送
    public static String     NOTICEADDNOTICE         =BASE_URL+"/api/api011/notice/AddNotice";
/**
 * 经纪人下属商家直播间的开播推送列表
 */
    public static String    NOTICEMYLIST           = BASE_URL+"/api/api011/notice/MyList";
    //我收到的经纪人开播推送数据列表
    public static String    NOTICELIST             = BASE_URL+"/api/api011/Notice/List";

    /**
     * Built once from BASE_URL at class initialization, like its neighbours. Its path uses a
     * capitalized Notice segment, as NOTICELIST does, while NOTICEMYLIST and NOTICEADDNOTICE use
     * lowercase notice. Concatenation keeps the case exactly as written, so copy the segment as it
     * stands when adding a related address.
     */
    public static String    NOTICENOTICEINFO       = BASE_URL+"/api/api011/Notice/NoticeInfo";

    /** 商家直播间数量 */
    public static String MERCHANTLIVENUM            =  BASE_URL+"/api/api011/merchant/getMerchantUserNum";
    /** 修改经纪人团队状态（同意解除关系） */
    public static String UPDATEMERCHANTAGENTSTATUS  =  BASE_URL+"/api/api011/merchant/updateMerchantAgentStatus";
    /** 添加直播间 */
    public static String MERCHANTADDLIVEAGENTGROUP  =  BASE_URL+"/api/api011/merchant/addLiveAgentGroup";
    /** 删除直播间 */
    public static String MERCHANTDELLIVEAGENTGROUP  =  BASE_URL+"/api/api011/merchant/delLiveAgentGroup";

    /** 商家解约列表 */
    public static String GETMERCHANTLIST             = BASE_URL+"/api/api011/merchant/getMerchantList";

    /**
     * 商家合作列表
     */
    public static String SHOP_COOPERATE_LIST        = BASE_URL+"/api/api011/cooperate/getCooperateListOfShopkeeper";

    /**
     * 商拥有的下属及设置的分享
     */
    public static String SET_DOWN_SHARE             = BASE_URL+ "/api/api011/cooperate/setSonDiscountInfo";

    /**
     * 认证
     */
    public static String REN_ZHENG                  = BASE_URL_LIVE_ROOM+"#/pages/public/renzheng/renzheng";

    //医疗公司审核
    public static String YYS_WANSHAN                = BASE_URL_LIVE_ROOM+"#/pages/public/comInfo/comInfo";

    /**
     * 获取商家在直播间的直播用户列表
     */
    public static String LIVE_SHOPUSERLIST          = BASE_URL+"/api/api012/live/getLiveOrganPersonList";

    /**
     * 获取用户在直播间的直播用户列表
     */
    public static String LIVE_USERLIST              = BASE_URL+"/api/api012/live/getLiveUserLog";

    /**
     * 开播 api/live/openLive 需要三个接口
     */
    public static String LIVEOPENLIVE               = BASE_URL+"/api/api011/live/openLive";

    /**
     * 获取个人播放地址
     */
    public static String LIVEGETMYLIVEINFO          = BASE_URL+"/api/api011/live/getMyLiveInfo";

    /**
     * 下播
     * 服务地址:  {{域名}}/api/live/closeLive
     */
    public static String LIVECLOSELIVE              =BASE_URL+"/api/api012/live/closeLive";

    /**
     * 新增直播间评论
     * 服务地址:  {{域名}}/api/live/insertLiveComment
     */
    public static String LIVEINSERTLIVECOMMENT     =BASE_URL+"/api/api011/live/insertLiveComment";

    /**
     * 直播间公告
     * 服务地址:  {{域名}}/api/live/workstext
     */
    public static String LIVECOMMENT_WORD         =BASE_URL+"/api/api011/live/workstext";

    /**
     * 收藏直播间
     * 服务地址:  {{域名}}/api/live/collectLive
     */
    public static String LIVECOLLECTLIVE             =BASE_URL+"/api/api011/live/collectLive";

    /**
     * 获取直播间贡献总金额
     * 服务地址:  {{域名}}/api/live/getLivePersonNum
     */
    public static String LIVEGETLIVEPERSONNUM        =BASE_URL+"/api/api011/live/getLivePersonNum";

    /**
     * 初始化直播间商品信息
     * 服务地址:  {{域名}}/api/live/getLiveProductInfo
     */
    public static String LIVEGETLIVEPRODUCTINFO     =BASE_URL+"/api/api011/live/getLiveProductInfo";

    /**
     * 推荐商品
     * 服务地址:  {{域名}}/api/live/updateMyProductStatus
     */
    public static String LIVEUPDATEMYPRODUCTSTATUS     =BASE_URL+"/api/api011/live/updateMyProductStatus";

    /**
     * 更改直播间状态
     * 服务地址:  {{域名}}/api/live/operaLiveStatus
     * 操作权限：肯肯系统（肯肯用户、商家、服务商）
     * 更改直播间状态，（1：正常，2：下架，3：删除)
     */
    public static String LIVEOPERALIVESTATUS      =BASE_URL+"/api/api011/live/operaLiveStatus";

    /**
     * 搜索直播间
     */
    public static String LIVESEARCHLIVELIST      =BASE_URL+"/api/api011/live/searchLiveList";

    /**
     * 进入直播间（1个小时内增加一次观看直播间记录）
     * 服务地址:  {{域名}}/api/live/enterLive
     */
    public static String LIVEENTERLIVE      =BASE_URL+"/api/api012/live/enterLive";

    /**
     * 退出直播间
     * 服务地址:  {{域名}}/api/live/exitLive
     */
    public static String LIVEEXITLIVE      =BASE_URL+"/api/api012/live/exitLive";

    /**
     * 增加直播间
     * 服务地址:  {{域名}}/api/live/insertLiveToPage
     */
    public static String LIVEINSERTLIVETOPAGE      =BASE_URL+"/api/api011/live/insertLiveToPage";

    /**
     * 删除直播间
     * 服务地址:  {{域名}}/api/live/deleteLiveInPage
     */
    public static String LIVEDELETELIVEINPAGE      =BASE_URL+"/api/api011/live/deleteLiveInPage";


    /** 直播间街店地址 */
    public static String MYXIAODIAN                =BASE_URL_LIVE_ROOM;
    /** 直播间商城地址  */
    public static String ZHIBOSHOP                 =BASE_URL_LIVE_ROOM;
    /**
     * 肯肯好物Item
     */
    public static String MYGOODITEM                =BASE_URL_LIVE_ROOM;
    /**
     * 肯肯商城item
     */
    public static String MYGOODITEMNEW                =BASE_URL_LIVE_ROOM;

    /**
     * 服务商提供 item
     */
    public static String MYCOUREITEM                =BASE_URL_LIVE_ROOM;
    /**
     * 肯宝充值
     */
    public static String JKBRECHARGE                = BASE_URL_LIVE_ROOM;

    /** 直播间发布商品信息 */
    public static String ZB_ADD_LIST                = BASE_URL_LIVE_ROOM;
    /** 直播间发布课程信息 */
    public static String ZB_COURSE_LIST             = BASE_URL_LIVE_ROOM;

    //直播间判断是否建房间需要密码
    public static String ISCHECKLIVEPASSWORD    =  BASE_URL+"/api/api011/live/isCheckLivePassword";
    //获取直播间信息
    public static String LIVE_INFO              =  BASE_URL+"/api/api011/live/getLiveInfo";

    /** 获取直播分类 */
    public static String LIVETYPELIST = BASE_URL+"/api/api011/live/getLiveCategoryList";
    /** 绑定商家 */
    public static String GETCONTRACTMERCHANTLIST  = BASE_URL+"/api/api011/live/getContractMerchantList";
    /** 开播 */
    public static String LIVEOPENLIVETWO  = BASE_URL+"/api/api012/live/openLive";
    /** 直播间支持*/
    public static String SETLIVEACTIVITYMONEY     =BASE_URL+"/api/api011/live/setLiveActivityMoney";
    /** 获取当前直播间连麦人*/
    public static String LIVEGETLIVELINKMIC       =BASE_URL+"/api/api011/live/getLiveLinkMic";
    /** 直播流畅度测试*/
    public static String LIVELIVEPLAYTOUR         =BASE_URL+"/api/api011/live/livePlayTour";
    /** 直播间充值肯宝*/
    public static String RECHARGE = BASE_URL+"";
    /**
     * 虚拟礼物列表
     * /api/virtualgift/getGiftList
     */
    public static String LIVE_GIFT_LIST = BASE_URL+"/api/api011/Virtualgift/getGiftList";
    /**
     * 赠送虚拟礼物
     * /api/virtualgift/liveGiveGifts
     */
    public static String LIVE_SEND_GIFT = BASE_URL+"/api/api011/Virtualgift/liveGiveGifts";

    /** 直播点赞*/
    public static String LIVELIKELIVE             = BASE_URL+"/api/api011/live/likeLive";

    /** 推流 */
    public static String LIVE_PUSH = BASE_URL+"/api/api011/live/openJpush";


    //以下是 主播商品（服务）
    /**
     * 直播间增加（服务）产品
     * 服务地址:  {{域名}}/api/live/addLiveproduct
     */
    public static String      LIVEADDLIVEPRODUCT             = BASE_URL+"/api/api011/live/addLiveproduct";
    /**
     * 推荐商品（服务）
     * 服务地址:  {{域名}}/api/live/updateMyLiveProductStatus
     */
    public static String      LIVEUPDATEMYLIVEPRODUCTSTATUS  =BASE_URL+"/api/api011/live/updateMyLiveProductStatus";
    /**
     * 获取直播间产品（服务）列表
     */
    public static String      LIVEGETLIVEPRODUCTSINFO        =BASE_URL+"/api/api011/live/getLiveProductsInfo";

    /**
     * 观众端  直播间产品（服务）列表
     * 服务地址:  {{域名}}/api/live/getLiveProductInfo
     */
    public static String      AUDINCE_LIVEPRODUCTSINFO        =BASE_URL+"/api/api011/live/getLiveProductInfo";
    /**
     * 直播间支持
     */
    public static String LIVELIVEACTIVITYMONEY  =BASE_URL+ "/api/api011/live/setLiveActivityMoney";

    /** 直播置顶 */
    public static String LIVELISTUP               =BASE_URL+"/api/api011/live/topLive";

    /**
     * 直播和订单 预约
     */
    public static String ORDER_DANMU                 =BASE_URL+"/api/api011/live/livePobf";

    //新直播间
    //查询打赏人列表用的
    public static String      USERGETLIVEACTIVITYMONEY     =BASE_URL+"/api/api012/live/usergetLiveActivityMoney";
    //直播间新加支持
    public static String      PUTLIVEACTIVITYMONEY         =BASE_URL+"/api/api012/live/putLiveActivityMoney";
    //查询直播间获取到打赏的信息
    public static String      GETLIVEACTIVITYUIDS          =BASE_URL+"/api/api012/live/getLiveActivityuids";
    //获取打赏的开关和金额
    public static String      USERGETLIVEACTIVITYSTATUS    =BASE_URL+"/api/api012/live/usergetLiveActivityStatus";

    /**
     * 分销管理
     */
    //获取服务商一级商家列表
    public static String DISTRIBUTION_LIST             =BASE_URL+"/api/api011/resell/getFirstRoseList";
    //发起分销
    public static String DISTRIBUTION_CREATE           =BASE_URL+"/api/api011/resell/createResellRelation";
    //分销列表
    public static String DISTRIBUTION_COPLIST          =BASE_URL + "/api/api011/resell/getResellList";
    //解除分销
    public static String DISTRIBUTION_DISS             =BASE_URL + "/api/api011/resell/stopResellRelation";
    //经纪人下级列表
    public static String AGENT_DOWNLIST                =BASE_URL + "/api/api011/user/get_son_user";

    //同意分销关系
    public static String DISTRIBUTION_COPLIST_PASS        =BASE_URL + "/api/api011/resell/adoptResellRelation";
    //拒绝分销关系
    public static String DISTRIBUTION_COPLIST_REFUSE      =BASE_URL + "/api/api011/resell/refuseResellRelation";
    //删除分销关系
    public static String DISTRIBUTION_COPLIST_DELETE      =BASE_URL + "/api/api011/resell/deleteResellRelation";
    //分销下属直播间列表
    public static String DISTRIBUTION_DOWNLIST         =BASE_URL+ "/api/api011/resell/getResellSonOkLiveList";
    //隐藏、直播间 设置可见状态
    public static String DISTRIBUTION_VISABLE          =BASE_URL+ "/api/api011/resell/visibleOrHiddenLiveToSon";
    /**
     * 回放
     */
    public static String PLAYBACKGETPLAYBACKLIST   = BASE_URL + "/api/api011/playback/getPlayBackList";   //获取回放列表

    /**
     * The value is fixed when the class initializes: BASE_URL plus a path that begins with a
     * slash. If kekebo.base_url is set to a value that already ends in a slash, the result holds
     * two slashes before api, because nothing here trims or joins the two parts.
     */
    public static String PLAYBACKGETVODURL  =BASE_URL + "/api/api011/playback/getVodUrl";  //获取回放地址
    /**
     * Uses the same api011 playback prefix as the other playback fields. The address is plain
     * concatenation, so a misspelled path does not fail at compile time and shows up only when the
     * request is made.
     */
    public static String PLAYBACKOPERAPLAYBACKLIKE = BASE_URL + "/api/api011/playback/operaPlaybackLike";   //回放视频点赞
    /**
     * Pairs with PLAYBACKDELPLAYBACKINFO below. The two differ only in the last path segment, so
     * both must change together if the playback prefix moves.
     */
    public static String PLAYBACKADDPLAYBACKINFO   = BASE_URL + "/api/api011/playback/addPlaybackInfo";   //添加回放视频
    /**
     * Assigned after BASE_URL and so sees its final startup value. Overwriting this field at run
     * time affects only later readers that fetch it anew.
     */
    public static String PLAYBACKDELPLAYBACKINFO   = BASE_URL + "/api/api011/playback/delPlaybackInfo";   //删除回放视频
    /**
     * The field name says reset, but the value points at the operaPlaybackInfo path. Search by
     * path rather than by name when tracing which screens use this endpoint.
     */
    public static String PLAYBACKRESETBACKINFO     = BASE_URL + "/api/api011/playback/operaPlaybackInfo";   //回放视频的操作（置顶，编辑，权限，)

    /**
     * 短视频
     */
    public static String VIDEOGETVIDEOLIST         = BASE_URL+"/api/api011/works/getWorksList";//获取首页作品视频列表
    /**
     * Although the field name begins with WORKSAPI, the path sits under the video segment, not
     * worksapi. Field names in this group do not tell which server segment a value uses, so read
     * the string itself.
     */
    public static String WORKSAPIGETFOLLOWVIDEOLIST= BASE_URL + "/api/api011/video/getFollowVideoList";    //获取关注视频列表
    /**
     * Reaches the video segment under api011, which differs from the works segment used by
     * VIDEOGETVIDEOLIST above. The two list endpoints are separate fields with separate paths.
     */
    public static String VIDEOGETKEYWORDSVIDEOLIST = BASE_URL+"/api/api011/video/getKeywordsvideoList";//直播间短视频列表
    /**
     * Records viewing time through the video segment. RECORD_LOOK_LOG further down reaches a
     * recordLookLog path under worksapi instead, so the two fields do not share a value and
     * changing one leaves the other as it is.
     */
    public static String VIDEORECORDLOOKLOG        = BASE_URL+"/api/api011/video/recordLookLog";//作品视频观看时长记录
    /**
     * No inline note accompanies this one; its value ends in getWorksProductInfo under the works
     * segment, so it belongs with the works endpoints despite the VIDEO prefix in its name.
     */
    public static String VIDEO_PRODUCT             = BASE_URL + "/api/api011/works/getWorksProductInfo";
    /**
     * The path uses a capitalized Video segment, as several fields below do, while others use
     * lowercase video. The string is kept exactly as written, with no case change.
     */
    public static String VIDEOCATEGORYLIST         = BASE_URL+"/api/api011/Video/CategoryList";//短视频分类标签
    /**
     * Adds a work through the works segment. SHORT_UPLOAD_OUR_SERVER_URL reaches an insertWorkInfo
     * path under worksapi; the two are distinct fields with different values.
     */
    public static String VIDEOADDVIDEO             = BASE_URL+"/api/api011/works/addWorks";//添加作品
    /**
     * Another capitalized Video path. Like every field here it is public and not final, so any
     * caller that assigns it changes the address seen by all later readers in the same process.
     */
    public static String VIDEOGETMERCHANTVIDEOLIST = BASE_URL+"/api/api011/Video/getMerchantVideoList";//获取商家作品列表
    /**
     * Shares the capitalized Video segment with VIDEOOPERATEVIDEOSTATUS on the next line; the two
     * differ only in the final segment, check status versus status.
     */
    public static String VIDEOOPERATEVIDEOCHECKSTATUS = BASE_URL+"/api/api011/Video/operateVideocheckstatus";//操作作品编审状态
    /**
     * Built at class initialization from BASE_URL. Moving the Video prefix means editing this and
     * its neighbours one by one, because no shared constant holds the prefix.
     */
    public static String VIDEOOPERATEVIDEOSTATUS      = BASE_URL+"/api/api011/Video/operateVideostatus";//商家操作作品状态
    /**
     * The name says video, but the path points at the works segment with getMyWorksList; it stands
     * beside VIDEOGETVIDEOLIST, which also uses works.
     */
    public static String VIDEOGETMYVIDEOLIST          = BASE_URL+"/api/api011/works/getMyWorksList";//获取我的作品列表
    /**
     * Uses the capitalized Video segment, unlike the works-based list on the line above, so the
     * detail and list endpoints for "my" items sit under different segments.
     */
    public static String VIDEOGETVIDEOINFO            = BASE_URL+"/api/api011/Video/getVideoInfo";//获取我的作品详情
    /**
     * Deletion goes through works/deleteWorks. DELETE_VIDEO further down reaches a deleteWorkInfo
     * path under worksapi instead, so the two are not interchangeable.
     */
    public static String VIDEODELVIDEO                = BASE_URL+"/api/api011/works/deleteWorks";//删除我的作品（包含：肯肯用户和视频服务商
    /**
     * A single endpoint serves both like and unlike. VIDEO_LIKE_URL further down reaches
     * operaWorksLike under worksapi rather than works, so the values differ even though the last
     * segment matches.
     */
    public static String VIDEOOPERAWORKSLIKE          = BASE_URL+"/api/api011/works/operaWorksLike";//操作作品点赞或者取消点赞（点赞，取消点赞）
    /**
     * The follow toggle lives under lowercase video while the like toggle above uses works. Each
     * field carries its own full path.
     */
    public static String VIDEOOPERAWORKSFOLLOW        = BASE_URL+"/api/api011/video/operaWorksFollow";//操作是否关注视频（关注，取消关注）
    /**
     * Fetches comments through works/getWorksCommentList. WORKCOMMENTLIST further down uses
     * worksapi and getWorkCommentList, singular Work, so the two strings differ in segment and
     * name.
     */
    public static String VIDEOGETWORKCOMMENTLIST      = BASE_URL+"/api/api011/works/getWorksCommentList";//获取短视频评论列表
    /**
     * Adds a comment under works. WORKCOMMENT further down uses worksapi with insertWorkComment;
     * they are distinct fields.
     */
    public static String VIDEOINSERTVIDEOCOMMENT      = BASE_URL+"/api/api011/works/insertWorksComment";//新增短视频评论
    /**
     * Replies under works. REPLYWORKCOMMENT further down has the same final segment but the
     * worksapi prefix, so the addresses differ.
     */
    public static String VIDEOREPLYWORKCOMMENT        = BASE_URL+"/api/api011/works/replyWorkComment";//短视频回复评论
    /**
     * Opens the author center under works. WORKAUTHORCENTER further down reaches the same final
     * segment under worksapi.
     */
    public static String VIDEOWORKAUTHORCENTER        = BASE_URL+"/api/api011/works/workAuthorCenter";//进入短视频作者个人中心
    /**
     * Lists an author's works under works. AUTHORWORKLIST further down reaches the same final
     * segment under worksapi; the two fields keep separate values.
     */
    public static String VIDEOGETAUTHORWORKLIST       = BASE_URL+"/api/api011/works/getAuthorWorkList";//获取短视频作者个人中心作品列表
    /**
     * One of three author-center lists, with works, follows and fans, that share the works prefix
     * and differ only in the last segment.
     */
    public static String VIDEOGETAUTHORFOLLOWLIST     = BASE_URL+"/api/api011/works/getAuthorFollowList";//获取短视频作者个人中心关注列表
    /**
     * Ends the author-center trio. Like the others it is fixed at class load from the BASE_URL
     * value current at that time.
     */
    public static String VIDEOGETAUTHORFANSLIST       = BASE_URL+"/api/api011/works/getAuthorFansList";//获取短视频作者个人中心用户粉丝
    /**
     * Pinning goes through works/topWorks. TOP_VIDEO further down reaches an operaWorkTopStatus
     * path under worksapi, so the two pin endpoints differ.
     */
    public static String VIDEOOPERAWORKTOPSTATUS      = BASE_URL+"/api/api011/works/topWorks";//操作作品置顶状态（是否置顶，是否取消置顶）
    /**
     * Sits under lowercase video, not works or Video. Its value is fixed at class initialization
     * like the rest of the short-video group.
     */
    public static String VIDEOOPERAUSERWORKSACCESS    = BASE_URL+"/api/api011/video/operaUserWorksAccess";//操作商家用户视频权限（是否可看自己的视频，是否可看他人的视频）
    /**
     * 签约信息
     */
    public static String CONTRACTGETCONTRACTCHECKLIST = BASE_URL+"/api/api011/contract/getContractCheckList";//获取签约申请列表
    /**
     * Holds the same string as CONTRACTLIST further down. They are separate static fields, so
     * reassigning one at run time leaves the other unchanged.
     */
    public static String CONTRACTGETCONTRACTLIST      = BASE_URL+"/api/api011/contract/getContractList";//获取签约中列表
    /**
     * Accepts a contract application through adoptContractCheck. The invite accept at
     * CONTRACTADOPTINVITE uses a different path and is a separate endpoint.
     */
    public static String ADOPTCONTRACTCHECK            = BASE_URL + "/api/api011/contract/adoptContractCheck";  //同意签约申请
    /**
     * The refuse counterpart of ADOPTCONTRACTCHECK; both use the contract segment and differ only
     * in the last segment.
     */
    public static String REFUSECONTRACTCHECK          = BASE_URL+"/api/api011/contract/refuseContractCheck";//拒绝签约
    /**
     * The field name says merchant apply, but the value points at insertContractCheck; go by the
     * path when tracing callers.
     */
    public static String MERCHANTAPPLY                = BASE_URL+"/api/api011/contract/insertContractCheck";//商家申请签约
    /**
     * Reads the contract price under the contract segment. It is built once from BASE_URL.
     */
    public static String MERCHANTSIGNPRICE            = BASE_URL+"/api/api011/contract/getContractPrice";//获取商家签约价格
    /**
     * Counts platform discounts under the contract segment. GETPLATFORMORDERCOUNT on the next line
     * uses the cooperate segment although it is grouped here.
     */
    public static String GETPLATFORMCONTRACTCOUNT     = BASE_URL+"/api/api011/contract/getPlatformContractcount";//获取平台优惠次数
    /**
     * Although grouped with the contract fields, the path is cooperate/getPlatformDiscount, so it
     * follows any change to the cooperate prefix, not the contract one.
     */
    public static String GETPLATFORMORDERCOUNT        = BASE_URL+"/api/api011/cooperate/getPlatformDiscount";//获取平台订单优惠次数
    /**
     * A single query endpoint under contract; the inline note lists what it returns.
     */
    public static String QUERYCONTRACTDISCOUNT        = BASE_URL+"/api/api011/contract/queryContractDiscount";//查询优惠（肯客电话、运营商、签约优惠、折扣比例、优惠)
    /**
     * Same string as CONTRACTINVITE further down. The cooperate group below has its own
     * insertInvite under the cooperate segment, which is a different address.
     */
    public static String CONTRACTINSERTINVITE         = BASE_URL+"/api/api011/contract/insertInvite";//增加摇人信息
    /**
     * Same string as ACCCONTRACTLIST further down; updating one field at run time does not update
     * the other.
     */
    public static String CONTRACTADOPTINVITE          = BASE_URL+"/api/api011/contract/adoptInvite";//同意摇人信息
    /**
     * Same string as REJCONTRACTLIST further down. Each is its own field with its own value.
     */
    public static String CONTRACTREFUSEINVITE         = BASE_URL+"/api/api011/contract/refuseInvite";//拒绝摇人信息
    /**
     * Same string as CANCELCONTRACTLIST further down. The cooperate revoke at REVOKEINVITE uses a
     * different segment.
     */
    public static String CONTRACTREVOKEINVITE         = BASE_URL+"/api/api011/contract/revokeInvite";//撤销摇人信息
    /**
     * Withdraws a pending application; its last segment pairs with CONTRACTADOPTINVITE's family
     * only in prefix, not in action.
     */
    public static String CONTRACTREVOKECONTRACTCHECK  = BASE_URL+"/api/api011/contract/revokeContractCheck";//撤销签约申请
    /**
     * Reads the contract log. GETCOOPERATELOG below is the cooperate counterpart under a different
     * segment.
     */
    public static String CONTRACTGETCONTRACTLOG       = BASE_URL+"/api/api011/contract/getContractLog";//获取签约日志
    /**
     * Ends in insertStopContractCheck. ENDCONTRACTLIST further down ends in insertStopContract
     * without Check, so the two point at different paths.
     */
    public static String CONTRACTINSERTSTOPCONTRACTCHECK   = BASE_URL+"/api/api011/contract/insertStopContractCheck";//停止签约申请
    /**
     * 商品
     */
    public static String INSERTCOOPERATECHECK           = BASE_URL+"/api/api011/cooperate/insertCooperateCheck";//提交合作申请
    /**
     * Lists cooperation applications. SHOP_COOPERATE_LIST near the top uses
     * getCooperateListOfShopkeeper under the same cooperate segment, a separate endpoint.
     */
    public static String GETCOOPERATELIST               = BASE_URL+"/api/api011/cooperate/getCooperateList";//获取合作申请列表
    /**
     * Accepts a cooperation application; pairs with REFUSECOOPERATE on the next line, both under
     * cooperate.
     */
    public static String ADOPTCOOPERATE                 = BASE_URL+"/api/api011/cooperate/adoptCooperate";//同意合作申请
    /**
     * Refuses a cooperation application. Its value is fixed at class initialization like the
     * others.
     */
    public static String REFUSECOOPERATE                = BASE_URL+"/api/api011/cooperate/refuseCooperate";//拒绝合作
    /**
     * Reads the cooperation log, the counterpart of CONTRACTGETCONTRACTLOG under contract.
     */
    public static String GETCOOPERATELOG                = BASE_URL+"/api/api011/cooperate/getCooperateLog";//获取合作日志
    /**
     * Starts a stop request; the following lines revoke, adopt and refuse that stop. All four
     * differ only in the last segment.
     */
    public static String INSERTSTOPCOOPERATE            = BASE_URL+"/api/api011/cooperate/insertStopCooperate";//停止合作
    /**
     * Withdraws a pending cooperation application, distinct from REVOKESTOPCOOPERATE, which
     * withdraws a stop request.
     */
    public static String REVOKECOOPERATE                = BASE_URL+"/api/api011/cooperate/revokeCooperate";//撤销合作申请
    /**
     * Withdraws a stop request made through INSERTSTOPCOOPERATE.
     */
    public static String REVOKESTOPCOOPERATE            = BASE_URL+"/api/api011/cooperate/revokeStopCooperate";//撤销停止合作
    /**
     * Accepts a stop request; pairs with REFUSESTOPCOOPERATE.
     */
    public static String ADOPTSTOPCOOPERATE             = BASE_URL+"/api/api011/cooperate/adoptStopCooperate";//同意停止合作
    /**
     * Refuses a stop request under the cooperate segment.
     */
    public static String REFUSESTOPCOOPERATE            = BASE_URL+"/api/api011/cooperate/refuseStopCooperate";//拒绝停止合作
    /**
     * Uses the same last segment as CONTRACTINSERTINVITE, but under cooperate instead of contract,
     * so the values differ.
     */
    public static String INSERTINVITE                   = BASE_URL+"/api/api011/cooperate/insertInvite";//增加摇人信息
    /**
     * The cooperate counterpart of CONTRACTADOPTINVITE; only the middle segment differs.
     */
    public static String ADOPTINVITE                    = BASE_URL+"/api/api011/cooperate/adoptInvite";//同意摇人信息
    /**
     * The cooperate counterpart of CONTRACTREFUSEINVITE.
     */
    public static String REFUSEINVITE                   = BASE_URL+"/api/api011/cooperate/refuseInvite";//拒绝摇人信息
    /**
     * The cooperate counterpart of CONTRACTREVOKEINVITE, and the last field built from BASE_URL in
     * this group.
     */
    public static String REVOKEINVITE                   = BASE_URL+"/api/api011/cooperate/revokeInvite";//撤销摇人信息



    /**
     * 关系与签约*/
    //下级用户列表
    public static String DOWN_USERLIST         =  BASE_URL + "/api/api011/agent/getAgentSonCount";
    //下级签约
    public static String CONTRACTINVITE        = BASE_URL+"/api/api011/contract/insertInvite";
    //签约列表
    public static String CONTRACTLIST          = BASE_URL+"/api/api011/contract/getContractList";
    //回绝签约
    public static String REJCONTRACTLIST       = BASE_URL+"/api/api011/contract/refuseInvite";
    //同意签约
    public static String ACCCONTRACTLIST       = BASE_URL+"/api/api011/contract/adoptInvite";
    //取消签约
    public static String CANCELCONTRACTLIST    = BASE_URL+"/api/api011/contract/revokeInvite";
    //解除签约
    public static String ENDCONTRACTLIST       = BASE_URL+"/api/api011/contract/insertStopContract";
    //签约团队人数
    public static String CONTRACTLISTNUM       = BASE_URL+"/api/api011/contract/getTypeCount";
    /** 我的信息*/
    public static String PERSONINFO          = BASE_URL+"/api/api011/address/getUserInfo";
    /** 我的 直播列表信息*/
    public static String TEACHERGETMERCHANT  = BASE_URL+"/api/api011/merchant/getMerchantList";

    /** 搜索直播列表信息*/
    public static String TEACHERGETMERCHANTSEARCH  = BASE_URL+"/api/api011/merchant/searchMerchantList";
    /** 我的 直播列表信息*/
    public static String GETOPERATORLIVELIST  = BASE_URL+"/api/api011/merchant/getOperatorLivelist";
    /** 我的 直播间 设置*/
    public static String OPERATELIVEAGENTGROUP  = BASE_URL+"/api/api011/merchant/operateLiveAgentGroup";
    /**
     * 商品列表*/
    public static String GETSHOPGOODSIIST         =BASE_URL+"/api/api011/shop/getShopGoodsIist";
    //开播商品列表
    public static String GETSHOPGOODSIISTONOPENLIVE         =BASE_URL+"/api/api011/shop/getMyShopGoodsList";
    //开播课程列表
    public static String GETSHOPCOURSEIISTONOPENLIVE         =BASE_URL+"/api/api011/shop/getMyShopCourseList";
    /** 课程列表*/
    public static String PERSONSHOPGETSHOPCOURSEIIST         =BASE_URL+"/api/api011/personshop/getShopCourseIist";



    //////////////////////////////////////////////////////

    /**
     * 修改头像
     */
    public static String MODIFY_PIC_URL               = BASE_URL+"/api/api011/androidapi/avatar";
    /**
     * 创建房间
     */
    public static String INSERLIVEINFO                = BASE_URL+"/api/api011/androidapi/insertLiveInfo";
    /**
     * 编辑直播间
     */
    public static String EDITLIVEROOMINFO                = BASE_URL+"/api/api011/androidapi/editLiveRoomInfo";
    /**
     * 编辑个人信息
     */
    public static String MODIFY_USERINFO_URL          = BASE_URL+"/api/api011/androidapi/editUserInfo";
    /**
     * 上传 直播间图短视频
     */
    public static String COVERPIC    = BASE_URL+"/api/api011/androidapi/coverPicUpload";
    /** 直播间点赞 */
    public static String LIKELIVE                       = BASE_URL+"/api/api011/androidapi/insertLikeLive";
    /** 强制更新手机号 */
    public static String ISMOBILE                       = BASE_URL+"/api/api011/androidapi/issetMobile";
    /** 记录用户进入直播间 */
    public static String ENTEREXITLIVE                     = BASE_URL+"/api/api011/androidapi/enterExitLive";
    /** 直播分类 */
    public static String  GETLIVECATEGORYLIST              = BASE_URL+"/api/api011/androidapi/getLiveCategoryList";
    /**
     * 直播之前更新当前直播状态
     */
    public static String ISOPENLIVE               = BASE_URL+"/api/api011/androidapi/isOpenLive";

    /**
     * 直播间小时榜
     */
    public static String PERSONNUM               = BASE_URL+"/api/api011/androidapi/getLivePersonNum";
    /**
     * 直播间评论
     */
    public static String LIVECOMMENT               = BASE_URL+"/api/api011/androidapi/insertLiveComment";

    /**
     * 推流地址
     */
    public static String  JPYSURL               = "https://admin.example/api/api011/index/jpysDevSetUrl";

    /** 检测当前直播间是否需要密码 */
    public static String CHECKLIVEPASSWORD      = BASE_URL+"/api/api011/androidapi/isCheckLivePassword";

    /** 版本升级*/
    public static String UPDATEAPP             = BASE_URL+"/api/api011/version/getNewVersionInfo";
    /** 转播列表 */
    public static String  PLAYBACKLIST            = BASE_URL+"/api/api011/playbackapi/getPlayBackList";

    /**上传视频地址*/
    public static String  SHORT_UPLOAD_URL       = System.getProperty("kekebo.upload_url", "https://cms.example/admin.php/uploadapi/save");
    /**上传视频列表*/
    public static String  SHORT_UPLOAD_LIST_URL   = "http://media.example/api/api011/video/list";
    /**上传视频到我们服务器*/
    public static String  SHORT_UPLOAD_OUR_SERVER_URL   = BASE_URL+"/api/api011/worksapi/insertWorkInfo";
    /** 视频点赞 */
    public static String VIDEO_LIKE_URL   = BASE_URL + "/api/api011/worksapi/operaWorksLike";
    /** 首页视频列表 */
    public static String WORKLIST   = BASE_URL + "/api/api011/worksapi/getWorkList";
    /** 获取评论列表 */
    public static String WORKCOMMENTLIST   = BASE_URL + "/api/api011/worksapi/getWorkCommentList";
    /** 新增评论 */
    public static String WORKCOMMENT = BASE_URL + "/api/api011/worksapi/insertWorkComment";
    /** 回复评论 */
    public static String REPLYWORKCOMMENT   = BASE_URL + "/api/api011/worksapi/replyWorkComment";
    /** 获取回复列表 */
    public static String COMMENTREPLYLIST  = BASE_URL + "/api/api011/works/getCommentReplyList";
    /** 获取作者主页信息*/
    public static String WORKAUTHORCENTER   = BASE_URL + "/api/api011/worksapi/workAuthorCenter";
    /** 作者主页视频列表 */
    public static String AUTHORWORKLIST = BASE_URL + "/api/api011/worksapi/getAuthorWorkList";

    /**安卓跳转*/
    public static String APPJUMPIMG     = BASE_URL + "/api/api011/androidapi/getAppJumpImg";
    /** 获取关键词 */
    public static String KEYWORKS     = BASE_URL + "/api/api011/worksapi/getKeyworksWorkList";
    /** 我的关注 */
    public static String  FOLLOWLIST        = BASE_URL+ "/api/api011/worksapi/getFollowWorkList";
    /**获取聊天*/
    public static String  CHATINFO        = BASE_URL+ "/api/api011/worksapi/getChatWithInfo";
    /** 退出登录*/
    public static String LOGOUT        = BASE_URL+"/api/api011/androidapi/logout";

    /**直播商品详情*/
    public static String LIVE_PRODUCT           = BASE_URL + "/api/api011/androidapi/getProgramInfo";

    /**系统通知列表*/
    public static String SYSTEM_NOTICE_LIST           = BASE_URL + "/api/api011/noticeapi/getNoticeList";

    /**系统通知详情*/
    public static String SYSTEM_NOTICE_DETAIL           = BASE_URL + "/api/api011/noticeapi/getNoticeInfo";

    /** 服务商入驻提交地址　ios*/
    public static String AUTHOR_SHOP                = BASE_URL + "/YZBAPublic/index.html#/pages/user/StoreOpened/YSshopList";
    /** 服务商入驻提交地址　测试*/
    public static String AUTHOR_TEST_SHOP                = BASE_URL + "/yzbdev/iosYZBtest/index.html#/pages/user/StoreOpened/YSshopList";
    /** 删除视频 */
    public static String  DELETE_VIDEO        = BASE_URL+ "/api/api011/worksapi/deleteWorkInfo";

    /** 从本服务器获取商家信息地址 */
    public static String  SHOP_APPLY      = BASE_URL + "/YZBAPublic/index.html#/pages/user/StoreOpened/StoreOpened";

    /** 更新直播间信息*/
    public static String UPDATE_LIVE_INFO      = BASE_URL + "/api/api011/androidapi/updateMyRoomInfo";

    /** 删除直播间 */
    public static String DELETE_LIVE       = BASE_URL + "/api/api011/androidapi/deleteRoomInPage";

    /** 增加直播间*/
    public static String ADD_LIVE      = BASE_URL + "/api/api011/androidapi/insertRoomToPage";

    /** 搜索直播间*/
    public static String SEARCH_LIVE      = BASE_URL + "/api/api011/androidapi/searchRoomList";

    /**记录浏览时长 */
    public static String RECORD_LOOK_LOG    = BASE_URL + "/api/api011/worksapi/recordLookLog";

    /** 商城商品列表 */
    public static String SHOP_LIST     = BASE_URL + "/api/api011/androidapi/getPersonShopGoodsList";

    /** 商城视频列表 */
    public static String TEC_VIDEO_LIST= BASE_URL + "/api/api011/androidapi/getSfCourseList";

    /** 商城商品列表 */
    public static String MALL_LIST        =BASE_URL + "/api/api011/androidapi/getYzbShopGoodsList";
    /** 商城商品列表 */
    public static String MALL_PRODUCT_LIST        =BASE_URL + "/api/api011/personshop/getShopGoodsIist";

    /** 获取直播间产品设置 */
    public static String IS_SHOW_PRODUCT       =BASE_URL + "/api/api011/live/updateMyProductStatus";

    /** 直播间供应商详情 */
    public static String PRODUCT_SHOW_DETAIL      =BASE_URL + "/api/api011/androidapi/getRoomProductInfo";

    /** 创建直播间隐藏直播间 */
    public static String SHOW_HIDE_LIVEROOM      =BASE_URL + "/api/api011/androidapi/operaRoomStatus";

    /** 服务商提供商品测试 */
    public static String SHOP_PRODUCT_TEST      =BASE_URL + "/yzbdev/iosYZBtest/index.html?jump=class&type=";

    /** 服务商提供商品  */
    public static String SHOP_PRODUCT      =BASE_URL + "/YZBAPublic/index.html?jump=class&type=";

    /**短视频置顶 */
    public static String TOP_VIDEO      =BASE_URL + "/api/api011/worksapi/operaWorkTopStatus";

    /**腾讯云短视频回放视频*/
    public static String VOD_LIST = BASE_URL + "/api/api011/tencentlive/getVodUrl";

    /** 获取已保存的回放视频列表*/
    public static String SAVE_VOD_LIST = BASE_URL + "/api/api011/playbackapi/getPlayBackList";
}
