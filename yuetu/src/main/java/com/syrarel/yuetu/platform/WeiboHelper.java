package com.syrarel.yuetu.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 微博SDK的初始化(登录、分享共用)和网页分享
 */
public class WeiboHelper {

    private static WeiboHelper sInstance;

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
     * 分享一条带链接和图片的微博; 分享结果由微博回调给activity, 这里只报告无法发出的情况
     */
    public void sendWebMessage(Activity activity, String title, String content, String url, Bitmap image, IShareListener listener) {
        WbShareHandler shareHandler = new WbShareHandler(activity);
        if (!shareHandler.registerApp()) {
            if (listener != null) {
                listener.failure("微博分享初始化失败");
            }
            return;
        }
        TextObject textObject = new TextObject();
        textObject.text = title + " " + content + " " + url;
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(image);
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;
        message.imageObject = imageObject;
        shareHandler.shareMessage(message, false);
    }
}
