/*
 * Request manager that hands its callback to the base class and returns null for its endpoint
 * path, its parameter map and its request type.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.Map;

public class FriendCollectManager extends VVBaseAPIManager {

    public FriendCollectManager(ManagerCallResult callback) {
        super(callback);
    }

    @Override
    public String methodName() {
        return null;
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        return null;
    }

    @Override
    public RequestType requestType() {
        return null;
    }
}
