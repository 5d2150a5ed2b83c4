/*
 * Supplies the IM kit's notifications: the app icon, a title from a string resource, a sound
 * resource id of 0, text in the form "sender name:content", and an intent that opens MainActivity
 * on tab 1.
 */
package com.syrarel.yuetu.openim;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.ui.MainActivity;

public class YuetuIMNotification extends IMNotification {
    public YuetuIMNotification(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getNotificationIconResID() {
        return R.drawable.qidong_logo;
    }

    @Override
    public String getAppName() {
        return YueTuApplication.i().getString(R.string.openim_notification_title);
    }

    @Override
    public int getNotificationSoundResId() {
        return 0;
    }

    @Override
    public String getNotificationTips(YWConversation conversation, YWMessage message, final int unreadCount) {
        String authAuthor = message.getAuthorUserId();
        FriendModel friend = FriendDao.getByCustomerId(authAuthor);
        // If the sender is not a stored friend, the name stays empty, so a message "hello" shows
        // as ":hello".
        String authorName = "";
        if (friend != null) {
            authorName = friend.getName();
        }
        return authorName + ":" + message.getContent();
    }

    @Override
    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int totalUnReadCount) {
        Intent intent = new Intent(YueTuApplication.i().getApplicationContext(), MainActivity.class);
        // Passes tab_id 1 so MainActivity receives which tab to show.
        intent.putExtra("tab_id", 1);
        // NEW_TASK is needed because the intent is built from the application context rather than
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }
}
