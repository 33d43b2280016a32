// Part of the backend stand-in (see StubServer): the retail branch search (branch stores with their
// Taobao shop links), by type and city, nearest first when the app sends its location, paged.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LingShouApi {
    LingShouApi(StubServer server) {
        JsonArray branches = StubServer.data("lingshou.json").getAsJsonObject().getAsJsonArray("branches");
        server.on("branch/list", p -> {
            int type = Integer.parseInt(p.getOrDefault("type", "0"));
            String cityNo = p.getOrDefault("city_no", "");
            double lng = Double.parseDouble(p.getOrDefault("lng", "-1"));
            double lat = Double.parseDouble(p.getOrDefault("lat", "-1"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : branches) {
                JsonObject b = e.getAsJsonObject();
                if ((type == 0 || type == b.get("storeType").getAsInt()) && (cityNo.isEmpty() || cityNo.equals(b.get("cityNo").getAsString()))) {
                    found.add(b);
                }
            }
            if (lng != -1 && lat != -1) {
                found.sort(Comparator.comparingDouble(b -> ShopApi.distance(lat, lng, b.get("lat").getAsDouble(), b.get("lng").getAsDouble())));
            }
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            int size = Integer.parseInt(p.getOrDefault("size", "10"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                list.add(found.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("count", found.size());
            return answer;
        });
    }
}
