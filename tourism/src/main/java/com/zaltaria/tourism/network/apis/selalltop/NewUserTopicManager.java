/*
 * Pages through /api/resource/topicflow by GET, sending cid when it is set and the current page as
 * p on every request. The page starts at 1; reloadData resets it, loadNextPage increments it
 * before loading, and the failure override undoes one step when the page is above 1.
 */
package com.zaltaria.tourism.network.apis.selalltop;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class NewUserTopicManager extends VVBaseAPIManager {


    public String cid;
    private int page = 1;

    public NewUserTopicManager(ManagerCallResult callBack) {
        super(callBack);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<String, Object>();
        if (cid != null)
            params.put("cid", cid);
        params.put("p", String.valueOf(page));
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public boolean willPerformFailure(VVResponse response) {

        if (page > 1) {
            page--;
        }

        return true;
    }

    public void reloadData() {
        this.page = 1;
        this.loadData();
    }

    public void loadNextPage() {
        // The page is incremented before loadData, so the parameters built for this request
        // already carry the new page, for example 2 after the first page.
        page += 1;
        this.loadData();
    }

    public int getPage() {
        return page;
    }

    @Override
    public String methodName() {
        return "/api/resource/topicflow";
    }
}
