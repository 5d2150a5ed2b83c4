/*
 * Sends a GET to /api/friend/add whose parameters come from four caller-set string fields. Each
 * field is skipped when it is null.
 */
package com.zaltaria.tourism.network.apis.friend;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class FriendAddManager extends VVBaseAPIManager {

    public String loginId;

    public String sessionId;

    public String cid;

    public String comment;

    /**
     * position never enters the request parameters; it is only held on the instance for code that
     * reads it back.
     */
    public int position;

    public FriendAddManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // loginId is sent under the lowercase key loginid and sessionId under sessionid. comment
        // is sent as given, with no length or content check here.
        Map<String, Object> params = new HashMap<>();
        if (loginId != null) {
            params.put("loginid", loginId);
        }
        if (sessionId != null) {
            params.put("sessionid", sessionId);
        }
        if (cid != null) {
            params.put("cid", cid);
        }
        if (comment != null) {
            params.put("comment", comment);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/friend/add";
    }
}
