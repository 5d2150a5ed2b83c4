/*
 * Runs a WeChat login as a chain of three asynchronous steps. auth checks that WeChat is
 * installed, subscribes this object to the default EventBus and sends a SendAuth request. The
 * SendAuth.Resp posted back on the main thread gives an authorization code, wxAuthManager
 * exchanges it for access_token and openid, and wxUserInfoManager fetches nickname and headimgurl.
 * Each step hands its output to the next through fields on the managers. onDestory must be called
 * when the page goes away: it clears listener so late results are ignored, and it removes the
 * EventBus subscription.
 */
package com.zaltaria.tourism.components.auth;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.network.apis.auth.WXAuthManager;
import com.zaltaria.tourism.network.apis.auth.WXUserInfoManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * 微信登录：请求授权，微信回调（WXEntryActivity 以 EventBus 发出 SendAuth.Resp）拿到 code，
 * 用 code 换 access_token，再取用户资料
 */
public class WXAuthHelper {

    private static final String STATE = "tourism_wx_login";
    // 微信错误码：用户取消
    private static final int ERR_USER_CANCEL = -2;

    private Activity activity;
    private IAuthListener listener;

    public WXAuthHelper(Activity activity) {
        this.activity = activity;
    }

    public void auth(IAuthListener listener) {
        this.listener = listener;
        IWXAPI iwxapi = WXHelper.getInstance().getIwxapi();
        if (!iwxapi.isWXAppInstalled()) {
            // Fails before registering, so no subscription is left behind when WeChat is missing.
            listener.onFailure(String.format(activity.getString(R.string.not_installed_app), "微信"));
            return;
        }
        // EventBus throws if a subscriber that is already registered registers again, which a
        // second auth before any response would otherwise do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = STATE;
        iwxapi.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendAuth.Resp resp) {
        // 一次授权只收一次结果：之前的登录页留下的 helper 不再处理之后的授权
        EventBus.getDefault().unregister(this);
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onAuthSuccess();
            // The code is stored on the manager before loadData starts the exchange.
            wxAuthManager.code = resp.code;
            wxAuthManager.loadData();
        } else if (resp.errCode == ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onFailure("微信授权失败");
        }
    }

    public void onDestory() {
        // Clearing the listener turns every pending callback into a no-op, since onEvent and both
        // manager callbacks check for null first.
        listener = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private WXAuthManager wxAuthManager = new WXAuthManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Map<String, Object> resp = manager.getRespDto();
            // instanceof is false for null, so a response missing either value fails instead of
            // passing nulls to the profile request.
            if (resp.get("access_token") instanceof String && resp.get("openid") instanceof String) {
                wxUserInfoManager.token = (String) resp.get("access_token");
                wxUserInfoManager.id = (String) resp.get("openid");
                wxUserInfoManager.loadData();
            } else if (listener != null) {
                listener.onFailure("微信授权失败");
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if (listener != null) {
                listener.onFailure("微信授权失败");
            }
        }
    });

    private WXUserInfoManager wxUserInfoManager = new WXUserInfoManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Map<String, Object> resp = manager.getRespDto();
            if (listener != null) {
                // The id comes from the token exchange, not from the profile response.
                listener.onSuccess(new SsoInfo(wxUserInfoManager.id, (String) resp.get("nickname"), (String) resp.get("headimgurl")));
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if (listener != null) {
                listener.onFailure("获取微信用户信息失败");
            }
        }
    });
}
