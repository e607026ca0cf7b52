package com.privevel.kekebo.tiktok;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long ago the time was, in words: 刚刚, n分钟前, n小时前, 昨天 HH:mm, n天前, else the date.
     * Values below 10^12 are taken as seconds (server times), larger ones as milliseconds.
     */
    public static String getRecentTimeSpanByNow(long time) {
        long millis = time < 1000000000000L ? time * 1000 : time;
        long span = System.currentTimeMillis() - millis;
        if (span < MINUTE) return "刚刚";
        if (span < HOUR) return span / MINUTE + "分钟前";
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        if (millis >= startOfToday) return span / HOUR + "小时前";
        if (millis >= startOfToday - DAY) {
            return new SimpleDateFormat("昨天 HH:mm", Locale.getDefault()).format(new Date(millis));
        }
        if (span < 30 * DAY) return span / DAY + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /** The same for a time given as a number string or as "yyyy-MM-dd HH:mm:ss"; anything else is returned as it is. */
    public static String getRecentTimeSpanByNow(String time) {
        if (time == null) return "";
        try {
            return getRecentTimeSpanByNow(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
                return getRecentTimeSpanByNow(date.getTime());
            } catch (ParseException e1) {
                return time;
            }
        }
    }
}
