// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, not served by any registry).
// 本机的"微信"以本机用户登录：openid 和昵称第一次登录时生成并保存在本机。登录请求（SendAuth.Req）每次得到一个新 code，
// 经应用的 <包名>.wxapi.WXEntryActivity（handleIntent）交回 SendAuth.Resp；code 带着 openid 和昵称，应用拿它向
// 微信服务器（应用里指向 stub server 的设置）换 access_token 和用户资料。应用没有 WXEntryActivity 时登录请求发送失败；
// 分享请求（SendMessageToWX.Req，好友或朋友圈）由本机用户发出，同样经 WXEntryActivity 交回 SendMessageToWX.Resp
// （errCode 0，分享完成）；支付请求（PayReq）同样经 WXEntryActivity 交回结果：本机用户取消支付（errCode -2）；只有测试
// 自己调用 payNextOrder() 时下一次支付成功（errCode 0），并像微信的服务器那样通知订单的 notify_url（prepayId 带着订单号
// 和 notify_url）。其他请求不会发出。
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class WXAPIFactory {
    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_PAY = "_wxapi_payresp_errcode";
    private static final String EXTRA_SHARE = "_wxapi_sendmessagetowx_resp_errcode";
    private static volatile boolean paysNext;

    /** A test's own call: the user pays the next order. */
    public static void payNextOrder() {
        paysNext = true;
    }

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
                // Always true here, whereas the SDK's isWXAppInstalled reports whether the WeChat
                // app is actually on the device.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // The request never reaches WeChat: the app's own WXEntryActivity is started at
                // once with a made-up answer, whereas the SDK opens WeChat and the answer comes
                // back only after the user acts there.
                Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
                // 应用没有声明 WXEntryActivity 时，微信无从回调
                if (!(req instanceof SendAuth.Req || req instanceof PayReq || req instanceof SendMessageToWX.Req) || context.getPackageManager().resolveActivity(intent, 0) == null) {
                    return false;
                }
                if (req instanceof PayReq) {
                    intent.putExtra(EXTRA_PAY, paysNext && notifyPaid(((PayReq) req).prepayId) ? BaseResp.ErrCode.ERR_OK : -2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    paysNext = false;
                    context.startActivity(intent);
                    return true;
                }
                if (req instanceof SendMessageToWX.Req) {
                    intent.putExtra(EXTRA_SHARE, BaseResp.ErrCode.ERR_OK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                }
                SharedPreferences sp = context.getSharedPreferences("wechat_standin_user", Context.MODE_PRIVATE);
                if (!sp.contains("openid")) {
                    String openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
                    sp.edit().putString("openid", openid).putString("nickname", "微信用户" + openid.substring(openid.length() - 4)).commit();
                }
                String user = sp.getString("openid", "") + "\n" + sp.getString("nickname", "") + "\n" + UUID.randomUUID();
                String code = Base64.encodeToString(user.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                intent.putExtra(EXTRA_CODE, code).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent != null && intent.hasExtra(EXTRA_PAY)) {
                    // Payment answers reach the handler as a bare BaseResp, whereas the SDK hands
                    // over a PayResp.
                    BaseResp resp = new BaseResp() {
                    };
                    resp.errCode = intent.getIntExtra(EXTRA_PAY, -2);
                    handler.onResp(resp);
                    return true;
                }
                if (intent != null && intent.hasExtra(EXTRA_SHARE)) {
                    SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                    resp.errCode = intent.getIntExtra(EXTRA_SHARE, BaseResp.ErrCode.ERR_OK);
                    handler.onResp(resp);
                    return true;
                }
                if (intent == null || intent.getStringExtra(EXTRA_CODE) == null) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = 0;
                resp.code = intent.getStringExtra(EXTRA_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** prepayId 是 "wx" 加上订单号和 notify_url（URL 安全的 Base64，以换行分开）：告诉 notify_url 这一订单已支付。 */
    private static boolean notifyPaid(String prepayId) {
        try {
            String[] order = new String(Base64.decode(prepayId.substring(2), Base64.URL_SAFE), StandardCharsets.UTF_8).split("\n");
            HttpURLConnection c = (HttpURLConnection) new URL(order[1]).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("out_trade_no=" + URLEncoder.encode(order[0], "UTF-8") + "&result_code=SUCCESS").getBytes(StandardCharsets.UTF_8));
            }
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
