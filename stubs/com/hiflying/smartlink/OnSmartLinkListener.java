// Stand-in for the HiFlying smartlink SDK (a Wi-Fi provisioning device SDK, not served): provisioning events.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
