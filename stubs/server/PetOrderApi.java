// Part of the backend stand-in (see StubServer): the pet-service shop's goods, orders and store
// evaluations. Goods and categories come from data/pet_order.json; orders are kept as the app
// creates them, with their totals computed from the goods' prices. No app call accepts an order
// (a store and its car do that): the stand-in dispatch accepts it accept_after_seconds after its
// creation (store, then car), denies it when the car already serves another order at that time,
// and lets an unaccepted order lapse at its timeout.
package server;

import static server.PetShopApi.byId;
import static server.PetShopApi.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.function.Predicate;

public class PetOrderApi {
    static final String[] ACTIVE = {"initial", "store_confirm", "rider_confirm", "in_service"};
    final JsonArray categories;
    final JsonArray goods;
    final JsonArray evaluations;
    final JsonArray orders = new JsonArray();
    final long acceptAfter;
    final long timeout;
    int nextId = 1;

    PetOrderApi(StubServer server) {
        JsonObject data = StubServer.data("pet_order.json").getAsJsonObject();
        categories = data.getAsJsonArray("categories");
        goods = data.getAsJsonArray("goods");
        evaluations = data.getAsJsonArray("evaluations");
        acceptAfter = data.get("accept_after_seconds").getAsLong();
        timeout = data.get("timeout_seconds").getAsLong();

        server.on("PsStoreGoods/cate", p -> categories);
        server.on("PsStoreGoods/queryShow", p -> {
            String store = StubServer.required(p, "store_id");
            String cate = StubServer.required(p, "cate_id");
            return filter(goods, g -> store.equals(str(g, "store_id")) && cate.equals(str(g, "cate_id")));
        });
        server.on("PsStoreGoods/detail", p -> byId(goods, StubServer.required(p, "id"), "商品不存在"));

        server.on("PsOrders/create", this::create);
        server.on("PsOrders/status", p -> {
            JsonObject o = order(StubServer.required(p, "id"));
            JsonObject state = new JsonObject();
            state.addProperty("id", str(o, "id"));
            state.addProperty("order_status", str(o, "order_status"));
            JsonArray list = new JsonArray();
            list.add(state);
            return list;
        });
        server.on("PsOrders/detail", p -> {
            JsonObject o = order(StubServer.required(p, "id"));
            JsonObject d = new JsonObject();
            d.add("order", o);
            d.add("car_info", car(str(o, "store_car_id")));
            d.addProperty("timeout", Long.parseLong(str(o, "create_time")) + timeout);
            return d;
        });
        server.on("PsOrders/userCancel", p -> {
            JsonObject o = mine(p);
            if (!str(o, "order_status").equals("initial")) {
                throw new StubServer.Fail("订单已接单,无法取消");
            }
            move(o, "cancel");
            return "取消成功";
        });
        server.on("PsOrders/userCompleteOrder", p -> {
            JsonObject o = mine(p);
            String s = str(o, "order_status");
            if (!s.equals("store_confirm") && !s.equals("rider_confirm") && !s.equals("in_service")) {
                throw new StubServer.Fail("订单未在服务中");
            }
            move(o, "complete");
            return "订单已完成";
        });
        server.on("PsOrders/evaluateOrder", this::evaluate);
        server.on("PsOrders/my", p -> {
            String uid = StubServer.required(p, "uid");
            String status = p.getOrDefault("order_status", "");
            String evaluate = p.getOrDefault("evaluate_status", "");
            JsonArray mine = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = advance(orders.get(i).getAsJsonObject());
                if (uid.equals(str(o, "uid")) && (status.isEmpty() || status.equals(str(o, "order_status")))
                        && (evaluate.isEmpty() || evaluate.equals(str(o, "evaluate_status")))) {
                    mine.add(o);
                }
            }
            return page(mine, p);
        });

        server.on("PsStore/queryEvaluate", p -> evaluations(p, e -> true));
        server.on("PsStore/queryEvaluateByScore", p -> {
            String level = StubServer.required(p, "level");
            return evaluations(p, e -> level(e.get("score").getAsDouble()).equals(level));
        });
    }

    private Object create(Map<String, String> p) {
        String uid = StubServer.required(p, "uid");
        String carId = StubServer.required(p, "store_car_id");
        String start = StubServer.required(p, "time_start");
        String end = StubServer.required(p, "time_end");
        String day = StubServer.required(p, "order_day");
        JsonArray lines = new JsonArray();
        long total = 0;
        for (JsonElement e : new JsonParser().parse(StubServer.required(p, "item_info")).getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = byId(goods, str(line, "id"), "商品不存在");
            JsonObject priced = g;
            String sku = line.has("sku_id") ? str(line, "sku_id") : "";
            if (!sku.isEmpty()) {
                priced = byId(g.getAsJsonArray("sku"), sku, "规格不存在");
                line.addProperty("sku_title", str(priced, "name"));
            }
            int cnt = line.get("cnt").getAsInt();
            if (cnt < 1 || cnt > 99) {
                throw new StubServer.Fail("商品数量不正确");
            }
            line.addProperty("price", str(priced, "price"));
            line.addProperty("title", str(g, "name"));
            line.addProperty("cate", str(g, "cate_id"));
            total += Long.parseLong(str(priced, "price")) * cnt;
            lines.add(line);
        }
        if (lines.size() == 0) {
            throw new StubServer.Fail("请选择商品");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        String id = String.valueOf(nextId++);
        o.addProperty("id", id);
        o.addProperty("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000)) + id);
        o.addProperty("uid", uid);
        o.addProperty("store_id", StubServer.required(p, "store_id"));
        o.addProperty("store_car_id", carId);
        o.addProperty("address_id", StubServer.required(p, "address_id"));
        o.addProperty("address_detail", p.getOrDefault("address_detail", ""));
        o.addProperty("user_lat", Double.parseDouble(StubServer.required(p, "user_lat")));
        o.addProperty("user_lng", Double.parseDouble(StubServer.required(p, "user_lng")));
        o.addProperty("order_day", day);
        o.addProperty("time_start", start);
        o.addProperty("time_end", end);
        o.addProperty("note", p.getOrDefault("note", ""));
        o.addProperty("pet_id", p.getOrDefault("pet_id", ""));
        o.addProperty("bowl_id", p.getOrDefault("bowl_id", ""));
        o.add("item_info", lines);
        o.addProperty("total_price", String.valueOf(total));
        o.add("address_info", address(str(o, "address_id")));
        o.add("pet_info", pet(str(o, "pet_id")));
        o.add("bowl_info", bowl(str(o, "bowl_id")));
        o.addProperty("create_time", String.valueOf(now));
        o.addProperty("update_time", String.valueOf(now));
        o.addProperty("evaluate_status", "wait");
        boolean busy = filter(orders, x -> carId.equals(str(x, "store_car_id")) && day.equals(str(x, "order_day"))
                && active(str(advance(x), "order_status"))
                && start.compareTo(str(x, "time_end")) < 0 && str(x, "time_start").compareTo(end) < 0).size() > 0;
        o.addProperty("order_status", busy ? "store_deny" : "initial");
        orders.add(o);
        return id;
    }

    private Object evaluate(Map<String, String> p) {
        JsonObject o = mine(p);
        if (!str(o, "order_status").equals("complete") || !str(o, "evaluate_status").equals("wait")) {
            throw new StubServer.Fail("该订单不能评价");
        }
        String score = p.getOrDefault("score", "");
        if (score.isEmpty() || Double.parseDouble(score) < 1 || Double.parseDouble(score) > 5) {
            throw new StubServer.Fail("请选择评分");
        }
        StringBuilder items = new StringBuilder();
        for (JsonElement e : o.getAsJsonArray("item_info")) {
            items.append(items.length() == 0 ? "" : "、").append(str(e.getAsJsonObject(), "title"));
        }
        JsonObject snapshot = new JsonObject();
        snapshot.addProperty("pet_type", o.getAsJsonObject("pet_info").has("pet_type") ? str(o.getAsJsonObject("pet_info"), "pet_type") : "");
        snapshot.addProperty("item", items.toString());
        JsonObject e = new JsonObject();
        e.addProperty("id", "e" + str(o, "id"));
        e.addProperty("store_id", str(o, "store_id"));
        e.addProperty("order_id", str(o, "id"));
        e.addProperty("uid", str(o, "uid"));
        e.addProperty("user_nick", o.getAsJsonObject("address_info").has("name") ? str(o.getAsJsonObject("address_info"), "name") : "");
        e.addProperty("score", Double.parseDouble(score));
        e.addProperty("note", p.getOrDefault("note", ""));
        e.addProperty("imgs", images(p.getOrDefault("img_ids", "")));
        e.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        e.addProperty("orders_snapshot", snapshot.toString());
        evaluations.add(e);
        o.addProperty("evaluate_status", "evaluated");
        return "评价成功";
    }

    /** A store's evaluations that pass [which], newest first, paged, with the count of each level. */
    private JsonObject evaluations(Map<String, String> p, Predicate<JsonObject> which) {
        String store = StubServer.required(p, "store_id");
        JsonArray list = new JsonArray();
        int good = 0, normal = 0, bad = 0;
        for (int i = evaluations.size() - 1; i >= 0; i--) {
            JsonObject e = evaluations.get(i).getAsJsonObject();
            if (!store.equals(str(e, "store_id"))) {
                continue;
            }
            String level = level(e.get("score").getAsDouble());
            good += level.equals("good") ? 1 : 0;
            normal += level.equals("normal") ? 1 : 0;
            bad += level.equals("bad") ? 1 : 0;
            if (which.test(e)) {
                list.add(e);
            }
        }
        JsonObject answer = page(list, p);
        answer.addProperty("good", good);
        answer.addProperty("normal", normal);
        answer.addProperty("bad", bad);
        return answer;
    }

    static String level(double score) {
        return score >= 4 ? "good" : score >= 3 ? "normal" : "bad";
    }

    static JsonObject page(JsonArray all, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Integer.parseInt(p.getOrDefault("page_size", "10"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", all.size());
        answer.add("list", list);
        return answer;
    }

    /** The stand-in dispatch: store and car accept in turn; an order not accepted by its timeout lapses. */
    JsonObject advance(JsonObject o) {
        long age = System.currentTimeMillis() / 1000 - Long.parseLong(str(o, "create_time"));
        String s = str(o, "order_status");
        if (s.equals("initial") && age >= Math.min(acceptAfter, timeout)) {
            move(o, acceptAfter < timeout ? "store_confirm" : "cancel");
        }
        if (str(o, "order_status").equals("store_confirm") && age >= 2 * acceptAfter) {
            move(o, "rider_confirm");
        }
        return o;
    }

    JsonObject order(String id) {
        return advance(byId(orders, id, "订单不存在"));
    }

    private JsonObject mine(Map<String, String> p) {
        JsonObject o = order(StubServer.required(p, "id"));
        if (!str(o, "uid").equals(StubServer.required(p, "uid"))) {
            throw new StubServer.Fail("订单不存在");
        }
        return o;
    }

    private static void move(JsonObject o, String status) {
        o.addProperty("order_status", status);
        o.addProperty("update_time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    private static boolean active(String status) {
        for (String s : ACTIVE) {
            if (s.equals(status)) {
                return true;
            }
        }
        return false;
    }

    // ---- what the shop part keeps (PetShopApi): the stores' cars, the users' addresses, pets and bowls ----

    JsonObject car(String id) {
        return PetShopApi.current().car(id);
    }

    JsonObject address(String id) {
        return PetShopApi.current().address(id);
    }

    JsonObject pet(String id) {
        return PetShopApi.current().pet(id);
    }

    JsonObject bowl(String id) {
        return PetShopApi.current().bowl(id);
    }

    /** Uploaded image ids ("3,4", see ShopApi's upload) as the paths of the pictures under img/. */
    static String images(String ids) {
        StringBuilder paths = new StringBuilder();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                paths.append(paths.length() == 0 ? "" : ",").append("upload/").append(id.trim());
            }
        }
        return paths.toString();
    }

    static JsonArray filter(JsonArray all, Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (which.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }
}
