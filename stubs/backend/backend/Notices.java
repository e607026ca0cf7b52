// Part of the backend replacement: a merchant's members and the announcements the merchant sends them.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Announcements are kept among the Backend's applications (type "notice"). */
class Notices implements Area {

    private final Backend b;

    Notices(Backend b) {
        this.b = b;
    }

    @Override
    public Map<String, Object> route(String path, Form f) {
        switch (path) {
            case "/api/api011/notice/MyMerchantUserList":
                Backend.User me = b.byId(f.getInt("userId"));
                if (me == null) {
                    return Backend.fail("用户不存在");
                }
                List<Object> rows = new ArrayList<>();
                for (Backend.User u : b.users) {
                    if (u.id != me.id && (me.code.equals(u.recommend) || u.agentId == me.id)) {
                        rows.add(Backend.map("uid", u.id, "nickname", u.nickname, "avatar", u.avatar));
                    }
                }
                return Backend.ok("", Backend.map("total", rows.size(), "rows", rows));
            case "/api/api011/notice/AddNotice":
                f.params.put("user_id", "" + b.auth(f).userId);
                Map<String, Object> stored = b.apply(f, "notice", "title", "userIds");
                return (int) stored.get("code") == 1 ? Backend.ok("公告已发布", null) : stored;
            default:
                return null;
        }
    }
}
