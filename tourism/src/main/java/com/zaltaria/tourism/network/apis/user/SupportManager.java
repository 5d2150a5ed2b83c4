/*
 * Builds a GET to /api/user/sendsupport for the item tid, sending customerId under the key cid
 * along with the sessionid. Null fields are left out of the query.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.HashMap;
import java.util.Map;

public class SupportManager extends VVBaseAPIManager {

    public String customerId;
    public String supportId;
    public String sessionId;
    public String tid;


    public SupportManager(ManagerCallResult callResult) {
        super(callResult);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        if( customerId != null) params.put("cid",customerId);
        if( tid != null) params.put("tid",tid);
        // supportId goes through ObjectEmptyUtil.isEmptyObject rather than a plain null check.
        // Anything that helper treats as empty is therefore left out, and ttsid is only sent for a
        // non-empty value.
        if (!ObjectEmptyUtil.isEmptyObject(supportId)) params.put("ttsid", supportId);
        if( sessionId != null) params.put("sessionid",sessionId);

        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/sendsupport";
    }
}
