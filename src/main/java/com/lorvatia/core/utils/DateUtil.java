/*
 * Formats and parses with SimpleDateFormat in Locale.US, creating a new formatter on every call so
 * no instance is shared between threads. Formatting and str2Date use the device zone. The
 * day-distance methods parse both ends in UTC, so date-only strings differ by exact multiples of a
 * day. Parse errors surface as IllegalArgumentException.
 */
package com.lorvatia.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date strings in the device's time zone.
 */
public class DateUtil {
    /**
     * 86,400,000 milliseconds.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static String getCurDateStr(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /** Minutes of the day as "HH:mm": 540 gives "09:00". */
    public static String toHHmm(int minutes) {
        // Nothing wraps at midnight: 1500 gives "25:00".
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Whole days from start to end, rounded down, so any end earlier than start is negative; read
     * as wall-clock times, so a daylight-saving change does not shift it. Strings of 10
     * characters are read as "yyyy-MM-dd", longer ones as "yyyy-MM-dd HH:mm:ss".
     */
    public static int twoDateDistance(String start, String end) {
        // An end 36 hours after start gives floorDiv(129,600,000, 86,400,000) = 1; an end 12 hours
        // before gives -1, not 0. Each string picks its own pattern by length.
        return (int) Math.floorDiv(parse(end).getTime() - parse(start).getTime(), DAY);
    }

    /** As twoDateDistance(String, String), both strings read with the given format. */
    public static int twoDateDistance(String start, String end, String format) {
        // Still parsed in UTC, so the same rounding applies; a format without time fields yields
        // whole-day differences.
        return (int) Math.floorDiv(parse(end, format, "UTC").getTime() - parse(start, format, "UTC").getTime(), DAY);
    }

    public static String date2Str(Date date, String format) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    public static String date2Str(Calendar calendar, String format) {
        return date2Str(calendar.getTime(), format);
    }

    /** Reads the start of the string; unreadable text throws IllegalArgumentException. */
    public static Date str2Date(String str, String format) {
        // Uses the device zone, unlike the UTC parsing behind twoDateDistance.
        return parse(str, format, TimeZone.getDefault().getID());
    }

    /** The time plus amount of the Calendar field (Calendar.DATE, Calendar.MINUTE, ...). */
    public static String getSpecifiedTime(String time, int field, int amount, String format) {
        Calendar c = Calendar.getInstance();
        // Calendar.getInstance also uses the device zone, so the field is added in the zone the
        // text was read in. Example: "10:00" with format "HH:mm", Calendar.MINUTE and 90 gives
        // "11:30".
        c.setTime(str2Date(time, format));
        c.add(field, amount);
        return date2Str(c, format);
    }

    private static Date parse(String s) {
        // Length alone picks the pattern, so any string not exactly 10 characters long is read as
        // date and time.
        return parse(s, s.length() == 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss", "UTC");
    }

    private static Date parse(String s, String format, String zone) {
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        try {
            return f.parse(s);
        } catch (ParseException e) {
            // Wrapping the checked ParseException spares callers a try block and keeps the
            // original as the cause.
            throw new IllegalArgumentException(e);
        }
    }
}
