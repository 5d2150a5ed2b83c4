/*
 * Sends a POST to /api/task/oldman carrying the public fields cid and rewardNum, which callers set
 * before loading; rewardNum goes out under the key amount.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class RecordOldUserRewardManager extends VVBaseAPIManager{
    public String cid;
    public String rewardNum;
    public RecordOldUserRewardManager(ManagerCallResult callBack) {
        super(callBack);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> params = new HashMap<>();
        // There is no null check here, unlike the other managers: both entries are always present,
        // possibly with null values, which HashMap accepts.
        params.put("cid", cid);
        params.put("amount", rewardNum);
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public String methodName() {
        return "/api/task/oldman";
    }
}
