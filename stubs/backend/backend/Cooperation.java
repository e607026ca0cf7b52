// Part of the backend replacement: live-room pinning and passwords, cooperation invites and the distributor list.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Invites are kept among the Backend's applications (type "invite"), as are distributor applications ("resell"). */
class Cooperation implements Area {

    private final Backend b;

    Cooperation(Backend b) {
        this.b = b;
    }

    @Override
    public Map<String, Object> route(String path, Form f) {
        switch (path) {
            case "/api/api011/live/topLive":
                b.auth(f);
                Backend.Live top = b.live(f.getInt("liveId"));
                if (top == null) {
                    return Backend.fail("直播间不存在");
                }
                top.top = f.getInt("type") == 1;
                return Backend.ok(top.top ? "置顶成功" : "已取消置顶", null);
            case "/api/api011/live/isCheckLivePassword":
                b.auth(f);
                Backend.Live room = b.live(f.getInt("liveId"));
                if (room == null) {
                    return Backend.fail("直播间不存在");
                }
                return room.password.equals(f.get("password")) ? Backend.ok("密码正确", null) : Backend.fail("密码错误");
            case "/api/api011/contract/insertInvite":
                return invite(f);
            case "/api/api011/resell/getFirstRoseList":
                int me = b.auth(f).userId;
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> a : b.applications) {
                    Backend.User u = "resell".equals(a.get("type")) && a.get("accessId").equals("" + me)
                            ? b.byId(Integer.parseInt(a.get("user_id"))) : null;
                    if (u != null && u.nickname.contains(f.get("keywords")) && inFilters(u, f)) {
                        rows.add(Backend.map("uid", "" + u.id, "ratio", "5", "distance", "", "street", "", "lat", "", "lng", "",
                                "sonCount", Backend.map("userCount", "" + sons(u, Backend.GROUP_USER), "groupCount", "" + sons(u, Backend.GROUP_SHOP)),
                                "user", Backend.map("nickname", u.nickname, "avatar", u.avatar, "image", u.avatar, "bio", "", "detail", "",
                                        "createtime", u.createtime)));
                    }
                }
                int size = Math.max(1, f.getInt("size"));
                int from = Math.min(rows.size(), (Math.max(1, f.getInt("page")) - 1) * size);
                return Backend.ok("", Backend.map("total", rows.size(), "rows", rows.subList(from, Math.min(rows.size(), from + size))));
            default:
                return null;
        }
    }

    /** Stores an invite from the signed-in user to toUserId; one open invite a pair. */
    private Map<String, Object> invite(Form f) {
        int from = b.auth(f).userId;
        String to = f.get("toUserId");
        if (b.byId(f.getInt("toUserId")) == null) {
            return Backend.fail("用户不存在");
        }
        for (Map<String, String> a : b.applications) {
            if ("invite".equals(a.get("type")) && a.get("from").equals("" + from) && a.get("to").equals(to)) {
                return Backend.fail("已发出邀请,请等待对方同意");
            }
        }
        f.params.put("from", "" + from);
        f.params.put("to", to);
        b.apply(f, "invite");
        return Backend.ok("邀请已发送", null);
    }

    /** Whether the user's last qualification form is of the category (by name) and in the city; empty filters pass. */
    private boolean inFilters(Backend.User u, Form f) {
        Map<String, String> form = new HashMap<>();
        for (Map<String, String> a : b.applications) {
            form = ("" + u.id).equals(a.get("user_id")) && a.containsKey("city") ? a : form;
        }
        String category = "";
        for (String[] t : Backend.LIVE_TYPES) {
            category = t[0].equals(form.get("c_id")) ? t[1] : category;
        }
        return (f.get("category").isEmpty() || f.get("category").equals(category)) && form.getOrDefault("city", "").contains(f.get("city"));
    }

    /** Users of the group whose recommender (their recommend code) is this user. */
    private int sons(Backend.User u, int group) {
        int n = 0;
        for (Backend.User s : b.users) {
            n += s.groupId == group && u.code.equals(s.recommend) ? 1 : 0;
        }
        return n;
    }
}
