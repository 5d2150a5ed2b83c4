// Stand-in for the Tencent QQ open SDK (not served by any registry).
// 本机没有手机QQ：分享以 onError 结束，QQ 返回的结果按取消处理。
// 登录以本机的QQ用户完成：openid 和 access_token 第一次登录时生成并保存在本机，之后每次登录都相同。
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "手机QQ未安装", null));
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences device = activity.getSharedPreferences("tencent_qq_user", Context.MODE_PRIVATE);
        if (!device.contains("openid")) {
            device.edit().putString("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT))
                    .putString("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT)).commit();
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", device.getString("openid", null));
            response.put("access_token", device.getString("access_token", null));
            response.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        listener.onCancel();
        return true;
    }
}
