/*
 * Sends a GET request that matches areas against a keyword, sent as kw and left out when null.
 * setKeyword returns the manager itself, so calls chain as setKeyword(text).loadData(). loadData
 * cancels a still-pending request before it sends the new one.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class AreaMatchingRequestManager extends VVBaseAPIManager {

    private String keyword;

    public AreaMatchingRequestManager(ManagerCallResult callback) {
        super(callback);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        if(keyword != null){
            result.put("kw",keyword);
        }
        return result;
    }

    @Override
    public String methodName() {
        return "/api/public/Areamatching";
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    public AreaMatchingRequestManager setKeyword(String keyword){
        this.keyword = keyword;
        return this;
    }

    @Override
    public void loadData() {
        // cancel a pending request before starting a new one
        if (getRequestId().intValue()!=-1){
            cancelRequest();
        }
        super.loadData();
    }
}
