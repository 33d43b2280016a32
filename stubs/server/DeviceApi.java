// Part of the backend stand-in (see StubServer): the user's devices and their cameras. The real
// backend commands the devices; this one keeps the settings the app sends and returns them in the
// device's details.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class DeviceApi {
    public final JsonArray devices;
    public final JsonArray cameras;
    /** The device list of the running server, for the device kinds' own request classes. */
    public static DeviceApi current;

    DeviceApi(StubServer server) {
        current = this;
        JsonObject data = StubServer.data("devices.json").getAsJsonObject();
        devices = data.getAsJsonArray("devices");
        cameras = data.getAsJsonArray("cameras");
        server.on("device/list", p -> {
            String user = StubServer.required(p, "user_id");
            JsonArray mine = new JsonArray();
            for (JsonElement d : devices) {
                if (user.equals(d.getAsJsonObject().get("user_id").getAsString())) {
                    mine.add(PetFeederApi.read(d.getAsJsonObject()));
                }
            }
            return mine;
        });
        server.on("device/detail", p -> PetFeederApi.read(byDid(StubServer.required(p, "did"))));
        server.on("device/rename", p -> {
            String name = StubServer.required(p, "device_nickname");
            byId(StubServer.required(p, "id")).addProperty("device_nickname", name);
            return "修改成功";
        });
        server.on("device/delete", p -> {
            devices.remove(byId(StubServer.required(p, "id")));
            return "删除成功";
        });
        server.on("device/cameras", p -> {
            String did = StubServer.required(p, "did");
            JsonArray bound = new JsonArray();
            for (JsonElement c : cameras) {
                if (did.equals(c.getAsJsonObject().get("did").getAsString())) {
                    bound.add(c);
                }
            }
            return bound;
        });
        // ---- device settings (one block per device kind) ----
    }

    public JsonObject byDid(String did) {
        for (JsonElement d : devices) {
            if (did.equals(d.getAsJsonObject().get("did").getAsString())) {
                return d.getAsJsonObject();
            }
        }
        throw new StubServer.Fail("设备不存在");
    }

    public JsonObject byId(String id) {
        for (JsonElement d : devices) {
            if (id.equals(d.getAsJsonObject().get("id").getAsString())) {
                return d.getAsJsonObject();
            }
        }
        throw new StubServer.Fail("设备不存在");
    }

    /** Stores each given int parameter (not -1) and each given string parameter into the device. */
    static void keep(JsonObject device, Map<String, String> p, String[] ints, String[] strings) {
        for (String name : ints) {
            Integer v = StubServer.intParam(p, name);
            if (v != null) {
                device.addProperty(name, v);
            }
        }
        for (String name : strings) {
            String v = p.get(name);
            if (v != null && !v.isEmpty()) {
                device.addProperty(name, v);
            }
        }
    }
}
