/*
 * Sends cid and seconddegree as a GET to /api/user/updseconddegree. Either parameter is omitted
 * when its field is null.
 */
package com.zaltaria.tourism.network.apis.friend;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class SecondFriendManager extends VVBaseAPIManager {


    public String cid;

    /**
     * seconddegree is a String that is sent verbatim; no format or range is enforced on it here.
     */
    public String seconddegree;

    public SecondFriendManager(ManagerCallResult result) {
        super(result);
    }


    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        if (cid != null) {
            params.put("cid", cid);
        }
        if (seconddegree != null) {
            params.put("seconddegree", seconddegree);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/updseconddegree";
    }
}
