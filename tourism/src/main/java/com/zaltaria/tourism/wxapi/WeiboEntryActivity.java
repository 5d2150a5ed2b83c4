/*
 * Shares a title and an image to Weibo as soon as the activity starts, taking both from intent
 * extras. onCreate fetches the share handler from WBShareHelper, then sendMessage loads the image
 * asynchronously. Whether loading succeeds or fails, the listener builds a message with text, the
 * full image and a reduced thumbnail, and gives it to the handler. Weibo's reply returns through
 * onNewIntent, which passes it to the handler with this activity as the callback; only a
 * successful share closes the activity.
 */
package com.zaltaria.tourism.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.share.WBShareHelper;
import com.zaltaria.tourism.utils.BitmapUtil;
import com.zaltaria.tourism.utils.ImageLoaderManger;

public class WeiboEntryActivity extends Activity implements WbShareCallback {
    public static final String PARAMA_TITLE = "share_weibo_title";
    public static final String PARAMA_IMAGE_URL = "share_weibo_image_url";

    /**
     * Obtained in onCreate before sendMessage runs, and used by both handleData and onNewIntent.
     */
    private WbShareHandler wbShareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));

        wbShareHandler = WBShareHelper.getInstance(this).getWbShareHandler();

        sendMessage();
    }

    public void sendMessage() {
        // The image loader calls back later, so the share is sent from the listener, not when this
        // method returns.
        ImageLoaderManger.getInstance().getLoader().loadImage(getIntent().getStringExtra(PARAMA_IMAGE_URL), new SimpleImageLoadingListener(){
            // fallback image used when loading fails
            private Bitmap bitmap = BitmapFactory.decodeResource(WeiboEntryActivity.this.getResources(), R.drawable.login_bg);
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Replaces the fallback, so the loaded remote image is what gets shared.
                bitmap = loadedImage;
                handleData();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // The fallback bitmap from the field is shared instead, so a share is attempted in
                // either case.
                handleData();
            }

            private void handleData(){
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

                TextObject textObject = new TextObject();
                // Read from the intent at this point; if the title extra is missing, the text is
                // null.
                textObject.text = getIntent().getStringExtra(PARAMA_TITLE);

                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bitmap);
                // The thumbnail is derived from the same bitmap through BitmapUtil.zoomOut, using
                // fixed arguments.
                imageObject.setThumbImage(BitmapUtil.zoomOut(bitmap, 32768, 150));


                weiboMessage.textObject = textObject;
                weiboMessage.imageObject = imageObject;
                // Text and image are sent together as one multi-part message.
                wbShareHandler.shareMessage(weiboMessage, false);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // doResultIntent parses Weibo's result intent and calls back into the WbShareCallback
        // methods below on this activity.
        wbShareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        // Success is the only callback that closes the activity.
        finish();
    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }
}
