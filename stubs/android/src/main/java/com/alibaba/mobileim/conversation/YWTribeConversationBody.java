// Stand-in for Alibaba OpenIM (not served by any registry): body of a tribe conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public class YWTribeConversationBody extends YWConversationBody {
    private final YWTribe mTribe;

    YWTribeConversationBody(YWTribe tribe) {
        mTribe = tribe;
    }

    public YWTribe getTribe() {
        return mTribe;
    }
}
