/*
 * Shares to Weibo by presenting WeiboEntryActivity with a text and an image URL taken from the
 * inherited share fields. The cached instance is tied to one activity: getInstance builds a new
 * helper, with a newly registered WbShareHandler, whenever a different activity is passed.
 */
package com.zaltaria.tourism.components.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.share.WbShareHandler;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.utils.ImageURLHelper;
import com.zaltaria.tourism.wxapi.WeiboEntryActivity;

import java.util.Map;

public class WBShareHelper extends BaseShareHelper {

    private static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";

    private static WBShareHelper wbShareHelper;

    private final WbShareHandler wbShareHandler;

    private final Activity activity;

    private WBShareHelper(Activity activity) {
        this.activity = activity;
        wbShareHandler = new WbShareHandler(activity);
        wbShareHandler.registerApp();
    }

    public static WBShareHelper getInstance(Activity activity) {
        if (wbShareHelper == null || wbShareHelper.activity != activity) {
            synchronized (WBShareHelper.class) {
                if (wbShareHelper == null || wbShareHelper.activity != activity) {
                    wbShareHelper = new WBShareHelper(activity);
                }
            }
        }
        return wbShareHelper;
    }

    public WbShareHandler getWbShareHandler() {
        return wbShareHandler;
    }


    /**
     * The activity given here presents the intent; it need not be the one the helper was built
     * with.
     */
    public void sendMessage(BaseActivity activity, Map object, int type) {
        handleData(object, type);
        sendWBMessage(activity);
    }


    public void sendInviteMessage(BaseActivity activity, String inviterName, String awakeId, String imageUrl) {

        // The awake link is placed inside the title text and url is cleared, so the shared text
        // ends with just a newline.
        this.title = "全球首批落地的区块链地理标志农产品溯源+共享生态圈 " + System.getProperty("tourism.awakehost", "http://travelshare.example") + "/awake?id=" + awakeId + " (来自#旅友圈#)";
        this.imageUrl = ImageURLHelper.reformeUrl(imageUrl);
        this.url = null;
        sendWBMessage(activity);
    }

    private void sendWBMessage(BaseActivity activity) {
        Intent intent = new Intent(activity, WeiboEntryActivity.class);
        if (title != null) {
            // The text is the title, a newline and the link; with no title, no text extra is added
            // even if url is set.
            intent.putExtra("share_weibo_title", title + "\n" + (url == null ? "" : url));
        }
        if (imageUrl != null) {
            intent.putExtra("share_weibo_image_url", imageUrl);
        }
        activity.present(intent);
    }

}
