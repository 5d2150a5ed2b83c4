// Stand-in for Alibaba OpenIM (not served by any registry): body of a one-to-one conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public class YWP2PConversationBody extends YWConversationBody {
    private final IYWContact mContact;

    YWP2PConversationBody(IYWContact contact) {
        mContact = contact;
    }

    public IYWContact getContact() {
        return mContact;
    }
}
