package com.dalmenix.pondteam.utils;

import android.util.Log;

/** Debug log of the library. */
public class Lg {
    private static final String TAG = "pondteam";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
