/*
 * Null-safe emptiness and blankness checks on CharSequence, plus an MD5 digest of a string's UTF-8
 * bytes as lowercase hex.
 */
package com.syrarel.acommon.kits;

import java.security.MessageDigest;

/**
 * 字符串的实用程序
 */
public class StringKit {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * null、空串或只有空白字符
     */
    public static boolean isBlank(CharSequence str) {
        // Null, "" and whitespace-only text all count as blank; the first non-whitespace character
        // ends the scan.
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * MD5摘要, 小写十六进制
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from sign-extending, so byte -1 becomes
                // "ff" and each byte gives two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Wraps checked errors from the digest or encoding lookup as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
