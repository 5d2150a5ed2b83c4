/*
 * Builds a GET to /api/user/reporttour for the entry given by tid. customerId is sent under the
 * key cid and sessionId under sessionid. Any field left null is dropped from the query rather than
 * sent empty.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class ReportTourManager extends VVBaseAPIManager {

    public String customerId;
    public String sessionId;
    public String tid;

    public ReportTourManager(ManagerCallResult callResult) {
        super(callResult);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        if( customerId != null) params.put("cid",customerId);
        if( sessionId != null) params.put("sessionid",sessionId);
        if( tid != null) params.put("tid",tid);
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/reporttour";
    }
}
