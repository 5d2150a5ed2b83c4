/*
 * Installs the Weibo SDK once, with auth info taken from PlatformConfig, and starts Weibo shares.
 * A share makes no SDK call here: the text, image and listener are packed into an intent for
 * WeiboShareResponseActivity, which performs the share and reports the result.
 */
package com.syrarel.yuetu.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * 微博SDK的初始化(登录、分享共用)和网页分享
 */
public class WeiboHelper {

    private static WeiboHelper sInstance;

    /**
     * Runs once per process through getInstance, so PlatformConfig's Weibo values must be set
     * first.
     */
    private WeiboHelper(Context context) {
        PlatformConfig config = PlatformConfig.getInstance();
        WbSdk.install(context.getApplicationContext(), new AuthInfo(context.getApplicationContext(),
                config.getWeiboAppKey(), config.getWeiboRedirectUrl(), config.getWeiboScope()));
    }

    public static synchronized WeiboHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeiboHelper(context);
        }
        return sInstance;
    }

    /**
     * 分享一条带链接和图片的微博; 由WeiboShareResponseActivity发出, 微博返回的结果交给listener
     */
    public void sendWebMessage(Activity activity, String title, String content, String url, Bitmap image, IShareListener listener) {
        Intent shareIntent = new Intent(activity, WeiboShareResponseActivity.class);
        // Joins the parts with single spaces: title "Hi" and content "read" give "Hi read "
        // followed by the url.
        shareIntent.putExtra(WeiboShareResponseActivity.PARAM_KEY_TEXT, title + " " + content + " " + url);
        shareIntent.putExtra(WeiboShareResponseActivity.PARAM_KEY_IMAGE, image);
        shareIntent.putExtra(WeiboShareResponseActivity.PARAM_KEY_LISTENER, listener);
        activity.startActivity(shareIntent);
    }
}
