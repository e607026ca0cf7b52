// Part of the backend replacement: the goods and courses each shop holds, answering the go-live and upload pickers,
// a live room's goods card and the works' product info.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One store of goods (type 1) and courses (type 2) per shop; a shop's id is its owner's shop_id. */
public class Goods implements Area {

    public static class Item {
        public int id;
        int shopId;
        int type;
        String title;
        String image;
        String price;
    }

    private final Backend b;
    private final List<Item> items = new ArrayList<>();

    Goods(Backend b) {
        this.b = b;
        for (Backend.User u : b.users) {
            if (u.shopId > 0) {
                add(u.shopId, 1, "店铺商品", "98.00");
                add(u.shopId, 1, "店铺新品", "128.00");
                add(u.shopId, 2, "店铺课程", "19.90");
            }
        }
    }

    /** Adds to the shop's goods (type 1) or courses (type 2). */
    public Item add(int shopId, int type, String title, String price) {
        synchronized (b) {
            Item i = new Item();
            i.id = items.size() + 1;
            i.shopId = shopId;
            i.type = type;
            i.title = title;
            i.image = Backend.START_IMAGE;
            i.price = price;
            items.add(i);
            return i;
        }
    }

    /** The shop's goods or courses, oldest first. */
    List<Item> of(int shopId, int type) {
        List<Item> found = new ArrayList<>();
        for (Item i : items) {
            if (i.shopId == shopId && i.type == type && shopId > 0) {
                found.add(i);
            }
        }
        return found;
    }

    Item item(String id, String type) {
        for (Item i : items) {
            if (("" + i.id).equals(id) && ("" + i.type).equals(type)) {
                return i;
            }
        }
        return null;
    }

    /** A product as the goods cards read it, or null. */
    static Map<String, Object> product(Item i, long endtime) {
        return i == null ? null : Backend.map("product_id", "" + i.id, "product_type", "" + i.type, "name", i.title,
                "image", i.image, "special_price", i.price, "endtime", endtime);
    }

    @Override
    public Map<String, Object> route(String path, Form f) {
        switch (path) {
            case "/api/api011/shop/getMyShopGoodsList":
                return picker(f, 1);
            case "/api/api011/shop/getMyShopCourseList":
                return picker(f, 2);
            case "/api/api011/live/getLiveProductInfo": {
                b.auth(f);
                Backend.Live l = b.live(f.getInt("liveId"));
                Backend.User owner = l == null ? null : b.byId(l.userId);
                List<Item> on = owner == null ? new ArrayList<>() : of(owner.shopId, 1);
                on.addAll(owner == null ? new ArrayList<>() : of(owner.shopId, 2));
                return on.isEmpty() ? Backend.fail("暂无商品") : Backend.ok("", product(on.get(0), 0));
            }
            default:
                return null;
        }
    }

    /** A page of the shop's goods or courses: the signed-in user's shop (upload) or the posted one (go-live form). */
    private Map<String, Object> picker(Form f, int type) {
        Backend.User u = f.token != null ? b.byId(b.auth(f).userId) : b.byId(f.getInt("userId"));
        int shopId = u != null ? u.shopId : f.getInt("shopId");
        List<Object> rows = new ArrayList<>();
        for (Item i : of(shopId, type)) {
            rows.add(Backend.map("id", "" + i.id, "title", i.title, "image", i.image, "price", i.price));
        }
        int size = Math.max(1, f.get("size").isEmpty() ? f.getInt("pageSize") : f.getInt("size"));
        int from = Math.min(rows.size(), (Math.max(1, f.get("page").isEmpty() ? f.getInt("pageNum") : f.getInt("page")) - 1) * size);
        List<Object> page = rows.subList(from, Math.min(rows.size(), from + size));
        return page.isEmpty() ? Backend.fail(type == 1 ? "暂无商品" : "暂无课程") : Backend.ok("", Backend.map("total", rows.size(), "rows", page));
    }
}
