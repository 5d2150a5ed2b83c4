/*
 * Describes a GET request that adds targetId to the blacklist of cid. It passes the session id
 * along with the two user ids.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 把 targetId 加入 cid 的黑名单（对应 blackmanlist / delblackman）
 */
public class AddToBlackManager extends VVBaseAPIManager {

    public String cid;
    public String sessionId;
    public String targetId;

    public AddToBlackManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // Each value is added only when non-null. targetId travels under the key "targetcid" and
        // the caller's id under "cid".
        Map<String, Object> params = new HashMap<>();
        if (cid != null) {
            params.put("cid", cid);
        }
        if (sessionId != null) {
            params.put("sessionid", sessionId);
        }
        if (targetId != null) {
            params.put("targetcid", targetId);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/addblackman";
    }
}
