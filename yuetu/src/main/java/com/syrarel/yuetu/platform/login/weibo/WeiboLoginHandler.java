/*
 * Runs Weibo SSO authorization and converts the SDK's callbacks into ILoginListener status codes.
 * login stores the listener, reports CODE_LOGIN_ING, creates a fresh SsoHandler and starts
 * authorization with an anonymous WeiboAuthListener. The host Activity must then route its
 * activity result through onActivityResult to that same SsoHandler. Each outcome goes through
 * report, which optionally logs and then notifies the listener from the latest login.
 */
package com.syrarel.yuetu.platform.login.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.syrarel.yuetu.platform.WeiboHelper;
import com.syrarel.yuetu.platform.login.ILoginListener;

/**
 * 微博登录: SSO授权(结果经onActivityResult交回SDK), 从授权结果中取得用户id(uid)。
 * requestUserInfo为true时以用户信息(WeiboUserInfo)报告登录成功, 否则报告授权成功。
 */
public class WeiboLoginHandler {

    private static final String TAG = "WeiboLogin";

    /**
     * Null until the first login; each login replaces it, so onActivityResult always targets the
     * newest handler.
     */
    private SsoHandler mSsoHandler;

    private boolean mLogEnable;

    private boolean mRequestUserInfo;

    private ILoginListener mListener;

    public void setLogEnable(boolean logEnable) {
        mLogEnable = logEnable;
    }

    public void setRequestUserInfo(boolean requestUserInfo) {
        mRequestUserInfo = requestUserInfo;
    }

    public void login(Activity activity, ILoginListener listener) {
        mListener = listener;
        // Called only for its side effects; the returned helper is discarded, and the call comes
        // before the SsoHandler is created.
        WeiboHelper.getInstance(activity);
        report(ILoginListener.CODE_LOGIN_ING, null);
        mSsoHandler = new SsoHandler(activity);
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // A null Bundle and a missing uid key both give null, and an empty uid fails too;
                // the failure payload is the Bundle as received, which may be null.
                String uid = values == null ? null : values.getString("uid");
                if (TextUtils.isEmpty(uid)) {
                    report(ILoginListener.CODE_AUTH_FAILED, values);
                    return;
                }
                WeiboUserInfo userInfo = new WeiboUserInfo();
                userInfo.idstr = uid;
                // The payload carries only the uid, stored as idstr; the flag only selects the
                // status code.
                report(mRequestUserInfo ? ILoginListener.CODE_SUCCESS : ILoginListener.CODE_AUTH_SUCCESS, userInfo);
            }

            @Override
            public void onCancel() {
                report(ILoginListener.CODE_CANCEL_AUTH, null);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                report(ILoginListener.CODE_AUTH_EXCEPTION, e);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any login are dropped because there is no handler to pass
        // them to.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void report(int code, Object obj) {
        if (mLogEnable) {
            Log.d(TAG, "code=" + code + ", " + obj);
        }
        if (mListener != null) {
            mListener.loginStatus(code, obj);
        }
    }
}
