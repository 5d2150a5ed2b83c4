// Stand-in for Umeng push (the served jars fail bytecode verification; the apps use the old 3.x API).
// 没有推送服务器：注册时在本机生成设备号（UUID，存在 SharedPreferences 里），通过回调返回；不向任何地方发送。
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static final String KEY_TOKEN = "device_token";
    private static PushAgent instance;

    private final SharedPreferences preferences;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IUmengRegisterCallback registerCallback;
    private IUmengUnregisterCallback unregisterCallback;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        registerCallback = callback;
        enable();
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
        registerCallback = callback;
    }

    public void setUnregisterCallback(IUmengUnregisterCallback callback) {
        unregisterCallback = callback;
    }

    /** 注册本设备，结果交给注册回调。 */
    public void enable() {
        String token = getRegistrationId();
        boolean ok = true;
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            ok = preferences.edit().putString(KEY_TOKEN, token).commit();
        }
        final IUmengRegisterCallback callback = registerCallback;
        if (callback != null) {
            final String result = token;
            final boolean success = ok;
            handler.post(() -> {
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure("-1", "设备号保存失败");
                }
            });
        }
    }

    public boolean isRegistered() {
        return !getRegistrationId().isEmpty();
    }

    public String getRegistrationId() {
        return preferences.getString(KEY_TOKEN, "");
    }

    /**
     * Does nothing, whereas the SDK reports the app start to Umeng's service for its statistics.
     */
    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** 推送到达时交给它（这里只有测试会调用：没有推送服务器）。 */
    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /** 点击通知时交给它（同上，由测试调用）。 */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * Ignored, whereas the SDK prints its debug log when this is set.
     */
    public void setDebugMode(boolean debug) {
    }

    public void setPushCheck(boolean check) {
    }

    /**
     * The number is ignored, whereas in the SDK it caps how many notifications are shown at once.
     */
    public void setDisplayNotificationNumber(int number) {
    }
}
