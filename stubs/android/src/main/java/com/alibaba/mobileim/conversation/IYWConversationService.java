// Stand-in for Alibaba OpenIM (not served by any registry): one user's conversations, in memory; delivers to the peers' kits.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IYWConversationService {
    final String mUserId;
    private final String mAppKey;
    private final List<YWConversation> mConversations = new ArrayList<>();
    private final List<IYWConversationListener> mListeners = new ArrayList<>();
    private final List<IYWConversationUnreadChangeListener> mUnreadListeners = new ArrayList<>();

    public IYWConversationService(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
    }

    public void addConversationListener(IYWConversationListener listener) {
        mListeners.add(listener);
    }

    public void removeConversationListener(IYWConversationListener listener) {
        mListeners.remove(listener);
    }

    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        mUnreadListeners.add(listener);
    }

    public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        mUnreadListeners.remove(listener);
    }

    /** 会话由本服务自己创建 */
    public IYWConversationService getConversationCreater() {
        return this;
    }

    public YWConversation createConversationIfNotExist(String userId) {
        YWConversation conversation = getConversationByUserId(userId);
        return conversation != null ? conversation : add(new YWConversation(this, YWConversationType.P2P,
                new YWP2PConversationBody(YWContactFactory.createAPPContact(userId, mAppKey)), userId.toLowerCase()));
    }

    /** 进程里没有的群（如已解散）给一个空名字的群 */
    public YWConversation createTribeConversation(long tribeId) {
        YWConversation conversation = getTribeConversation(tribeId);
        if (conversation != null) {
            return conversation;
        }
        YWTribe tribe = YWAPI.TRIBES.get(tribeId);
        return add(new YWConversation(this, YWConversationType.Tribe,
                new YWTribeConversationBody(tribe != null ? tribe : new YWTribe(tribeId, "", "")), String.valueOf(tribeId)));
    }

    public void updateOrCreateCustomConversation(YWCustomConversationUpdateModel model) {
        YWConversation conversation = getCustomConversationByConversationId(model.mIdentity);
        if (conversation == null) {
            conversation = new YWConversation(this, YWConversationType.Custom, new YWCustomConversationBody(model.mIdentity), model.mIdentity);
        }
        conversation.mContent = model.mContent;
        conversation.mTime = model.mLastestTime;
        add(conversation);
    }

    public YWConversation getConversationByUserId(String userId) {
        return find(YWConversationType.P2P, userId);
    }

    public YWConversation getTribeConversation(long tribeId) {
        return find(YWConversationType.Tribe, String.valueOf(tribeId));
    }

    public YWConversation getCustomConversationByConversationId(String conversationId) {
        return find(YWConversationType.Custom, conversationId);
    }

    /** 最近的在前 */
    public List<YWConversation> getConversationList() {
        List<YWConversation> list = new ArrayList<>(mConversations);
        Collections.sort(list, new Comparator<YWConversation>() {
            @Override
            public int compare(YWConversation a, YWConversation b) {
                return Long.compare(b.getLatestTimeInMillisecond(), a.getLatestTimeInMillisecond());
            }
        });
        return list;
    }

    public int getAllUnreadCount() {
        int count = 0;
        for (YWConversation conversation : mConversations) {
            count += conversation.mUnreadCount;
        }
        return count;
    }

    public void markReaded(YWConversation conversation) {
        if (conversation.mUnreadCount > 0) {
            conversation.mUnreadCount = 0;
            changed(true);
        }
    }

    private YWConversation find(YWConversationType type, String id) {
        for (YWConversation conversation : mConversations) {
            if (conversation.getConversationType() == type && conversation.mId.equalsIgnoreCase(id)) {
                return conversation;
            }
        }
        return null;
    }

    private YWConversation add(YWConversation conversation) {
        if (!mConversations.contains(conversation)) {
            mConversations.add(conversation);
        }
        changed(false);
        return conversation;
    }

    void changed(boolean unreadChanged) {
        for (IYWConversationListener listener : new ArrayList<>(mListeners)) {
            listener.onItemUpdated();
        }
        if (unreadChanged) {
            for (IYWConversationUnreadChangeListener listener : new ArrayList<>(mUnreadListeners)) {
                listener.onUnreadChange();
            }
        }
    }

    void deliver(YWConversation from, YWMessage message) {
        if (from.getConversationType() == YWConversationType.P2P) {
            if (!from.mId.equalsIgnoreCase(mUserId)) {
                // Recipients get the message synchronously in this process, through each one's kit
                // from YWAPI, so their listeners run inside the sender's sendMessage call; OpenIM
                // delivers through its server instead.
                YWAPI.getIMKitInstance(from.mId, mAppKey).getConversationService().createConversationIfNotExist(mUserId).add(message, true);
            }
        } else if (from.getConversationType() == YWConversationType.Tribe) {
            YWTribe tribe = ((YWTribeConversationBody) from.getConversationBody()).getTribe();
            for (YWTribeMember member : new ArrayList<>(tribe.getMembers())) {
                if (!member.getUserId().equalsIgnoreCase(mUserId)) {
                    YWAPI.getIMKitInstance(member.getUserId(), mAppKey).getConversationService()
                            .createTribeConversation(tribe.getTribeId()).add(message, true);
                }
            }
        }
    }
}
