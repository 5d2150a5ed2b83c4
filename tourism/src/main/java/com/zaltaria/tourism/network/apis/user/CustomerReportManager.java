/*
 * Describes a GET request reporting another user, sent with the reporter's session and id.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报聊天对象
 */
public class CustomerReportManager extends VVBaseAPIManager {

    public String sessionId;
    public String cid;
    public String targetId;

    public CustomerReportManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // Each key is added only when its field is set. The target is sent with the camel-case key
        // "targetId", unlike the lowercase keys used elsewhere.
        Map<String, Object> params = new HashMap<>();
        if (sessionId != null) {
            params.put("sessionid", sessionId);
        }
        if (cid != null) {
            params.put("cid", cid);
        }
        if (targetId != null) {
            params.put("targetId", targetId);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/report/customer";
    }
}
