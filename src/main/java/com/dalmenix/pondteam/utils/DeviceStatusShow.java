/*
 * Sets the status text and colour from the given value; only the exact text "0" counts as online,
 * so null or any other value shows offline.
 */
package com.dalmenix.pondteam.utils;

import android.content.Context;
import android.widget.TextView;

import dalnovex.xiaoli.jiarebang.R;

/** Shows a device's online state ("0" = online) in its status text. */
public class DeviceStatusShow {
    public static void setDeviceStatus(Context context, TextView status, String isDisconnect) {
        // A missing view is skipped, but the context is used without a check.
        if (status == null) {
            return;
        }
        boolean online = "0".equals(isDisconnect);
        status.setText(context.getString(online ? R.string.device_online : R.string.device_offline));
        status.setTextColor(context.getResources().getColor(online ? R.color.main_green : R.color.gray_8888));
    }
}
