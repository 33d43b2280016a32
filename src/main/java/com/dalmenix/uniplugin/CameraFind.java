package com.dalmenix.uniplugin;

import android.app.Activity;

/**
 * LAN search for cameras: the same search as AqDeviceFind, on the cameras' port (a setting).
 */
public class CameraFind extends AqDeviceFind {
    public static int port = 15154;
    private static final CameraFind INSTANCE = new CameraFind();

    public static CameraFind getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity) {
        start(activity, port);
    }
}
