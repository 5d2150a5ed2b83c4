/*
 * Writes log lines to Android's Log under one fixed tag; the two-argument debug puts its tag at
 * the start of the message instead.
 */
package com.syrarel.yuetu.utils;

import android.util.Log;

/**
 * 日志输出(标签 yuetu.app)
 */
public class LogUtils {

    private static final String TAG = "yuetu.app";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
