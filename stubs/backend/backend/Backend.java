// Stand-in for the app's backend server: an in-memory HTTP server answering the app's API for tests and local runs.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Keeps users, tokens, SMS codes, uploads and applications in memory and answers the endpoints of
 * HttpUtils with the JSON envelopes {"code":1|0,"msg":...,"time":...,"data":...} the app parses.
 * The token comes in the "token" header; a missing, unknown or expired one gets HTTP 401.
 */
public class Backend {

    /** Roles (group_id) as the app reads them. */
    public static final int GROUP_OPERATOR = 1;
    public static final int GROUP_AGENT = 2;
    public static final int GROUP_USER = 3;
    public static final int GROUP_SHOP = 8;

    /** Seed accounts. */
    public static final String USER_MOBILE = "13800000001";
    public static final String USER_PASSWORD = "user1234";
    public static final String OPERATOR_MOBILE = "13800000002";
    public static final String OPERATOR_PASSWORD = "oper1234";
    public static final String PENDING_OPERATOR_MOBILE = "13800000003";
    public static final String PENDING_OPERATOR_PASSWORD = "oper5678";
    public static final String SHOP_MOBILE = "13800000004";
    public static final String SHOP_PASSWORD = "shop1234";
    public static final String AGENT_MOBILE = "13800000005";
    public static final String AGENT_PASSWORD = "agent1234";
    /** The seed agent's institution code (its onlycode), asked for by shop registration. */
    public static final String AGENT_CODE = "KK1005";

    public static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60;
    public static final String START_IMAGE = "/uploads/start.png";
    /** A recording's file: the pusher stand-in sends no video, so it is an MP4 of its file-type box alone. */
    private static final byte[] RECORDING = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    static final String[][] LIVE_TYPES = {{"1", "美食"}, {"2", "服饰"}, {"3", "教育"}, {"4", "母婴"}, {"5", "数码"}};
    private static final String[] JUMP_KEYS = {"ComInfo", "renzheng", "livecour", "liveshop", "LiveCourItem", "MyUser",
            "Shop", "XiaoDian", "GoodItem", "shouyi", "recharge", "ZhiBoShop", "LiveGoodItem", "ppbRecharge"};

    /** A user account; ids of the role records are the user's own id, 0 when the role does not apply. */
    public static class User {
        public int id;
        public int groupId;
        public String mobile;
        public String username;
        public String password;
        public String nickname;
        public String avatar = "";
        public String code;
        public String recommend = "";
        public int checkstatus;
        public int livecheckstatus = 1;
        public int categoryId;
        public int liveId;
        public int shopId;
        public int merchantId;
        public int agentId;
        public int companyId;
        /** Coins for gifts in live rooms. */
        public int virtualmoney;
        /** Balance (yuan) and points: room red packets pay out from them, tips move the balance. */
        public BigDecimal money = BigDecimal.ZERO;
        public int score;
        public long createtime;
    }

    /** A live room; its id is the owner's live_id. */
    public static class Live {
        public int id;
        public int userId;
        public String title;
        public String content = "";
        public String image = START_IMAGE;
        public int categoryId;
        public boolean living;
        public boolean top;
        public String password = "";
        /** The open call's red-packet activity: on or off, cycle (minutes), cash and points per packet. */
        public String activityStatus = "0";
        public String activityCycle = "0";
        public String activityPrice = "0";
        public int activityPoints;
        public int personnum;
        public int likes;
        /** When each of the room's lives ended (seconds): each left a recording. */
        public final List<Long> ended = new ArrayList<>();
        /** Comments written in the room, oldest first. */
        public final List<String> comments = new ArrayList<>();
    }

    static class Token {
        int userId;
        long expiresAt;
    }

    private static class Sms {
        String code;
        boolean checked;
    }

    static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    final List<User> users = new ArrayList<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Sms> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Map<String, String>> applications = new ArrayList<>();
    final List<Live> lives = new ArrayList<>();
    /** System notices, newest last: {id, title, content, createtime}; and who has read which. */
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final Map<String, Boolean> noticesRead = new HashMap<>();
    /** Live-room accounts (TCUserMgr): user id -> password hash. */
    private final Map<String, String> liveAccounts = new HashMap<>();
    /** The API's other areas, each in its own file. */
    private final List<Area> areas = new ArrayList<>();
    /** The goods and courses per shop, for the live rooms and the works alike. */
    public Goods goods;
    private boolean launchPage = true;
    private String version = "1.0.0";
    private String versionContent = "";
    private int versionEnforce;
    private int updateChecks;

    private Backend(int port) throws IOException {
        addUser(GROUP_USER, USER_MOBILE, USER_PASSWORD, "普通用户", 1);
        User operator = addUser(GROUP_OPERATOR, OPERATOR_MOBILE, OPERATOR_PASSWORD, "运营商", 1);
        operator.livecheckstatus = 2;
        addUser(GROUP_OPERATOR, PENDING_OPERATOR_MOBILE, PENDING_OPERATOR_PASSWORD, "待审核运营商", 0);
        User shop = addUser(GROUP_SHOP, SHOP_MOBILE, SHOP_PASSWORD, "店铺", 1);
        User agent = addUser(GROUP_AGENT, AGENT_MOBILE, AGENT_PASSWORD, "代理商", 1);
        shop.livecheckstatus = 2;
        shop.agentId = agent.id;
        agent.livecheckstatus = 2;
        addLive(operator, "运营商直播间", 1);
        addLive(shop, "店铺直播间", 2);
        addLive(agent, "代理商直播间", 3);
        addNotice("欢迎使用", "欢迎来到直播平台");
        for (User u : users) {
            u.money = new BigDecimal("100.00");
            u.score = 500;
        }
        files.put(START_IMAGE, png());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        areas.add(goods = new Goods(this));
        areas.add(new Search(this));
        areas.add(new Videos(this));
        areas.add(new Rooms(this));
        areas.add(new Cooperation(this));
        areas.add(new Replays(this));
        areas.add(new Notices(this));
        areas.add(new Contracts(this));
    }

    public static Backend start() {
        return start(0);
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for this phone, whatever the event; null if none. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Whether getAppLaunchPageStatus answers code 1 (the app then shows the start image). */
    public synchronized void setLaunchPage(boolean on) {
        launchPage = on;
    }

    public synchronized void setLatestVersion(String version, String content, int enforce) {
        this.version = version;
        this.versionContent = content;
        this.versionEnforce = enforce;
    }

    /** How many update checks (getNewVersionInfo) have been answered. */
    public synchronized int updateChecks() {
        return updateChecks;
    }

    /** Issues a token for the user that expires after the given number of seconds. */
    public synchronized String issueToken(int userId, long expiresInSeconds) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Token t = new Token();
        t.userId = userId;
        t.expiresAt = System.currentTimeMillis() + expiresInSeconds * 1000;
        tokens.put(token, t);
        return token;
    }

    public synchronized User user(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The applications received so far: the posted fields plus "type" and "status" (0 = pending). */
    public synchronized List<Map<String, String>> applications() {
        return new ArrayList<>(applications);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    /** Adds the owner's live room in the category (an index into the live types, from 1). */
    public synchronized Live addLive(User owner, String title, int categoryId) {
        Live l = new Live();
        l.id = owner.liveId;
        l.userId = owner.id;
        l.title = title;
        l.categoryId = categoryId;
        lives.add(l);
        return l;
    }

    /** Takes a room out of the lists again (tests add rooms of their own). */
    public synchronized void removeLive(Live l) {
        lives.remove(l);
    }

    public synchronized Live live(int id) {
        for (Live l : lives) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    public synchronized void addNotice(String title, String content) {
        notices.add(map("id", notices.size() + 1, "title", title, "content", content, "createtime", System.currentTimeMillis() / 1000));
    }

    /** The bytes stored at an upload path, or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/kkbh5/")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>kkbh5</h1></body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/uploads/")) {
                byte[] bytes = file(path);
                if (bytes == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", bytes);
                }
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/vod/")) {
                boolean recorded = recorded(path);
                send(ex, recorded ? 200 : 404, "video/mp4", recorded ? RECORDING : new byte[0]);
                return;
            }
            Form form = new Form(ex);
            Map<String, Object> reply;
            synchronized (this) {
                reply = route(path, form);
            }
            json(ex, 200, reply);
        } catch (HttpError e) {
            Map<String, Object> reply = envelope(0, e.getMessage(), null);
            json(ex, e.status, reply);
        } catch (RuntimeException e) {
            json(ex, 500, envelope(0, String.valueOf(e), null));
        }
    }

    /** Whether the path is that of a recording Replays hands out: /vod/liveId-i.mp4 for the room's i-th ended live. */
    private synchronized boolean recorded(String path) {
        for (Live l : lives) {
            for (int i = 0; i < l.ended.size(); i++) {
                if (path.equals("/vod/" + l.id + "-" + i + ".mp4")) {
                    return true;
                }
            }
        }
        return false;
    }

    private Map<String, Object> route(String path, Form f) {
        switch (path) {
            case "/api/api011/appsetting/getAppLaunchPageStatus":
                return launchPage ? ok("启动图已开启", null) : fail("启动图已关闭");
            case "/api/api011/appsetting/getAppStartImg":
                return ok("", START_IMAGE);
            case "/api/api011/appsetting/getAndroidJumpUrl":
                Map<String, Object> jump = new LinkedHashMap<>();
                jump.put("BaseUrl", url() + "/kkbh5/");
                for (String key : JUMP_KEYS) {
                    jump.put(key, "#/pages/" + key);
                }
                return ok("", jump);
            case "/api/api011/token/check":
                return ok("Token有效", map("expires_in", secondsLeft(auth(f))));
            case "/api/api011/token/refresh":
                Token old = auth(f);
                tokens.remove(f.token);
                return ok("Token已刷新", map("token", issueToken(old.userId, TOKEN_LIFETIME), "expires_in", TOKEN_LIFETIME));
            case "/api/api011/version/getNewVersionInfo":
                updateChecks++;
                files.putIfAbsent("/uploads/kekebo-" + version + ".apk", apk(version));
                return ok("", map("newversion", version, "content", versionContent,
                        "downloadurl", "/uploads/kekebo-" + version + ".apk", "enforce", versionEnforce));
            case "/api/api011/sms/send":
                return smsSend(f);
            case "/api/api011/sms/check":
                Sms sms = codes.get(mobile(f) + "|" + f.get("event"));
                if (sms == null || !sms.code.equals(f.get("captcha"))) {
                    return fail("验证码不正确");
                }
                sms.checked = true;
                return ok("验证成功", null);
            case "/api/api011/user/mobilelogin":
                User byMobile = user(mobile(f));
                if (byMobile == null) {
                    return fail("该手机号未注册");
                }
                if (!useCode(mobile(f), "login", f.get("captcha"))) {
                    return fail("验证码不正确");
                }
                return ok("登录成功", userJson(byMobile, true));
            case "/api/api011/user/login":
                User byAccount = user(f.get("account"));
                if (byAccount == null || !byAccount.password.equals(f.get("password"))) {
                    return fail("账号或密码错误");
                }
                return ok("登录成功", userJson(byAccount, true));
            case "/api/api011/user/index":
                User me = f.token != null || f.get("infor").isEmpty() ? byId(auth(f).userId) : byId(f.getInt("infor"));
                return me == null ? fail("用户不存在") : ok("", userJson(me, false));
            case "/api/api011/address/getUserInfo":
                return advertisement(byId(f.getInt("userId")));
            case "/api/api011/user/register":
                return register(f, GROUP_USER);
            case "/api/api011/user/register_merchant":
                return register(f, GROUP_SHOP);
            case "/api/api011/user/register_agent":
                return register(f, GROUP_AGENT);
            case "/api/api011/user/register_company":
                return register(f, GROUP_OPERATOR);
            case "/api/api011/user/resetpwd":
                User forgot = user(mobile(f));
                if (forgot == null) {
                    return fail("该手机号未注册");
                }
                if (f.get("newpassword").isEmpty()) {
                    return fail("新密码不能为空");
                }
                if (!useCode(forgot.mobile, "resetpwd", f.get("captcha"))) {
                    return fail("验证码不正确");
                }
                forgot.password = f.get("newpassword");
                return ok("密码重置成功", null);
            case "/api/api011/appsetting/getLivetype":
                List<Object> types = new ArrayList<>();
                for (String[] t : LIVE_TYPES) {
                    types.add(map("id", Integer.parseInt(t[0]), "name", t[1]));
                }
                return ok("", types);
            case "/api/api011/live/getLiveList":
                auth(f);
                List<Object> rooms = new ArrayList<>();
                for (Live l : lives) {
                    User owner = byId(l.userId);
                    String category = LIVE_TYPES[l.categoryId - 1][1];
                    if ((f.get("category").isEmpty() || f.get("category").equals(category))
                            && (l.title.contains(f.get("keywords")) || owner.nickname.contains(f.get("keywords")))) {
                        rooms.add(liveJson(l, owner, category));
                    }
                }
                int size = Math.max(1, f.getInt("size"));
                int from = Math.min(rooms.size(), (Math.max(1, f.getInt("page")) - 1) * size);
                return ok("", rooms.subList(from, Math.min(rooms.size(), from + size)));
            case "/api/api011/noticeapi/getNoticeList":
                List<Object> rows = new ArrayList<>();
                int unread = 0;
                for (int i = notices.size() - 1; i >= 0; i--) {
                    Map<String, Object> n = new LinkedHashMap<>(notices.get(i));
                    boolean read = noticesRead.containsKey(f.get("userId") + "|" + n.get("id"));
                    n.put("isread", read ? 1 : 0);
                    unread += read ? 0 : 1;
                    rows.add(n);
                }
                int pageSize = Math.max(1, f.getInt("pageSize"));
                int first = Math.min(rows.size(), (Math.max(1, f.getInt("pageNum")) - 1) * pageSize);
                return ok("", map("total", rows.size(), "noReadCount", "" + unread,
                        "rows", rows.subList(first, Math.min(rows.size(), first + pageSize))));
            case "/api/api011/noticeapi/getNoticeInfo":
                int noticeId = f.getInt("noticeId");
                if (noticeId < 1 || noticeId > notices.size()) {
                    return fail("通知不存在");
                }
                noticesRead.put(f.get("userId") + "|" + noticeId, true);
                return ok("", notices.get(noticeId - 1));
            case "/api/api011/common/upload":
                Upload upload = f.files.get("file");
                if (upload == null) {
                    return fail("未选择文件");
                }
                String stored = "/uploads/" + (files.size() + 1) + "_" + upload.filename.replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(stored, upload.bytes);
                return ok("上传成功", map("url", stored, "fullurl", url() + stored));
            case "/api/api011/agent/agentQualification":
                return apply(f, "agent", "name", "shopname", "shopimage", "introduce", "lng", "lat", "city", "c_id");
            case "/api/api011/merchant/merchantQualification":
                return apply(f, "merchant", "name", "shopname", "shopimage", "introduce", "lng", "lat", "city", "c_id", "agent_id");
            case "/api/api011/company/companyQualification":
                return apply(f, "company", "name", "IDcard", "IDimage", "companyimage", "shopname", "shopimage", "introduce",
                        "lng", "lat", "city", "c_id");
            case "/api/api011/live/liveQualification":
                User live = byId(f.getInt("user_id"));
                if (live == null) {
                    return fail("用户不存在");
                }
                live.livecheckstatus = 4;
                return apply(f, "live", "user_id");
            case "/api/api011/resell/createResellRelation":
                Token signer = auth(f);
                if (byId(f.getInt("accessId")) == null) {
                    return fail("用户不存在");
                }
                for (Map<String, String> a : applications) {
                    if ("resell".equals(a.get("type")) && a.get("user_id").equals("" + signer.userId) && a.get("accessId").equals(f.get("accessId"))) {
                        return fail("已提交申请,请等待审核");
                    }
                }
                f.params.put("user_id", "" + signer.userId);
                return apply(f, "resell", "accessId");
            case "/live/register":
                if (f.get("userid").isEmpty()) {
                    return liveReply(610, "用户名格式错误", null);
                }
                if (liveAccounts.containsKey(f.get("userid"))) {
                    return liveReply(612, "用户已注册", null);
                }
                liveAccounts.put(f.get("userid"), f.get("password"));
                return liveReply(200, "注册成功", null);
            case "/live/login":
                if (!f.get("password").equals(liveAccounts.get(f.get("userid")))) {
                    return liveReply(620, "用户名或密码错误", null);
                }
                Map<String, Object> account = new LinkedHashMap<>();
                account.put("token", UUID.randomUUID().toString().replace("-", ""));
                return liveReply(200, "登录成功", account);
            default:
                for (Area area : areas) {
                    Map<String, Object> reply = area.route(path, f);
                    if (reply != null) {
                        return reply;
                    }
                }
                throw new HttpError(404, "接口不存在");
        }
    }

    private Map<String, Object> smsSend(Form f) {
        String mobile = mobile(f);
        String event = f.get("event");
        if (mobile.isEmpty()) {
            return fail("手机号不能为空");
        }
        if ("register".equals(event)) {
            if (user(mobile) != null) {
                return fail("该手机号已注册");
            }
        } else if ("login".equals(event) || "resetpwd".equals(event)) {
            if (user(mobile) == null) {
                return fail("该手机号未注册");
            }
        } else {
            return fail("事件类型错误");
        }
        Sms sms = new Sms();
        sms.code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile + "|" + event, sms);
        lastCodes.put(mobile, sms.code);
        return ok("发送成功", null);
    }

    /**
     * A code is good once: a given code must match, and without one the code must have passed
     * sms/check. Either way it is used up.
     */
    private boolean useCode(String mobile, String event, String given) {
        Sms sms = codes.get(mobile + "|" + event);
        boolean valid = sms != null && (given.isEmpty() ? sms.checked : sms.code.equals(given));
        if (valid) {
            codes.remove(mobile + "|" + event);
        }
        return valid;
    }

    private Map<String, Object> register(Form f, int group) {
        String mobile = mobile(f);
        if (mobile.isEmpty() || f.get("password").isEmpty()) {
            return fail("手机号和密码不能为空");
        }
        if (user(mobile) != null) {
            return fail("该手机号已注册");
        }
        User agent = null;
        if (group == GROUP_SHOP) {
            for (User u : users) {
                if (u.groupId == GROUP_AGENT && u.code.equals(f.get("onlycode"))) {
                    agent = u;
                }
            }
            if (agent == null) {
                return fail("代理商机构码不存在");
            }
        }
        if (!useCode(mobile, "register", f.get("code"))) {
            return fail("验证码不正确");
        }
        String nickname = f.get("nickname").isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : f.get("nickname");
        User u = addUser(group, mobile, f.get("password"), nickname, group == GROUP_OPERATOR ? 0 : 1);
        u.categoryId = f.getInt("category_id");
        u.recommend = f.get("recommend");
        if (agent != null) {
            u.agentId = agent.id;
        }
        return ok("注册成功", userJson(u, true));
    }

    /** A user's public page: the introduction and shop images of their last qualification form, their phone and operator. */
    private Map<String, Object> advertisement(User u) {
        if (u == null) {
            return fail("用户不存在");
        }
        Map<String, String> form = new HashMap<>();
        for (Map<String, String> a : applications) {
            if (("" + u.id).equals(a.get("user_id")) && a.containsKey("introduce")) {
                form = a;
            }
        }
        return ok("", map("advertisement_bio", form.getOrDefault("introduce", ""), "advertisement_images",
                form.getOrDefault("shopimage", ""), "advertisement_telephone", u.mobile, "access", map("company_id", "" + u.companyId)));
    }

    Map<String, Object> apply(Form f, String type, String... required) {
        for (String key : required) {
            if (f.get(key).isEmpty()) {
                return fail("请填写完整信息(" + key + ")");
            }
        }
        Map<String, String> application = new LinkedHashMap<>(f.params);
        application.put("type", type);
        application.put("status", "0");
        applications.add(application);
        return ok("提交成功,请等待审核", null);
    }

    public synchronized User addUser(int group, String mobile, String password, String nickname, int checkstatus) {
        User u = new User();
        u.id = 1001 + users.size();
        u.groupId = group;
        u.mobile = mobile;
        u.username = mobile;
        u.password = password;
        u.nickname = nickname;
        u.code = "KK" + u.id;
        u.checkstatus = checkstatus;
        u.liveId = group == GROUP_USER ? 0 : u.id;
        u.companyId = group == GROUP_OPERATOR ? u.id : 0;
        u.agentId = group == GROUP_AGENT ? u.id : 0;
        u.shopId = group == GROUP_SHOP ? u.id : 0;
        u.merchantId = u.shopId;
        u.createtime = System.currentTimeMillis() / 1000;
        users.add(u);
        return u;
    }

    /** The user record as login, registration and user/index return it; with a new token if asked. */
    Map<String, Object> userJson(User u, boolean withToken) {
        Map<String, Object> m = map("id", u.id, "user_id", u.id, "group_id", u.groupId, "username", u.username,
                "nickname", u.nickname, "mobile", u.mobile, "avatar", u.avatar, "score", u.score, "code", u.code, "onlycode", u.code,
                "recommend", u.recommend, "merchant_id", u.merchantId, "company_id", u.companyId, "shop_id", u.shopId,
                "agent_id", u.agentId, "live_id", u.liveId, "category_id", u.categoryId,
                "live_auth", u.livecheckstatus == 2 ? 1 : 0, "upload_auth", u.groupId == GROUP_USER ? 0 : 1,
                "shop_auth", u.shopId > 0 ? 1 : 0, "binding_merchant_id", "", "binding_merchant_ids", "",
                "onlinestatus", 1, "checkstatus", u.checkstatus, "livecheckstatus", u.livecheckstatus,
                "money", u.money.setScale(2).toPlainString(), "virtualmoney", u.virtualmoney + ".00", "gender", 0, "createtime", u.createtime);
        if (withToken) {
            String token = issueToken(u.id, TOKEN_LIFETIME);
            m.put("token", token);
            m.put("expiretime", tokens.get(token).expiresAt / 1000);
            m.put("expires_in", TOKEN_LIFETIME);
        }
        return m;
    }

    /** A live room as the room lists read it. */
    Map<String, Object> liveJson(Live l, User owner, String category) {
        return map("id", "" + l.id, "user_id", owner.id, "shop_id", "" + owner.shopId, "title", l.title, "image", l.image,
                "type", l.living ? "1" : "0", "distance", "0", "personnum", l.personnum, "likeSum", "" + l.likes,
                "worksNum", "0", "ispassword", l.password.isEmpty() ? 0 : 1, "is_telecamera", 0, "playback_status", 0, "activity_status", l.activityStatus,
                "activity_cycle", l.activityCycle, "top_status", l.top ? "1" : "0", "shopname", owner.nickname, "shopimage", owner.avatar,
                "shop_goods_count", 0, "shop_course_count", 0, "category", map("name", category),
                "telecamera", map("playUrl", ""), "user", map("nickname", owner.nickname, "avatar", owner.avatar, "mobile", owner.mobile),
                "useraccess", map("lat", "", "lng", "", "street", ""));
    }

    User byId(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    Token auth(Form f) {
        Token t = f.token == null ? null : tokens.get(f.token);
        if (t == null || secondsLeft(t) <= 0) {
            throw new HttpError(401, "请先登录");
        }
        return t;
    }

    private static long secondsLeft(Token t) {
        return (t.expiresAt - System.currentTimeMillis()) / 1000;
    }

    private static String mobile(Form f) {
        return f.get("mobile").replace(" ", "");
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "time", "" + System.currentTimeMillis() / 1000, "data", data);
    }

    /** The live-room account server's reply: code 200 on success, its message under "message". */
    private static Map<String, Object> liveReply(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> ok(String msg, Object data) {
        return envelope(1, msg, data);
    }

    static Map<String, Object> fail(String msg) {
        return envelope(0, msg, null);
    }

    private void json(HttpExchange ex, int status, Map<String, Object> reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The update package a version announces: a zip holding its version name. */
    private static byte[] apk(String version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] png() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(0xE6, 0x3B, 0x2E));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
