package com.zaltaria.tourism.managers;

import android.net.Uri;

import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;

/**
 * 外部链接唤起应用：邀请链接 .../awake?id=邀请人ID 打开邀请人主页
 */
public class AwakeManager {

    private static AwakeManager instance;

    public static synchronized AwakeManager getInstance() {
        if (instance == null) {
            instance = new AwakeManager();
        }
        return instance;
    }

    public void handleAwake(BaseActivity activity, String scheme, String uri) {
        if (scheme == null || uri == null) {
            return;
        }
        Uri data = Uri.parse(uri);
        String id = data.getQueryParameter("id");
        if (data.getPath() != null && data.getPath().endsWith("awake") && id != null) {
            PersonMomentActivity2.push(activity, id, null, null);
        }
    }
}
