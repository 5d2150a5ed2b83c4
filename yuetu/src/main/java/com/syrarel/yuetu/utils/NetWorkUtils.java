/*
 * A lazily created singleton that reports whether a mobile or Wi-Fi connection is up, leaving the
 * check to ApplicationKit.
 */
package com.syrarel.yuetu.utils;

import android.content.Context;

import com.syrarel.acommon.kits.ApplicationKit;

/**
 * 网络状态
 */
public class NetWorkUtils {

    private static NetWorkUtils mInstance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized NetWorkUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetWorkUtils();
        }
        return mInstance;
    }

    /**
     * 移动网络或WiFi已连接
     */
    public boolean networkAvailable() {
        return ApplicationKit.isGprsOrWifiConnected();
    }
}
