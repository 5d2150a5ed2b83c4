/*
 * Saves, reads and clears a Weibo OAuth2 access token and its expiry time in one SharedPreferences
 * file. The two inner listeners carry out the code-for-token exchange: the auth listener takes the
 * code from the authorization result and posts it, with the app key and secret from string
 * resources, to Weibo's access_token endpoint through the application's Volley queue. The response
 * listener parses the JSON reply, turns the relative lifetime into an absolute expiry, and stores
 * the result through keepWeiboAccessToken. That stored pair is what readWeiboAccessToken later
 * returns.
 */
package com.syrarel.yuetu.ui.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.yuetu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenKeeper {
    /**
     * 微博 Preferences Name
     */
    private static final String PREFERENCES_NAME_WEIBO = "com_weibo_sdk_android";
    // 授权第二次确认用的code。
    private static final String WEIBO_VALIDA_CODE = "yuetu-code";

    // 回调地址，授权页面会在认证通过后跳转到这个地址，并传递code参数这个值为授权登陆时注册时填写的回调地址。
    private static final String REDIRECT_URL = "http://www.baidu.com/";

    /**
     * Writes the token string under "token" and the absolute expiry in milliseconds under
     * "expiresTime"; commit writes synchronously before returning.
     */
    public static void keepWeiboAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_NAME_WEIBO, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", token.getToken());
        editor.putLong("expiresTime", token.getExpiresTime());
        editor.commit();
    }
    /**
     * Clears every key in this preferences file, not only the two token keys.
     */
    public static void clearWeiboToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_NAME_WEIBO, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * With nothing saved, the result has an empty token and expiry 0, so a caller has to check
     * validity rather than test for null.
     */
    public static Oauth2AccessToken readWeiboAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_NAME_WEIBO, Context.MODE_APPEND);
        token.setToken(pref.getString("token", ""));
        token.setExpiresTime(pref.getLong("expiresTime", 0));
        return token;
    }

    // 授权监听
    class YuetuWeiboAuthListener implements WeiboAuthListener {
        private Context context = null;

        public YuetuWeiboAuthListener(Context context) {
            this.context = context;
        }

        /**
         * Acts only when the bundle holds a "code" value; without one, no request is made and
         * nothing is logged.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中取得 code
            String code = values.getString("code");
            if (code != null) {
                StringBuilder url = new StringBuilder();
                url.append("https://api.weibo.com/oauth2/access_token?client_id=").append(context.getString(R.string.sina_weibo_appkey));
                url.append("&client_secret=").append(context.getString(R.string.sina_weibo_appsecret));
                url.append("&grant_type=authorization_code");
                url.append("&redirect_uri=").append(REDIRECT_URL);
                url.append("&code=").append(code);

                // One object serves as both the success and the error listener of the request.
                WeiboResponseListener listener = new WeiboResponseListener(this.context);

                StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST, url.toString(), listener, listener);
                // The full URL doubles as the request tag in the queue.
                BaseApplication.i().addToRequestQueue(strReq, url.toString());
            }
        }

        @Override
        public void onCancel() {
            Log.e("yuetu.app", "weibo授权被取消。");
        }

        @Override
        public void onWeiboException(WeiboException exception) {
            Log.e("yuetu.app", "weibo授权异常。");
        }
    }

    // 授权监听
    class WeiboResponseListener implements Response.Listener<String>, Response.ErrorListener {
        private Context context = null;

        public WeiboResponseListener(Context content) {
            this.context = content;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("yuetu.app", "weibo授权response异常。", error);
        }

        /**
         * Example: "expires_in" of "3600" is seconds, so the stored expiry is the current time
         * plus 3,600,000 ms. A reply without "access_token" or "expires_in" raises JSONException,
         * which is logged, and nothing is stored.
         */
        @Override
        public void onResponse(String response) {
            try {
                JSONObject o = new JSONObject(response);
                String accessToken = o.getString("access_token");

                String expiresIn = o.getString("expires_in");
                long time = Long.parseLong(expiresIn) * 1000 + System.currentTimeMillis();

                Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken();
                oauth2AccessToken.setExpiresTime(time);
                oauth2AccessToken.setToken(accessToken);

                AccessTokenKeeper.keepWeiboAccessToken(this.context, oauth2AccessToken);
            } catch (JSONException e) {
                Log.e("yuetu.app", "weibo授权response解析异常。", e);
            }
        }
    }

    public static void checkWeiboToken(Context context) {
        final Oauth2AccessToken token = readWeiboAccessToken(context);
        if (!token.isSessionValid()) {
        }
    }
}
