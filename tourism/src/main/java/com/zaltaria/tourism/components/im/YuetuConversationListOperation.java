/*
 * Customizes how the IM kit's conversation list reacts to taps and which names it shows. Both
 * methods first ask OpenIMKit for the conversation's group, and a non-null group marks a group
 * chat.
 */
package com.zaltaria.tourism.components.im;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.models.FriendTable;

/**
 * 会话列表的操作：点群聊会话打开群聊页；单聊会话名用本地好友表里的昵称
 */
public class YuetuConversationListOperation extends IMConversationListOperation {

    public YuetuConversationListOperation(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * Returns true only after opening the group page itself, which needs both a group and a host
     * activity that is a BaseActivity. One-to-one chats return false.
     */
    @Override
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        YWTribe tribe = OpenIMKit.getTribe(conversation);
        if (tribe != null && fragment.getActivity() instanceof BaseActivity) {
            OpenImManager.getInstance().openTribeChattingActivity((BaseActivity) fragment.getActivity(), tribe.getTribeId());
            return true;
        }
        return false;
    }

    @Override
    public String getConversationName(Fragment fragment, YWConversation conversation) {
        // Group chats, and contacts with no local friend row, use the base class's name.
        if (OpenIMKit.getTribe(conversation) == null) {
            FriendTable friend = FriendTable.findByCustomerId(OpenIMKit.getContactUserId(conversation));
            if (friend != null) {
                return friend.getName();
            }
        }
        return super.getConversationName(fragment, conversation);
    }
}
