/*
 * Shares content to QQ by packing a title, description, link and image URL into extras and
 * presenting QQEntryActivity, which does the actual share. sendMessage fills the inherited fields
 * through handleData. sendInviteMessage builds an invite from local values and leaves those fields
 * untouched. Both stop with a toast when TencentManager reports that QQ is not installed.
 */
package com.zaltaria.tourism.components.share;

import android.content.Context;
import android.content.Intent;

import com.tencent.tauth.Tencent;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.auth.TencentManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.wxapi.QQEntryActivity;

import java.util.Map;

public class QQShareHelper extends BaseShareHelper {

    private Tencent tencent;

    private static QQShareHelper shareHelper;

    private Context context;

    /**
     * The Tencent instance and the context come from the first getInstance call and are reused by
     * every later one.
     */
    private QQShareHelper(Context context) {
        tencent = TencentManager.getInstance(context).getTencent();
        this.context = context;
    }


    public static QQShareHelper getInstance(Context context) {
        if (shareHelper == null) {
            synchronized (QQShareHelper.class) {
                if (shareHelper == null) {
                    shareHelper = new QQShareHelper(context);
                }
            }
        }
        return shareHelper;
    }

    public void sendInviteMessage(BaseActivity activity, String inviteName, String id, String imageUrl) {


        if (!TencentManager.getInstance(context).isInstallApplication(context)) {
            MessageUtil.showToast(String.format(context.getString(R.string.not_installed_app), "QQ"));
            return;
        }

        String title = inviteName + "正在邀请你一起加入旅友圈";
        String description = "全球首批落地的区块链地理标志农产品溯源+共享生态圈";

        // The invite link is the tourism.awakehost system property, or the fixed default, followed
        // by /awake and the given id.
        String url = System.getProperty("tourism.awakehost", "http://travelshare.example") + "/awake?id=" + id;

        Intent intent = new Intent(activity, QQEntryActivity.class);
        // A null value is left out of the intent rather than passed as an extra.
        if (title != null) {
            intent.putExtra("qq_share_title", title);
        }
        if (description != null) {
            intent.putExtra("qq_share_description", description);
        }
        if (url != null) {
            intent.putExtra("qq_share_url", url);
        }
        if (imageUrl != null) {
            intent.putExtra("qq_share_image_url", imageUrl);
        }
        activity.present(intent);
    }


    public void sendMessage(BaseActivity activity, int type, Map object) {

        if (!TencentManager.getInstance(context).isInstallApplication(context)) {
            MessageUtil.showToast(String.format(context.getString(R.string.not_installed_app), "QQ"));
            return;
        }

        handleData(object, type);

        // Read after handleData, so these reflect the current map; description is never changed by
        // this class.
        Intent intent = new Intent(activity, QQEntryActivity.class);
        if (title != null) {
            intent.putExtra("qq_share_title", title);
        }
        if (description != null) {
            intent.putExtra("qq_share_description", description);
        }
        if (url != null) {
            intent.putExtra("qq_share_url", url);
        }
        if (imageUrl != null) {
            intent.putExtra("qq_share_image_url", imageUrl);
        }
        activity.present(intent);
    }

}
