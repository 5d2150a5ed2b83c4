/*
 * Drives the WeChat OAuth flow in two halves: login sends a SendAuth request through the
 * WechatHelper API, and the caller later passes WeChat's reply to handleResponse. A successful
 * reply's code is exchanged over Volley for the access-token JSON, and the openid in that JSON
 * becomes the login result. Every outcome, including an immediate send failure, goes through
 * report to the listener stored by the latest login call, with optional debug logging.
 */
package com.syrarel.yuetu.platform.login.wechat;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.yuetu.platform.PlatformConfig;
import com.syrarel.yuetu.platform.WechatHelper;
import com.syrarel.yuetu.platform.login.ILoginListener;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONObject;

import java.text.MessageFormat;

/**
 * 微信登录: 请求授权, 微信的回调(SendAuth.Resp)经handleResponse交回, 用其中的code换取access_token和openid。
 * requestUserInfo为true时以用户信息(WechatUserInfo)报告登录成功, 否则报告授权成功。
 */
public class WechatLoginHandler {

    private static final String TAG = "WechatLogin";

    /**
     * Built once at class load; the host comes from the yuetu.wxapihost system property when it is
     * set, otherwise the default WeChat API host. MessageFormat fills {0}, {1} and {2} in
     * handleResponse with the app id, app secret and auth code.
     */
    private static final String ACCESS_TOKEN_URL = System.getProperty("yuetu.wxapihost", "https://api.weixin.qq.com") + "/sns/oauth2/access_token"
            + "?appid={0}&secret={1}&code={2}&grant_type=authorization_code";

    /** 微信错误码: 用户取消 */
    private static final int ERR_USER_CANCEL = -2;

    /**
     * Kept only to reach WechatHelper when the request is sent.
     */
    private final Activity mActivity;

    private boolean mLogEnable;

    private boolean mRequestUserInfo;

    private ILoginListener mListener;

    public WechatLoginHandler(Activity activity) {
        mActivity = activity;
    }

    public void setLogEnable(boolean logEnable) {
        mLogEnable = logEnable;
    }

    public void setRequestUserInfo(boolean requestUserInfo) {
        mRequestUserInfo = requestUserInfo;
    }

    public void login(ILoginListener listener) {
        mListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = PlatformConfig.getInstance().getWechatScope();
        req.state = PlatformConfig.getInstance().getWechatState();
        // Reported before sending, so a failed send shows CODE_LOGIN_ING followed by
        // CODE_AUTH_FAILED with a null payload.
        report(ILoginListener.CODE_LOGIN_ING, null);
        // A false return is reported as failure right away instead of waiting for handleResponse.
        if (!WechatHelper.getInstance(mActivity).getApi().sendReq(req)) {
            report(ILoginListener.CODE_AUTH_FAILED, null);
        }
    }

    /**
     * 微信授权的结果
     */
    public void handleResponse(SendAuth.Resp resp) {
        // Cancel is tested first so it gets its own code; any other non-OK errCode is reported as
        // a failure whose payload is the boxed errCode, e.g. -4 gives CODE_AUTH_FAILED with
        // payload -4.
        if (resp.errCode == ERR_USER_CANCEL) {
            report(ILoginListener.CODE_CANCEL_AUTH, null);
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            report(ILoginListener.CODE_AUTH_FAILED, resp.errCode);
        } else {
            PlatformConfig config = PlatformConfig.getInstance();
            // Example: app id "a", secret "s" and code "c" give the host part followed by
            // ?appid=a&secret=s&code=c&grant_type=authorization_code.
            String url = MessageFormat.format(ACCESS_TOKEN_URL, config.getWechatAppId(), config.getWechatAppSecret(), resp.code);
            // Volley's three-argument StringRequest issues a GET; the result arrives later in one
            // of the two listeners below, after handleResponse has returned.
            BaseApplication.getInstance().addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String openid = null;
                    // A body that is not valid JSON throws; the exception is logged and openid
                    // stays null, which sends it to the failure branch.
                    try {
                        openid = new JSONObject(response).optString("openid");
                    } catch (Exception e) {
                        Log.e(TAG, "access_token解析失败", e);
                    }
                    // A missing or empty openid fails with the raw response body as payload, e.g.
                    // a JSON error object with no openid key.
                    if (TextUtils.isEmpty(openid)) {
                        report(ILoginListener.CODE_AUTH_FAILED, response);
                        return;
                    }
                    WechatUserInfo userInfo = new WechatUserInfo();
                    userInfo.openid = openid;
                    // The payload holds only openid; the flag only chooses between CODE_SUCCESS
                    // and CODE_AUTH_SUCCESS.
                    report(mRequestUserInfo ? ILoginListener.CODE_SUCCESS : ILoginListener.CODE_AUTH_SUCCESS, userInfo);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP errors pass the VolleyError itself as the payload.
                    report(ILoginListener.CODE_AUTH_EXCEPTION, error);
                }
            }), TAG);
        }
    }

    private void report(int code, Object obj) {
        if (mLogEnable) {
            Log.d(TAG, "code=" + code + ", " + obj);
        }
        // mListener is null when no login ran on this instance or when login was given null; the
        // report is then only logged.
        if (mListener != null) {
            mListener.loginStatus(code, obj);
        }
    }
}
