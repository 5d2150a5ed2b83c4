/*
 * Issues a GET to /api/user/blackmanlist carrying only cid, which is omitted when null. Unlike
 * AddingInfoManager, it does not override willPerformSucess.
 */
package com.zaltaria.tourism.network.apis.friend;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class BlackListManager extends VVBaseAPIManager {

    public String cid;


    public BlackListManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        if (cid != null) {
            params.put("cid", cid);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }


    @Override
    public String methodName() {
        return "/api/user/blackmanlist";
    }
}
