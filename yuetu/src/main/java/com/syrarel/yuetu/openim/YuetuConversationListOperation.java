/*
 * Overrides taps, long presses and titles in the IM kit's conversation list. Tapping a tribe
 * conversation opens the tribe chat through OpenIMManager. Tapping the custom conversation with
 * identity "conversation_wxser" opens WxSerActivity. Returning true marks the event as handled
 * here, and false leaves it to the kit. Conversation titles use the local friend's name when one
 * is stored.
 */
package com.syrarel.yuetu.openim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.model.FriendModel;

public class YuetuConversationListOperation extends IMConversationListOperation {
    public YuetuConversationListOperation(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean onItemClick(Fragment fragment, YWConversation ywConversation) {
        YWConversationType type = ywConversation.getConversationType();
        if (type == YWConversationType.Tribe) {
            // The tribe id comes from the conversation body and identifies the chat to open.
            YWTribeConversationBody body = (YWTribeConversationBody) ywConversation.getConversationBody();
            long tribeId = body.getTribe().getTribeId();
            OpenIMManager.getInstance().openTribeChatActivity(fragment.getActivity(), tribeId, false);
            return true;
        } else {
            // Single chats, and custom conversations with any other identity, fall through and
            // return false.
            if (ywConversation.getConversationType() == YWConversationType.Custom) {
                YWCustomConversationBody customBody = (YWCustomConversationBody) ywConversation.getConversationBody();
                String identity = customBody.getIdentity();
                if ("conversation_wxser".equalsIgnoreCase(identity)) {
                    Intent intent = new Intent(fragment.getContext(), WxSerActivity.class);
                    fragment.getActivity().startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onConversationItemLongClick(Fragment fragment, YWConversation ywConversation) {
        YWConversationType type = ywConversation.getConversationType();
        if (type == YWConversationType.Custom) {
            YWCustomConversationBody customBody = (YWCustomConversationBody) ywConversation.getConversationBody();
            String identity = customBody.getIdentity();
            // A long press on the wxser entry is consumed with no action; other long presses go to
            // the kit.
            if ("conversation_wxser".equalsIgnoreCase(identity)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getConversationName(Fragment fragment, YWConversation conversation) {
        // The contact's user id is looked up in the local friend store. A stored friend's name
        // wins; otherwise, for example for a stranger, the kit's default name is used.
        String userId = OpenIMKit.getContactUserId(conversation);
        FriendModel friend = FriendDao.getByCustomerId(userId);
        if (friend != null) {
            return friend.getName();
        }
        return super.getConversationName(fragment, conversation);
    }
}
