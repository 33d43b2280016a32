// Part of the backend stand-in (see StubServer): the DWE pet feeder. It keeps the settings the app
// sends (feeding state ws, feeding periods fp); a feed (ws 1) ends by itself FEED_SECONDS after it
// starts. Whenever a feeder's details are read (this one's or the pond feeder's), read() computes
// fcd, the seconds until the next enabled period, from the periods (times in UTC) and the clock.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalTime;
import java.time.ZoneOffset;

public class PetFeederApi {
    static final int FEED_SECONDS = 3;

    PetFeederApi(StubServer server, DeviceApi devices) {
        JsonObject data = StubServer.data("pet_feeder.json").getAsJsonObject();
        devices.devices.addAll(data.getAsJsonArray("devices"));
        devices.cameras.addAll(data.getAsJsonArray("cameras"));
        server.on("device/set_pet_feeder", p -> {
            JsonObject device = devices.byDid(StubServer.required(p, "did"));
            DeviceApi.keep(device, p, new String[]{"ws"}, new String[]{"fp"});
            if ("1".equals(p.get("ws"))) {
                device.addProperty("feed_end", System.currentTimeMillis() + FEED_SECONDS * 1000);
            }
            return "操作成功";
        });
    }

    /** A device's details as read: a feeder's fcd from its periods and the clock, its feed ended once over. */
    static JsonObject read(JsonObject device) {
        if (device.has("fp")) {
            device.addProperty("fcd", secondsToNextFeed(device.get("fp").getAsString(), LocalTime.now(ZoneOffset.UTC).toSecondOfDay()));
        }
        if (device.has("feed_end") && System.currentTimeMillis() >= device.get("feed_end").getAsLong()) {
            device.remove("feed_end");
            device.addProperty("ws", 0);
        }
        return device;
    }

    /** Seconds from the time of day now (UTC seconds) to the next enabled period ("t" "HHmm" or "h", "m"); -1 when none is enabled. */
    static int secondsToNextFeed(String fp, int now) {
        int next = -1;
        JsonArray periods = new JsonParser().parse(fp).getAsJsonArray();
        for (JsonElement e : periods) {
            JsonObject period = e.getAsJsonObject();
            if (period.get("en").getAsInt() != 1) {
                continue;
            }
            String t = period.has("t") ? period.get("t").getAsString() : String.format("%02d%02d", period.get("h").getAsInt(), period.get("m").getAsInt());
            int at = Integer.parseInt(t.substring(0, 2)) * 3600 + Integer.parseInt(t.substring(2, 4)) * 60;
            int wait = Math.floorMod(at - now - 1, 86400) + 1;
            next = next < 0 ? wait : Math.min(next, wait);
        }
        return next;
    }
}
