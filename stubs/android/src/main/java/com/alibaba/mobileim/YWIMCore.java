// Stand-in for Alibaba OpenIM (not served by any registry): one user's IM core (conversations, tribes).
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.tribe.IYWTribeService;

public class YWIMCore {
    private final String mUserId;
    private final IYWConversationService mConversationService;
    private final IYWTribeService mTribeService;

    YWIMCore(String userId, String appKey) {
        mUserId = userId;
        mConversationService = new IYWConversationService(userId, appKey);
        mTribeService = new IYWTribeService(userId);
    }

    public String getLoginUserId() {
        return mUserId;
    }

    /** 替身不连网络，连接不会断开，监听不会被调用 */
    public void addConnectionListener(IYWConnectionListener listener) {
    }

    public void removeConnectionListener(IYWConnectionListener listener) {
    }

    public IYWConversationService getConversationService() {
        return mConversationService;
    }

    public IYWTribeService getTribeService() {
        return mTribeService;
    }
}
