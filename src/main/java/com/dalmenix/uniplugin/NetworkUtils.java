/*
 * Reports the current connection as NONE, WIFI or MOBILE using the per-type NetworkInfo queries of
 * ConnectivityManager. Mobile is checked first, so when both mobile and WiFi are up the result is
 * MOBILE. A CONNECTING state counts the same as CONNECTED for either type.
 */
package com.dalmenix.uniplugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Get the state of the network
 *
 */
public class NetworkUtils {

    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;




    /**
     * Returns MOBILE when mobile data is connected or connecting, else WIFI when WiFi is connected
     * or connecting, else NONE.
     */
    public static int getNetworkState(Context context) {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Mobile network state, absent on devices without a mobile radio

        NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        if (mobileNetInfo != null) {
            NetworkInfo.State mobileNetState = mobileNetInfo.getState();
            if (mobileNetState == NetworkInfo.State.CONNECTED
                    || mobileNetState == NetworkInfo.State.CONNECTING) {

                return MOBILE;
            }
        }

        // WiFi network state

        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo can return null when the device has no such interface; null is treated as
        // not connected.
        if (wifiNetInfo != null) {
            NetworkInfo.State wifiNetState = wifiNetInfo.getState();
            if (wifiNetState == NetworkInfo.State.CONNECTED
                    || wifiNetState == NetworkInfo.State.CONNECTING) {

                return WIFI;
            }
        }

        // Reached when neither type is connected or connecting, including when both lookups return
        // null.
        return NONE;
    }
}
