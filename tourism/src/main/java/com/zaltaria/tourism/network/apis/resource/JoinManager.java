/*
 * Sends a GET request for user cid to join resource resourceid with an amount; each of these is
 * left out when null.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class JoinManager extends VVBaseAPIManager {
    public String cid;
    public String resourceid;
    public String amount;

    public JoinManager(ManagerCallResult callback) {
        super(callback);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        if(cid != null){
            result.put("cid",cid);
        }
        if (resourceid!=null){
            result.put("resourceid",resourceid);
        }
        if (amount!=null){
            result.put("amount",amount);
        }
        // v is always "4", the same value the resource list request sends.
        result.put("v","4");
        return result;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/resource/join";
    }

    @Override
    public int requestBodyType(){
        return 0;
    }
}
