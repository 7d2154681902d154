/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text, Unix times and duration strings, using the default
 * time zone. dateToStamp returns seconds while stampToDate expects milliseconds, so a stamp from
 * the first must be multiplied by 1000 before it is passed to the second.
 */
package com.brivofen.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampUtil {

    public String dateToStamp(String s) {
        String res = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(s);
            long ts = date.getTime();
            // A parse failure is swallowed and leaves null; success gives whole seconds as text.
            res = String.valueOf(ts / 1000);
        } catch (ParseException e) {
        }

        return res;
    }

    /**
     * 把毫秒转化成时长字符串（天、时、分、秒）
     */
    public String formatTime(int msTime) {
        // Splits msTime into days, hours, minutes and seconds, each taken from what the larger
        // units leave. Zero parts are skipped, so 3723000 gives "1时2分3秒" and anything under 1000
        // gives "".
        Integer ms = 1000;/*一秒钟的毫秒数*/
        Integer ss = ms;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        /*天*/
        long day = msTime / dd;
        /*小时*/
        long hour = (msTime - day * dd) / hh;
        /*分钟*/
        long minute = (msTime - day * dd - hour * hh) / mi;
        /*秒*/
        long second = (msTime - day * dd - hour * hh - minute * mi) / ss;

        @SuppressWarnings("unused") long milliSecond = msTime - day * dd - hour
                * hh - minute * mi - second * ss;/*毫秒*/
        StringBuffer sb = new StringBuffer();
        if ((day) > 0) {
            sb.append(day + "天");
        }
        if ((hour) > 0) {
            sb.append(hour + "时");
        }
        if ((minute) > 0) {
            sb.append(minute + "分");
        }
        if ((second) > 0) {
            sb.append(second + "秒");
        }
        return sb.toString();
    }

    public String getMinuteSecond(String format,int mTime) {
        if (mTime == 0) {
            return null;
        }
        // Elapsed seconds since mTime, which is a seconds stamp; 125 elapsed seconds pass 2 and 5
        // to format, and mTime 0 returns null.
        int dis = getTimestamp() - mTime;
        int m = dis / 60;
        int second = dis % 60;
        return String.format(format,m, second);
    }

    public int getTimestamp() {
        long time = new Date().getTime();
        // Seconds since the epoch, converted to int through its decimal text.
        return Integer.valueOf(String.valueOf(time / 1000));
    }

    public String stampToDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long LngTime = new Long(s);
        Date date = new Date(LngTime);
        return simpleDateFormat.format(date);
    }

    public int getTimestamp(Date date) {
        if (date == null) {
            return 0;
        }
        long time = date.getTime();
        return Integer.valueOf(String.valueOf(time / 1000));
    }

}
