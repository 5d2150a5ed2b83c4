// Stand-in for Alibaba OpenIM (not served by any registry): body of an app-made conversation.
package com.alibaba.mobileim.conversation;

public class YWCustomConversationBody extends YWConversationBody {
    private final String mIdentity;

    YWCustomConversationBody(String identity) {
        mIdentity = identity;
    }

    public String getIdentity() {
        return mIdentity;
    }
}
