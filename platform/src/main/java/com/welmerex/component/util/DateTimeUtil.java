package com.welmerex.component.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date and time texts: "yyyy-MM-dd HH:mm:ss" and "HH:mm:ss".
 */
public class DateTimeUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String TIME = "HH:mm:ss";

    public static String getDateTimeStr(Date date) {
        return date == null ? "" : new SimpleDateFormat(DATE_TIME).format(date);
    }

    public static String getCurrentDateTimeStr() {
        return getDateTimeStr(new Date());
    }

    /** "HH:mm:ss" of the date. */
    public static String getTimeStr(Date date) {
        return date == null ? "" : new SimpleDateFormat(TIME).format(date);
    }

    public static String getCurrentTimeStr() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    /** The date of a local "yyyy-MM-dd HH:mm:ss" text, or null where it does not parse. */
    public static Date getDateFromDateTimeStr(String text) {
        return parse(text, DATE_TIME, TimeZone.getDefault());
    }

    /** The date of a local "yyyy-MM-dd HH:mm:ss" text, or null. */
    public static Date getTime(String text) {
        return getDateFromDateTimeStr(text);
    }

    /** The date of a "yyyy-MM-dd HH:mm:ss" text given in UTC, or null where it does not parse. */
    public static Date getDateFromUTCDateTimeStr(String text) {
        return parse(text, DATE_TIME, TimeZone.getTimeZone("UTC"));
    }

    /** Today's date at the time of a "HH:mm:ss" text, or null where it does not parse. */
    public static Date getDateFromTimeStr(String text) {
        Date time = parse(text, TIME, TimeZone.getDefault());
        if (time == null) {
            return null;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return getDateFromDateTimeStr(day + " " + new SimpleDateFormat(TIME).format(time));
    }

    /** The date moved by the local zone offset, so that local formatting shows its UTC time. */
    public static Date getUTCDate(Date date) {
        if (date == null) {
            return null;
        }
        return new Date(date.getTime() - TimeZone.getDefault().getOffset(date.getTime()));
    }

    /** Compares two dates to the second: negative, zero or positive as the first is earlier, equal or later. */
    public static int compareTwoDateBySenconds(Date first, Date second) {
        return Long.compare(first.getTime() / 1000, second.getTime() / 1000);
    }

    /** "HH:mm:ss" of a number of seconds (hours may pass 23). */
    public static String secondsToString(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private static Date parse(String text, String pattern, TimeZone zone) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(zone);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException ex) {
            return null;
        }
    }
}
