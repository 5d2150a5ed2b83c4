/*
 * Describes a GET request for friends around a location, sending cid, lat and lng as the caller
 * set them.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class GetNearbyFriendManager extends VVBaseAPIManager {

    public String cid;
    /**
     * The coordinates are kept as strings and passed through unchanged. A null one is left out of
     * the map.
     */
    public String lng;
    public String lat;

    public GetNearbyFriendManager(ManagerCallResult delegate) {
        super(delegate);
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/public/getfriendbyaround";
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<String, Object>();
        if (cid != null) {
            param.put("cid", cid);
        }
        if (lat != null) {
            param.put("lat", lat);
        }
        if (lng != null) {
            param.put("lng", lng);
        }
        return param;
    }
}
