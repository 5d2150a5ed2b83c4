/*
 * Computes an MD5 digest by delegating to StringKit.md5.
 */
package com.syrarel.yuetu.utils;

import com.syrarel.acommon.kits.StringKit;

/**
 * MD5摘要
 */
public class MD5Util {

    /**
     * @return 32位小写十六进制
     */
    public static String md5(String str) {
        return StringKit.md5(str);
    }
}
