// Stand-in for Alibaba OpenIM (not served by any registry): the application the SDK was started with.
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWChannel {
    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    /** 替身没有自动登录，回调不会被调用 */
    public static void setAutoLoginCallBack(IWxCallback callback) {
    }
}
