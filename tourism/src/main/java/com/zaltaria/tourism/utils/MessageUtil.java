/*
 * Shows a short toast through the application context from AppUtils, so no activity is needed;
 * null and empty messages are dropped.
 */
package com.zaltaria.tourism.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * 弹出提示，空消息不弹
 */
public class MessageUtil {

    public static void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(AppUtils.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
