/*
 * Describes a GET request for contact information whose only parameter is cid.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/** 获取联系人信息 */
public class GetContactInfoManager extends VVBaseAPIManager {

    public String cid;

    public GetContactInfoManager(ManagerCallResult delegate) {
        super(delegate);
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/get/contactinfo";
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<String, Object>();
        // When cid is null the returned map is empty, so no parameters are sent.
        if (cid != null) {
            param.put("cid", cid);
        }
        return param;
    }
}
