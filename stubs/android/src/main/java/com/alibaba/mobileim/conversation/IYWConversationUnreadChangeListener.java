// Stand-in for Alibaba OpenIM (not served by any registry): conversation listener.
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {
    void onUnreadChange();
}
