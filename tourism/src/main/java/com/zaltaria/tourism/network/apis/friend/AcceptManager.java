/*
 * Builds a GET request to /api/friend/accept from three public fields that the caller sets before
 * the request is made. Any field left null is left out of the parameter map rather than sent
 * empty.
 */
package com.zaltaria.tourism.network.apis.friend;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class AcceptManager extends VVBaseAPIManager {

    public String sessionId;
    public String fromId;
    public String cid;

    public AcceptManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        // The wire keys do not all match the field names: sessionId is sent as lowercase
        // sessionid, while fromId keeps its camel case.
        if (cid != null) {
            params.put("cid", cid);
        }
        if (sessionId != null) {
            params.put("sessionid", sessionId);
        }
        if (fromId != null) {
            params.put("fromId", fromId);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/friend/accept";
    }
}
