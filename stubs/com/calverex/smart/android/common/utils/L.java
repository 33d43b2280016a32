// Stand-in for the SDK's logger: writes to android.util.Log.
package com.calverex.smart.android.common.utils;

import android.util.Log;

public class L {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
