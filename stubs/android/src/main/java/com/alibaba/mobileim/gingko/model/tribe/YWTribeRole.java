// Stand-in for Alibaba OpenIM (not served by any registry): a member's role in a tribe.
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeRole {
    TRIBE_HOST, TRIBE_MEMBER
}
