// Stand-in for Alibaba OpenIM (not served by any registry): base of the conversation bodies.
package com.alibaba.mobileim.conversation;

public class YWConversationBody {
}
