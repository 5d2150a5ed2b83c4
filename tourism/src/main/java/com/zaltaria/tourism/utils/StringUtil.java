/*
 * Parses numbers leniently, giving 0 on failure, and picks an upper-case index letter for a string
 * from its first character.
 */
package com.zaltaria.tourism.utils;

import java.nio.charset.Charset;
import java.util.Locale;

public class StringUtil {

    /**
     * 转int，"12"、"12.0"都可以，不能转时返回0
     */
    public static int stringToInt(String str) {
        // Truncates toward zero: "12.9" gives 12 and "-1.5" gives -1; values outside the int range
        // clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) stringToDouble(str);
    }

    /**
     * 转double，不能转时返回0
     */
    public static double stringToDouble(String str) {
        try {
            // A null str throws in trim and is caught like bad text, so null gives 0.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // GB2312一级汉字按拼音排序，每个声母区间的起始区位码
    private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * 23 letters, one for each interval between consecutive SEC_POS entries, so letter i covers
     * SEC_POS[i] up to SEC_POS[i+1].
     */
    private static final String FIRST_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * 取首字母（大写），汉字取拼音首字母，其他字符返回"#"
     */
    public static String getStringFirst(String str) {
        if (str == null || str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().charAt(0);
        // ASCII input: letters are upper-cased, so "b" gives "B", while digits and symbols give
        // "#".
        if (c < 128) {
            String first = String.valueOf(c).toUpperCase(Locale.ENGLISH);
            return first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#";
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (bytes.length == 2) {
                // Each GB2312 byte minus 160 gives a row and a cell, e.g. bytes 0xB0 and 0xA1 give
                // (176-160)*100 + (161-160) = 1601.
                int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
                // Codes below 1601 or from 5590 up match no interval and fall through to "#", as
                // do characters whose encoding is not two bytes.
                for (int i = 0; i < FIRST_LETTERS.length(); i++) {
                    if (secPos >= SEC_POS[i] && secPos < SEC_POS[i + 1]) {
                        return String.valueOf(FIRST_LETTERS.charAt(i));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return "#";
    }
}
