package com.dalmenix.pondteam.volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Time texts: devices keep their times in UTC, screens show local time. */
public class TimesUtils {
    private static String convert(String time, String from, String to, TimeZone fromZone, TimeZone toZone) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(from, Locale.US);
            in.setTimeZone(fromZone);
            Date date = in.parse(time);
            SimpleDateFormat out = new SimpleDateFormat(to, Locale.US);
            out.setTimeZone(toZone);
            return out.format(date);
        } catch (ParseException | RuntimeException e) {
            return time;
        }
    }

    /** A UTC time of day in format from, as local time in format to ("23:00" at UTC+8 gives "07:00"). */
    public static String utc2Local(String time, String from, String to) {
        return convert(time, from, to, TimeZone.getTimeZone("UTC"), TimeZone.getDefault());
    }

    /** A local time of day in format from, as UTC in format to. */
    public static String localToUTC(String time, String from, String to) {
        return convert(time, from, to, TimeZone.getDefault(), TimeZone.getTimeZone("UTC"));
    }

    /** A UTC hour and minute as the local {hour, minute}. */
    public static int[] utc2LocalHm(int hour, int minute) {
        return hm(utc2Local(String.format(Locale.US, "%02d:%02d", hour, minute), "HH:mm", "HH:mm"));
    }

    /** A local hour and minute as the UTC {hour, minute}. */
    public static int[] localToUtcHm(int hour, int minute) {
        return hm(localToUTC(String.format(Locale.US, "%02d:%02d", hour, minute), "HH:mm", "HH:mm"));
    }

    private static int[] hm(String time) {
        String[] parts = time.split(":");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    /** The same time in another format. */
    public static String parseTime(String time, String from, String to) {
        return convert(time, from, to, TimeZone.getDefault(), TimeZone.getDefault());
    }

    /** A time in seconds (as text) as "yyyy-MM-dd HH:mm"; other text is shown as it is. */
    public static String parseTime_1(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (RuntimeException e) {
            return seconds;
        }
    }

    /** A time in seconds (as text) in the given format; other text is shown as it is. */
    public static String getStringTime(String seconds, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (RuntimeException e) {
            return seconds;
        }
    }
}
