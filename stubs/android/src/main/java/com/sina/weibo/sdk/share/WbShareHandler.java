// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served by any registry).
// 没有微博服务：分享以本机用户完成（同登录，不看本机是否装了微博客户端），结果（成功）像微博返回时一样作为
// 新的 Intent 交给前台的 activity（onNewIntent）。doResultIntent 按返回 Intent 中的结果码回调，没有结果码时按失败处理。
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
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

    public WbShareHandler(Activity activity) {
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
        return true;
    }

    /**
     * The message and clientOnly are ignored. Instead of handing the share to the Weibo client as
     * the real SDK does, this method always posts a success Intent to the resumed activity's
     * onNewIntent.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Instrumentation().callActivityOnNewIntent(sResumed, new Intent().putExtra("_weibo_resp_errcode", RESULT_OK));
            }
        });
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
