/*
 * Stores and reads one preference at a time, choosing the typed SharedPreferences call from the
 * runtime class of the value on writes or of the default on reads. A null file name means the
 * "user" file that EmptyUtil also uses.
 */
package com.dalmenix.pondteam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed values in SharedPreferences (file name null: the app's "user" file). */
public class SPUtils {

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name == null ? EmptyUtil.SP_NAME : name, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = sp(context, name).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String name, String key, Object defaultValue) {
        SharedPreferences sp = sp(context, name);
        // The default's type must match how the key was stored, since SharedPreferences throws
        // ClassCastException when, say, an int key is read with a String default.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default reads the key as a string, and a missing key then gives null.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
