// Part of the backend stand-in (see StubServer): the shop (banners, recommended goods, goods lists,
// carts, comments and their likes, orders and their evaluation), the chain's stores, live channels and
// image uploads. Starting data: data/shop.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ShopApi {
    /** The shop part of the server that runs (for tests that check what it kept). */
    public static ShopApi current;
    final JsonObject data;
    final JsonArray goods;
    public final JsonArray comments;
    public final JsonArray orders;
    /** Uploaded images: {id, uid, type, size}. */
    public final JsonArray uploads = new JsonArray();
    /** Who entered which live room: {room_id, user_id, nickname}. */
    public final JsonArray viewers = new JsonArray();
    private final String base;

    ShopApi(StubServer server) {
        data = StubServer.data("shop.json").getAsJsonObject();
        goods = data.getAsJsonArray("goods");
        comments = data.getAsJsonArray("comments");
        orders = data.getAsJsonArray("orders");
        base = "http://127.0.0.1:" + server.port() + "/";
        current = this;
        server.on("shop/banners", p -> {
            JsonArray banners = data.getAsJsonArray("banners").deepCopy();
            for (JsonElement b : banners) {
                b.getAsJsonObject().addProperty("value", base + b.getAsJsonObject().get("value").getAsString());
                if (b.getAsJsonObject().get("type").getAsInt() > 1) {
                    b.getAsJsonObject().addProperty("url", base + b.getAsJsonObject().get("url").getAsString());
                }
            }
            return banners;
        });
        server.on("shop/recommend", p -> {
            JsonObject r = data.getAsJsonObject("recommend");
            JsonObject tj = new JsonObject();
            tj.add("big", tile(r.get("big").getAsInt()));
            for (String row : new String[]{"small", "middle"}) {
                JsonArray tiles = new JsonArray();
                for (JsonElement id : r.getAsJsonArray(row)) {
                    tiles.add(tile(id.getAsInt()));
                }
                tj.add(row, tiles);
            }
            return tj;
        });
        server.on("shop/goods", p -> {
            int top = Integer.parseInt(p.getOrDefault("type", "0"));
            int cate = Integer.parseInt(p.getOrDefault("top_cate_id", "0"));
            String keyword = p.getOrDefault("keyword", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : goods) {
                JsonObject g = e.getAsJsonObject();
                if ((top > 0 && g.get("top_cate_id").getAsInt() != top) || (top == -1 && g.get("is_new").getAsInt() != 1)
                        || (cate > 0 && g.get("cate_id").getAsInt() != cate) || !g.get("name").getAsString().contains(keyword)) {
                    continue;
                }
                found.add(g);
            }
            int order = Integer.parseInt(p.getOrDefault("order", "0"));
            if (order == 1) {
                found.sort(Comparator.comparingInt((JsonObject g) -> g.get("sellCount").getAsInt()).reversed());
            } else if (order == 2 || order == 3) {
                Comparator<JsonObject> byPrice = Comparator.comparingInt(g -> g.get("price").getAsInt());
                found.sort(order == 2 ? byPrice : byPrice.reversed());
            }
            JsonObject page = new JsonObject();
            page.add("list", page(found, p, "rows"));
            page.addProperty("count", found.size());
            return page;
        });
        server.on("shop/goods/detail", p -> withImage(goods(Integer.parseInt(StubServer.required(p, "id")))));
        server.on("shop/cart", p -> {
            JsonArray cart = new JsonArray();
            JsonElement mine = data.getAsJsonObject("carts").get(StubServer.required(p, "user_id"));
            if (mine != null) {
                for (JsonElement e : mine.getAsJsonArray()) {
                    JsonObject item = withImage(goods(e.getAsJsonObject().get("goods_id").getAsInt()));
                    item.add("goods_id", item.remove("id"));
                    item.add("num", e.getAsJsonObject().get("num"));
                    cart.add(item);
                }
            }
            return cart;
        });
        server.on("shop/categories", p -> data.getAsJsonArray("categories"));
        server.on("shop/comments", p -> {
            int goodsId = Integer.parseInt(StubServer.required(p, "goods_id"));
            int level = Integer.parseInt(p.getOrDefault("level", "0"));
            String user = p.getOrDefault("user_id", "");
            List<JsonObject> found = new ArrayList<>();
            int[] counts = new int[4];
            for (JsonElement e : comments) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("goods_id").getAsInt() != goodsId) {
                    continue;
                }
                counts[levelClass(c)]++;
                if (level == 0 || levelClass(c) == level) {
                    JsonObject row = c.deepCopy();
                    JsonArray likers = row.getAsJsonArray("likers");
                    row.remove("likers");
                    row.addProperty("like_count", likers.size());
                    row.addProperty("is_evaluated", likers.contains(new com.google.gson.JsonPrimitive(user)) ? 1 : 0);
                    found.add(row);
                }
            }
            if ("1".equals(p.get("order"))) {
                found.sort(Comparator.comparing((JsonObject c) -> c.get("time").getAsString()).reversed());
            }
            JsonObject page = new JsonObject();
            page.add("list", page(found, p, "rows"));
            page.addProperty("perfect_count", counts[1]);
            page.addProperty("good_count", counts[2]);
            page.addProperty("low_count", counts[3]);
            return page;
        });
        server.on("shop/comments/like", p -> {
            int id = Integer.parseInt(StubServer.required(p, "id"));
            com.google.gson.JsonPrimitive user = new com.google.gson.JsonPrimitive(StubServer.required(p, "user_id"));
            JsonObject c = find(comments, e -> e.get("id").getAsInt() == id, "评论不存在");
            JsonArray likers = c.getAsJsonArray("likers");
            if ("1".equals(p.get("like"))) {
                if (likers.contains(user)) {
                    throw new StubServer.Fail("已经点过赞了");
                }
                likers.add(user);
            } else if (!likers.remove(user)) {
                throw new StubServer.Fail("还没有点赞");
            }
            return likers.size();
        });
        server.on("shop/nearby", p -> {
            double lat = Double.parseDouble(StubServer.required(p, "lat"));
            double lng = Double.parseDouble(StubServer.required(p, "lng"));
            String cityNo = p.getOrDefault("city_no", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("stores")) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                if (cityNo.isEmpty() || cityNo.equals(s.get("city_no").getAsString())) {
                    s.addProperty("distance", Math.round(distance(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble())));
                    if (!s.get("weixin_qrcode").getAsString().isEmpty()) {
                        s.addProperty("weixin_qrcode", base + s.get("weixin_qrcode").getAsString());
                    }
                    if (!s.get("video_url").getAsString().isEmpty()) {
                        s.addProperty("video_url", base + s.get("video_url").getAsString());
                    }
                    found.add(s);
                }
            }
            found.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
            return page(found, p, "size");
        });
        server.on("branch/search", p -> {
            String cityNo = p.getOrDefault("city_no", "");
            JsonArray records = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("branches")) {
                if (cityNo.isEmpty() || cityNo.equals(e.getAsJsonObject().get("cityNo").getAsString())) {
                    records.add(e);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("records", records);
            return answer;
        });
        server.on("shop/orders", p -> {
            String user = StubServer.required(p, "user_id");
            int state = Integer.parseInt(p.getOrDefault("state", "0"));
            JsonArray list = new JsonArray();
            for (JsonElement e : orders) {
                JsonObject o = e.getAsJsonObject();
                if (user.equals(o.get("user_id").getAsString()) && (state == 0 || o.get("state").getAsInt() == state)) {
                    JsonObject row = o.deepCopy();
                    int total = 0;
                    for (JsonElement i : row.getAsJsonArray("items")) {
                        JsonObject item = i.getAsJsonObject();
                        total += goods(item.get("goods_id").getAsInt()).get("price").getAsInt() * item.get("num").getAsInt();
                        item.addProperty("cover", base + item.get("cover").getAsString());
                    }
                    row.addProperty("total", total);
                    list.add(row);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        server.on("shop/order/evaluate", p -> {
            String code = StubServer.required(p, "order_code");
            String user = StubServer.required(p, "user_id");
            JsonObject order = find(orders, o -> code.equals(o.get("order_code").getAsString()) && user.equals(o.get("user_id").getAsString()), "订单不存在");
            if (order.get("state").getAsInt() != 4) {
                throw new StubServer.Fail("该订单不能评价");
            }
            JsonArray items = order.getAsJsonArray("items");
            JsonArray evaluate = new JsonParser().parse(StubServer.required(p, "evaluate")).getAsJsonArray();
            if (evaluate.size() != items.size()) {
                throw new StubServer.Fail("每件商品都要评价");
            }
            for (int i = 0; i < items.size(); i++) {
                JsonObject e = evaluate.get(i).getAsJsonObject();
                int level = e.get("level").getAsInt();
                if (level < 1 || level > 5 || e.get("text").getAsString().trim().isEmpty()) {
                    throw new StubServer.Fail("评价内容不完整");
                }
                for (String img : e.get("imgs").getAsString().split(",")) {
                    if (!img.isEmpty()) {
                        find(uploads, u -> u.get("id").getAsString().equals(img), "图片不存在");
                    }
                }
            }
            for (int i = 0; i < items.size(); i++) {
                JsonObject e = evaluate.get(i).getAsJsonObject();
                JsonObject c = new JsonObject();
                c.addProperty("id", comments.size() + 1);
                c.add("goods_id", items.get(i).getAsJsonObject().get("goods_id"));
                c.addProperty("uname", "用户" + user);
                c.add("level", e.get("level"));
                c.add("text", e.get("text"));
                c.add("imgs", e.get("imgs"));
                c.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                c.add("likers", new JsonArray());
                c.addProperty("order_code", code);
                comments.add(c);
            }
            order.addProperty("state", 5);
            return code;
        });
        server.on("live/channels", p -> data.getAsJsonArray("live"));
        server.on("live/enter", p -> {
            String room = StubServer.required(p, "room_id");
            JsonObject channel = find(data.getAsJsonArray("live"), c -> {
                JsonObject pg = c.getAsJsonArray("programme_list").get(0).getAsJsonObject();
                return room.equals(pg.get("room_id").getAsString());
            }, "直播间不存在");
            if (channel.getAsJsonArray("programme_list").get(0).getAsJsonObject().get("streamStatus").getAsInt() != 1) {
                throw new StubServer.Fail("直播已结束");
            }
            JsonObject v = new JsonObject();
            v.addProperty("room_id", room);
            v.addProperty("user_id", StubServer.required(p, "user_id"));
            v.addProperty("nickname", p.getOrDefault("nickname", ""));
            viewers.add(v);
            return room;
        });
        server.on("upload", p -> {
            String uid = StubServer.required(p, "uid");
            JsonArray stored = new JsonArray();
            for (int i = 0; ; i++) {
                String image = p.get("image[" + i + "]");
                if (image == null) {
                    break;
                }
                JsonObject u = new JsonObject();
                u.addProperty("id", uploads.size() + 1);
                u.addProperty("uid", uid);
                u.addProperty("type", p.getOrDefault("type", ""));
                u.addProperty("size", Base64.getDecoder().decode(image).length);
                uploads.add(u);
                JsonObject answer = new JsonObject();
                answer.add("id", u.get("id"));
                answer.addProperty("imgurl", base + "img/upload/" + u.get("id").getAsString());
                stored.add(answer);
            }
            if (stored.size() == 0) {
                throw new StubServer.Fail("没有图片");
            }
            return stored;
        });
    }

    /** 1 good (4-5 stars), 2 middle (3), 3 bad (1-2). */
    private static int levelClass(JsonObject comment) {
        int level = comment.get("level").getAsInt();
        return level >= 4 ? 1 : level == 3 ? 2 : 3;
    }

    JsonObject goods(int id) {
        return find(goods, g -> g.get("id").getAsInt() == id, "商品不存在");
    }

    private JsonObject withImage(JsonObject g) {
        JsonObject copy = g.deepCopy();
        copy.addProperty("cover", base + g.get("cover").getAsString());
        return copy;
    }

    private JsonObject tile(int id) {
        JsonObject g = goods(id);
        JsonObject t = new JsonObject();
        t.addProperty("ware_id", id);
        t.addProperty("pic", base + g.get("cover").getAsString());
        t.add("price", g.get("price"));
        t.add("sellCount", g.get("sellCount"));
        return t;
    }

    private static JsonObject find(JsonArray array, Predicate<JsonObject> test, String missing) {
        for (JsonElement e : array) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Fail(missing);
    }

    private JsonArray page(List<JsonObject> all, Map<String, String> p, String sizeName) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Integer.parseInt(p.getOrDefault(sizeName, "10"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i).getAsJsonObject().has("cover") && !all.get(i).get("cover").getAsString().startsWith("http") ? withImage(all.get(i)) : all.get(i));
        }
        return out;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
