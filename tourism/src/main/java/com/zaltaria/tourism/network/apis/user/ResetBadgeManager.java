/*
 * Builds a GET to /api/user/resetbadge for one user. The only parameter is userId, sent under the
 * key cid. When userId is null the request goes out with an empty parameter map.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class ResetBadgeManager extends VVBaseAPIManager {

    public String userId;

    public ResetBadgeManager(ManagerCallResult callResult) {
        super(callResult);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        if( userId != null) params.put("cid",userId);
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/resetbadge";
    }
}
