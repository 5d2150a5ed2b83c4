// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served by any registry): the sign-in handler.
// 授权以本机的微博用户完成：uid 和 access_token 第一次授权时生成并保存在本机，之后每次授权都相同。
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.security.SecureRandom;
import java.util.UUID;

public class SsoHandler {
    private final Activity activity;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(final WeiboAuthListener listener) {
        this.listener = listener;
        SharedPreferences device = activity.getSharedPreferences("weibo_user", Context.MODE_PRIVATE);
        if (!device.contains("uid")) {
            device.edit().putString("uid", String.valueOf(1000000000L + new SecureRandom().nextInt(Integer.MAX_VALUE)))
                    .putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", "")).commit();
        }
        final Bundle values = new Bundle();
        values.putString("uid", device.getString("uid", null));
        values.putString("access_token", device.getString("access_token", null));
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
