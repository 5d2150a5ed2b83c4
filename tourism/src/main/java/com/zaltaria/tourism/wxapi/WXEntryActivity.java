/*
 * Receives the WeChat SDK's callback intents, both at creation and when re-delivered to a running
 * instance, and passes them to the shared API from WXHelper with itself as handler. Only auth
 * responses are posted on the default EventBus; requests are ignored.
 */
package com.zaltaria.tourism.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.zaltaria.tourism.components.auth.WXHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页面：把微信的结果交给微信api，登录结果（SendAuth.Resp）以 EventBus 发给 WXAuthHelper
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXHelper.getInstance().getIwxapi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        WXHelper.getInstance().getIwxapi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(resp);
        }
        // Finishes after any response, auth or not, so the screen does not stay open after a
        // callback.
        finish();
    }
}
