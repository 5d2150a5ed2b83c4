/*
 * Treats null, blank text, and empty collections or maps as empty; every other object, arrays
 * included, counts as non-empty.
 */
package com.zaltaria.tourism.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 判断对象是否为空：null、空字符串、空集合、空Map
 */
public class ObjectEmptyUtil {

    public static boolean isEmptyObject(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Trimmed, so "  " counts as empty.
            return ((CharSequence) obj).toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        return false;
    }
}
