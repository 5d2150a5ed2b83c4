// Stand-in for Alibaba OpenIM (not served by any registry): a tribe member.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribeMember {
    private final String mUserId;

    public YWTribeMember(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
