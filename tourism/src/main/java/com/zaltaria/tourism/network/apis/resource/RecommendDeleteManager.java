/*
 * Sends a GET request that deletes the recommendation id on behalf of user cid. Each value is put
 * only when it is non-null, so with neither set the request carries no parameters.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class RecommendDeleteManager extends VVBaseAPIManager {

    public String cid;
    public String id;

    public RecommendDeleteManager(ManagerCallResult callback) {
        super(callback);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> result = new HashMap<>();
        if (cid != null) {
            result.put("cid", cid);
        }
        if (id != null) {
            result.put("id", id);
        }
        return result;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/resource/del";
    }
}
