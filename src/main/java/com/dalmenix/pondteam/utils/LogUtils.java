/*
 * Writes warnings to the Android log; a null message is logged as "null".
 */
package com.dalmenix.pondteam.utils;

import android.util.Log;

/** The library's log. */
public class LogUtils {
    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
