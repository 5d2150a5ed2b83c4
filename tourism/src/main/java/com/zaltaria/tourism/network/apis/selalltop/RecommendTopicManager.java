/*
 * Requests /api/selalltop/Topictitlelist by GET with no parameters. On success it keeps the Data
 * list from the reply in a private field.
 */
package com.zaltaria.tourism.network.apis.selalltop;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendTopicManager extends VVBaseAPIManager {

    public RecommendTopicManager(ManagerCallResult callBack) {
        super(callBack);
    }

    private ArrayList<Map> response;

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<String, Object>();

        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {

        Object data = response.getRespDto().get("Data");
        // Only an ArrayList is kept; any other Data type, or a missing one, leaves the previous
        // list in place. The local parameter response shadows the field, hence this.response.
        if (data instanceof ArrayList) {
            this.response = (ArrayList<Map>)data;
        }

        return true;
    }

    @Override
    public String methodName() {
        return "/api/selalltop/Topictitlelist";
    }
}
