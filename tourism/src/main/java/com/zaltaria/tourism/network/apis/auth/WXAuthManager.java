/*
 * Exchanges a WeChat OAuth authorization code for an access token with a GET to the WeChat API
 * host. The host can be overridden through the tourism.wxhost system property.
 */
package com.zaltaria.tourism.network.apis.auth;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class WXAuthManager extends VVBaseAPIManager {
    public String code;

    public WXAuthManager(ManagerCallResult managerCallResult) {
        super(managerCallResult);
    }

    public Map<String, Object> paramasForAPI() {
        Map<String, Object> map = new HashMap();
        map.put("appid", "YOUR_WECHAT_APP_ID");
        map.put("secret", "YOUR_WECHAT_APP_SECRET");
        // code is put in the map even when null, unlike the optional fields in the other managers.
        map.put("code", this.code);
        map.put("grant_type", "authorization_code");
        return map;
    }

    public RequestType requestType() {
        return RequestType.GET;
    }

    /**
     * The system property takes priority; the public WeChat API host is used only when it is
     * unset.
     */
    public String hostName() {
        return System.getProperty("tourism.wxhost", "https://api.weixin.qq.com");
    }

    public String methodName() {
        return "/sns/oauth2/access_token";
    }
}
