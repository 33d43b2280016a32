// Part of the backend stand-in (see StubServer): the rain-forest terrarium. It keeps the mode
// switches and schedules the app sends (a switch's state sk_staN follows its command sk_setN:
// 1 on, 2 off) and the temperature alarm in the device's extra, and returns them in the details.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class RainForestApi {
    static final String[] INTS = {"dev_lock", "th", "tz", "tl", "push_cfg", "t", "sw",
            "sk_set0", "sk_set1", "sk_set2", "sk_set3", "sk_set4", "sk_set5"};
    static final String[] SLOTS = {"sk_ctrl0", "sk_ctrl1", "sk_ctrl2", "sk_ctrl3", "sk_ctrl4", "sk_ctrl5"};

    RainForestApi(StubServer server, DeviceApi devices) {
        JsonObject data = StubServer.data("rainforest.json").getAsJsonObject();
        devices.devices.addAll(data.getAsJsonArray("devices"));
        devices.cameras.addAll(data.getAsJsonArray("cameras"));
        server.on("device/set_rain_forest", p -> {
            JsonObject device = devices.byDid(StubServer.required(p, "did"));
            DeviceApi.keep(device, p, INTS, SLOTS);
            for (int i = 0; i < 6; i++) {
                Integer set = StubServer.intParam(p, "sk_set" + i);
                if (set != null) {
                    device.addProperty("sk_sta" + i, set == 1 ? 1 : 0);
                }
            }
            return "设置成功";
        });
        // The schedules of one config type as the device reports them: 2 light, 3 rain, 4 mist, 5 fan, 6 both custom slots.
        server.on("device/rain_forest_partial_info", p -> {
            JsonObject device = devices.byDid(StubServer.required(p, "did"));
            int type = Integer.parseInt(StubServer.required(p, "type"));
            if (type < 2 || type > 6) {
                throw new StubServer.Fail("type " + type);
            }
            JsonObject part = new JsonObject();
            for (String slot : type == 6 ? new String[]{SLOTS[4], SLOTS[5]} : new String[]{SLOTS[type - 2]}) {
                part.add(slot, device.get(slot));
            }
            return part;
        });
        server.on("device/rain_forest_extra", p -> {
            JsonObject device = devices.byId(StubServer.required(p, "id"));
            String text = device.has("extra") ? device.get("extra").getAsString() : "";
            JsonObject extra = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            limit(extra, p, "temp_l");
            limit(extra, p, "temp_h");
            Integer on = StubServer.intParam(p, "temp_on");
            if (on != null) {
                extra.addProperty("temp_on", on);
            }
            device.addProperty("extra", extra.toString());
            return "设置成功";
        });
    }

    /** A limit in tenths of a degree, sent as a decimal; -1 leaves it as it is. */
    private static void limit(JsonObject extra, Map<String, String> p, String name) {
        String v = p.get(name);
        if (v != null && Double.parseDouble(v) != -1) {
            extra.addProperty(name, (int) Math.round(Double.parseDouble(v)));
        }
    }
}
