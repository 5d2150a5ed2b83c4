/*
 * Static helpers that convert between server time values, display strings and calendar facts.
 * Timestamps pass through toMillis first, so seconds and milliseconds are treated alike. Each call
 * creates its own SimpleDateFormat or Calendar, so no formatter or calendar state is shared
 * between calls or threads.
 */
package com.zaltaria.tourism.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * This is the display pattern used by timeToDate and getCurrentTime, and it is also one of the
     * parse attempts.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 服务器时间戳有秒也有毫秒，统一成毫秒
     */
    private static long toMillis(long time) {
        // Values below 100000000000 are taken as seconds and multiplied by 1000. For example,
        // 1500000000 becomes 1500000000000, while a value that is already in milliseconds passes
        // through unchanged.
        return time < 100000000000L ? time * 1000 : time;
    }

    /**
     * 日期字符串转毫秒，不能解析时返回0
     */
    public static long dateTotTime(String date) {
        if (date == null) {
            return 0;
        }
        // Order matters because parse ignores trailing text. If "yyyy-MM-dd" were tried first, it
        // would accept a full timestamp and drop its time, so the longest patterns come first.
        String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", FORMAT, "yyyy-MM-dd"};
        for (String format : formats) {
            try {
                return new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime();
            } catch (Exception e) {
                // 换下一个格式
            }
        }
        return 0;
    }

    /**
     * 距现在多久：刚刚、x分钟前、x小时前、x天前，超过一个月显示日期
     */
    public static String getTimeElapse(long time) {
        long millis = toMillis(time);
        // This is the elapsed time in whole seconds. A time in the future gives a negative value
        // and so shows 刚刚.
        long elapse = (System.currentTimeMillis() - millis) / 1000;
        if (elapse < 60) {
            return "刚刚";
        } else if (elapse < 3600) {
            return elapse / 60 + "分钟前";
        } else if (elapse < 86400) {
            // For example, 7200 seconds falls past the minute branch and yields 2小时前.
            return elapse / 3600 + "小时前";
        } else if (elapse < 86400 * 30) {
            // The day branch ends below 2592000 seconds, which is 30 days. Anything older is shown
            // as a yyyy-MM-dd date.
            return elapse / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 时间戳字符串转日期，非数字原样返回
     */
    public static String timeToDate(String time) {
        try {
            // Leading and trailing spaces are trimmed before parsing. A null argument throws
            // inside the try and is returned as null.
            return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(new Date(toMillis(Long.parseLong(time.trim()))));
        } catch (Exception e) {
            return time;
        }
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(new Date());
    }

    /**
     * 某月天数，month从0开始
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets the time fields, so only year, month and day 1 decide the result.
        calendar.clear();
        calendar.set(year, month, 1);
        // getActualMaximum accounts for leap years: month 1 gives 29 in a leap year and 28
        // otherwise.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某月第一天是星期几，周日为1，month从0开始
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // This uses Calendar constants, so the result runs from 1 for Sunday to 7 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
