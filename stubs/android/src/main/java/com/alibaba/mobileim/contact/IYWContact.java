// Stand-in for Alibaba OpenIM (not served by any registry): a contact's profile.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();

    String getAppKey();

    String getShowName();

    String getAvatarPath();
}
