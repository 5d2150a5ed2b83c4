/*
 * Fetches recommendations one page at a time, filtered by type and cid. Type is one of the three
 * TYPE_ constants. reloadData restarts at page 1, loadNextPage moves forward, and
 * willPerformFailure steps the page back.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class RecommendListManager extends VVBaseAPIManager {

    public static final String TYPE_CREATE = "create";
    public static final String TYPE_JOIN = "join";
    public static final String TYPE_ALL = "all";

    /**
     * type = create|join  获取自己的发布、自己参与的列表；type=all获取搜索和获取所有的列表
     */
    public String type;
    /**
     * 用户身份id
     */
    public String cid;

    private int page = 1;

    public RecommendListManager(ManagerCallResult callback) {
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
    public boolean willPerformFailure(VVResponse response) {
        // page starts at 1 and is only lowered when it is not 1, so it never drops below 1. For
        // example, a failed load of page 3 sets page back to 2.
        if (page!=1){
            page--;
        }
        return true;
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> resq = new HashMap<>();
        if (type!=null){
            resq.put("type",type);
        }
        if (cid!=null){
            resq.put("cid",cid);
        }
        resq.put("p",""+page);
        // v is fixed at "4", as in the join request.
        resq.put("v","4");
        return resq;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/resource/list";
    }
}
