// Part of the backend replacement: live-room search (categories, rooms by keyword and category); following is Videos' part.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Search implements Area {
    private final Backend b;

    Search(Backend b) {
        this.b = b;
    }

    @Override
    public Map<String, Object> route(String path, Form f) {
        switch (path) {
            case "/api/api011/live/getLiveCategoryList":
                List<Object> types = new ArrayList<>();
                for (String[] t : Backend.LIVE_TYPES) {
                    types.add(Backend.map("id", t[0], "name", t[1]));
                }
                return Backend.ok("", types);
            case "/api/api011/live/searchLiveList":
                List<Object> rooms = new ArrayList<>();
                for (Backend.Live l : b.lives) {
                    Backend.User owner = b.byId(l.userId);
                    if ((f.get("category").isEmpty() || f.get("category").equals("" + l.categoryId))
                            && (l.title.contains(f.get("keywords")) || owner.nickname.contains(f.get("keywords")))) {
                        String category = Backend.LIVE_TYPES[l.categoryId - 1][1];
                        Map<String, Object> room = b.liveJson(l, owner, category);
                        room.putAll(Backend.map("createtime", "" + owner.createtime, "user_c_id_text", category,
                                "contract_auth", "0", "contract_status", "0", "contract_checkstatus", "0"));
                        rooms.add(room);
                    }
                }
                return Backend.ok("", rooms);
            default:
                return null;
        }
    }
}
