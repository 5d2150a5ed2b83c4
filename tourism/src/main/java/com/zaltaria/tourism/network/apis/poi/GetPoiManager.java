/*
 * Builds a paged GET request for points of interest, filtered by keyword and optionally placed by
 * latitude and longitude. reloadData and loadNexPage set page before calling the inherited
 * loadData, and paramasForAPI reads the same page back.
 */
package com.zaltaria.tourism.network.apis.poi;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class GetPoiManager extends VVBaseAPIManager {

    public String lat;
    public String lng;
    public String keyword;
    private Integer page = 1;

    public Integer getPage() {
        return page;
    }

    public GetPoiManager(ManagerCallResult callback) {
        super(callback);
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
    public boolean willPerformFailure(VVResponse response) {
        // Example: page 3, loadNexPage makes it 4, and a failure here sets it back to 3, so the
        // next loadNexPage asks for page 4 again; page 1 is never lowered.
        if (page>1){
            page--;
        }
        return true;
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        if (lat!=null){
            result.put("lat",lat);
        }
        if (lng!=null){
            result.put("lng",lng);
        }
        // A null keyword is sent as an empty string, so the keyword parameter is always present,
        // while lat and lng are left out when null.
        result.put("keyword",keyword==null?"":keyword);
        result.put("page",""+getPage());
        return result;
    }

    @Override
    public String methodName() {
        return "/api/poi/get_poi";
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }
}
