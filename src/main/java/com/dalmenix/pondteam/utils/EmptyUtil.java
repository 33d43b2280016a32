/*
 * Reads and writes string values in the app's private "user" preferences file, which is reached
 * through the application instance on each call; a missing key reads as the empty string.
 */
package com.dalmenix.pondteam.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmenix.pondteam.app.MyApplication;

/** The app's SharedPreferences values (the signed-in user's id under "id"). */
public class EmptyUtil {
    public static final String SP_NAME = "user";

    private static SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getSp(String key) {
        return sp().getString(key, "");
    }

    public static void setSp(String key, String value) {
        // apply() writes to disk in the background, but getSp sees the new value at once.
        sp().edit().putString(key, value).apply();
    }
}
