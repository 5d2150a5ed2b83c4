/*
 * Sends the current coordinates in a GET request for the initial configuration.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class ConfigRequestManager extends VVBaseAPIManager {

    public ConfigRequestManager(ManagerCallResult callback) {
        super(callback);
    }

    /**
     * Each coordinate is sent as its string form, so the default is sent as "0.0"; a coordinate
     * set to null would be sent as the text "null".
     */
    public Double latitude = 0.0;
    public Double longitude = 0.0;

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        result.put("lat",""+latitude);
        result.put("lng",""+longitude);
        return result;
    }

    @Override
    public String methodName() {
        return "/api/public/Getinitconfig";
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }
}
