// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, not served by any registry).
// 本机的微信只完成登录授权：以本机的微信用户（openid 第一次授权时生成并保存在本机）授权，像微信一样打开应用的
// <包名>.wxapi.WXEntryActivity，由它的 handleIntent 交回 SendAuth.Resp。code 为 "<随机串>.<openid>"，
// 换取 access_token 的桩服务器据此答出 openid。其他请求（分享、支付）一律发送失败，也不会有回调。
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                SharedPreferences device = context.getSharedPreferences("wechat_user", Context.MODE_PRIVATE);
                if (!device.contains("openid")) {
                    device.edit().putString("openid", "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27)).commit();
                }
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("_wxapi_sendauth_resp_token", UUID.randomUUID().toString().replace("-", "") + "." + device.getString("openid", null));
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_sendauth_resp_token")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
