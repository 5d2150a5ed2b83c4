/*
 * Keeps one Tencent SDK instance for the process, created on the first getInstance call with
 * QQ_APP_ID, and checks by package name whether QQ is installed.
 */
package com.zaltaria.tourism.components.auth;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.tauth.Tencent;

/**
 * QQ互联：Tencent实例（登录、分享共用），QQ是否安装
 */
public class TencentManager {

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private static TencentManager tencentManager;

    private Tencent tencent;

    private TencentManager(Context context) {
        // The application context is used, so the singleton does not hold the caller's activity;
        // contexts passed on later getInstance calls are ignored.
        tencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
    }

    public static synchronized TencentManager getInstance(Context context) {
        if (tencentManager == null) {
            tencentManager = new TencentManager(context);
        }
        return tencentManager;
    }

    public Tencent getTencent() {
        return tencent;
    }

    public boolean isInstallApplication(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
