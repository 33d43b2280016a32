// Stand-in for the HiFlying smartlink SDK (a Wi-Fi provisioning device SDK, not served): a module that joined.
package com.hiflying.smartlink;

public class SmartLinkedModule {
    private final String mac;
    private final String ip;
    private final String id;

    public SmartLinkedModule(String mac, String ip, String id) {
        this.mac = mac;
        this.ip = ip;
        this.id = id;
    }

    public String getMac() { return mac; }
    public String getIp() { return ip; }
    public String getId() { return id; }
}
