/*
 * Builds a GET to /api/user/countrelation for the customer given by cid, sending sessionId under
 * the key sessionid. Each field is added to the parameter map only when non-null, so leaving one
 * unset drops it from the request instead of sending an empty value.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class RelationCountManager extends VVBaseAPIManager {

    public String sessionId;

    public String cid;

    public RelationCountManager(ManagerCallResult callResult) {
        super(callResult);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> params = new HashMap();
        if (cid != null) params.put("cid",cid);
        if (sessionId != null) params.put("sessionid",sessionId);
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/countrelation";
    }

}
