// Part of the backend stand-in (see StubServer): the DWE pet feeder. It keeps the settings the app
// sends (feeding state ws, feeding periods fp) and computes fcd, the seconds until the next
// enabled period, from the periods (times "HHmm" in UTC).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalTime;
import java.time.ZoneOffset;

public class PetFeederApi {
    PetFeederApi(StubServer server, DeviceApi devices) {
        JsonObject data = StubServer.data("pet_feeder.json").getAsJsonObject();
        devices.devices.addAll(data.getAsJsonArray("devices"));
        devices.cameras.addAll(data.getAsJsonArray("cameras"));
        server.on("device/set_pet_feeder", p -> {
            JsonObject device = devices.byDid(StubServer.required(p, "did"));
            DeviceApi.keep(device, p, new String[]{"ws"}, new String[]{"fp"});
            if (p.containsKey("fp")) {
                device.addProperty("fcd", secondsToNextFeed(device.get("fp").getAsString(), LocalTime.now(ZoneOffset.UTC).toSecondOfDay()));
            }
            return "操作成功";
        });
    }

    /** Seconds from the time of day now (UTC seconds) to the next enabled period; -1 when none is enabled. */
    static int secondsToNextFeed(String fp, int now) {
        int next = -1;
        JsonArray periods = new JsonParser().parse(fp).getAsJsonArray();
        for (JsonElement e : periods) {
            JsonObject period = e.getAsJsonObject();
            if (period.get("en").getAsInt() != 1) {
                continue;
            }
            String t = period.get("t").getAsString();
            int at = Integer.parseInt(t.substring(0, 2)) * 3600 + Integer.parseInt(t.substring(2, 4)) * 60;
            int wait = Math.floorMod(at - now - 1, 86400) + 1;
            next = next < 0 ? wait : Math.min(next, wait);
        }
        return next;
    }
}
