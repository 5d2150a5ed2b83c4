/*
 * Sends a GET request for the assets of user cid. When cid is unset the parameter map is empty,
 * and the request carries no parameters at all.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class MyAssetManager extends VVBaseAPIManager {

    public String cid;

    public MyAssetManager(ManagerCallResult callback) {
        super(callback);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        if (cid!=null){
            result.put("cid",cid);
        }
        return result;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/assets";
    }
}
