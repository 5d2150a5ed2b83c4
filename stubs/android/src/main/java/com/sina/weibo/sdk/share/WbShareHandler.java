// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served by any registry).
// 没有微博服务：本机装了微博客户端（包管理器里有 com.sina.weibo）时分享完成，结果（成功）像微博返回时一样作为
// 新的 Intent 交给前台的 activity（onNewIntent）；没装时分享不会发出。doResultIntent 按返回 Intent 中的结果码回调，
// 没有结果码时按失败处理。
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static final int RESULT_OK = 0;
    private static final int RESULT_CANCEL = 1;

    /** 前台的 activity：微博返回时把结果交给它 */
    private static Activity sResumed;
    private static Application sTracked;
    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
        if (sTracked != activity.getApplication()) {
            sTracked = activity.getApplication();
            sResumed = activity;
            sTracked.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity a) {
                    sResumed = a;
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                }
            });
        }
    }

    public boolean registerApp() {
        return installed();
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!installed()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Instrumentation().callActivityOnNewIntent(sResumed, new Intent().putExtra("_weibo_resp_errcode", RESULT_OK));
            }
        });
    }

    private boolean installed() {
        try {
            mActivity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        int code = intent == null ? -1 : intent.getIntExtra("_weibo_resp_errcode", -1);
        if (code == RESULT_OK) {
            callback.onWbShareSuccess();
        } else if (code == RESULT_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
