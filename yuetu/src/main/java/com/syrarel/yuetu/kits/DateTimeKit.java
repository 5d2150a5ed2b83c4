/*
 * Formats epoch milliseconds as a 24-hour "HH:mm" string in the device's default time zone,
 * falling back to "00:00" if formatting throws.
 */
package com.syrarel.yuetu.kits;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateTimeKit {

    private static final String DEFAULT_HHMM = "00:00";
    public static final String HHMM = "HH:mm";

    public static String getTimeFromLong(long datetime) {
        String result;
        Date dt = new Date(datetime);
        try {
            // A new formatter is made on each call, since SimpleDateFormat is not thread-safe. In
            // UTC, 90,000,000 ms (25 hours) gives "01:00".
            SimpleDateFormat df = new SimpleDateFormat(HHMM);
            result = df.format(dt);
        } catch (Exception e) {
            Log.e("yuetu.app", "时间转换异常。", e);
            result = DEFAULT_HHMM;
        }

        return result;
    }

}
