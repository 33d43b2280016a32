/*
 * Keeps the display size in pixels in static fields, which stay 0 until init runs. Also sets or
 * clears the window flag that keeps the screen from dimming while the activity is shown.
 */
package com.dalmenix.pondteam.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Screen size (read once by init) and keeping the screen on while video plays. */
public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // These are the sizes for the orientation at the time of the call; nothing updates them
        // after a rotation.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static void keepScreenOn(Activity activity, boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
