/*
 * Fetches a paged history list for targetId, sent as hisid, with the page sent as p; reloadData
 * resets the page to 1 and loadNextPage advances it.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class HisListManager extends VVBaseAPIManager {

    private int page = 1;
    public String targetId;

    public HisListManager(ManagerCallResult callback) {
        super(callback);
    }

    public int getPage() {
        return page;
    }


    public void reloadData(){
        page = 1;
        loadData();
    }

    public void loadNextPage(){
        page++;
        loadData();
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> resutl = new HashMap<>();
        if (targetId!=null){
            resutl.put("hisid",targetId);
        }
        resutl.put("p",""+page);
        return resutl;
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
        // After stepping the page back (page 2 becomes 1, page 1 stays 1), the result comes from
        // the inherited failure handling, not from a fixed true as in the other pagers here.
        return super.willPerformFailure(response);
    }

    @Override
    public String methodName() {
        return "/api/resource/hislist";
    }
}
