/*
 * Replaces the push SDK's default launch when a notification is tapped: it opens MainActivity with
 * a tab_id extra and reuses an instance that is already running.
 */
package com.syrarel.yuetu.umeng;

import android.content.Context;
import android.content.Intent;

import com.syrarel.yuetu.ui.MainActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 点击友盟推送通知: 打开主页面的消息Tab
 */
public class NotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void launchApp(Context context, UMessage msg) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab_id", 1);
        // NEW_TASK is needed because the given Context need not be an Activity; CLEAR_TOP removes
        // any activities stacked above an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
