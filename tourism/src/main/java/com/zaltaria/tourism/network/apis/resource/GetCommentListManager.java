/*
 * Fetches comments on item tid one page at a time, sending the page as p and size as the page
 * length. reloadData starts again at page 1, and loadNexPage moves one page forward.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCommentListManager extends VVBaseAPIManager {

    /**
     * page is 0 from construction until reloadData or loadNexPage changes it, and paramasForAPI
     * sends whatever value it holds.
     */
    private int page;
    public String tid;
    public String cid;
    /**
     * The page length is 20 unless a caller changes it, and it is sent as a string under the key
     * size.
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

    public void loadNexPage(){
        page++;
        loadData();
    }

    @Override
    public boolean willPerformFailure(VVResponse response) {
        // As the other pagers here, a failed load steps page back, so the next loadNexPage asks
        // for the same page again. Page 1 stays 1.
        if (page > 1) {
            page--;
        }
        return true;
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
