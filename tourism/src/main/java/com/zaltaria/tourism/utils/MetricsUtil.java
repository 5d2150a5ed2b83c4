/*
 * Reads the app context's display metrics on every call to report the screen size in pixels and to
 * convert dp to pixels.
 */
package com.zaltaria.tourism.utils;

import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与dp换算
 */
public class MetricsUtil {

    private static DisplayMetrics metrics() {
        return AppUtils.getContext().getResources().getDisplayMetrics();
    }

    public static int dip(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5
        // = 5 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int screenWidth() {
        return metrics().widthPixels;
    }

    public static int screenHeight() {
        return metrics().heightPixels;
    }
}
