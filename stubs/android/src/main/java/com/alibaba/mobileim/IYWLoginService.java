// Stand-in for Alibaba OpenIM (not served by any registry): login service; signing in always succeeds, in-process.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
    private final YWIMKit mKit;

    IYWLoginService(YWIMKit kit) {
        mKit = kit;
    }

    public void login(YWLoginParam param, IWxCallback callback) {
        YWAPI.sCurrent = mKit;
        callback.onSuccess();
    }

    public void logout(IWxCallback callback) {
        if (YWAPI.sCurrent == mKit) {
            YWAPI.sCurrent = null;
        }
        callback.onSuccess();
    }
}
