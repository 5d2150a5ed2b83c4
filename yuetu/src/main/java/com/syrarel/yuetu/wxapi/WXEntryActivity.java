/*
 * Receives WeChat callbacks: each response is posted on the default EventBus and requests are
 * ignored. The activity finishes as soon as its intent has been handed to the WeChat API.
 */
package com.syrarel.yuetu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.syrarel.yuetu.platform.WechatHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信的回调界面: 微信把结果(如登录授权的SendAuth.Resp)交到这里, 经EventBus转给等待结果的界面, 然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatHelper.getInstance(this).getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Subscribers registered for BaseResp or for the response's own subtype receive it.
        EventBus.getDefault().post(resp);
    }
}
