// Part of the backend stand-in (see StubServer): the pet-service shop's stores and service cars
// (from data/petshop.json, found by real distance), and each user's service addresses, pets and
// water bowls, kept as the app sends them. Orders and evaluations are the order part's (PetOrderApi,
// joined in StubServer); the cars' orders of other users come from data/petshop.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PetShopApi {
    private static PetShopApi current;
    final JsonArray stores;
    final JsonArray cars;
    final JsonArray othersOrders;
    private PetOrderApi orderApi;
    private JsonArray orders = new JsonArray();
    private JsonArray evaluations = new JsonArray();
    public final JsonArray addresses = new JsonArray();
    public final JsonArray pets = new JsonArray();
    public final JsonArray bowls = new JsonArray();
    private int nextId = 1;
    /** How far (km) "nearby" reaches. */
    static final double NEARBY_KM = 20;

    PetShopApi(StubServer server) {
        current = this;
        JsonObject data = StubServer.data("petshop.json").getAsJsonObject();
        stores = data.getAsJsonArray("stores");
        cars = data.getAsJsonArray("cars");
        othersOrders = data.getAsJsonArray("orders");
        server.on("PsStore/nearby", p -> {
            double lat = num(p, "lat"), lng = num(p, "lng");
            JsonObject answer = new JsonObject();
            answer.add("store", near(stores, lat, lng));
            answer.add("car", near(cars, lat, lng));
            return answer;
        });
        server.on("PsStore/detailById", p -> rated(byId(stores, StubServer.required(p, "id"), "店铺不存在").deepCopy(), StubServer.required(p, "id")));
        server.on("PsStoreCar/detail", p -> {
            JsonObject car = byId(cars, StubServer.required(p, "id"), "车辆不存在").deepCopy();
            JsonArray waiting = new JsonArray();
            for (JsonElement o : orders) {
                JsonObject order = orderApi.advance(o.getAsJsonObject());
                String state = str(order, "order_status");
                if (car.get("id").getAsString().equals(str(order, "store_car_id"))
                        && (state.equals("store_confirm") || state.equals("rider_confirm") || state.equals("in_service"))) {
                    waiting.add(order);
                }
            }
            car.add("orders", waiting);
            return rated(car, car.get("store_id").getAsString());
        });
        server.on("PsStoreCar/getLocation", p -> {
            JsonObject car = byId(cars, StubServer.required(p, "store_car_id"), "车辆不存在");
            JsonObject answer = new JsonObject();
            answer.add("lat", car.get("lat"));
            answer.add("lng", car.get("lng"));
            answer.addProperty("status", str(orderApi.order(StubServer.required(p, "order_id")), "order_status"));
            return answer;
        });

        server.on("PsUserAddress/my", p -> page(mine(addresses, p), p));
        server.on("PsUserAddress/add", p -> {
            JsonObject a = address(new JsonObject(), p);
            add(addresses, a, p);
            return a.get("id").getAsString();
        });
        server.on("PsUserAddress/edit", p -> address(byId(mine(addresses, p), StubServer.required(p, "id"), "地址不存在"), p).get("id").getAsString());
        server.on("PsUserAddress/del", p -> remove(addresses, p, "地址不存在"));

        server.on("PsPetInfo/my", p -> page(mine(pets, p), p));
        server.on("PsPetInfo/add", p -> add(pets, pet(new JsonObject(), p), p));
        server.on("PsPetInfo/edit", p -> pet(byId(mine(pets, p), StubServer.required(p, "id"), "宠物不存在"), p).get("id").getAsString());
        server.on("PsPetInfo/del", p -> remove(pets, p, "宠物不存在"));

        server.on("PsBowl/my", p -> page(mine(bowls, p), p).get("list"));
        server.on("PsBowl/add", p -> add(bowls, bowl(new JsonObject(), p), p));
        server.on("PsBowl/edit", p -> bowl(byId(mine(bowls, p), StubServer.required(p, "id"), "鱼缸不存在"), p).get("id").getAsString());
        server.on("PsBowl/del", p -> remove(bowls, p, "鱼缸不存在"));
    }

    /** Joins the order part: its orders (with the other users' orders of the data file) and evaluations. */
    void join(PetOrderApi orderApi) {
        this.orderApi = orderApi;
        orderApi.orders.addAll(othersOrders);
        orders = orderApi.orders;
        evaluations = orderApi.evaluations;
    }

    public static PetShopApi current() {
        return current;
    }

    /** The car, address, pet or bowl with this id, or an empty object. */
    JsonObject car(String id) {
        return any(cars, id);
    }

    JsonObject address(String id) {
        return any(addresses, id);
    }

    JsonObject pet(String id) {
        return any(pets, id);
    }

    JsonObject bowl(String id) {
        return any(bowls, id);
    }

    private static JsonObject any(JsonArray all, String id) {
        for (JsonElement e : all) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return new JsonObject();
    }

    /** Kilometres between two points (haversine). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378.137 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The entries within NEARBY_KM of the point, nearest first, each with its distance (km). */
    private static JsonArray near(JsonArray all, double lat, double lng) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            double d = km(lat, lng, o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
            if (d <= NEARBY_KM) {
                o.addProperty("distance", Math.round(d * 1000) / 1000.0);
                found.add(o);
            }
        }
        found.sort((x, y) -> Double.compare(x.get("distance").getAsDouble(), y.get("distance").getAsDouble()));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    /** Adds the store's evaluation count and mean star (one decimal) to the object. */
    private JsonObject rated(JsonObject o, String storeId) {
        int count = 0;
        double stars = 0;
        for (JsonElement e : evaluations) {
            if (storeId.equals(str(e.getAsJsonObject(), "store_id"))) {
                count++;
                stars += e.getAsJsonObject().get("score").getAsDouble();
            }
        }
        o.addProperty("evaluate_cnt", count);
        o.addProperty("evaluate_score", String.format(Locale.ROOT, "%.1f", count == 0 ? 0 : stars / count));
        return o;
    }

    private static JsonArray mine(JsonArray all, Map<String, String> p) {
        String uid = StubServer.required(p, "uid");
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (uid.equals(str(e.getAsJsonObject(), "uid"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** {count, list} of one page (page from 1, page_size rows). */
    private static JsonObject page(JsonArray all, Map<String, String> p) {
        int page = Math.max(1, (int) num(p, "page")), size = Math.max(1, (int) num(p, "page_size"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", all.size());
        answer.add("list", list);
        return answer;
    }

    private String add(JsonArray into, JsonObject o, Map<String, String> p) {
        o.addProperty("id", String.valueOf(nextId++));
        o.addProperty("uid", StubServer.required(p, "uid"));
        o.addProperty("create_time", System.currentTimeMillis() / 1000);
        into.add(o);
        return o.get("id").getAsString();
    }

    private static String remove(JsonArray from, Map<String, String> p, String missing) {
        from.remove(byId(mine(from, p), StubServer.required(p, "id"), missing));
        return "删除成功";
    }

    /** Keeps the address fields sent; a new default address takes the mark from the user's others. */
    private JsonObject address(JsonObject a, Map<String, String> p) {
        String phone = StubServer.required(p, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Fail("手机号码格式不正确");
        }
        a.addProperty("name", StubServer.required(p, "name"));
        a.addProperty("phone", phone);
        a.addProperty("detail", StubServer.required(p, "detail"));
        a.addProperty("lat", num(p, "lat"));
        a.addProperty("lng", num(p, "lng"));
        int isDefault = "1".equals(p.get("is_default")) ? 1 : 0;
        if (isDefault == 1) {
            for (JsonElement e : mine(addresses, p)) {
                e.getAsJsonObject().addProperty("is_default", 0);
            }
        }
        a.addProperty("is_default", isDefault);
        a.addProperty("update_time", String.valueOf(System.currentTimeMillis() / 1000));
        return a;
    }

    private static JsonObject pet(JsonObject o, Map<String, String> p) {
        String type = StubServer.required(p, "pet_type");
        if (!type.matches("l_dog|m_dog|s_dog|sh_cat|lh_cat")) {
            throw new StubServer.Fail("宠物类型不正确");
        }
        o.addProperty("name", StubServer.required(p, "name"));
        o.addProperty("pet_type", type);
        o.addProperty("age", StubServer.required(p, "age"));
        o.addProperty("note", p.getOrDefault("note", ""));
        for (String flag : new String[]{"sex", "sterilise", "vaccin", "diseases"}) {
            o.addProperty(flag, "1".equals(p.get(flag)) ? 1 : 0);
        }
        return o;
    }

    private static JsonObject bowl(JsonObject o, Map<String, String> p) {
        o.addProperty("bowl_name", StubServer.required(p, "bowl_name"));
        o.addProperty("bowl_type", StubServer.required(p, "bowl_type"));
        o.addProperty("bowl_info", p.getOrDefault("bowl_info", ""));
        return o;
    }

    static JsonObject byId(JsonArray all, String id, String missing) {
        for (JsonElement e : all) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Fail(missing);
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static double num(Map<String, String> p, String name) {
        try {
            return Double.parseDouble(StubServer.required(p, name));
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("bad " + name);
        }
    }
}
