/*
 * Runs a QQ login in two steps. tencent.login opens QQ authorization, and the page must pass its
 * onActivityResult through onActivityResult so the SDK can call loginListener. On success, openid
 * and access_token are kept in fields and userInfoManager fetches the profile from get_user_info.
 * listener gets onAuthSuccess between the steps, then onSuccess with an SsoInfo or onFailure, and
 * a cancel goes to onCancel. auth must run before any result arrives, because every callback calls
 * the stored listener.
 */
package com.zaltaria.tourism.components.auth;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ登录：授权结果经 onActivityResult 交回SDK，拿到 openid、access_token 后取用户资料
 */
public class QQAuthHelper {

    private Tencent tencent;
    private IAuthListener listener;
    private String openId;
    private String token;

    public QQAuthHelper(Activity activity) {
        tencent = TencentManager.getInstance(activity).getTencent();
    }

    public void auth(Activity activity, IAuthListener listener) {
        this.listener = listener;
        // Requests the get_simple_userinfo scope; the outcome arrives in loginListener once the
        // activity result is forwarded.
        tencent.login(activity, "get_simple_userinfo", loginListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A result that is not a JSONObject becomes an empty one, so both fields read as null
            // and the failure branch runs.
            JSONObject json = o instanceof JSONObject ? (JSONObject) o : new JSONObject();
            openId = json.optString("openid", null);
            token = json.optString("access_token", null);
            if (openId == null || token == null) {
                listener.onFailure("QQ授权失败");
                return;
            }
            listener.onAuthSuccess();
            // Runs only after openId and token are set, because paramasForAPI reads those fields
            // when the request is built.
            userInfoManager.loadData();
        }

        @Override
        public void onError(UiError uiError) {
            listener.onFailure("QQ授权失败");
        }

        @Override
        public void onCancel() {
            listener.onCancel();
        }
    };

    private VVBaseAPIManager userInfoManager = new VVBaseAPIManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Map<String, Object> resp = manager.getRespDto();
            // Absent keys give a null nickname or avatar; the id is the openid from authorization,
            // not from this response.
            listener.onSuccess(new SsoInfo(openId, (String) resp.get("nickname"), (String) resp.get("figureurl_qq_2")));
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            listener.onFailure("获取QQ用户信息失败");
        }
    }) {
        @Override
        public String hostName() {
            // The tourism.qqhost system property can replace the default host.
            return System.getProperty("tourism.qqhost", "https://graph.qq.com");
        }

        @Override
        public String methodName() {
            return "/user/get_user_info";
        }

        @Override
        public RequestType requestType() {
            return RequestType.GET;
        }

        @Override
        public Map<String, Object> paramasForAPI() {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", token);
            params.put("oauth_consumer_key", TencentManager.QQ_APP_ID);
            params.put("openid", openId);
            return params;
        }
    };
}
