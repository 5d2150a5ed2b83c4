/*
 * Holds one lazily created IWXAPI registered with the app id from WXPayHelper.WECHAT_ID.
 * getInstance is synchronized, so concurrent first calls still build a single instance, which
 * WXAuthHelper uses to send requests.
 */
package com.zaltaria.tourism.components.auth;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaltaria.tourism.components.pay.WXPayHelper;
import com.zaltaria.tourism.utils.AppUtils;

/**
 * 微信api（登录、分享共用），注册到微信
 */
public class WXHelper {

    private static WXHelper wxHelper;

    private IWXAPI iwxapi;

    private WXHelper() {
        iwxapi = WXAPIFactory.createWXAPI(AppUtils.getContext(), null);
        iwxapi.registerApp(WXPayHelper.WECHAT_ID);
    }

    public static synchronized WXHelper getInstance() {
        if (wxHelper == null) {
            wxHelper = new WXHelper();
        }
        return wxHelper;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }
}
