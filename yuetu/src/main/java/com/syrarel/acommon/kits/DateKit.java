/*
 * Converts between dates, millisecond timestamps and strings, building a new SimpleDateFormat on
 * each call.
 */
package com.syrarel.acommon.kits;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateKit {

    public static String formatDate(Long time, String format) {
        return formatDate(new Date(time), format);
    }

    public static String formatDate(Date date, String format) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(format,
                Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return dateFormat.format(calendar.getTime());
    }

    public static Date strToDate(String source, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        // On a parse failure the stack trace is printed and the current time is returned instead.
        Date res = new Date();
        try {
            res = formatter.parse(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 把时间字符串转为时间戳
     */
    public static long getStringToDate(String time) {
        // Parses the fixed pattern year年month月day日 in the default locale and time zone; input that
        // cannot be parsed returns the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

}
