/*
 * Holds a compile-time debug switch that is fixed to true.
 */
package com.zaltaria.tourism.utils;

public class BuildUtil {

    // 是否为调试版本
    public static final boolean isDebug = true;
}
