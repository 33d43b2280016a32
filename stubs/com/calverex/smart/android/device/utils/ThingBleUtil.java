// Stand-in for the SDK's BLE utility: a device's BLE capability is a bit field.
package com.calverex.smart.android.device.utils;

public class ThingBleUtil {
    public static boolean parseBleDeviceCapability(int capability, int bit) {
        return (capability >> bit & 1) == 1;
    }
}
