/*
 * Converts between the server's date-time strings, PHP-style second timestamps and Java
 * millisecond times, and formats them as an appointment time or as a relative age. The
 * string-taking methods catch parse failures and fall back to 0, the input text or false.
 */
package com.syrarel.yuetu.utils;

import com.syrarel.yuetu.AppConst;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的公共处理方法。
 * 服务器的时间字符串为"yyyy-MM-dd HH:mm:ss", 数值时间(TTAddTime等)为PHP时间(秒)。
 */
public class DateTimeUtils {

    /** 本地缓存的有效时间: 30分钟 */
    private static final long CACHE_EXPIRE_MILLIS = 30 * 60 * 1000L;

    /**
     * Units in seconds, matching PHP timestamps: MINUTE is 60, HOUR 3600, DAY 86400.
     */
    private static final long MINUTE = 60, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * 当前时间(毫秒)
     */
    public static long getCurrentLongTime() {
        return System.currentTimeMillis();
    }

    /**
     * 当前PHP时间(秒)
     */
    public static long getCurrentPhpTime() {
        return System.currentTimeMillis() / 1000;
    }

    private static Date parse(String dateTime) throws ParseException {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe and
        // must not be shared between threads.
        return new SimpleDateFormat(AppConst.KEY_DATETIME_FORMAT_YYYYMMDDHHMMSS, Locale.CHINA).parse(dateTime);
    }

    /**
     * 时间字符串转为PHP时间(秒), 无法解析时为0
     */
    public static long getLongTime(String dateTime) {
        try {
            // Every Exception is caught, so a null or malformed string also gives 0.
            return parse(dateTime).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 约会时间的显示: yyyy年MM月dd日 HH:mm (无法解析时原样返回)
     */
    public static String getTimeAppoint(String dateTime) {
        try {
            return format(parse(dateTime).getTime());
        } catch (Exception e) {
            return dateTime;
        }
    }

    /**
     * PHP时间(秒)的约会时间显示
     */
    public static String getTimeAppoint(long phpTime) {
        return format(phpTime * 1000);
    }

    private static String format(long millis) {
        return new SimpleDateFormat(AppConst.KEY_DATETIME_FORMAT_YYYYMMDDHHMIC, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 距现在的时间: 刚刚、x分钟前、x小时前、x天前, 30天以上显示日期(无法解析时原样返回)
     */
    public static String getTimeElapse(String dateTime) {
        try {
            return getTimeElapse(parse(dateTime).getTime() / 1000);
        } catch (Exception e) {
            return dateTime;
        }
    }

    /**
     * 距现在的时间, 参数为PHP时间(秒)
     */
    public static String getTimeElapse(long phpTime) {
        // A time in the future gives a negative elapse and so reads as just now.
        long elapse = getCurrentPhpTime() - phpTime;
        if (elapse < MINUTE) {
            return "刚刚";
        } else if (elapse < HOUR) {
            // Integer division truncates: 3599 s shows 59分钟前, while 7199 s is past HOUR and shows
            // 1小时前.
            return elapse / MINUTE + "分钟前";
        } else if (elapse < DAY) {
            return elapse / HOUR + "小时前";
        } else if (elapse < 30 * DAY) {
            return elapse / DAY + "天前";
        }
        // From 30 * DAY, 2592000 s, onward the calendar date is shown instead of an age.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(phpTime * 1000));
    }

    /**
     * 缓存是否过期, 参数为上次更新的时间(毫秒)
     */
    public static boolean isCacheExpire(long lastUpdateTime) {
        // The test is strict, and a lastUpdateTime of 0 (never updated) counts as expired.
        return lastUpdateTime + CACHE_EXPIRE_MILLIS < getCurrentLongTime();
    }

    /**
     * 以服务器的当前时间判断dateTime是否已过(无法解析时为未过)
     */
    public static boolean isExpired(String dateTime, String currentTime) {
        try {
            // before is strict, so equal times are not expired; comparing with the server's time
            // keeps the device clock out of the decision.
            return parse(dateTime).before(parse(currentTime));
        } catch (Exception e) {
            return false;
        }
    }
}
