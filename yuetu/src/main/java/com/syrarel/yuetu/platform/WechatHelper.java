/*
 * Wraps one WeChat API handle, registered under the configured app id, and uses it to share a web
 * page link with a thumbnail to a chat or to the timeline. Each send stores the caller's listener
 * and subscribes this object to EventBus. The share response posted on the bus arrives on the main
 * thread, unsubscribes the object and reports success or failure to the stored listener. Only the
 * latest listener is kept, so a second share started before the first response arrives replaces
 * the first listener.
 */
package com.syrarel.yuetu.platform;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.ByteArrayOutputStream;

/**
 * 微信api(登录、分享共用): 注册到微信, 分享网页给好友或朋友圈
 */
public class WechatHelper {

    private static WechatHelper sInstance;

    private final IWXAPI mApi;

    private IShareListener mShareListener;

    /**
     * Reads the app id from PlatformConfig only once, so the WeChat values must already be set.
     * Passes the application context rather than the caller's context.
     */
    private WechatHelper(Context context) {
        String appId = PlatformConfig.getInstance().getWechatAppId();
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        mApi.registerApp(appId);
    }

    public static synchronized WechatHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WechatHelper(context);
        }
        return sInstance;
    }

    public IWXAPI getApi() {
        return mApi;
    }

    public boolean isInstalled() {
        return mApi.isWXAppInstalled();
    }

    /**
     * 分享给微信好友
     */
    public void sendFriend(String title, String content, String url, Bitmap image, IShareListener listener) {
        sendWebpage(SendMessageToWX.Req.WXSceneSession, title, content, url, image, listener);
    }

    /**
     * 分享到朋友圈
     */
    public void sendTimeLine(String title, String content, String url, Bitmap image, IShareListener listener) {
        sendWebpage(SendMessageToWX.Req.WXSceneTimeline, title, content, url, image, listener);
    }

    /**
     * 分享结果由微信回调(WXEntryActivity经EventBus送来), 交给分享的listener
     */
    private void sendWebpage(int scene, String title, String content, String url, Bitmap image, IShareListener listener) {
        if (!isInstalled()) {
            if (listener != null) {
                listener.failure("微信未安装");
            }
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The thumbnail is always scaled to 150x150 and JPEG-encoded at quality 85 into thumbData.
        Bitmap thumb = Bitmap.createScaledBitmap(image, 150, 150, true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, bos);
        msg.thumbData = bos.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        mShareListener = listener;
        // Registers only when not already registered, because EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // If the request cannot be handed to WeChat, no response will ever come, so the
        // subscription is dropped and the failure is reported at once.
        if (!mApi.sendReq(req)) {
            EventBus.getDefault().unregister(this);
            if (listener != null) {
                listener.failure("微信分享发送失败");
            }
        }
    }

    /**
     * 微信分享的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendMessageToWX.Resp resp) {
        EventBus.getDefault().unregister(this);
        if (mShareListener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            mShareListener.success(resp);
        } else {
            mShareListener.failure(resp);
        }
    }
}
