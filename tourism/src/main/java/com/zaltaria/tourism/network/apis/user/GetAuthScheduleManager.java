/*
 * Describes a GET request to the auth schedule endpoint, carrying the user's id and session.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class GetAuthScheduleManager extends VVBaseAPIManager {

    public String userId;
    public String sessionId;

    public GetAuthScheduleManager(ManagerCallResult delegate) {
        super(delegate);
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/getauthschedule";
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<String, Object>();
        // Null fields are left out of the map rather than sent as empty values.
        if (userId != null) {
            // userId is sent under the key cid, the same key the sibling requests use.
            param.put("cid", userId);
        }
        if (sessionId != null) {
            param.put("sessionid", sessionId);
        }
        return param;
    }
}
