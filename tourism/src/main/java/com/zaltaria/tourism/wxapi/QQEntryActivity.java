/*
 * Starts a QQ share as soon as the activity is created, using the title, description, link and
 * image passed as intent extras, and closes itself when the share ends. onCreate gets the Tencent
 * instance from TencentManager before calling sendMessageToQQ, which needs it. Results arrive
 * either through the listener given to shareToQQ or through onActivityResult. In both places,
 * success, error and cancel all finish the activity.
 */
package com.zaltaria.tourism.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.auth.TencentManager;

public class QQEntryActivity extends Activity {
    public static final String PARAM_KEY_TITLE = "qq_share_title";
    public static final String PARAM_KEY_DESCRIPTION = "qq_share_description";
    public static final String PARAM_KEY_URL = "qq_share_url";
    public static final String PARAM_KEY_IMAGE_URL = "qq_share_image_url";

    /**
     * Set in onCreate before the share is sent, so sendMessageToQQ can rely on it being non-null.
     */
    private Tencent tencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));

        tencent = TencentManager.getInstance(this).getTencent();

        sendMessageToQQ();
    }

    private void sendMessageToQQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // Missing extras become empty strings through noNullString, so none of these bundle values
        // is null.
        params.putString("title", noNullString(getIntent().getStringExtra(PARAM_KEY_TITLE)));
        params.putString("summary", noNullString(getIntent().getStringExtra(PARAM_KEY_DESCRIPTION)));
        params.putString("targetUrl", noNullString(getIntent().getStringExtra(PARAM_KEY_URL)));
        // A value such as "https…" is stored under imageUrl, while a missing extra becomes "",
        // which does not start with "http" and so is stored as imageLocalUrl.
        String string = noNullString(getIntent().getStringExtra(PARAM_KEY_IMAGE_URL));
        // remote images are passed by URL, anything else as a local path
        if (string.startsWith("http")) {
            params.putString("imageUrl", string);
        } else {
            params.putString("imageLocalUrl", string);
        }
        params.putString("appName", getString(R.string.app_name));

        // Every outcome finishes the activity, so it never stays open after the share.
        tencent.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                finish();
            }

            @Override
            public void onError(UiError uiError) {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10103: request code of the QQ share
        if (requestCode == 10103) {
            // Hands the returned intent to the Tencent SDK, which reports the outcome to this
            // listener, and each outcome closes the activity; other request codes are only passed
            // to super.
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    finish();
                }

                @Override
                public void onError(UiError uiError) {
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
    }

    /**
     * Returns "" for null and any other value unchanged.
     */
    private String noNullString(String str) {
        return str == null ? "" : str;
    }
}
