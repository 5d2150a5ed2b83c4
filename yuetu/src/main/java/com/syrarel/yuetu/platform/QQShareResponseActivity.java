/*
 * A short-lived Activity that performs a QQ share on the caller's behalf. onCreate reads the share
 * fields and the serialized listener from its Intent, then calls the Tencent SDK's shareToQQ with
 * this Activity as host. The outcome reaches the listener either through the callback given to
 * shareToQQ or, when a result returns through onActivityResult, through
 * Tencent.onActivityResultData. The Activity finishes after any activity result, or at once when
 * there is nothing to share.
 */
package com.syrarel.yuetu.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syrarel.yuetu.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareResponseActivity extends Activity {

    public static final String PARAM_KEY_TITLE = "weibo_share_title";

    public static final String PARAM_KEY_DESCRIPTION = "weibo_share_description";

    public static final String PARAM_KEY_URL = "weibo_share_url";

    public static final String PARAM_KEY_IMAGE_URL = "weibo_share_image_url";

    public static final String PARAM_KEY_LISTENER = "weibo_share_listener";

    private static final String TAG = "QQShare";

    private Tencent mTencent;

    private String title;

    private String des;

    private String url;

    private String imageUrl;

    private IShareListener listener;

    /**
     * Defaults to empty, so the appName share parameter is still set when the app_name string
     * resource is missing.
     */
    private String appName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.blank);

        try {
            // Looks up app_name by name at runtime. getIdentifier yields 0 when the resource is
            // absent, and getString then throws, which the catch below logs.
            appName = getString(getResources().getIdentifier("app_name", "string", getPackageName()));
        } catch (Exception pNotFoundException) {
            Log.w(TAG, "Append app_name to your strings.xml file.");
        }

        mTencent = QQHelper.getInstance(this).getTencent();

        title = getIntent().getStringExtra(PARAM_KEY_TITLE);
        des = getIntent().getStringExtra(PARAM_KEY_DESCRIPTION);
        url = getIntent().getStringExtra(PARAM_KEY_URL);
        imageUrl = getIntent().getStringExtra(PARAM_KEY_IMAGE_URL);
        listener = (IShareListener) getIntent().getSerializableExtra(PARAM_KEY_LISTENER);

        // Without a title, description or link there is nothing to share, so the Activity closes
        // without calling the SDK. An image alone is not enough.
        if (title == null && des == null && url == null) {
            finish();
        } else {
            shareToQQ(title, des, url, imageUrl);
        }

    }

    /**
     * QQ 分享.
     */
    private void shareToQQ(String title, String content, String url, String imgUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        // Only strings starting with "http" are sent as a remote image URL. Anything else,
        // including null, is passed as a local image path.
        if (imgUrl != null && imgUrl.startsWith("http")) {
            params.putString("imageUrl", imgUrl);
        } else {
            params.putString("imageLocalUrl", imgUrl);
        }
        params.putString("appName", appName);
        mTencent.shareToQQ(QQShareResponseActivity.this, params, new IUiListener() {

            @Override
            public void onCancel() {
                // Each callback checks for null because the caller may have passed no listener.
                if (listener != null) {
                    listener.cancel();
                }
            }

            @Override
            public void onComplete(Object response) {
                if (listener != null) {
                    listener.success(response);
                }

            }

            @Override
            public void onError(UiError code) {
                if (listener != null) {
                    listener.failure(code);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // 10103: QQ 分享的请求码
        if (requestCode == 10103) {
            // Routes the returned result through the SDK so the listener gets the same cancel,
            // complete or error callbacks.
            Tencent.onActivityResultData(requestCode, resultCode, intent, new IUiListener() {

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.cancel();
                    }
                }

                @Override
                public void onComplete(Object response) {
                    if (listener != null) {
                        listener.success(response);
                    }
                }

                @Override
                public void onError(UiError code) {
                    if (listener != null) {
                        listener.failure(code);
                    }
                }
            });
        }

        // Runs for every request code, so the Activity closes once any result comes back.
        finish();
    }

}
