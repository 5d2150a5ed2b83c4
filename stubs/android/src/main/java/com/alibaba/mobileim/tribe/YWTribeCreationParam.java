// Stand-in for Alibaba OpenIM (not served by any registry): parameters of a new tribe.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

import java.util.List;

public class YWTribeCreationParam {
    String mTribeName;
    List<String> mUsers;

    public void setTribeName(String tribeName) {
        mTribeName = tribeName;
    }

    public void setTribeType(YWTribeType tribeType) {
    }

    public void setNotice(String notice) {
    }

    public void setUsers(List<String> users) {
        mUsers = users;
    }
}
