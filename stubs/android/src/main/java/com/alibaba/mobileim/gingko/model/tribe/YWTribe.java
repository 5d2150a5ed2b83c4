// Stand-in for Alibaba OpenIM (not served by any registry): a tribe (group) and its members.
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;

import java.util.ArrayList;
import java.util.List;

public class YWTribe {
    private final long mTribeId;
    private String mTribeName;
    private final String mMasterId;
    private final List<YWTribeMember> mMembers = new ArrayList<>();

    public YWTribe(long tribeId, String tribeName, String masterId) {
        mTribeId = tribeId;
        mTribeName = tribeName;
        mMasterId = masterId;
    }

    public long getTribeId() {
        return mTribeId;
    }

    public String getTribeName() {
        return mTribeName;
    }

    public void setTribeName(String tribeName) {
        mTribeName = tribeName;
    }

    /** 替身的群没有头像 */
    public String getTribeIcon() {
        return null;
    }

    public String getMasterId() {
        return mMasterId;
    }

    public YWTribeMember getTribeMaster() {
        return new YWTribeMember(mMasterId);
    }

    /** 当前登录用户在群里的角色 */
    public YWTribeRole getTribeRole() {
        YWIMKit kit = YWAPI.getCurrentIMKit();
        return kit != null && mMasterId.equalsIgnoreCase(kit.getIMCore().getLoginUserId()) ? YWTribeRole.TRIBE_HOST : YWTribeRole.TRIBE_MEMBER;
    }

    public List<YWTribeMember> getMembers() {
        return mMembers;
    }
}
