/*
 * Formats times as Chinese text. Two countdown formatters turn a millisecond count into
 * zero-padded "day:hour:minute:second" or "minute:second" strings. getNewChatTime compares a
 * timestamp with the current moment and picks a label: a bare time for today, "昨天" for yesterday,
 * a weekday name within the current week, and otherwise a full date, with the year only when the
 * years differ. Each formatting call creates its own SimpleDateFormat in the default time zone, so
 * calls share no formatter state.
 */
package com.privevel.kekebo.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TiemUtils {


    /**
     * @des 将毫秒数换成固定格式天时分秒
     */
    public static String getCountTimeByLong(long finishTime) {
        // Milliseconds are truncated to whole seconds before the int cast; a second count above
        // Integer.MAX_VALUE wraps around.
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0, minute = 0, second = 0;
        int day = 0;

        // Peels off days, then hours, then minutes: 90061000 ms gives 90061 s, which is 1 day with
        // 3661 left, then 1 hour with 61 left, then 1 minute and 1 second, so the result is
        // "01天:01时:01分:01秒".
        if (3600 * 24 <= totalTime) {
            day =totalTime / (3600 * 24);
            totalTime = totalTime - day * 3600 * 24;
        }


        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        // A negative input fails every branch above and leaves all four parts at 0, giving
        // "00天:00时:00分:00秒".
        if (0 <= totalTime) {
            second = totalTime;
        }


        if (0 > second) {
            second = 0;
        }

        StringBuilder sb = new StringBuilder();
        if (day<10){
            sb.append("0").append(day).append("天:");
        }else {
            sb.append(day).append("天:");
        }
        if (hour < 10) {
            sb.append("0").append(hour).append("时:");
        } else {
            sb.append(hour).append("时:");
        }
        if (minute < 10) {
            sb.append("0").append(minute).append("分:");
        } else {
            sb.append(minute).append("分:");
        }
        if (second < 10) {
            sb.append("0").append(second).append("秒");
        } else {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }


    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since Calendar numbers Sunday as 1 and Saturday as
     * 7.
     */
    static String dayNames[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getNewChatTime(long times) {
        Calendar now = Calendar.getInstance();
        Calendar old = Calendar.getInstance();
        old.setTimeInMillis(times);
        String am_pm = "";
        int hour = old.get(Calendar.HOUR_OF_DAY);
        // Chooses a period-of-day word from the 24-hour value; for example, hour 14 gives "下午",
        // and only hour 12 exactly gives "中午".
        if (hour >= 0 && hour < 6) {
            am_pm = "凌晨";
        } else if (hour >= 6 && hour < 12) {
            am_pm = "早上";
        } else if (hour == 12) {
            am_pm = "中午";
        } else if (hour > 12 && hour < 18) {
            am_pm = "下午";
        } else if (hour >= 18) {
            am_pm = "晚上";
        }
        // The period word is placed unquoted into the pattern; Chinese characters are not pattern
        // letters, so SimpleDateFormat copies them as literal text, while HH still prints a
        // 24-hour value, as in "3月5日 下午14:05".
        String globalT = "M月d日 " + am_pm + "HH:mm";
        String globalYT = "yyyy年M月d日 " + am_pm + "HH:mm";

        boolean sameYear = now.get(Calendar.YEAR) == old.get(Calendar.YEAR);
        if (sameYear) {
            boolean sameMonth = now.get(Calendar.MONTH) == old.get(Calendar.MONTH);
            if (sameMonth) {
                int dayNow = now.get(Calendar.DATE);
                int dayOld = old.get(Calendar.DATE);

                // Uses only the difference in day of month, which is meaningful here because year
                // and month already match; a timestamp later in the current month gives a negative
                // difference and falls through to the full date.
                switch (dayNow - dayOld) {
                    case 0: {
                        return getHourAndMin(times);
                    }
                    case 1: {
                        return "昨天 " + getHourAndMin(times);
                    }
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6: {
                        // WEEK_OF_YEAR follows the default locale's first day of the week, so what
                        // counts as "this week" depends on the locale.
                        boolean currentWeek = old.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR);
                        if (currentWeek) {
                            int indexC = old.get(Calendar.DAY_OF_WEEK);
                            // A Sunday in the current week gets the full date, not a weekday name;
                            // other days get the name directly followed by the time, as "周三14:05",
                            // with no space.
                            if (indexC == 1) {
                                return getTime(times, globalT);
                            } else {
                                return dayNames[indexC - 1] + getHourAndMin(times);
                            }
                        } else {
                            return getTime(times, globalT);
                        }
                    }
                    default: {
                        return getTime(times, globalT);
                    }
                }
            } else {
                return getTime(times, globalT);
            }
        } else {
            return getYearTime(times, globalYT);
        }
    }


    public static String getHourAndMin(long time) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe to
        // share.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    public static String getTime(long time, String globalT) {
        SimpleDateFormat format = new SimpleDateFormat(globalT);
        return format.format(new Date(time));
    }

    public static String getYearTime(long time, String globalT) {
        SimpleDateFormat format = new SimpleDateFormat(globalT);
        return format.format(new Date(time));
    }

    /**
     * @des 将毫秒数换成固定格式分秒
     */
    public static String getCountTimeByLong2(long finishTime) {
        // Minutes are not capped at 60: 3725000 ms gives 3725 s, which is 62 minutes and 5
        // seconds, so the result is "62:05"; negative input gives "00:00".
        int totalTime = (int) (finishTime / 1000);//秒
        int minute = 0, second = 0;

        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        if (0 <= totalTime) {
            second = totalTime;
        }


        if (0 > second) {
            second = 0;
        }
        StringBuilder sb = new StringBuilder();
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }
}
