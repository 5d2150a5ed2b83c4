// Stand-in for Alibaba OpenIM (not served by any registry): tribe types.
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeType {
    CHATTING_GROUP
}
