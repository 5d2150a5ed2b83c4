/*
 * Static helpers that inspect a conversation's body type. A one-to-one body yields the contact's
 * user id, and a tribe body yields the tribe or its id. Any other body type falls through to the
 * defaults.
 */
package com.syrarel.yuetu.openim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

/**
 * 阿里聊天助手类 - 提供一些聊天SDK的工具方法
 */
public class OpenIMKit {

    /**
     * 获取对话的联系人ID，群聊时为群ID
     */
    public static String getContactUserId(YWConversation conversation) {
        // Other body types, neither one-to-one nor tribe, return this empty string. A null
        // conversation throws at the next line.
        String userId = "";
        YWConversationBody conversationBody = conversation.getConversationBody();
        if (conversationBody instanceof YWP2PConversationBody) {
            IYWContact ywContact = ((YWP2PConversationBody) conversationBody).getContact();
            userId = ywContact.getUserId();
        } else if (conversationBody instanceof YWTribeConversationBody) {
            YWTribe ywTribe = ((YWTribeConversationBody) conversationBody).getTribe();
            // The numeric tribe id becomes text, so an id of 12345 returns "12345"; callers cannot
            // tell it from a user id by type alone.
            userId = String.valueOf(ywTribe.getTribeId());
        }
        return userId;
    }

    /**
     * 获取群组，非群聊时返回null
     */
    public static YWTribe getTribe(YWConversation conversation) {
        YWTribe yWtribe = null;
        YWConversationBody conversationBody = conversation.getConversationBody();
        // A one-to-one conversation deliberately leaves the result null, the same as any
        // unrecognised body type.
        if (conversationBody instanceof YWP2PConversationBody) {

        } else if (conversationBody instanceof YWTribeConversationBody) {
            yWtribe = ((YWTribeConversationBody) conversationBody).getTribe();
        }
        return yWtribe;
    }
}
