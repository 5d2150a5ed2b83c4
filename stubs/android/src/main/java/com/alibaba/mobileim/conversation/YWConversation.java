// Stand-in for Alibaba OpenIM (not served by any registry): a conversation keeping its messages in memory.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

public class YWConversation {
    private final IYWConversationService mService;
    private final YWConversationType mType;
    private final YWConversationBody mBody;
    /** P2P为小写的对方id，群聊为群id，自定义会话为identity */
    final String mId;
    private final List<YWMessage> mMessages = new ArrayList<>();
    int mUnreadCount;
    /** 只用于自定义会话 */
    String mContent;
    long mTime;

    YWConversation(IYWConversationService service, YWConversationType type, YWConversationBody body, String id) {
        mService = service;
        mType = type;
        mBody = body;
        mId = id;
    }

    public YWConversationType getConversationType() {
        return mType;
    }

    public YWConversationBody getConversationBody() {
        return mBody;
    }

    /** 会话自己发送和加载消息 */
    public YWConversation getMessageSender() {
        return this;
    }

    public YWConversation getMessageLoader() {
        return this;
    }

    /** 消息存入本会话，非本地消息再送到对方（或群里其他成员）的会话里，算作未读 */
    public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
        // The timeout argument is ignored, and the callback fires synchronously with the stored
        // message before sendMessage returns. OpenIM, by contrast, sends through its server and
        // reports success or error later.
        message.mAuthorUserId = mService.mUserId;
        message.mTime = System.currentTimeMillis();
        add(message, false);
        if (!message.mIsLocal) {
            mService.deliver(this, message);
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public void deleteAllMessage() {
        mMessages.clear();
        boolean unreadChanged = mUnreadCount > 0;
        mUnreadCount = 0;
        mService.changed(unreadChanged);
    }

    public List<YWMessage> getMessages() {
        return mMessages;
    }

    void add(YWMessage message, boolean unread) {
        mMessages.add(message);
        if (unread) {
            mUnreadCount++;
        }
        mService.changed(unread);
    }

    public String getLatestContent() {
        if (mMessages.isEmpty()) {
            return mContent;
        }
        YWMessageBody body = mMessages.get(mMessages.size() - 1).getMessageBody();
        return body.getSummary() != null ? body.getSummary() : body.getContent();
    }

    public long getLatestTimeInMillisecond() {
        return mMessages.isEmpty() ? mTime : mMessages.get(mMessages.size() - 1).mTime;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public boolean hasUnreadAtMsg() {
        for (int i = mMessages.size() - mUnreadCount; i < mMessages.size(); i++) {
            if (mMessages.get(i).mAtMsg) {
                return true;
            }
        }
        return false;
    }
}
