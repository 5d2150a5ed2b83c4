/*
 * Keeps one process-wide Tencent SDK instance and starts a QQ share by handing the share data to
 * QQShareResponseActivity, which reads it back and makes the SDK call. getInstance lazily builds
 * the singleton from the configured QQ app key. shareToQQ packs the title, description, link,
 * image and listener into Intent extras.
 */
package com.syrarel.yuetu.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.Tencent;

public class QQHelper {

    public final static String TAG = "QQHelper";

    private static QQHelper sInstance;

    private Tencent mTencent;

    private String appName;

    private final static int TYPE_QQ = 0;
    private final static int TYPE_QZONE = 1;

    /**
     * Builds the SDK instance with the application context, so the long-lived singleton is not
     * tied to whichever Activity first called getInstance.
     */
    private QQHelper(Context context) {
        mTencent = Tencent.createInstance(PlatformConfig.getInstance().getQQAppKey(), context.getApplicationContext());
    }


    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized QQHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QQHelper(context);
        }
        return sInstance;
    }

    public static boolean isInstalled(Context context) {
        return SystemUtils.checkMobileQQ(context);
    }

    public Tencent getTencent() {
        return mTencent;
    }

    public void shareToQQ(Activity activity, String title, String content, String url, String imgUrl, IShareListener listener) {
        // These literal keys must stay equal to QQShareResponseActivity's PARAM_KEY constants, or
        // the activity reads null values.
        Intent shareIntent = new Intent(activity, QQShareResponseActivity.class);
        shareIntent.putExtra("weibo_share_title", title);
        shareIntent.putExtra("weibo_share_description", content);
        shareIntent.putExtra("weibo_share_url", url);
        shareIntent.putExtra("weibo_share_image_url", imgUrl);
        shareIntent.putExtra("weibo_share_listener", listener);
        activity.startActivity(shareIntent);
    }

}
