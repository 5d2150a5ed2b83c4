/*
 * Describes a GET request deleting one trip, identified by its id and the owner's id.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除自己的行程。customerId 以 "cid" 发送
 */
public class DeleteTourManager extends VVBaseAPIManager {

    public String tid;
    public String customerId;

    public DeleteTourManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // The trip id is sent under the capitalised key "Tid". Null values are omitted.
        Map<String, Object> params = new HashMap<>();
        if (tid != null) {
            params.put("Tid", tid);
        }
        if (customerId != null) {
            params.put("cid", customerId);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/deltour";
    }
}
