// Stand-in for Alibaba OpenIM (not served by any registry): contact service; names come from the app's profile callback.
package com.alibaba.mobileim.contact;

public class IYWContactService {
    private IYWCrossContactProfileCallback mProfileCallback;

    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        mProfileCallback = callback;
    }

    /** 替身的界面不显示头像 */
    public void setContactHeadClickCallback(IYWContactHeadClickCallback callback) {
    }

    /** 界面每次绘制都重新问资料回调，不缓存，这里无事可做 */
    public void notifyContactProfileUpdate(String userId, String appKey) {
    }

    public IYWContact getContactProfileInfo(String userId, String appKey) {
        return mProfileCallback == null ? null : mProfileCallback.onFetchContactInfo(userId, appKey);
    }
}
