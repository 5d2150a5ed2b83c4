package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class GetCommentListManager extends VVBaseAPIManager {

    /**
     * Starts at 0 until reloadData sets 1; loadNexPage without a reload first sends p=1.
     */
    private int page;
    public String tid;
    public String cid;
    /**
     * Page size sent with every request, as the string "20" by default.
     */
    public int size = 20;

    public GetCommentListManager(ManagerCallResult callback) {
        super(callback);
    }

    public int getPage() {
        return page;
    }

    public void reloadData(){
        page = 1;
        loadData();
    }

    /**
     * Unlike the other pagers here, page is not stepped back on failure.
     */
    public void loadNexPage(){
        page++;
        loadData();
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        if (tid!=null){
            result.put("tid",tid);
        }
        if (cid!=null){
            result.put("cid",cid);
        }
        result.put("p",""+page);
        result.put("size",""+size);
        return result;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/resource/getcommentlist";
    }
}
