/*
 * Builds a paged GET keyword search over points of interest. reloadData restarts at page 1,
 * loadNexPage moves forward, and willPerformFailure steps the page back after a failure, never
 * below 1.
 */
package com.zaltaria.tourism.network.apis.poi;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class SearchPoiManager extends VVBaseAPIManager {

    public String keyword;
    private Integer page = 1;

    public Integer getPage() {
        return page;
    }

    public SearchPoiManager(ManagerCallResult callback) {
        super(callback);
        // Because keyword starts as an empty string, it is always sent; it is null only if a
        // caller assigns null, and then null is put into the map.
        keyword = "";
    }

    public void reloadData(){
        page = 1;
        loadData();
    }

    public void loadNexPage(){
        page++;
        loadData();
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        result.put("keyword",keyword);
        result.put("page",""+getPage());
        return result;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public boolean willPerformFailure(VVResponse response) {
        if (page>1){
            page--;
        }
        return true;
    }

    @Override
    public String methodName() {
        return "/api/poi/search_poi";
    }

}
