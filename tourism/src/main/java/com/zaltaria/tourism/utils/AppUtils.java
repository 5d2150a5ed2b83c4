/*
 * Hands out the application instance as a Context for code that has no Activity at hand.
 */
package com.zaltaria.tourism.utils;

import android.content.Context;

import com.zaltaria.tourism.YuetuApplication;

/**
 * 全局Context
 */
public class AppUtils {

    public static Context getContext() {
        return YuetuApplication.getInstance();
    }
}
