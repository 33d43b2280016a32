// Part of the backend stand-in (see StubServer): a store owner's figures (computed from the stores'
// orders and goods visits of data/me.json), the app users of a city, messages, the forum and the
// recorded live programmes, the certificate page of a fish's chip code. Times in the data are relative to today (days_ago, months_ago + day).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class MeApi {
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private final JsonArray stores, goods, orders = new JsonArray(), visits, users, messages, posts, replies, playbacks, certs;

    MeApi(StubServer server) {
        JsonObject data = StubServer.data("me.json").getAsJsonObject();
        stores = data.getAsJsonArray("stores");
        goods = data.getAsJsonArray("goods");
        visits = data.getAsJsonArray("visits");
        users = data.getAsJsonArray("app_users");
        messages = data.getAsJsonArray("messages");
        posts = data.getAsJsonArray("posts");
        replies = data.getAsJsonArray("replies");
        playbacks = data.getAsJsonArray("playbacks");
        certs = data.getAsJsonArray("certs");
        for (JsonElement e : data.getAsJsonArray("store_orders")) {
            JsonObject o = e.getAsJsonObject();
            int count = o.has("count") ? o.get("count").getAsInt() : 1;
            for (int i = 0; i < count; i++) {
                JsonObject copy = o.deepCopy();
                copy.addProperty("time", o.has("months_ago")
                        ? seconds(LocalDate.now().withDayOfMonth(1).minusMonths(o.get("months_ago").getAsInt()).plusDays(o.get("day").getAsInt() - 1 + i))
                        : seconds(LocalDate.now().minusDays(o.get("days_ago").getAsInt())));
                if (count > 1) {
                    copy.addProperty("order_code", o.get("order_code").getAsString() + "-" + (i + 1));
                }
                orders.add(copy);
            }
        }
        for (JsonArray list : new JsonArray[]{visits, posts, replies}) {
            for (JsonElement e : list) {
                e.getAsJsonObject().addProperty("time", seconds(LocalDate.now().minusDays(e.getAsJsonObject().get("days_ago").getAsInt())));
            }
        }

        server.on("store/order_analyse", p -> {
            int[] n = new int[7];
            for (JsonObject o : storeOrders(p)) {
                n[o.get("state").getAsInt()]++;
            }
            JsonObject a = new JsonObject();
            a.addProperty("total", n[1] + n[2] + n[3] + n[4] + n[5] + n[6]);
            a.addProperty("toPay", n[1]);
            a.addProperty("toDeliver", n[2]);
            a.addProperty("toReceive", n[3]);
            a.addProperty("toEvaluate", n[4]);
            a.addProperty("toService", n[6]);
            return a;
        });
        server.on("store/pay_sum", p -> {
            long start = Long.parseLong(StubServer.required(p, "start")), end = Long.parseLong(StubServer.required(p, "end"));
            Map<String, Integer> days = new LinkedHashMap<>();
            for (LocalDate d = date(start); seconds(d) < end; d = d.plusDays(1)) {
                days.put(d.toString(), 0);
            }
            int pay = 0, count = 0;
            for (JsonObject o : storeOrders(p)) {
                if (o.get("state").getAsInt() != 1) {
                    pay += o.get("pay").getAsInt();
                    count++;
                    days.merge(date(o.get("time").getAsLong()).toString(), o.get("pay").getAsInt(), Integer::sum);
                }
            }
            JsonObject a = new JsonObject();
            a.addProperty("pay", pay);
            a.addProperty("count", count);
            JsonArray list = new JsonArray();
            days.forEach((d, v) -> {
                JsonObject day = new JsonObject();
                day.addProperty("date", d);
                day.addProperty("pay", v);
                list.add(day);
            });
            a.add("days", list);
            return a;
        });
        server.on("store/orders", p -> {
            int state = Integer.parseInt(p.getOrDefault("state", "0"));
            JsonArray list = new JsonArray();
            for (JsonObject o : storeOrders(p)) {
                if (state == 0 || o.get("state").getAsInt() == state) {
                    JsonObject row = new JsonObject();
                    row.add("order_code", o.get("order_code"));
                    row.add("state", o.get("state"));
                    row.add("pay", o.get("pay"));
                    row.addProperty("date", date(o.get("time").getAsLong()).toString());
                    list.add(row);
                }
            }
            return list;
        });
        server.on("store/order/deliver", p -> {
            int store = store(p).get("id").getAsInt();
            String code = StubServer.required(p, "order_code");
            JsonObject o = find(orders, x -> x.get("store").getAsInt() == store && code.equals(x.get("order_code").getAsString()), "订单不存在");
            if (o.get("state").getAsInt() != 2) {
                throw new StubServer.Fail("该订单不能发货");
            }
            o.addProperty("state", 3);
            return "发货成功";
        });
        server.on("store/rank", p -> {
            String city = store(p).get("city").getAsString();
            LocalDate first = LocalDate.of(Integer.parseInt(StubServer.required(p, "year")), Integer.parseInt(StubServer.required(p, "month")), 1);
            long from = seconds(first), to = seconds(first.plusMonths(1));
            List<JsonObject> ranks = new ArrayList<>();
            for (JsonElement e : stores) {
                JsonObject s = e.getAsJsonObject();
                if (!city.equals(s.get("city").getAsString())) {
                    continue;
                }
                int num = 0;
                for (JsonElement oe : orders) {
                    JsonObject o = oe.getAsJsonObject();
                    long t = o.get("time").getAsLong();
                    num += o.get("store").getAsInt() == s.get("id").getAsInt() && t >= from && t < to && o.get("state").getAsInt() != 1 ? 1 : 0;
                }
                JsonObject r = new JsonObject();
                r.add("shop_name", s.get("shop_name"));
                r.addProperty("num", num);
                ranks.add(r);
            }
            ranks.sort((a, b) -> b.get("num").getAsInt() - a.get("num").getAsInt());
            JsonArray list = new JsonArray();
            ranks.forEach(list::add);
            return list;
        });
        server.on("store/goods_rank", p -> {
            JsonObject store = store(p);
            long start = Long.parseLong(StubServer.required(p, "start")), end = Long.parseLong(StubServer.required(p, "end"));
            List<JsonObject> rows = new ArrayList<>();
            Set<String> allVisitors = new HashSet<>();
            Set<String> allBuyers = new HashSet<>();
            int allViews = 0;
            for (JsonElement ge : goods) {
                JsonObject g = ge.getAsJsonObject();
                if (g.get("store").getAsInt() != store.get("id").getAsInt()) {
                    continue;
                }
                int ware = g.get("ware_id").getAsInt(), views = 0, buy;
                Set<String> visitors = new HashSet<>();
                for (JsonElement ve : visits) {
                    JsonObject v = ve.getAsJsonObject();
                    long t = v.get("time").getAsLong();
                    if (v.get("ware_id").getAsInt() == ware && t >= start && t < end) {
                        views++;
                        visitors.add(v.get("user").getAsString());
                    }
                }
                Set<String> buyers = new HashSet<>();
                for (JsonObject o : storeOrders(p)) {
                    for (JsonElement ie : o.getAsJsonArray("items")) {
                        if (o.get("state").getAsInt() != 1 && ie.getAsJsonObject().get("ware_id").getAsInt() == ware) {
                            buyers.add(o.get("user").getAsString());
                        }
                    }
                }
                buy = buyers.size();
                allBuyers.addAll(buyers);
                JsonObject row = new JsonObject();
                row.addProperty("ware_id", ware);
                row.add("name", g.get("name"));
                row.add("cover", g.get("cover"));
                row.addProperty("views", views);
                row.addProperty("visitors", visitors.size());
                row.addProperty("buy", buy);
                row.addProperty("buy_rate", visitors.isEmpty() ? 0 : (double) buy / visitors.size());
                rows.add(row);
                allViews += views;
                allVisitors.addAll(visitors);
            }
            rows.sort((a, b) -> b.get("views").getAsInt() - a.get("views").getAsInt());
            int page = Integer.parseInt(p.getOrDefault("page", "1")), size = Integer.parseInt(p.getOrDefault("rows", "10"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                list.add(rows.get(i));
            }
            JsonObject total = new JsonObject();
            total.addProperty("views", allViews);
            total.addProperty("visitors", allVisitors.size());
            total.addProperty("buy", allBuyers.size());
            total.addProperty("buy_rate", allVisitors.isEmpty() ? 0 : (double) allBuyers.size() / allVisitors.size());
            JsonObject a = new JsonObject();
            a.add("total", total);
            a.add("list", list);
            a.addProperty("page", page);
            a.addProperty("count", rows.size());
            a.add("city", store.get("city"));
            return a;
        });
        server.on("live/area_statics", p -> {
            int total = 0, added = 0, online = 0;
            for (JsonObject u : cityUsers(p)) {
                total++;
                added += u.get("joined_days_ago").getAsInt() < 7 ? 1 : 0;
                online += u.get("online").getAsBoolean() ? 1 : 0;
            }
            JsonObject a = new JsonObject();
            a.addProperty("total", String.valueOf(total));
            a.addProperty("newlyAdded", String.valueOf(added));
            a.addProperty("online", String.valueOf(online));
            return a;
        });
        server.on("live/user_devices", p -> {
            Map<String, Integer> kinds = new LinkedHashMap<>();
            for (JsonObject u : cityUsers(p)) {
                u.getAsJsonArray("devices").forEach(d -> kinds.merge(d.getAsString(), 1, Integer::sum));
            }
            JsonArray list = new JsonArray();
            kinds.forEach((k, n) -> {
                JsonObject row = new JsonObject();
                row.addProperty("name", k);
                row.addProperty("count", n);
                list.add(row);
            });
            return list;
        });
        server.on("xiaoli/message/delete", p -> {
            String user = StubServer.required(p, "user_id"), id = StubServer.required(p, "id");
            messages.remove(find(messages, m -> id.equals(m.get("id").getAsString()) && user.equals(m.get("user_id").getAsString()), "消息不存在"));
            return "删除成功";
        });
        server.on("bbs/my_posts", p -> {
            String uid = StubServer.required(p, "uid");
            List<JsonObject> mine = new ArrayList<>();
            posts.forEach(e -> {
                if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) {
                    mine.add(e.getAsJsonObject());
                }
            });
            mine.sort((a, b) -> a.get("time").equals(b.get("time")) ? b.get("id").getAsInt() - a.get("id").getAsInt()
                    : Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            int page = Integer.parseInt(p.getOrDefault("page", "1")), size = Integer.parseInt(p.getOrDefault("size", "10"));
            JsonObject byDay = new JsonObject();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), (long) page * size); i++) {
                JsonObject post = mine.get(i).deepCopy();
                String day = date(post.get("time").getAsLong()).toString();
                post.addProperty("create_time_desc", day);
                if (!byDay.has(day)) {
                    byDay.add(day, new JsonArray());
                }
                byDay.getAsJsonArray(day).add(post);
            }
            JsonObject a = new JsonObject();
            a.add("list", byDay.size() == 0 ? new JsonArray() : byDay);
            return a;
        });
        server.on("bbs/del_post", p -> {
            String uid = StubServer.required(p, "uid"), id = StubServer.required(p, "id");
            posts.remove(find(posts, x -> id.equals(x.get("id").getAsString()) && uid.equals(x.get("uid").getAsString()), "帖子不存在"));
            return "删除成功";
        });
        server.on("bbs/detail", p -> {
            String id = StubServer.required(p, "id");
            JsonObject post = find(posts, x -> id.equals(x.get("id").getAsString()), "帖子不存在").deepCopy();
            post.addProperty("create_time", post.get("time").getAsString());
            return post;
        });
        server.on("bbs/replies", p -> {
            String pid = StubServer.required(p, "entity_id");
            List<JsonObject> top = new ArrayList<>();
            for (JsonElement e : replies) {
                JsonObject r = e.getAsJsonObject();
                if (pid.equals(r.get("pid").getAsString()) && "0".equals(r.get("rid").getAsString())) {
                    top.add(r);
                }
            }
            int page = Integer.parseInt(p.getOrDefault("page", "1")), size = Integer.parseInt(p.getOrDefault("size", "10"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(top.size(), page * size); i++) {
                JsonObject r = reply(top.get(i));
                JsonArray nested = new JsonArray();
                for (JsonElement e : replies) {
                    if (top.get(i).get("id").getAsString().equals(e.getAsJsonObject().get("rid").getAsString())) {
                        nested.add(reply(e.getAsJsonObject()));
                    }
                }
                r.add("replys_info", nested);
                list.add(r);
            }
            JsonObject a = new JsonObject();
            a.add("list", list);
            return a;
        });
        server.on("bbs/add_reply", p -> {
            String uid = StubServer.required(p, "uid"), pid = StubServer.required(p, "pid"), rid = p.getOrDefault("rid", "0");
            String content = StubServer.required(p, "content");
            JsonObject post = find(posts, x -> pid.equals(x.get("id").getAsString()), "帖子不存在");
            if (!"0".equals(rid)) {
                find(replies, x -> rid.equals(x.get("id").getAsString()) && pid.equals(x.get("pid").getAsString()), "评论不存在");
            }
            String toUid = p.getOrDefault("to_uid", post.get("uid").getAsString());
            JsonObject r = new JsonObject();
            r.addProperty("id", String.valueOf(replies.size() + 1));
            r.addProperty("pid", pid);
            r.addProperty("rid", rid);
            r.addProperty("uid", uid);
            r.addProperty("uname", "鱼友" + uid);
            r.addProperty("to_uid", toUid);
            r.addProperty("to_uname", "鱼友" + toUid);
            r.addProperty("content", content);
            JsonArray img = new JsonArray();
            for (String id : p.getOrDefault("img", "").split(",")) {
                if (!id.isEmpty()) {
                    img.add(id);
                }
            }
            r.add("img", img);
            r.addProperty("client", p.get("client"));
            r.addProperty("time", seconds(LocalDateTime.now()));
            replies.add(r);
            return "评论成功";
        });
        server.on("cert", p -> {
            String code = StubServer.required(p, "chip_code");
            for (JsonElement e : certs) {
                if (code.equals(e.getAsJsonObject().get("chip_code").getAsString())) {
                    StringBuilder rows = new StringBuilder("<tr><th>芯片码</th><td>" + StubServer.escape(code) + "</td></tr>");
                    e.getAsJsonObject().getAsJsonObject("rows").entrySet().forEach(r -> rows.append("<tr><th>").append(r.getKey()).append("</th><td>").append(r.getValue().getAsString()).append("</td></tr>"));
                    return new StubServer.Page("证书", "<table>" + rows + "</table>");
                }
            }
            return new StubServer.Page("查询结果", "<p>没有芯片码为 " + StubServer.escape(code) + " 的证书</p>");
        });
        server.on("live/playbacks", p -> {
            String keyword = p.getOrDefault("keyword", "");
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : playbacks) {
                JsonObject pg = e.getAsJsonObject().getAsJsonArray("programme_list").get(0).getAsJsonObject();
                if (pg.get("pg_type").getAsInt() != 0 && pg.get("nick").getAsString().contains(keyword)) {
                    found.add(e);
                }
            }
            int page = Integer.parseInt(p.getOrDefault("page", "1")), rows = Integer.parseInt(p.getOrDefault("rows", "10"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++) {
                list.add(found.get(i));
            }
            return list;
        });
    }

    private static long seconds(LocalDate d) {
        return d.atStartOfDay(ZONE).toEpochSecond();
    }

    private static long seconds(LocalDateTime t) {
        return t.atZone(ZONE).toEpochSecond();
    }

    private static LocalDate date(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate();
    }

    private static JsonObject find(JsonArray list, Predicate<JsonObject> match, String missing) {
        for (JsonElement e : list) {
            if (match.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Fail(missing);
    }

    /** The store of the user in "uid". */
    private JsonObject store(Map<String, String> p) {
        String uid = StubServer.required(p, "uid");
        return find(stores, s -> uid.equals(s.get("owner").getAsString()), "您还没有店铺");
    }

    /** The orders of the user's store placed within start..end (seconds, end exclusive). */
    private List<JsonObject> storeOrders(Map<String, String> p) {
        int store = store(p).get("id").getAsInt();
        long start = Long.parseLong(StubServer.required(p, "start")), end = Long.parseLong(StubServer.required(p, "end"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            long t = o.get("time").getAsLong();
            if (o.get("store").getAsInt() == store && t >= start && t < end) {
                list.add(o);
            }
        }
        return list;
    }

    /** The app users of the city in "city" (with or without its trailing 市). */
    private List<JsonObject> cityUsers(Map<String, String> p) {
        String city = StubServer.required(p, "city").replace("市", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : users) {
            if (city.equals(e.getAsJsonObject().get("city").getAsString().replace("市", ""))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject reply(JsonObject r) {
        JsonObject copy = r.deepCopy();
        copy.addProperty("create_time", r.get("time").getAsString());
        copy.remove("replys_info");
        return copy;
    }
}
