/*
 * Fetches a WeChat user's profile with a GET. The access token and open id must be set on the
 * instance first. The host comes from the tourism.wxhost system property, falling back to the
 * WeChat API.
 */
package com.zaltaria.tourism.network.apis.auth;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class WXUserInfoManager extends VVBaseAPIManager {
    public String id;
    public String token;

    public WXUserInfoManager(ManagerCallResult managerCallResult) {
        super(managerCallResult);
    }

    public Map<String, Object> paramasForAPI() {
        Map<String, Object> map = new HashMap();
        // token is sent as access_token and id as openid, and each one is left out when null.
        if (this.token != null) {
            map.put("access_token", this.token);
        }
        if (this.id != null) {
            map.put("openid", this.id);
        }
        return map;
    }

    public RequestType requestType() {
        return RequestType.GET;
    }

    public String hostName() {
        return System.getProperty("tourism.wxhost", "https://api.weixin.qq.com");
    }

    public String methodName() {
        return "/sns/userinfo";
    }
}
