// Stand-in for the Tencent QQ open SDK (not served by any registry).
// 本机没有QQ互联服务：登录以本机用户完成：openid、access_token 和昵称第一次登录时生成并保存在本机，access_token 带着
// openid 和昵称（应用拿它取用户资料时，指向 stub server 的设置据此回答）。分享也以本机用户完成（同登录，不看本机是否
// 装了手机QQ），结果像手机QQ返回时一样交给发起分享的 activity 的 onActivityResult（请求码 10103），应用把它交给
// onActivityResultData 时回调那里的 listener；应用没有交过去时，回调分享时给的 listener。
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class Tencent {
    private static final String EXTRA_SHARE_DONE = "_tencent_share_done";

    /** 等待结果的分享的 listener */
    private static IUiListener sShareListener;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** 分享完成：稍后在主线程把结果交给 activity 的 onActivityResult（请求码 10103），没有被应用交给 onActivityResultData 时回调 onComplete。 */
    public void shareToQQ(final Activity activity, Bundle params, final IUiListener listener) {
        // The share params are never read, while the SDK builds the QQ share from them.
        sShareListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    // The result is handed in by calling onActivityResult through reflection
                    // inside this posted task, not by the system when a started activity returns
                    // as with the SDK, so the activity is never paused or resumed around it.
                    onActivityResult.invoke(activity, 10103, Activity.RESULT_OK, new Intent().putExtra(EXTRA_SHARE_DONE, true));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                if (sShareListener == listener) {
                    sShareListener = null;
                    listener.onComplete(new JSONObject());
                }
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

    /** 只处理 SDK 自己的请求码（11101 登录，10103 分享）；完成的分享回调 onComplete，其他结果（本机没有手机QQ的登录页）按取消处理。 */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || (requestCode != 11101 && requestCode != 10103)) {
            return false;
        }
        if (requestCode == 10103 && data != null && data.getBooleanExtra(EXTRA_SHARE_DONE, false)) {
            sShareListener = null;
            listener.onComplete(new JSONObject());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
