// Part of the backend stand-in (see StubServer): AQ610 timer sockets and what every device screen
// opens (feedback, firmware version, measured history). The device part keeps the settings sent
// and returns them in the device's details (DeviceApi); versions and history come from
// data/device_tools.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Aq610Api {
    /** The running server's part, for a look at what it kept. */
    public static Aq610Api current;
    public final JsonArray feedbacks = new JsonArray();

    Aq610Api(StubServer server) {
        current = this;
        JsonObject tools = StubServer.data("device_tools.json").getAsJsonObject();
        server.on("device/set_aq610", p -> {
            DeviceApi.keep(DeviceApi.current.byDid(StubServer.required(p, "did")), p,
                    new String[]{"dev_lock", "sw", "m", "wh", "sw_cyc", "sw_cyc2", "cfg_t", "push_cfg", "tz", "cyc_m"},
                    new String[]{"per"});
            return "设置成功";
        });
        server.on("device/extra", p -> {
            JsonObject device = DeviceApi.current.byId(StubServer.required(p, "id"));
            JsonObject extra = device.has("extra") && !device.get("extra").getAsString().isEmpty()
                    ? new JsonParser().parse(device.get("extra").getAsString()).getAsJsonObject() : new JsonObject();
            for (String name : new String[]{"temp_l", "temp_h", "temp_switch", "temp_on"}) {
                String v = p.get(name);
                double value = v == null || v.isEmpty() ? -1 : Double.parseDouble(v);
                if (value != -1) {
                    extra.addProperty(name, value % 1 == 0 ? (Number) (int) value : (Number) value);
                }
            }
            device.addProperty("extra", extra.toString());
            return "设置成功";
        });
        server.on("device/feedback", p -> {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", StubServer.required(p, "user_id"));
            f.addProperty("did", p.get("did"));
            f.addProperty("device_type", p.get("device_type"));
            f.addProperty("content", StubServer.required(p, "content"));
            feedbacks.add(f);
            return "提交成功";
        });
        server.on("device/version", p -> {
            String type = p.get("device_type");
            if (type != null && tools.getAsJsonObject("versions").has(type)) {
                return tools.getAsJsonObject("versions").get(type);
            }
            return DeviceApi.current.byDid(StubServer.required(p, "did")).get("ver");
        });
        server.on("device/history", p -> {
            String did = StubServer.required(p, "did");
            String type = StubServer.required(p, "data_type");
            JsonArray points = new JsonArray();
            for (JsonElement e : tools.getAsJsonArray("history")) {
                JsonObject h = e.getAsJsonObject();
                if (did.equals(h.get("did").getAsString()) && type.equals(h.get("data_type").getAsString())) {
                    points.addAll(h.getAsJsonArray("points"));
                }
            }
            return points;
        });
    }
}
