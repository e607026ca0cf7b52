// Part of the backend replacement: sign requests (contract/*), cooperation requests (cooperate/*), the order shares
// merchants set for operators' rooms, and the downlines of agents and distributors.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sign and cooperation requests are kept among the Backend's applications (types "contract" and "cooperate"), each
 * with an "id" and a "createtime". A sign request joins a live room, whose owner is the active party, and a merchant,
 * whose owner is the passive one; its status is 0 pending, 1 signed, 2 refused. A cooperation request goes from an
 * operator to an agent. The platform's own settings are fixed here.
 */
class Contracts implements Area {

    /** What signing costs for each of the merchant's users. */
    static final String SIGN_PRICE = "2.00";
    /** The platform's share of orders and of contracts, in percent. */
    static final int PLATFORM_DISCOUNT = 10;
    private static final String[] SHARES = {"daycount", "amount", "discount", "shopdiscount", "carriersdiscount", "parentdiscount"};
    private static final String[] LEVELS = {"shopone", "shoptwo", "shopthree", "shopfour", "shopfive"};

    private final Backend b;
    /** The order shares each merchant set for an operator's room, by "merchantId|liveId". */
    private final Map<String, Map<String, String>> shares = new HashMap<>();
    /** "listId|userId": the rooms a distributor shows to users of their downline. */
    private final Set<String> shown = new HashSet<>();

    Contracts(Backend b) {
        this.b = b;
    }

    @Override
    public Map<String, Object> route(String path, Form f) {
        switch (path) {
            case "/api/api011/contract/getContractPrice":
                return Backend.ok("", Backend.map("price", SIGN_PRICE));
            case "/api/api011/contract/getPlatformContractcount":
                return Backend.ok("", Backend.map("count", "" + PLATFORM_DISCOUNT));
            case "/api/api011/cooperate/getPlatformDiscount":
                return Backend.ok("", Backend.map("count", "" + PLATFORM_DISCOUNT, "platform_discount_goods", "" + PLATFORM_DISCOUNT,
                        "platform_discount_course", "" + PLATFORM_DISCOUNT));
            case "/api/api011/contract/queryContractDiscount":
                Backend.User company = company(f.getInt("companyId"));
                Map<String, String> set = company == null ? null : shares.get(f.get("merchantId") + "|" + company.liveId);
                return Backend.ok("", Backend.map("discount", PLATFORM_DISCOUNT, "parentdiscount", set == null ? "0" : set.get("parentdiscount")));
            case "/api/api011/merchant/getMerchantUserNum":
                Backend.User shop = merchant(f.getInt("merchant_id"));
                return shop == null ? Backend.fail("商家不存在") : Backend.ok("", Backend.map("total", "" + downline(shop, Backend.GROUP_USER).size()));
            case "/api/api011/contract/insertContractCheck":
                return sign(f);
            case "/api/api011/contract/adoptContractCheck":
            case "/api/api011/contract/refuseContractCheck":
                Map<String, String> check = find("contract", f.get("checkId"));
                if (check == null || !party(check, f.get("userId"))) {
                    return Backend.fail("签约申请不存在");
                }
                if (!"0".equals(check.get("status"))) {
                    return Backend.fail("该申请已处理");
                }
                boolean adopt = path.endsWith("adoptContractCheck");
                for (String key : adopt ? SHARES : new String[] {"memo"}) {
                    check.put(key, f.get(key));
                }
                check.put("status", adopt ? "1" : "2");
                check.put("updatetime", "" + now());
                return Backend.ok(adopt ? "签约成功" : "已拒绝签约", null);
            case "/api/api011/contract/getContractCheckList":
            case "/api/api011/contract/getContractList":
                String me = "" + b.auth(f).userId;
                boolean signed = path.endsWith("getContractList");
                List<Object> contracts = new ArrayList<>();
                for (int i = b.applications.size() - 1; i >= 0; i--) {
                    Map<String, String> a = b.applications.get(i);
                    if ("contract".equals(a.get("type")) && party(a, me) && (f.get("userId").isEmpty() || party(a, f.get("userId")))
                            && (!signed || "1".equals(a.get("status")))) {
                        contracts.add(contractJson(a));
                    }
                }
                return Backend.ok("", page(contracts, f.getInt("page"), f.getInt("size")));
            case "/api/api011/cooperate/insertCooperateCheck":
                return cooperate(f);
            case "/api/api011/cooperate/getCooperateList":
                String mine = "" + b.auth(f).userId;
                List<Object> cooperations = new ArrayList<>();
                for (int i = b.applications.size() - 1; i >= 0; i--) {
                    Map<String, String> a = b.applications.get(i);
                    if ("cooperate".equals(a.get("type")) && (mine.equals(a.get("company_id")) || mine.equals(a.get("agent_id")))) {
                        cooperations.add(cooperationJson(a));
                    }
                }
                return Backend.ok("", page(cooperations, f.getInt("page"), f.getInt("size")));
            case "/api/api011/cooperate/getAgentSonList":
                Backend.User operator = company(f.getInt("companyId"));
                List<Object> sons = new ArrayList<>();
                for (Backend.User u : b.users) {
                    if (u.groupId == Backend.GROUP_SHOP && u.agentId > 0 && u.agentId == f.getInt("agentId")) {
                        Map<String, String> form = form(u);
                        sons.add(Backend.map("id", "" + u.merchantId, "name", form.getOrDefault("name", u.nickname),
                                "shopname", form.getOrDefault("shopname", u.nickname), "shopimage", form.getOrDefault("shopimage", u.avatar),
                                "city", form.getOrDefault("city", ""), "agent_name", b.byId(u.agentId).nickname,
                                "contract_status", operator != null && signed(u.merchantId, operator.liveId) ? 1 : 0));
                    }
                }
                return Backend.ok("", page(sons, f.getInt("pageNum"), f.getInt("pageSize")));
            case "/api/api011/agent/getAgentSonCountAndUserCount":
                List<Backend.User> level = new ArrayList<>();
                for (Backend.User u : b.users) {
                    if (u.groupId == Backend.GROUP_SHOP && u.agentId > 0 && u.agentId == f.getInt("agentId")) {
                        level.add(u);
                    }
                }
                Map<String, Object> counts = new LinkedHashMap<>();
                for (String name : LEVELS) {
                    int users = 0;
                    List<Backend.User> next = new ArrayList<>();
                    for (Backend.User s : level) {
                        users += downline(s, Backend.GROUP_USER).size();
                        next.addAll(downline(s, Backend.GROUP_SHOP));
                    }
                    counts.put(name + "Count", "" + level.size());
                    counts.put(name + "UserCount", "" + users);
                    level = next;
                }
                return Backend.ok("", counts);
            case "/api/api011/merchant/getOperatorLivelist":
                List<Object> rooms = new ArrayList<>();
                for (Backend.Live l : b.lives) {
                    Backend.User owner = b.byId(l.userId);
                    if (owner.groupId == Backend.GROUP_OPERATOR) {
                        rooms.add(Backend.map("id", "" + l.id, "merchant_id", f.get("merchantId"),
                                "instatus", shares.containsKey(f.get("merchantId") + "|" + l.id) ? 1 : 0,
                                "user", Backend.map("nickname", owner.nickname, "avatar", owner.avatar)));
                    }
                }
                return Backend.ok("", page(rooms, f.getInt("pageNum"), f.getInt("pageSize")).get("rows"));
            case "/api/api011/merchant/addLiveAgentGroup":
                if (merchant(f.getInt("merchantId")) == null || b.live(f.getInt("liveId")) == null) {
                    return Backend.fail("商家或直播间不存在");
                }
                Map<String, String> group = new HashMap<>();
                for (String key : new String[] {"chargestatus", "discount", "shopdiscount", "carriersdiscount", "parentdiscount"}) {
                    group.put(key, f.get(key));
                }
                shares.put(f.get("merchantId") + "|" + f.get("liveId"), group);
                return Backend.ok("设置成功", null);
            case "/api/api011/merchant/delLiveAgentGroup":
                return shares.remove(f.get("merchantId") + "|" + f.get("liveId")) == null ? Backend.fail("未设置订单分成") : Backend.ok("删除成功", null);
            case "/api/api011/resell/getResellSonOkLiveList":
                List<Object> users = new ArrayList<>();
                for (Backend.User u : downline(b.byId(b.auth(f).userId), Backend.GROUP_USER)) {
                    users.add(Backend.map("id", "" + u.id, "username", u.username, "nickname", u.nickname, "avatar", u.avatar,
                            "checked", shown.contains(f.get("listId") + "|" + u.id) ? 1 : 0));
                }
                return Backend.ok("", page(users, f.getInt("page"), f.getInt("size")));
            case "/api/api011/resell/visibleOrHiddenLiveToSon":
                b.auth(f);
                if (f.getInt("type") == 1) {
                    shown.add(f.get("listId") + "|" + f.get("userId"));
                } else {
                    shown.remove(f.get("listId") + "|" + f.get("userId"));
                }
                return Backend.ok(f.getInt("type") == 1 ? "已显示" : "已隐藏", null);
            default:
                return null;
        }
    }

    /** Stores a sign request between the live room and the merchant; one open request a pair. */
    private Map<String, Object> sign(Form f) {
        Backend.User shop = merchant(f.getInt("merchantId"));
        Backend.Live live = b.live(f.getInt("liveId"));
        if (shop == null || live == null) {
            return Backend.fail("商家或直播间不存在");
        }
        for (Map<String, String> a : b.applications) {
            if ("contract".equals(a.get("type")) && a.get("merchantId").equals(f.get("merchantId"))
                    && a.get("liveId").equals(f.get("liveId")) && !"2".equals(a.get("status"))) {
                return Backend.fail("0".equals(a.get("status")) ? "已提交申请,请等待审核" : "已签约");
            }
        }
        f.params.put("active_id", "" + live.userId);
        f.params.put("passive_id", "" + shop.id);
        return add(f, "contract", "daycount", "discount", "shopdiscount", "carriersdiscount", "parentdiscount", "payer");
    }

    /** Stores a cooperation request from the signed-in operator to an agent; one open request a pair. */
    private Map<String, Object> cooperate(Form f) {
        String from = "" + b.auth(f).userId;
        Backend.User agent = b.byId(f.getInt("agentUserId"));
        if (agent == null || agent.groupId != Backend.GROUP_AGENT) {
            return Backend.fail("代理商不存在");
        }
        for (Map<String, String> a : b.applications) {
            if ("cooperate".equals(a.get("type")) && from.equals(a.get("company_id")) && a.get("agent_id").equals("" + agent.id)) {
                return Backend.fail("已申请合作,请等待对方同意");
            }
        }
        f.params.put("company_id", from);
        f.params.put("agent_id", "" + agent.id);
        return add(f, "cooperate", "platformDiscountGoods", "companyDiscountGoods", "agentDiscountGoods",
                "platformDiscountCourse", "companyDiscountCourse", "agentDiscountCourse");
    }

    /** Stores the request among the applications with its id and time. */
    private Map<String, Object> add(Form f, String type, String... required) {
        f.params.put("id", "" + (b.applications.size() + 1));
        f.params.put("createtime", "" + now());
        return b.apply(f, type, required);
    }

    private Map<String, String> find(String type, String id) {
        for (Map<String, String> a : b.applications) {
            if (type.equals(a.get("type")) && a.get("id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static boolean party(Map<String, String> contract, String userId) {
        return contract.get("active_id").equals(userId) || contract.get("passive_id").equals(userId);
    }

    private boolean signed(int merchantId, int liveId) {
        for (Map<String, String> a : b.applications) {
            if ("contract".equals(a.get("type")) && a.get("merchantId").equals("" + merchantId)
                    && a.get("liveId").equals("" + liveId) && "1".equals(a.get("status"))) {
                return true;
            }
        }
        return false;
    }

    /** A sign request as both sign-notice lists read it. */
    private Map<String, Object> contractJson(Map<String, String> a) {
        Backend.User active = b.byId(Integer.parseInt(a.get("active_id")));
        Backend.User passive = b.byId(Integer.parseInt(a.get("passive_id")));
        Backend.User agent = b.byId(passive.agentId);
        Backend.Live live = b.live(Integer.parseInt(a.get("liveId")));
        String updated = a.getOrDefault("updatetime", a.get("createtime"));
        Map<String, Object> row = new LinkedHashMap<>(Backend.map("id", a.get("id"), "merchant_id", a.get("merchantId"),
                "live_id", a.get("liveId"), "active_id", a.get("active_id"), "passive_id", a.get("passive_id"), "payer", a.get("payer"),
                "status", a.get("status"), "memo", a.getOrDefault("memo", ""), "price", a.get("price"),
                "createtime", time(a.get("createtime")), "updatetime", time(updated),
                "expiretime", "1".equals(a.get("status")) ? time("" + (Long.parseLong(updated) + 86400L * Integer.parseInt(a.get("daycount")))) : "",
                "active", person(active), "passive", person(passive),
                "merchantlist", Backend.map("shopname", form(passive).getOrDefault("shopname", passive.nickname), "agent_name", agent == null ? "" : agent.nickname),
                "livelist", Backend.map("title", live == null ? "" : live.title)));
        for (String key : SHARES) {
            row.put(key, a.get(key));
        }
        return row;
    }

    /** A cooperation request as the cooperation records read it. */
    private Map<String, Object> cooperationJson(Map<String, String> a) {
        return Backend.map("id", a.get("id"), "status", a.get("status"), "memo", "", "createtime", time(a.get("createtime")),
                "updatetime", time(a.get("createtime")), "buttonStatus", 0, "iconStatus", 0,
                "company_discount_goods", a.get("companyDiscountGoods"), "company_discount_course", a.get("companyDiscountCourse"),
                "agent_discount_goods", a.get("agentDiscountGoods"), "agent_discount_course", a.get("agentDiscountCourse"),
                "company_user", person(b.byId(Integer.parseInt(a.get("company_id")))),
                "agent_user", person(b.byId(Integer.parseInt(a.get("agent_id")))));
    }

    private static Map<String, Object> person(Backend.User u) {
        return Backend.map("nickname", u.nickname, "avatar", u.avatar, "mobile", u.mobile);
    }

    /** The user's last qualification form with a shop, or none. */
    private Map<String, String> form(Backend.User u) {
        Map<String, String> form = new HashMap<>();
        for (Map<String, String> a : b.applications) {
            if (("" + u.id).equals(a.get("user_id")) && a.containsKey("shopname")) {
                form = a;
            }
        }
        return form;
    }

    /** The users of the group who registered with this user's recommend code. */
    private List<Backend.User> downline(Backend.User u, int group) {
        List<Backend.User> sons = new ArrayList<>();
        for (Backend.User s : b.users) {
            if (s.groupId == group && u.code.equals(s.recommend)) {
                sons.add(s);
            }
        }
        return sons;
    }

    private Backend.User merchant(int merchantId) {
        for (Backend.User u : b.users) {
            if (merchantId > 0 && u.merchantId == merchantId) {
                return u;
            }
        }
        return null;
    }

    private Backend.User company(int companyId) {
        for (Backend.User u : b.users) {
            if (companyId > 0 && u.companyId == companyId) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> page(List<Object> rows, int page, int size) {
        size = Math.max(1, size);
        int from = Math.min(rows.size(), (Math.max(1, page) - 1) * size);
        return Backend.map("total", rows.size(), "rows", rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(seconds) * 1000));
    }
}
