// Part of the backend stand-in (see StubServer): settings of the fish bowl, plant wall, pond feeder
// and water pump. The real backend commands the device; this one keeps what is sent in the device's
// record (DeviceApi), so the next detail request returns it.
package server;

public class DeviceSetApi {
    static final String[] INTS = {"dev_lock", "sw", "m", "tz", "push_cfg", "ws", "ww", "cd", "d_cyc", "ns", "nw", "ncd", "dis", "fc", "l", "s"};
    static final String[] STRINGS = {"per", "w_per", "n_per", "fp"};

    DeviceSetApi(StubServer server) {
        server.on("device/set", p -> {
            DeviceApi.keep(DeviceApi.current.byDid(StubServer.required(p, "did")), p, INTS, STRINGS);
            return "设置成功";
        });
    }
}
