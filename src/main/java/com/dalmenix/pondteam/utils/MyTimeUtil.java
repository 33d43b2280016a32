package com.dalmenix.pondteam.utils;

import java.util.TimeZone;

/** Time helpers: the phone's time zone for the devices, countdown texts. */
public class MyTimeUtil {
    /** The phone's offset from UTC in whole hours (8 for UTC+8); devices get it times 100. */
    public static int getTimeZone() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    /** A count of seconds as HH:mm:ss (3725 gives "01:02:05"). */
    public static String caculcateSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
