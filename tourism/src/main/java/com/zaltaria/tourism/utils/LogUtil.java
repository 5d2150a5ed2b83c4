/*
 * Writes debug, info and error logs under one tag; String.valueOf turns a null message, such as a
 * missing exception message, into the text "null".
 */
package com.zaltaria.tourism.utils;

import android.util.Log;

/**
 * 日志，统一TAG
 */
public class LogUtil {

    private static final String TAG = "tourism";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
