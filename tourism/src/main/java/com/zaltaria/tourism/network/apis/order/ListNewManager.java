/*
 * Sends a GET to /api/order/listnew with cid, plus sessionId under the key sessionid. Each
 * parameter is left out when its field is null, and no response handling is added here.
 */
package com.zaltaria.tourism.network.apis.order;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class ListNewManager extends VVBaseAPIManager {


    public String sessionId;

    public String cid;

    public ListNewManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        if (cid != null) {
            params.put("cid", cid);
        }
        if (sessionId != null) {
            params.put("sessionid", sessionId);
        }

        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/order/listnew";
    }
}
