/*
 * Formats a millisecond count as a clock-style duration.
 */
package com.zaltaria.tourism.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * 毫秒转时长，例如 65000 -> 01:05，超过一小时 1:01:05
     */
    public static String millSecondsToDuration(long millSeconds) {
        // Fractions of a second are dropped: 3,725,999 ms is 3725 s, which is 1 h 2 min 5 s, shown
        // as "1:02:05".
        long seconds = millSeconds / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
