/*
 * Thin wrapper over android.util.Log that uses a shared static default tag, replaced by each
 * setTag call.
 */
package com.syrarel.acommon.log;

import android.util.Log;

/**
 * 日志输出, 默认标签为当前页面的类名
 */
public class WALog {

    /**
     * Shared by all callers, so the last setTag decides the tag for every later one-argument call.
     */
    private static String sTag = "WALog";

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into "null", so Log is never passed null.
        Log.d(sTag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(sTag, String.valueOf(msg), tr);
    }
}
