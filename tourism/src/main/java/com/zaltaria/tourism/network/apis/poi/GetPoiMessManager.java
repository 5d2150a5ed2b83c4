/*
 * Builds a GET request for the details of one point of interest, identified by poiid.
 */
package com.zaltaria.tourism.network.apis.poi;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class GetPoiMessManager extends VVBaseAPIManager {

    public String poiid;

    public GetPoiMessManager(ManagerCallResult callback) {
        super(callback);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        // With no poiid set the map stays empty and the request carries no poi_id.
        if (poiid!=null){
            result.put("poi_id",poiid);
        }
        return result;
    }

    @Override
    public String methodName() {
        return "/api/poi/getpoi_mess";
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }
}
