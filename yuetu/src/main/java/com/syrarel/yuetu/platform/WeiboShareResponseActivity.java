/*
 * Hosts a single Weibo share. onCreate reads the text, image and listener from the starting intent
 * and hands a text-plus-image message to the share handler. Weibo's answer arrives through
 * onNewIntent, which passes it back to the handler. The handler then calls one of the three
 * WbShareCallback methods; each of them notifies the listener, when present, and closes the
 * activity.
 */
package com.syrarel.yuetu.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.syrarel.yuetu.R;

/**
 * 一次微博分享的宿主界面(同QQShareResponseActivity): 发出分享, 微博返回的结果(onNewIntent)交给分享的listener, 然后关闭。
 */
public class WeiboShareResponseActivity extends Activity implements WbShareCallback {

    public static final String PARAM_KEY_TEXT = "weibo_share_text";

    public static final String PARAM_KEY_IMAGE = "weibo_share_image";

    public static final String PARAM_KEY_LISTENER = "weibo_share_listener";

    private WbShareHandler mShareHandler;

    private IShareListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses a blank layout, since this screen only relays the share.
        setContentView(R.layout.blank);

        // The listener is read before registration so that a registration failure can still be
        // reported to it.
        listener = (IShareListener) getIntent().getSerializableExtra(PARAM_KEY_LISTENER);
        mShareHandler = new WbShareHandler(this);
        // If the app cannot be registered, the share is abandoned and the activity closes without
        // sending anything.
        if (!mShareHandler.registerApp()) {
            if (listener != null) {
                listener.failure("微博分享初始化失败");
            }
            finish();
            return;
        }
        TextObject textObject = new TextObject();
        textObject.text = getIntent().getStringExtra(PARAM_KEY_TEXT);
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject((Bitmap) getIntent().getParcelableExtra(PARAM_KEY_IMAGE));
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;
        message.imageObject = imageObject;
        mShareHandler.shareMessage(message, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 微博把分享结果作为新的Intent交回
        mShareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        if (listener != null) {
            // Weibo supplies no result object, so success here and failure below both pass null.
            listener.success(null);
        }
        finish();
    }

    @Override
    public void onWbShareCancel() {
        if (listener != null) {
            listener.cancel();
        }
        finish();
    }

    @Override
    public void onWbShareFail() {
        if (listener != null) {
            listener.failure(null);
        }
        finish();
    }
}
