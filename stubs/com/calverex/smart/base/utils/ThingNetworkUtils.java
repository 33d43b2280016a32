// Stand-in for the SDK's network check: connected when a network interface other than loopback is up.
package com.calverex.smart.base.utils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class ThingNetworkUtils {
    public static boolean isConnected() {
        try {
            for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (n.isUp() && !n.isLoopback()) return true;
            }
        } catch (SocketException ignored) {
        }
        return false;
    }
}
