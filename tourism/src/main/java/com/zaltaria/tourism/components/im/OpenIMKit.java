/*
 * Gets the peer of an IM conversation according to its kind. For a one-to-one body,
 * getContactUserId gives the contact's user id and getTribe gives null. For a group (tribe) body,
 * getContactUserId gives the tribe id as decimal text and getTribe gives the tribe itself. Any
 * other body kind yields an empty string or null.
 */
package com.zaltaria.tourism.components.im;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public class OpenIMKit {
    /**
     * conversation must not be null, because its body is read straight away.
     */
    public static String getContactUserId(YWConversation conversation) {
        YWConversationBody conversationBody = conversation.getConversationBody();
        if (conversationBody instanceof YWP2PConversationBody) {
            YWP2PConversationBody p2PConversationBody = (YWP2PConversationBody) conversationBody;
            IYWContact contact = p2PConversationBody.getContact();
            return contact.getUserId();
        } else if (conversationBody instanceof YWTribeConversationBody) {
            YWTribeConversationBody tribeConversationBody = (YWTribeConversationBody) conversationBody;
            YWTribe tribe = tribeConversationBody.getTribe();
            // A numeric tribe id becomes plain text, so tribe 1234 gives "1234", and callers get
            // one string type for both kinds of conversation.
            return String.valueOf(tribe.getTribeId());
        } else {
            return "";
        }
    }

    public static YWTribe getTribe(YWConversation conversation) {
        YWConversationBody conversationBody = conversation.getConversationBody();
        if (conversationBody instanceof YWP2PConversationBody) {
            return null;
        } else if (conversationBody instanceof YWTribeConversationBody) {
            YWTribeConversationBody tribeConversationBody = (YWTribeConversationBody) conversationBody;
            return tribeConversationBody.getTribe();
        } else {
            return null;
        }
    }
}
