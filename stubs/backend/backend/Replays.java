// Part of the backend replacement: replays of live rooms (the recordings ended lives left, and the replays saved from them).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Recording i of a room is file "liveId-i", from the room's i-th ended live. A saved replay is
 * {id, liveId, fileid, title, password, play_url, createtime}; a recording is saved while a replay names it.
 */
class Replays implements Area {

    private final List<Map<String, Object>> saved = new ArrayList<>();
    private int lastId;
    private final Backend b;

    Replays(Backend b) {
        this.b = b;
    }

    @Override
    public Map<String, Object> route(String path, Form f) {
        switch (path) {
            case "/api/api011/playback/getVodUrl": {
                Backend.Live l = b.live(b.byId(b.auth(f).userId).liveId);
                List<Object> rows = new ArrayList<>();
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                for (int i = 0; l != null && i < l.ended.size(); i++) {
                    String file = l.id + "-" + i;
                    long end = l.ended.get(i);
                    rows.add(Backend.map("fileId", file, "starttime", "" + end, "issave", replay("fileid", file) == null ? 0 : 1,
                            "basicInfo", Backend.map("name", "live" + l.id + "_直播录像" + (i + 1) + "_" + end,
                                    "createTime", utc.format(new Date(end * 1000)), "mediaUrl", b.url() + "/vod/" + file + ".mp4")));
                }
                return page(rows, f);
            }
            case "/api/api011/playback/getPlayBackList": {
                b.auth(f);
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> r : saved) {
                    if (r.get("liveId").equals(f.getInt("liveId"))) {
                        rows.add(r);
                    }
                }
                return page(rows, f);
            }
            case "/api/api011/playback/addPlaybackInfo": {
                Backend.Live l = b.live(b.byId(b.auth(f).userId).liveId);
                String file = f.get("fileid");
                boolean recorded = false;
                for (int i = 0; l != null && i < l.ended.size(); i++) {
                    recorded |= file.equals(l.id + "-" + i);
                }
                if (!recorded) {
                    return Backend.fail("录像不存在");
                }
                if (f.get("title").isEmpty()) {
                    return Backend.fail("请输入标题");
                }
                if (replay("fileid", file) != null) {
                    return Backend.fail("该录像已保存");
                }
                saved.add(Backend.map("id", "" + ++lastId, "liveId", l.id, "fileid", file, "title", f.get("title"),
                        "password", f.get("password").isEmpty() ? null : f.get("password"), "play_url", f.get("playUrl"),
                        "starttime", f.get("starttime"), "createtime", (int) (System.currentTimeMillis() / 1000)));
                return Backend.ok("保存成功", null);
            }
            case "/api/api011/playback/operaPlaybackInfo": {
                Map<String, Object> r = own(f, f.get("id"));
                if (r == null) {
                    return Backend.fail("回放不存在");
                }
                r.put("password", f.get("password").isEmpty() ? null : f.get("password"));
                return Backend.ok("保存成功", null);
            }
            case "/api/api011/playback/delPlaybackInfo": {
                Map<String, Object> r = own(f, f.get("playId"));
                if (r == null) {
                    return Backend.fail("回放不存在");
                }
                saved.remove(r);
                return Backend.ok("删除成功", null);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> replay(String key, Object value) {
        for (Map<String, Object> r : saved) {
            if (r.get(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** The replay with this id if it is of the signed-in user's room. */
    private Map<String, Object> own(Form f, String id) {
        Map<String, Object> r = replay("id", id);
        return r != null && r.get("liveId").equals(b.byId(b.auth(f).userId).liveId) ? r : null;
    }

    private static Map<String, Object> page(List<Object> rows, Form f) {
        int size = Math.max(1, f.getInt("size"));
        int from = Math.min(rows.size(), (Math.max(1, f.getInt("page")) - 1) * size);
        return Backend.ok("", Backend.map("total", rows.size(), "rows", rows.subList(from, Math.min(rows.size(), from + size))));
    }
}
