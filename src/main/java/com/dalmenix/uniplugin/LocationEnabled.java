package com.dalmenix.uniplugin;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the phone's location switch is on (GPS or network provider); without it Wi-Fi details can't be read.
 */
public class LocationEnabled {
    public static boolean locationProviderEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
