/*
 * Sends a GET to /api/friend/del built from three public fields set by the caller, each skipped
 * when null.
 */
package com.zaltaria.tourism.network.apis.friend;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class DeleteManager extends VVBaseAPIManager {

    public String targetUserId;
    public String selfSessionId;
    public String selfUserId;

    public DeleteManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // Field names differ from the wire keys: targetUserId goes out as targetid, selfSessionId
        // as sessionid and selfUserId as cid. Renaming a field leaves the request unchanged, but
        // editing a key string changes what the server receives.
        Map<String, Object> params = new HashMap<>();
        if (targetUserId != null) {
            params.put("targetid", targetUserId);
        }
        if (selfSessionId != null) {
            params.put("sessionid", selfSessionId);
        }
        if (selfUserId != null) {
            params.put("cid", selfUserId);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/friend/del";
    }
}
