// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served by any registry).
// 本机没有微博客户端，也没有微博服务：分享不会发出。doResultIntent 按返回 Intent 中的结果码回调，
// 没有结果码时按失败处理。
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static final int RESULT_OK = 0;
    private static final int RESULT_CANCEL = 1;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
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
