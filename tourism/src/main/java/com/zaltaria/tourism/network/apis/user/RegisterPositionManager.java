/*
 * Builds a GET to /api/public/registerposition that reports a position for a cid. cid, lat and lng
 * are copied into the query map only when non-null, so unset fields are omitted rather than sent
 * empty.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class RegisterPositionManager extends VVBaseAPIManager {

    /**
     * Coordinates are kept as strings and sent unchanged; no range or format check is done here.
     */
    public String lng;
    public String lat;
    public String cid;

    public RegisterPositionManager(ManagerCallResult callResult) {
        super(callResult);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> params = new HashMap();
        if (cid != null) params.put("cid",cid);
        if (lat != null) params.put("lat",lat);
        if (lng != null) params.put("lng",lng);
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/public/registerposition";
    }
}
