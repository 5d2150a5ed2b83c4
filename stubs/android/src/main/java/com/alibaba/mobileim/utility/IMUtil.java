// Stand-in for Alibaba OpenIM (not served by any registry): time label of a conversation.
package com.alibaba.mobileim.utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class IMUtil {
    /** 今天的显示时:分，今年的显示月-日，更早的显示年-月-日；time为毫秒，now为秒 */
    public static String getFormatTime(long time, long now) {
        if (time <= 0) {
            return "";
        }
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(time);
        Calendar n = Calendar.getInstance();
        n.setTimeInMillis(now * 1000);
        String pattern = t.get(Calendar.YEAR) != n.get(Calendar.YEAR) ? "yyyy-MM-dd"
                : t.get(Calendar.DAY_OF_YEAR) != n.get(Calendar.DAY_OF_YEAR) ? "MM-dd" : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(t.getTime());
    }
}
