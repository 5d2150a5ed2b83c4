/*
 * Runs a QQ authorization through the Tencent SDK and turns its callbacks into ILoginListener
 * status codes. login stores the listener, reports CODE_LOGIN_ING and starts the SDK login with
 * the single shared mUiListener. The host Activity then forwards its result through
 * onActivityResult, which hands it to the SDK together with that same listener. All three
 * callbacks go through report, which optionally logs and then notifies the listener stored by the
 * most recent login call.
 */
package com.syrarel.yuetu.platform.login.qq;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.syrarel.yuetu.platform.QQHelper;
import com.syrarel.yuetu.platform.login.ILoginListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录: 授权结果经onActivityResult交回SDK, 从中取得openid。
 * requestUserInfo为true时以用户信息(QQUserInfo)报告登录成功, 否则报告授权成功。
 */
public class QQLoginHandler {

    private static final String TAG = "QQLogin";

    /**
     * Obtained once from QQHelper in the constructor and reused for every login on this instance.
     */
    private final Tencent mTencent;

    private boolean mLogEnable;

    private boolean mRequestUserInfo;

    private ILoginListener mListener;

    public QQLoginHandler(Activity activity) {
        mTencent = QQHelper.getInstance(activity).getTencent();
    }

    public void setLogEnable(boolean logEnable) {
        mLogEnable = logEnable;
    }

    public void setRequestUserInfo(boolean requestUserInfo) {
        mRequestUserInfo = requestUserInfo;
    }

    public void login(Activity activity, String scope, ILoginListener listener) {
        mListener = listener;
        // Reported before the SDK call, so it comes ahead of the result code for this attempt.
        report(ILoginListener.CODE_LOGIN_ING, null);
        mTencent.login(activity, scope, mUiListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the same mUiListener that login gave the SDK, so both paths end in the callbacks
        // below.
        Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
    }

    private void report(int code, Object obj) {
        if (mLogEnable) {
            Log.d(TAG, "code=" + code + ", " + obj);
        }
        // Null until login runs; a report made before then is only logged, and only when logging
        // is on.
        if (mListener != null) {
            mListener.loginStatus(code, obj);
        }
    }

    /**
     * A field initializer, so it is set before the constructor body runs and is never null when
     * login passes it to the SDK.
     */
    private final IUiListener mUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Anything other than a JSONObject gives null, and optString returns "" for a missing
            // key, so both land in the failure branch; e.g. a JSONObject with no openid key
            // reports CODE_AUTH_FAILED carrying that object.
            String openId = response instanceof JSONObject ? ((JSONObject) response).optString("openid") : null;
            if (TextUtils.isEmpty(openId)) {
                report(ILoginListener.CODE_AUTH_FAILED, response);
                return;
            }
            QQUserInfo userInfo = new QQUserInfo();
            userInfo.openId = openId;
            // The payload holds only openId in both cases; the flag just chooses CODE_SUCCESS over
            // CODE_AUTH_SUCCESS.
            report(mRequestUserInfo ? ILoginListener.CODE_SUCCESS : ILoginListener.CODE_AUTH_SUCCESS, userInfo);
        }

        @Override
        public void onError(UiError error) {
            // Flattened to one string, e.g. errorCode 5 with message "abc" is reported as "5:abc".
            report(ILoginListener.CODE_AUTH_EXCEPTION, error.errorCode + ":" + error.errorMessage);
        }

        @Override
        public void onCancel() {
            report(ILoginListener.CODE_CANCEL_AUTH, null);
        }
    };
}
