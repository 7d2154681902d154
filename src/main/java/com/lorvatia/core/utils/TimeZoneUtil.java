/*
 * Reads the device's default time zone as a GMT offset string, and switches both the system zone
 * and this process's default zone.
 */
package com.lorvatia.core.utils;

import android.app.AlarmManager;
import android.content.Context;

import java.util.TimeZone;

public class TimeZoneUtil {

    /** Offset of the device's default time zone, like "GMT+08:00". */
    public String getGMT() {
        // getRawOffset leaves out daylight saving, so a zone in summer time still reports its
        // standard offset.
        int minutes = TimeZone.getDefault().getRawOffset() / 60000;
        // Example: -330 minutes gives "GMT-05:30". The sign is taken first and abs is used for
        // both parts, so hours and minutes always print as positive numbers.
        return String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /**
     * Sets the system time zone by id (needs SET_TIME_ZONE); gmt is the same zone as an offset.
     */
    public void setTimeZone(String timezone, String gmt, Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setTimeZone(timezone);
        // This also replaces the JVM default zone, so getGMT and other TimeZone.getDefault users
        // in this process see the new zone at once.
        TimeZone.setDefault(TimeZone.getTimeZone(timezone));
    }
}
