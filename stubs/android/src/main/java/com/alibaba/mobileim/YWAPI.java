// Stand-in for Alibaba OpenIM (not served by any registry): SDK entry; holds the whole in-process IM state.
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class YWAPI {
    /** 每个用户一个YWIMKit，键为小写的用户id */
    private static final Map<String, YWIMKit> sKits = new HashMap<>();
    /** 进程内所有的群（各用户共用），键为群id */
    public static final Map<Long, YWTribe> TRIBES = new LinkedHashMap<>();
    private static long sLastTribeId = 100000;
    /** 最近登录的用户，聊天和会话列表界面用它 */
    static YWIMKit sCurrent;
    private static final YWSDKGlobalConfig sConfig = new YWSDKGlobalConfig();

    /**
     * The app key is ignored, unlike OpenIM's init, which sets up the SDK for it.
     */
    public static void init(Application application, String appKey) {
        YWChannel.sApplication = application;
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = userId == null ? "" : userId.toLowerCase();
        YWIMKit kit = sKits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            sKits.put(key, kit);
            if (sCurrent == null) {
                sCurrent = kit;
            }
        }
        return kit;
    }

    public static YWIMKit getCurrentIMKit() {
        return sCurrent;
    }

    public static synchronized long newTribeId() {
        return ++sLastTribeId;
    }

    /**
     * Empty here; OpenIM toggles its log output.
     */
    public static void enableSDKLogOutput(boolean enable) {
    }

    public static YWSDKGlobalConfig getYWSDKGlobalConfig() {
        return sConfig;
    }

    public static class YWSDKGlobalConfig {
        public boolean enableTheTribeAtRelatedCharacteristic() {
            return true;
        }
    }
}
