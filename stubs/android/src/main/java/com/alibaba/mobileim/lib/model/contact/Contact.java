// Stand-in for Alibaba OpenIM (not served by any registry): a contact known only by its id.
package com.alibaba.mobileim.lib.model.contact;

import com.alibaba.mobileim.contact.IYWContact;

public class Contact implements IYWContact {
    private final String mUserId;
    private final String mAppKey;

    public Contact(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getShowName() {
        return mUserId;
    }

    @Override
    public String getAvatarPath() {
        return null;
    }
}
