package com.welmerex.component.util;

/**
 * Durations and fixed-width texts.
 */
public class TimeUtil {

    /** The text left-padded with '0' to the given width. */
    public static String align(String text, int width) {
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < width; i++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }

    /** A duration in seconds as "d day(s) HH:mm:ss", or "HH:mm:ss" under one day. */
    public static String longToStringTime(long seconds) {
        long days = seconds / 86400;
        String time = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + (days == 1 ? " day " : " days ") + time : time;
    }

    /** A duration in seconds as "HH:mm:ss" (hours may pass 23). */
    public static String longToStringTimeEx(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
