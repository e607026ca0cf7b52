package com.privevel.kekebo.tim.uikit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts, shown as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
public class DateTimeUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** seconds since the epoch. */
    public static String getDateToStringMs(int seconds) {
        return getDateValToString(new Date(seconds * 1000L));
    }

    public static String getDateValToString(Date date) {
        return date == null ? "" : new SimpleDateFormat(PATTERN, Locale.getDefault()).format(date);
    }

    /** utcTime: an ISO 8601 UTC time such as "2021-03-04T05:06:07Z"; null when it is not one. */
    public static Date utcToLocal(String utcTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(utcTime);
        } catch (ParseException e) {
            return null;
        }
    }
}
