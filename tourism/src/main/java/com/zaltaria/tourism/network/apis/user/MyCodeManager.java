/*
 * Describes a GET request for the user's code information, sending cid and sessionid when they are
 * set.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/** 获取我的code信息 */
public class MyCodeManager extends VVBaseAPIManager {

    public String cid;
    public String sessionId;

    public MyCodeManager(ManagerCallResult delegate) {
        super(delegate);
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/mycode";
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<String,Object>();
        // Null fields are dropped, so the map is empty when neither is set.
        if (cid != null) {
            param.put("cid", cid);
        }
        if (sessionId != null) {
            param.put("sessionid", sessionId);
        }
        return param;
    }

}
