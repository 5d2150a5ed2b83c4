/*
 * Describes a GET request to the user get endpoint, sending sessionid, cid and uid whenever each
 * is set.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class MyMessageManager extends VVBaseAPIManager {

    public String sessionid;
    public String cid;
    public String uid;

    public MyMessageManager(ManagerCallResult delegate) {
        super(delegate);
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/get";
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<String, Object>();
        if (sessionid != null) {
            param.put("sessionid", sessionid);
        }
        if (cid != null) {
            param.put("cid",cid);
        }
        if (uid != null) {
            param.put("uid",uid);
        }
        // v is always sent as "2", whatever other fields are set.
        param.put("v", "2");
        return param;
    }
}
