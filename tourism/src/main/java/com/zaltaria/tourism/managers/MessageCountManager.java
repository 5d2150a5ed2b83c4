package com.zaltaria.tourism.managers;

/**
 * 文件名 ：MessageCountManager<br>
 * 内容摘要：好友、提醒、会话消息条数管理Manager
 */

public class MessageCountManager {

    private static MessageCountManager messageCountManager;
    private int allCount;
    private int chatCount;
    private int remindCount;
    private int friendCount;

    public static MessageCountManager getInstance() {
        if (messageCountManager == null) {
            synchronized (MessageCountManager.class) {
                if (messageCountManager == null) {
                    messageCountManager = new MessageCountManager();
                }
            }
        }
        return messageCountManager;
    }

    private MessageCountManager() {

    }

    public int getMessageCount() {
        return chatCount + remindCount;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
        this.allCount = friendCount + remindCount + chatCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
        this.allCount = friendCount + remindCount + chatCount;
    }

    public int getChatCount() {
        return chatCount;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
        this.allCount = friendCount + remindCount + chatCount;
    }

    public int getAllCount() {
        return allCount;
    }
}
