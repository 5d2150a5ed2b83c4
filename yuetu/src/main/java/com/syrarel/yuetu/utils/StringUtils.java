/*
 * String helpers: emptiness and blank tests delegated to StringKit, null-safe equality, digit-only
 * checks, joining and padding, resource URIs, and an index letter for sorting names, found for
 * Chinese characters from their GB2312 zone and position.
 */
package com.syrarel.yuetu.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

import com.syrarel.acommon.kits.StringKit;

/**
 * 字符串的公共处理方法
 */
public class StringUtils {

    /**
     * GB2312一级汉字(按拼音排序)各声母首字的区位码, 及对应的字母(无I、U、V)
     */
    private static final int[] GB_SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * GB_SEC_POS has one more entry than GB_LETTERS, so entry i+1 is the exclusive upper bound for
     * letter i and the last entry, 5590, closes the range.
     */
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static boolean isEmpty(CharSequence str) {
        return StringKit.isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return StringKit.isNotEmpty(str);
    }

    /**
     * null、空串或只有空白字符
     */
    public static boolean isBlank(CharSequence str) {
        return StringKit.isBlank(str);
    }

    public static boolean isNotBlank(CharSequence str) {
        return StringKit.isNotBlank(str);
    }

    /**
     * 两个字符串相等(都为null也算相等)
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 手机号码(不含区号): 6到15位数字
     */
    public static boolean isMobile(String str) {
        // Trims before matching, so surrounding spaces pass, unlike in isNumeric.
        return str != null && str.trim().matches("\\d{6,15}");
    }

    /**
     * 非空且全为数字
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    public static String join(String[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        // An empty array gives ""; a null element is appended as the text null.
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * 在右边补字符, 直到长度为length
     */
    public static String appendCharAtRight(String str, int length, char c) {
        StringBuilder sb = new StringBuilder(str);
        // Only pads: a string already at or past length comes back unchanged and is never cut.
        while (sb.length() < length) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 取首字母(大写): 英文字母直接取, 常用汉字取拼音首字母, 其他返回"#"
     */
    public static String getAlpha(String str) {
        if (isBlank(str)) {
            return "#";
        }
        char c = str.trim().charAt(0);
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            byte[] gb = String.valueOf(c).getBytes("GB2312");
            // A single-byte result, such as a digit or punctuation, falls through to #.
            if (gb.length == 2) {
                // Each GB2312 byte minus 160 gives zone and position: bytes 0xB0 0xA1 give 16 *
                // 100 + 1 = 1601, which lies in [1601, 1637) and maps to A.
                int secPos = ((gb[0] & 0xff) - 160) * 100 + ((gb[1] & 0xff) - 160);
                // A code outside [1601, 5590), for example a level-two character, matches no range
                // and also gives #.
                for (int i = 0; i < GB_LETTERS.length(); i++) {
                    if (secPos >= GB_SEC_POS[i] && secPos < GB_SEC_POS[i + 1]) {
                        return String.valueOf(GB_LETTERS.charAt(i));
                    }
                }
            }
        } catch (Exception e) {
            // 不支持GB2312时按其他字符处理
        }
        return "#";
    }

    /**
     * 资源的Uri字符串, 如 android.resource://com.syrarel.yuetu/drawable/header_img
     */
    public static String getUriToResource(Context context, int resId) {
        Resources r = context.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + r.getResourcePackageName(resId) + "/"
                + r.getResourceTypeName(resId) + "/" + r.getResourceEntryName(resId);
    }
}
