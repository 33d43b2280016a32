/*
 * Builds save folders under external storage's "dalnovex" directory, creating them on each call,
 * and makes a timestamp to the second for file names; two names made in the same second are equal.
 */
package com.dalmenix.uniplugin;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Where camera snapshots and recordings are saved (folders end in "/"), and time-stamped names. */
public class FileOperateUtil {
    private static String folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "dalnovex/" + name);
        // Does nothing when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getFileSavePath() {
        return folder("image");
    }

    public static String getRecordFileSavePath() {
        return folder("video");
    }

    public static String getTimesString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
