// Part of the backend replacement: the live rooms (opening and closing a live, viewers, comments, likes, gifts).
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A room's access id is its live id. Viewers are kept by look-log id while they are in the room.
 */
class Rooms implements Area {

    /** The gifts on offer: id, name, price in coins. */
    private static final String[][] GIFTS = {{"1", "鲜花", "1"}, {"2", "火箭", "100"}};

    /** A viewer in a room: look-log id -> {live id, user id}. */
    private final Map<Integer, int[]> looks = new LinkedHashMap<>();
    private int lastLook;
    private final Backend b;

    Rooms(Backend b) {
        this.b = b;
    }

    @Override
    public Map<String, Object> route(String path, Form f) {
        switch (path) {
            case "/api/api011/live/getLiveInfo": {
                Backend.Live l = live(f.getInt("liveId"));
                return l == null ? Backend.fail("直播间不存在") : Backend.ok("", Backend.map("id", "" + l.id, "title", l.title,
                        "content", l.content, "image", l.image, "money", b.byId(l.userId).money.setScale(2).toPlainString(), "access_id", l.id));
            }
            case "/api/api012/live/openLive": {
                Backend.User u = b.byId(b.auth(f).userId);
                Backend.Live l = live(u.liveId);
                if (l == null || u.livecheckstatus != 2) {
                    return Backend.fail("暂无直播权限");
                }
                l.title = f.get("title");
                l.content = f.get("content");
                l.image = f.get("image");
                l.password = f.get("password");
                l.activityStatus = f.get("activityStatus").equals("1") ? "1" : "0";
                l.activityCycle = f.get("activityCycle").isEmpty() ? "0" : f.get("activityCycle");
                l.activityPrice = f.get("activityPrice").isEmpty() ? "0" : f.get("activityPrice");
                l.activityPoints = f.get("pointsStatus").equals("1") ? f.getInt("pointsNum") : 0;
                l.living = true;
                return Backend.ok("开播成功", null);
            }
            case "/api/api012/live/closeLive": {
                Backend.Live l = live(b.byId(b.auth(f).userId).liveId);
                if (l == null || l.id != f.getInt("liveId")) {
                    return Backend.fail("直播间不存在");
                }
                l.living = false;
                l.ended.add(System.currentTimeMillis() / 1000);
                looks.values().removeIf(v -> v[0] == l.id);
                l.personnum = 0;
                return Backend.ok("已下播", null);
            }
            case "/api/api012/live/enterLive": {
                int user = b.auth(f).userId;
                Backend.Live l = live(f.getInt("liveId"));
                if (l == null || !l.living) {
                    return Backend.fail("直播已结束");
                }
                looks.put(++lastLook, new int[]{l.id, user});
                l.personnum = viewers(l.id).size();
                return Backend.ok("", Backend.map("lookLogId", "" + lastLook, "accessId", "" + l.id, "likeCount", "" + l.likes));
            }
            case "/api/api012/live/exitLive": {
                int[] look = looks.get(f.getInt("lookLogId"));
                if (look == null || look[1] != b.auth(f).userId) {
                    return Backend.fail("未在直播间");
                }
                looks.remove(f.getInt("lookLogId"));
                live(look[0]).personnum = viewers(look[0]).size();
                return Backend.ok("已离开直播间", null);
            }
            case "/api/api011/live/getLivePersonNum":
                b.auth(f);
                return Backend.ok("", Backend.map("viewer_count", viewers(f.getInt("accessId")).size()));
            case "/api/api012/live/getLiveOrganPersonList": {
                b.auth(f);
                List<Object> rows = new ArrayList<>();
                for (int id : viewers(f.getInt("accessId"))) {
                    Backend.User u = b.byId(id);
                    if (u.nickname.contains(f.get("keywords"))) {
                        rows.add(Backend.map("user_id", "" + id, "user", Backend.map("nickname", u.nickname, "avatar", u.avatar)));
                    }
                }
                int size = Math.max(1, f.getInt("size"));
                int from = Math.min(rows.size(), (Math.max(1, f.getInt("page")) - 1) * size);
                return Backend.ok("", Backend.map("total", rows.size(), "rows", rows.subList(from, Math.min(rows.size(), from + size))));
            }
            case "/api/api011/live/insertLiveComment": {
                int user = b.auth(f).userId;
                if (!viewers(f.getInt("accessId")).contains(user)) {
                    return Backend.fail("请先进入直播间");
                }
                if (f.get("content").isEmpty()) {
                    return Backend.fail("评论内容不能为空");
                }
                live(f.getInt("accessId")).comments.add(f.get("content"));
                return Backend.ok("评论成功", null);
            }
            case "/api/api011/live/likeLive": {
                b.auth(f);
                Backend.Live l = live(f.getInt("liveId"));
                if (l == null || f.getInt("likeNum") < 1) {
                    return Backend.fail("点赞失败");
                }
                l.likes += f.getInt("likeNum");
                return Backend.ok("点赞成功", null);
            }
            case "/api/api011/Virtualgift/getGiftList": {
                b.auth(f);
                List<Object> rows = new ArrayList<>();
                for (String[] g : GIFTS) {
                    rows.add(Backend.map("id", g[0], "name", g[1], "image", Backend.START_IMAGE, "price", g[2]));
                }
                return Backend.ok("", Backend.map("total", rows.size(), "rows", rows));
            }
            case "/api/api011/Virtualgift/liveGiveGifts": {
                Backend.User u = b.byId(b.auth(f).userId);
                Backend.Live l = live(f.getInt("liveId"));
                int gift = f.getInt("giftId");
                if (l == null || gift < 1 || gift > GIFTS.length || f.getInt("count") < 1) {
                    return Backend.fail("礼物不存在");
                }
                int cost = Integer.parseInt(GIFTS[gift - 1][2]) * f.getInt("count");
                if (u.virtualmoney < cost) {
                    return Backend.fail("余额不足,请先充值");
                }
                u.virtualmoney -= cost;
                return Backend.ok("赠送成功", Backend.map("userVirtualMoney", u.virtualmoney + ".00"));
            }
            case "/api/api011/live/livePlayTour": {
                Backend.User u = b.byId(b.auth(f).userId);
                Backend.Live l = live(f.getInt("liveId"));
                BigDecimal money = amount(f.get("money"));
                if (l == null || money.signum() <= 0) {
                    return Backend.fail("打赏失败");
                }
                if (u.money.compareTo(money) < 0) {
                    return Backend.fail("余额不足,请先充值");
                }
                u.money = u.money.subtract(money);
                b.byId(l.userId).money = b.byId(l.userId).money.add(money);
                return Backend.ok("打赏成功", null);
            }
            case "/api/api011/live/setLiveActivityMoney": {
                Backend.User u = b.byId(b.auth(f).userId);
                Backend.Live l = live(f.getInt("liveId"));
                if (l == null || !l.living || !"1".equals(l.activityStatus) || !viewers(l.id).contains(u.id)) {
                    return Backend.fail("红包活动未开启");
                }
                Backend.User owner = b.byId(l.userId);
                BigDecimal money = amount(l.activityPrice);
                if (owner.money.compareTo(money) < 0 || owner.score < l.activityPoints) {
                    return Backend.map("code", 120, "msg", "红包已抢完", "time", "" + System.currentTimeMillis() / 1000, "data", null);
                }
                owner.money = owner.money.subtract(money);
                u.money = u.money.add(money);
                owner.score -= l.activityPoints;
                u.score += l.activityPoints;
                return Backend.ok("抢到红包", Backend.map("money", money.setScale(2).toPlainString(), "points", "" + l.activityPoints));
            }
            default:
                return null;
        }
    }

    /** A posted sum in yuan, 0 when it is not one. */
    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private Backend.Live live(int id) {
        for (Backend.Live l : b.lives) {
            if (l.id == id && id > 0) {
                return l;
            }
        }
        return null;
    }

    /** The users in the room now, once each. */
    private List<Integer> viewers(int liveId) {
        List<Integer> users = new ArrayList<>();
        for (int[] look : looks.values()) {
            if (look[0] == liveId && !users.contains(look[1])) {
                users.add(look[1]);
            }
        }
        return users;
    }
}
