/*
 * Lazily creates one IWXAPI, bound to the application context rather than the caller's, and
 * registers the WeChat app id with it; PayManager takes its API object from here.
 */
package com.zaltaria.tourism.components.pay;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayHelper {

    public static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI iwxapi;

    private static WXPayHelper payHelper;

    private WXPayHelper(Context context) {

        iwxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        iwxapi.registerApp(WECHAT_ID);
    }

    /**
     * The first call's context builds the instance, and contexts passed later are ignored.
     */
    public static WXPayHelper getInstance(Context context) {
        if (payHelper == null) {
            synchronized (WXPayHelper.class) {
                if (payHelper == null) {
                    payHelper = new WXPayHelper(context);
                }
            }
        }
        return payHelper;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }
}
