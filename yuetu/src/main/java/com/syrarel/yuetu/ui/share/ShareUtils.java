/*
 * Sends a share of title, text, link and image to QQ, Weibo, a WeChat friend or the WeChat
 * timeline. getInstance makes a single shared object and, on every call, pushes the app keys from
 * string resources into PlatformConfig again. The Bitmap overload does the dispatch: it falls back
 * to the launch logo when no image is given and, for QQ, writes the image to a JPEG in the cache
 * directory. The image-URL overload posts work to a Handler; it passes the URL straight to QQ and
 * otherwise loads a bitmap before calling the Bitmap overload.
 */
package com.syrarel.yuetu.ui.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.platform.IShareListener;
import com.syrarel.yuetu.platform.PlatformConfig;
import com.syrarel.yuetu.platform.QQHelper;
import com.syrarel.yuetu.platform.WechatHelper;
import com.syrarel.yuetu.platform.WeiboHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Date;

public class ShareUtils implements AppConst {
    public static final String KEY_UID = "uid";

    private static ShareUtils instance = null;

    private ShareUtils() {
    }

    /**
     * Creates the instance on first use only, but init runs on each call, so the platform keys are
     * read from whichever context is passed last.
     */
    public static ShareUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ShareUtils();
        }

        instance.init(context);

        return instance;
    }

    /**
     * Each init call returns the PlatformConfig instance, which is what lets the Weibo, WeChat and
     * QQ setups chain.
     */
    private void init(Context context) {
        PlatformConfig.getInstance()
                .initWeibo(context.getString(R.string.sina_weibo_appkey),
                        context.getString(R.string.sina_weibo_appsecret),
                        context.getString(R.string.sina_weibo_callback),
                        context.getString(R.string.sina_scope))
                .initWechat(context.getString(R.string.weixin_appid),
                        context.getString(R.string.weixin_appsecret),
                        context.getString(R.string.weixin_scope),
                        context.getString(R.string.weixin_state))
                .initQQ(context.getString(R.string.qq_appid), context.getString(R.string.qq_appsecret));
    }

    /**
     * 启动分享处理
     * @param parent 父Activity
     * @param media  渠道
     * @param title  标题
     * @param content 内容
     * @param url     链接
     * @param image  图片
     * @param shareCallback 回调方法
     */
    public void openShare(final Activity parent, final AppConst.SHARE_MEDIA media, final String title, final String content, final String url, Bitmap image, IShareListener shareCallback) {
        // Decoding the logo means every path below gets a non-null bitmap.
        if (image == null) {
            image = BitmapFactory.decodeResource(parent.getResources(), R.drawable.qidong_logo);
        }

        // A SHARE_MEDIA value other than these four cases shares nothing and never calls the
        // callback.
        switch (media) {
            case QQ:
                // QQ takes a file path here; saveTempFile returns null if writing fails, and that
                // null is passed on as is.
                QQHelper.getInstance(parent).shareToQQ(parent, title, content, url, saveTempFile(image), shareCallback);
                break;
            case WEIBO:
                WeiboHelper.getInstance(parent).sendWebMessage(parent, title, content, url, image, shareCallback);
                break;
            case WEIXIN:
                WechatHelper.getInstance(parent).sendFriend(title, content, url, image, shareCallback);
                break;
            case WEIXIN_CIRCLE:
                WechatHelper.getInstance(parent).sendTimeLine(title, content, url, image, shareCallback);
                break;
        }
    }

    /**
     * 启动分享处理
     * @param parent 父Activity
     * @param media 渠道
     * @param title 标题
     * @param content 内容
     * @param url  链接
     * @param imageUrl 图片链接
     * @param shareCallback 回调方法
     */
    public void openShare(final Activity parent, final AppConst.SHARE_MEDIA media, final String title, final String content, final String url, final String imageUrl, final IShareListener shareCallback) {
        // new Handler() binds to the calling thread's Looper and throws on a thread without one;
        // that error reaches the catch below and is reported as a failure. Errors raised later
        // inside run, after posting, are outside this try.
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // QQ accepts the image URL directly. The other channels need a bitmap, which
                    // is loaded in the background, bounded by SHARE_IMAGE_MAX_SIZE (Weibo gets it
                    // in an Intent). If that yields no bitmap, the Bitmap overload uses the logo
                    // instead.
                    if (media == AppConst.SHARE_MEDIA.QQ) {
                        QQHelper.getInstance(parent).shareToQQ(parent, title, content, url, imageUrl, shareCallback);

                    } else {
                        ImageLoader.getInstance().loadImage(imageUrl, SHARE_IMAGE_MAX_SIZE, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Calls the Bitmap overload, which then chooses the channel and
                                // handles a null bitmap.
                                openShare(parent, media, title, content, url, loadedImage, shareCallback);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // The cast picks the Bitmap overload, since a bare null would
                                // match both the String and the Bitmap version of openShare.
                                openShare(parent, media, title, content, url, (Bitmap) null, shareCallback);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                openShare(parent, media, title, content, url, (Bitmap) null, shareCallback);
                            }
                        });
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("yuetu.app", "分享处理异常。", ex);
            if (shareCallback != null) shareCallback.failure(ex);
        }
    }

    /**
     * The file is named after the current time in milliseconds inside the app cache directory, so
     * two calls in the same millisecond would write to the same file.
     */
    private String saveTempFile(Bitmap bitmap) {
        String tempFilePath = MessageFormat.format("{0}/{1}.{2}",
                YueTuApplication.i().getCacheDir(),
                (new Date().getTime()),
                "jpg");
        File tmpFile = new File(tempFilePath);
        // Closing flushes the stream; an error while writing, flushing or closing is logged and
        // null is returned instead of the path.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile))) {
            // JPEG quality runs from 0 to 100; 80 trades some detail for a smaller file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        } catch (Exception ex) {
            Log.e("yuetu.app", "生成临时文件异常。", ex);
            return null;
        }
        return tempFilePath;
    }
}
