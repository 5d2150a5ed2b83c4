/*
 * Describes a GET request listing the routes a user has liked. The only input is the user id, sent
 * as CustID.
 */
package com.zaltaria.tourism.network.apis.tourtravel;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 我点赞过的路线，Data 为列表
 */
public class APPGetPerPraiseManager extends VVBaseAPIManager {

    public String cid;

    public APPGetPerPraiseManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // If cid is null, no CustID key is sent and the request goes out without a user.
        Map<String, Object> params = new HashMap<>();
        if (cid != null) {
            params.put("CustID", cid);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/TourTravel/APPGetPerPraise";
    }
}
