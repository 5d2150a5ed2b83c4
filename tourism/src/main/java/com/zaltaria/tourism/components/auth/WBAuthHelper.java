/*
 * Runs a Weibo login. auth creates a fresh SsoHandler for the given activity and starts SSO
 * authorization, and the page forwards its onActivityResult so the handler can finish. On success,
 * the uid and access_token fields feed a GET to users/show.json. listener gets onAuthSuccess
 * before the profile request, then onSuccess with uid, screen_name and avatar_large, or onFailure;
 * a cancel maps to onCancel.
 */
package com.zaltaria.tourism.components.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 微博登录：SSO授权（结果经 onActivityResult 交回SDK），再用 access_token 取用户资料
 */
public class WBAuthHelper {

    private SsoHandler ssoHandler;
    private IAuthListener listener;
    private String uid;
    private String token;

    public void auth(Activity activity, final IAuthListener listener) {
        this.listener = listener;
        ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // Bundle.getString returns null for a missing key, so an incomplete result reports
                // failure instead of requesting a profile.
                uid = values.getString("uid");
                token = values.getString("access_token");
                if (uid == null || token == null) {
                    listener.onFailure("微博授权失败");
                    return;
                }
                listener.onAuthSuccess();
                // Starts only after uid and token are stored, since paramasForAPI reads them when
                // the request is built.
                userInfoManager.loadData();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onWeiboException(WeiboException exception) {
                listener.onFailure("微博授权失败");
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before auth has created a handler are dropped.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private VVBaseAPIManager userInfoManager = new VVBaseAPIManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Map<String, Object> resp = manager.getRespDto();
            // Absent keys give a null nickname or avatar; the id is the uid from authorization,
            // not from this response.
            listener.onSuccess(new SsoInfo(uid, (String) resp.get("screen_name"), (String) resp.get("avatar_large")));
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            listener.onFailure("获取微博用户信息失败");
        }
    }) {
        @Override
        public String hostName() {
            // The tourism.wbhost system property can replace the default host.
            return System.getProperty("tourism.wbhost", "https://api.weibo.com");
        }

        @Override
        public String methodName() {
            return "/2/users/show.json";
        }

        @Override
        public RequestType requestType() {
            return RequestType.GET;
        }

        @Override
        public Map<String, Object> paramasForAPI() {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", token);
            params.put("uid", uid);
            return params;
        }
    };
}
