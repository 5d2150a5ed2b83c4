// Stand-in for Umeng's OpenIM agent (not served by any registry): starts the OpenIM stand-in with the manifest's UMENG_APPKEY.
package com.umeng.openim;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.mobileim.YWAPI;

/**
 * Lazily makes one shared instance on the application context; init passes YWAPI.init the
 * manifest's UMENG_APPKEY meta-data, null if missing.
 */
public class OpenIMAgent {
    private static OpenIMAgent sInstance;
    private final Application mApplication;

    private OpenIMAgent(Application application) {
        mApplication = application;
    }

    public static synchronized OpenIMAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OpenIMAgent((Application) context.getApplicationContext());
        }
        return sInstance;
    }

    public void init() {
        YWAPI.init(mApplication, getMessageBCAppkey());
    }

    /** 清单里的 meta-data UMENG_APPKEY，没有时为null */
    public String getMessageBCAppkey() {
        try {
            Bundle metaData = mApplication.getPackageManager()
                    .getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object appKey = metaData == null ? null : metaData.get("UMENG_APPKEY");
            return appKey == null ? null : appKey.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
