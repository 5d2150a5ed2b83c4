// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served by any registry): there is no Weibo service here, so installing only keeps the app's settings.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {
    private static AuthInfo authInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
