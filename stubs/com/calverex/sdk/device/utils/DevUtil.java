// Stand-in for the SDK's device state utility: which devices are online over local BLE (as the BLE stack reports).
package com.calverex.sdk.device.utils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DevUtil {
    private static final Set<String> bleLocalOnline = ConcurrentHashMap.newKeySet();

    public static boolean isSingleBleLocalOnline(String devId) {
        return bleLocalOnline.contains(devId);
    }

    /** The BLE stack reports a device connected (true) or lost (false). */
    public static void setBleLocalOnline(String devId, boolean online) {
        if (online) bleLocalOnline.add(devId); else bleLocalOnline.remove(devId);
    }
}
