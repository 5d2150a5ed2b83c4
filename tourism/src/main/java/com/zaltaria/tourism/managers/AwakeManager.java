/*
 * Handles a link that opens the app. When the link's path ends in "awake" and the link has an id
 * query parameter, it fetches that user from the server. On success it opens the person's moment
 * page using the ID returned in the response's Data map. Failures and all other links are ignored.
 */
package com.zaltaria.tourism.managers;

import android.net.Uri;

import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.network.apis.user.UserGetManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.Map;

/**
 * 外部链接唤起应用：邀请链接 .../awake?id=邀请人ID 打开邀请人主页。
 * 邀请分享（InvitePopWindow、AddFriendActivity）带的是 CustomerID，二维码和其他分享带的是用户 ID：先查出用户，再按用户 ID 打开
 */
public class AwakeManager {

    private static AwakeManager instance;

    public static synchronized AwakeManager getInstance() {
        if (instance == null) {
            instance = new AwakeManager();
        }
        return instance;
    }

    public void handleAwake(final BaseActivity activity, String scheme, String uri) {
        // A null scheme or link does nothing; apart from this check the scheme is not inspected.
        if (scheme == null || uri == null) {
            return;
        }
        Uri data = Uri.parse(uri);
        String id = data.getQueryParameter("id");
        if (data.getPath() != null && data.getPath().endsWith("awake") && id != null) {
            UserGetManager userGetManager = new UserGetManager(new ManagerCallResult() {
                @Override
                public void managerCallSuccess(VVBaseAPIManager manager) {
                    PersonMomentActivity2.push(activity, (String) ((Map) manager.getRespDto().get("Data")).get("ID"), null, null);
                }

                @Override
                public void managerCallFailure(VVBaseAPIManager manager) {
                }
            });
            userGetManager.uid = id;
            // The one link id fills both request fields, and the page then opens with the ID from
            // the response rather than the id from the link.
            userGetManager.customerId = id;
            userGetManager.loadData();
        }
    }
}
