// Stand-in for Alibaba OpenIM (not served by any registry): one user's IM kit and the intents/fragment of its screens.
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.alibaba.mobileim.ui.WxConversationActivity;
import com.alibaba.mobileim.ui.WxConversationFragment;

public class YWIMKit {
    private final String mAppKey;
    private final YWIMCore mCore;
    private final IYWLoginService mLoginService = new IYWLoginService(this);
    private final IYWContactService mContactService = new IYWContactService();

    YWIMKit(String userId, String appKey) {
        mAppKey = appKey;
        mCore = new YWIMCore(userId, appKey);
    }

    public YWIMCore getIMCore() {
        return mCore;
    }

    public IYWLoginService getLoginService() {
        return mLoginService;
    }

    public IYWConversationService getConversationService() {
        return mCore.getConversationService();
    }

    public IYWTribeService getTribeService() {
        return mCore.getTribeService();
    }

    public IYWContactService getContactService() {
        return mContactService;
    }

    /**
     * Empty in this stub, so nothing changes; OpenIM turns its message notifications on or off.
     */
    public void setEnableNotification(boolean enable) {
    }

    public int getUnreadCount() {
        return getConversationService().getAllUnreadCount();
    }

    public Intent getChattingActivityIntent(String userId) {
        return getChattingActivityIntent(userId, mAppKey);
    }

    public Intent getChattingActivityIntent(String userId, String appKey) {
        return chatting(YWConversationType.P2P).putExtra("extraUserId", userId).putExtra("extraAppKey", appKey);
    }

    public Intent getTribeChattingActivityIntent(long tribeId) {
        return chatting(YWConversationType.Tribe).putExtra("extraTribeId", tribeId);
    }

    private static Intent chatting(YWConversationType type) {
        return new Intent(YWChannel.getApplication(), WxChattingActvity.class).putExtra("conversationType", type.getValue());
    }

    public Intent getConversationActivityIntent() {
        return new Intent(YWChannel.getApplication(), WxConversationActivity.class);
    }

    public Fragment getConversationFragment() {
        return new WxConversationFragment();
    }
}
