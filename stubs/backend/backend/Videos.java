// Part of the backend replacement: short videos (works), their likes, comments and goods, authors and follows, and the video upload.
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Works posted by users, newest first; pinned works lead their author's list. */
class Videos implements Area {

    private static class Work {
        int id;
        int userId;
        long createtime = System.currentTimeMillis() / 1000;
        String title;
        String image;
        String playUrl;
        String productType;
        String productId;
        boolean top;
        final Set<Integer> likers = new HashSet<>();
    }

    private static class Comment {
        int id;
        int workId;
        int parentId;
        int userId;
        String content;
        long createtime;
    }

    private final Backend b;
    private final List<Work> works = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    /** "follower>followed" pairs. */
    private final Set<String> follows = new HashSet<>();

    Videos(Backend b) {
        this.b = b;
        add(b.user(Backend.SHOP_MOBILE).id, "店铺的短视频", Backend.START_IMAGE, b.url() + "/uploads/shop.mp4", "", "");
    }

    private void add(int userId, String title, String image, String playUrl, String productType, String productId) {
        Work w = new Work();
        w.id = works.size() + 1;
        w.userId = userId;
        w.title = title;
        w.image = image;
        w.playUrl = playUrl;
        w.productType = productType;
        w.productId = productId;
        works.add(0, w);
    }

    @Override
    public Map<String, Object> route(String path, Form f) {
        switch (path) {
            case "/admin.php/uploadapi/save":
                Upload video = f.files.get("video");
                if (video == null || b.byId(f.getInt("user_id")) == null) {
                    return Backend.map("error", 0, "msg", "上传失败");
                }
                String stored = "/uploads/" + (b.files.size() + 1) + "_" + video.filename.replaceAll("[^A-Za-z0-9._-]", "_");
                b.files.put(stored, video.bytes);
                return Backend.map("error", 1, "msg", Backend.map("video_id", "" + b.files.size(), "url", b.url() + stored, "pic", ""));
            case "/api/api011/works/addWorks":
                Backend.Token t = b.auth(f);
                if (f.get("title").isEmpty() || f.get("play_url").isEmpty()) {
                    return Backend.fail("请填写完整信息");
                }
                add(t.userId, f.get("title"), f.get("image"), f.get("play_url"), f.get("productType"), f.get("productId"));
                return Backend.ok("发布成功", null);
            case "/api/api011/works/getWorksList":
                return list(f, works);
            case "/api/api011/video/getFollowVideoList":
                List<Work> followed = new ArrayList<>();
                for (Work a : works) {
                    if (follows.contains(b.auth(f).userId + ">" + a.userId)) {
                        followed.add(a);
                    }
                }
                return list(f, followed);
            case "/api/api011/Video/getMerchantVideoList":
                // Nothing reviews works here, so each of the signed-in user's works awaits review (checkstatus 0).
                List<Object> mine = new ArrayList<>();
                for (Work a : works) {
                    if (a.userId == b.auth(f).userId) {
                        mine.add(Backend.map("title", a.title, "image", a.image, "play_url", a.playUrl, "checkstatus", "0", "createtime", a.createtime));
                    }
                }
                return Backend.ok("", Backend.map("rows", page(f, mine)));
            case "/api/api011/works/getAuthorWorkList":
                List<Work> own = new ArrayList<>();
                for (Work a : works) {
                    if (a.userId == f.getInt("authorId")) {
                        own.add(a.top ? 0 : own.size(), a);
                    }
                }
                return list(f, own);
            case "/api/api011/works/operaWorksLike":
                Work liked = work(f.getInt("listId"));
                int me = b.auth(f).userId;
                if (f.getInt("type") == 1) {
                    liked.likers.add(me);
                } else {
                    liked.likers.remove(me);
                }
                return Backend.ok("", Backend.map("likeNum", "" + liked.likers.size()));
            case "/api/api011/works/topWorks":
                Work pinned = work(f.getInt("listId"));
                if (pinned.userId != b.auth(f).userId) {
                    return Backend.fail("只能置顶自己的作品");
                }
                pinned.top = f.getInt("type") == 1;
                return Backend.ok("操作成功", null);
            case "/api/api011/works/getWorksCommentList":
                b.auth(f);
                List<Object> rows = new ArrayList<>();
                for (Comment c : comments) {
                    if (c.workId == f.getInt("listId") && c.parentId == 0) {
                        rows.add(0, comment(c, replies(c.id).isEmpty() ? 0 : 1));
                    }
                }
                return Backend.ok("", Backend.map("total", rows.size(), "rows", page(f, rows)));
            case "/api/api011/works/getCommentReplyList":
                b.auth(f);
                List<Object> replies = new ArrayList<>();
                for (Comment c : replies(f.getInt("commentId"))) {
                    replies.add(comment(c, 0));
                }
                return Backend.ok("", Backend.map("rows", replies));
            case "/api/api011/works/insertWorksComment":
                Comment added = addComment(f, work(f.getInt("listId")).id, 0);
                return added == null ? Backend.fail("评论内容不能为空") : Backend.ok("评论成功", Backend.map("worksCommentNum", count(added.workId), "id", "" + added.id));
            case "/api/api011/works/replyWorkComment":
                Comment parent = null;
                for (Comment c : comments) {
                    if (c.id == f.getInt("commentId") && c.parentId == 0) {
                        parent = c;
                    }
                }
                if (parent == null) {
                    return Backend.fail("评论不存在");
                }
                Comment reply = addComment(f, parent.workId, parent.id);
                return reply == null ? Backend.fail("评论内容不能为空") : Backend.ok("回复成功", count(reply.workId));
            case "/api/api011/works/getWorksProductInfo":
                Work goods = work(f.getInt("listId"));
                Goods.Item item = b.goods.item(goods.productId, goods.productType);
                if (item == null) {
                    return Backend.fail("该作品未绑定商品");
                }
                return Backend.ok("", Goods.product(item, 0));
            case "/api/api011/works/workAuthorCenter":
                Backend.User author = b.byId(f.getInt("authorId"));
                if (author == null) {
                    return Backend.fail("用户不存在");
                }
                int fans = 0;
                int following = 0;
                for (String pair : follows) {
                    fans += pair.endsWith(">" + author.id) ? 1 : 0;
                    following += pair.startsWith(author.id + ">") ? 1 : 0;
                }
                int clicks = 0;
                for (Work a : works) {
                    clicks += a.userId == author.id ? a.likers.size() : 0;
                }
                boolean liveTop = false;
                for (Backend.Live l : b.lives) {
                    liveTop |= l.userId == author.id && l.top;
                }
                return Backend.ok("", Backend.map("uid", "" + author.id, "shop_id", author.shopId,
                        "isFollow", follows.contains(b.auth(f).userId + ">" + author.id) ? 1 : 0, "topStatus", liveTop ? "1" : "0",
                        "countFans", fans, "countFollow", "" + following, "countClick", "" + clicks,
                        "shop_goods_count", b.goods.of(author.shopId, 1).size(), "shop_course_count", b.goods.of(author.shopId, 2).size(), "shop", Backend.map("shopname", author.shopId > 0 ? author.nickname : ""),
                        "user", Backend.map("nickname", author.nickname, "avatar", author.avatar, "service_phone", "")));
            case "/api/api011/User/followUser":
                int follower = b.auth(f).userId;
                if (f.getInt("userId") != follower) {
                    return Backend.fail("用户信息错误");
                }
                if (b.byId(f.getInt("followId")) == null || f.getInt("followId") == follower) {
                    return Backend.fail("不能关注该用户");
                }
                if (f.getInt("type") == 1) {
                    follows.add(follower + ">" + f.getInt("followId"));
                } else {
                    follows.remove(follower + ">" + f.getInt("followId"));
                }
                return Backend.ok("操作成功", null);
            case "/api/api011/works/getAuthorFollowList":
                return people(f, "follower");
            case "/api/api011/works/getAuthorFansList":
                return people(f, "user");
            default:
                return null;
        }
    }

    private Map<String, Object> list(Form f, List<Work> from) {
        int me = b.auth(f).userId;
        List<Object> rows = new ArrayList<>();
        for (Work w : from) {
            Backend.User u = b.byId(w.userId);
            rows.add(Backend.map("id", w.id, "user_id", "" + w.userId, "title", w.title, "image", w.image, "play_url", w.playUrl,
                    "clicklike", w.likers.size(), "commentCount", "" + count(w.id), "isFollow", follows.contains(me + ">" + w.userId) ? "1" : "0",
                    "isLike", w.likers.contains(me) ? 1 : 0, "topweigh", w.top ? 1 : 0, "shop_goods_count", b.goods.of(u.shopId, 1).size(), "shop_course_count", b.goods.of(u.shopId, 2).size(),
                    "user", Backend.map("nickname", u.nickname, "avatar", u.avatar, "shop_id", "" + u.shopId)));
        }
        return Backend.ok("", Backend.map("rows", page(f, rows)));
    }

    /** Whom the author follows (rows keyed "follower") or the author's fans (keyed "user"), with the viewer's follow state. */
    private Map<String, Object> people(Form f, String key) {
        int viewer = b.auth(f).userId;
        List<Object> rows = new ArrayList<>();
        for (Backend.User u : b.users) {
            if (follows.contains(key.equals("user") ? u.id + ">" + f.getInt("authorId") : f.getInt("authorId") + ">" + u.id)) {
                rows.add(Backend.map(key + "_id", "" + u.id, "isFollow", follows.contains(viewer + ">" + u.id) ? 1 : 0,
                        key, Backend.map("nickname", u.nickname, "avatar", u.avatar)));
            }
        }
        return Backend.ok("", Backend.map("rows", page(f, rows)));
    }

    private static List<Object> page(Form f, List<Object> rows) {
        int size = Math.max(1, f.getInt("size"));
        int from = Math.min(rows.size(), (Math.max(1, f.getInt("page")) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private Work work(int id) {
        for (Work w : works) {
            if (w.id == id) {
                return w;
            }
        }
        throw new Backend.HttpError(200, "作品不存在");
    }

    private Comment addComment(Form f, int workId, int parentId) {
        int userId = b.auth(f).userId;
        if (f.get("content").isEmpty()) {
            return null;
        }
        Comment c = new Comment();
        c.id = comments.size() + 1;
        c.workId = workId;
        c.parentId = parentId;
        c.userId = userId;
        c.content = f.get("content");
        c.createtime = System.currentTimeMillis() / 1000;
        comments.add(c);
        return c;
    }

    private List<Comment> replies(int commentId) {
        List<Comment> found = new ArrayList<>();
        for (Comment c : comments) {
            if (c.parentId == commentId) {
                found.add(c);
            }
        }
        return found;
    }

    private int count(int workId) {
        int n = 0;
        for (Comment c : comments) {
            n += c.workId == workId ? 1 : 0;
        }
        return n;
    }

    private Map<String, Object> comment(Comment c, int sonList) {
        Backend.User u = b.byId(c.userId);
        return Backend.map("id", "" + c.id, "content", c.content, "createtime", c.createtime, "sonList", sonList,
                "user", Backend.map("nickname", u.nickname, "avatar", u.avatar));
    }
}
