// Stand-in for Alibaba OpenIM (not served by any registry): conversation types.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P, Tribe, Custom;

    public int getValue() {
        return ordinal();
    }
}
