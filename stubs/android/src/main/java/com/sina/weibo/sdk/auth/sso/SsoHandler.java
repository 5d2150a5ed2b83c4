// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served by any registry): the sign-in handler.
// 本机没有微博客户端：授权以本机用户完成，uid、access_token 和昵称第一次授权时生成并保存在本机；access_token 带着
// uid 和昵称（应用拿它取用户资料时，指向 stub server 的设置据此回答）。
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class SsoHandler {
    /** 微博 SSO 授权页面的请求码 */
    private static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * No Weibo client or web page is opened, unlike the real SDK. The listener always gets
     * onComplete on the main thread, with a user that is made once and kept in SharedPreferences
     * and a fixed expires_in.
     */
    public void authorize(final WeiboAuthListener listener) {
        this.listener = listener;
        SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("weibo_standin_user", Context.MODE_PRIVATE);
        if (!sp.contains("uid")) {
            String uid = String.format(Locale.ROOT, "%010d", Math.abs(UUID.randomUUID().getMostSignificantBits() % 10000000000L));
            String nickname = "微博用户" + uid.substring(uid.length() - 4);
            String user = uid + "\n" + nickname + "\n" + UUID.randomUUID();
            String token = Base64.encodeToString(user.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            sp.edit().putString("uid", uid).putString("access_token", token).putString("userName", nickname).commit();
        }
        final Bundle values = new Bundle();
        values.putString("uid", sp.getString("uid", null));
        values.putString("access_token", sp.getString("access_token", null));
        values.putString("userName", sp.getString("userName", null));
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener != null && requestCode == REQUEST_CODE_SSO_AUTH) {
            listener.onCancel();
        }
    }
}
