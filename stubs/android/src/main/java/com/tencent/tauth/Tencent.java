// Stand-in for the Tencent QQ open SDK (not served by any registry).
// 本机没有QQ互联服务：登录以本机用户完成：openid、access_token 和昵称第一次登录时生成并保存在本机，access_token 带着
// openid 和昵称（应用拿它取用户资料时，指向 stub server 的设置据此回答）。本机装了手机QQ时分享完成，否则以 onError 结束。
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** 本机装了手机QQ（包管理器里有 com.tencent.mobileqq）时分享完成，稍后在主线程回调 onComplete；否则 onError。 */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-6, "手机QQ未安装", null));
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new JSONObject());
            }
        });
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("tencent_standin_user", Context.MODE_PRIVATE);
        if (!sp.contains("openid")) {
            String openid = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
            String nickname = "QQ用户" + openid.substring(openid.length() - 4);
            String user = openid + "\n" + nickname + "\n" + UUID.randomUUID();
            String token = Base64.encodeToString(user.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            sp.edit().putString("openid", openid).putString("access_token", token).commit();
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", sp.getString("openid", null));
            response.put("access_token", sp.getString("access_token", null));
            response.put("expires_in", 7776000);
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

    /** 只处理 SDK 自己的请求码（11101 登录，10103 分享）；本机没有手机QQ，这样的结果按取消处理。 */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || (requestCode != 11101 && requestCode != 10103)) {
            return false;
        }
        listener.onCancel();
        return true;
    }
}
