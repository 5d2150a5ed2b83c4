/*
 * Shares links and images to WeChat chats or Moments through the IWXAPI held by WXHelper. Link
 * shares fill the inherited fields, either from a content map via handleData or from invite
 * values, and then load a thumbnail asynchronously. sendWXMessage runs only from the loader
 * callback and reads the fields at that moment. A failed load falls back to the launcher icon, so
 * the message still goes out. Every public send first checks that WeChat is installed and shows a
 * toast otherwise.
 */
package com.zaltaria.tourism.components.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.auth.WXHelper;
import com.zaltaria.tourism.utils.BitmapUtil;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.ImageURLHelper;
import com.zaltaria.tourism.utils.MessageUtil;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class WXShareHelper extends BaseShareHelper {

    private IWXAPI iwxapi;

    private Context context;

    private static WXShareHelper wxShareHelper;

    /**
     * Only the first caller's context is kept; it is used for strings and for the fallback icon.
     */
    private WXShareHelper(Context context) {
        iwxapi = WXHelper.getInstance().getIwxapi();
        this.context = context;
    }

    public static WXShareHelper getInstance(Context context) {
        if (wxShareHelper == null) {
            synchronized (WXShareHelper.class) {
                if (wxShareHelper == null) {
                    wxShareHelper = new WXShareHelper(context);
                }
            }
        }
        return wxShareHelper;
    }


    public void sendSessionMessage(int type, Map object) {
        // WXSceneSession sends to a chat; WXSceneTimeline, below, sends to Moments.
        sendMessage(SendMessageToWX.Req.WXSceneSession, object, type);
    }

    public void sendTimeLineMessage(int type, Map object) {
        sendMessage(SendMessageToWX.Req.WXSceneTimeline, object, type);
    }


    public void sendInviteMessage(final int scene, String inviterName, String id, String imageUrl) {


        if (!iwxapi.isWXAppInstalled()) {
            MessageUtil.showToast(String.format(context.getString(R.string.not_installed_app), "微信"));
            return;
        }

        // handleData never resets description, so the invite text is put back after sending, which
        // keeps later content shares on the default.
        final String previousDescription = this.description;
        this.title = inviterName + "正在邀请你一起加入旅友圈";
        this.description = "全球首批落地的区块链地理标志农产品溯源+共享生态圈";

        this.url = System.getProperty("tourism.awakehost", "http://travelshare.example") + "/awake?id=" + id;

        ImageLoaderManger.getInstance().getLoader().loadImage(ImageURLHelper.reformeUrl(imageUrl), new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                bitmap = loadedImage;

                sendWXMessage(scene);
                // Restored only after the message is built, because sendWXMessage reads
                // description.
                description = previousDescription;

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);

                // Falls back to the launcher icon, so the invite is still sent without the remote
                // picture.
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher);
                sendWXMessage(scene);
                description = previousDescription;

            }
        });

    }

    public void sendImageMessage(Bitmap bitmap, int scene) {

        if (!iwxapi.isWXAppInstalled()) {
            MessageUtil.showToast(String.format(context.getString(R.string.not_installed_app), "微信"));
            return;
        }

        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The thumbnail is a 150 by 150 copy, encoded by bmpToByteArray, which recycles that copy.
        Bitmap thumbBMP = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = bmpToByteArray(thumbBMP, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string for the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        iwxapi.sendReq(req);
    }


    private void sendMessage(final int scene, Map object, int type) {

        if (!iwxapi.isWXAppInstalled()) {
            MessageUtil.showToast(String.format(context.getString(R.string.not_installed_app), "微信"));
            return;
        }

        handleData(object, type);


        // Only completion and failure are handled, so a cancelled load sends nothing.
        ImageLoaderManger.getInstance().getLoader().loadImage(imageUrl, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                bitmap = loadedImage;

                sendWXMessage(scene);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);

                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher);
                sendWXMessage(scene);

            }
        });


    }


    private void sendWXMessage(int scene) {
        WXWebpageObject wpg = new WXWebpageObject();
        // url, title, description and bitmap are whatever the latest call left in the shared
        // fields.
        wpg.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(wpg);
        msg.title = title;
        msg.description = description;


        if (bitmap != null) {
            // Passes 32 * 1024 and 150 to BitmapUtil.zoomOut before encoding; when bitmap is null,
            // the message goes without a thumbnail.
            msg.thumbData = BitmapUtil.bitmapToBytes(BitmapUtil.zoomOut(bitmap, 32 * 1024, 150), true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        iwxapi.sendReq(req);
    }


    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Encodes as PNG. Recycling after compress is harmless because the bytes are already in
        // the stream. Closing a ByteArrayOutputStream has no effect; the try only satisfies its
        // declared IOException.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
