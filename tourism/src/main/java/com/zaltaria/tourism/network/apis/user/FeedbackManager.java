/*
 * Describes a POST feedback submission carrying the message, a contact number and the sender's
 * session.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackManager extends VVBaseAPIManager {

    public String tel;
    public String cid;
    public String sessionId;
    public String content;

    public FeedbackManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // Every field is optional and is dropped when null, so an empty form still sends a request
        // with no keys.
        Map<String, Object> params = new HashMap<>();
        if (tel != null) {
            params.put("tel", tel);
        }
        if (cid != null) {
            params.put("cid", cid);
        }
        if (sessionId != null) {
            params.put("sessionid", sessionId);
        }
        if (content != null) {
            params.put("content", content);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public String methodName() {
        return "/api/user/addfb";
    }
}
