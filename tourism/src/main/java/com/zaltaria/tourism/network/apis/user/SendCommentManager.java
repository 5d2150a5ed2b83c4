/*
 * Builds a POST to /api/user/sendcomment from six optional string fields. Each field is copied
 * into the body only when it is non-null.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class SendCommentManager extends VVBaseAPIManager {

    public String customerId;
    public String sessionId;
    public String loginId;
    public String tid;
    public String tocid;
    public String text;

    public SendCommentManager(ManagerCallResult callResult) {
        super(callResult);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        // Wire keys differ from some field names: customerId goes as cid, loginId as logid and
        // text as txt. Only these keys reach the server, so renaming a field does not change the
        // request.
        if( customerId != null) params.put("cid",customerId);
        if( loginId != null) params.put("logid",loginId);
        if( sessionId != null) params.put("sessionid",sessionId);
        if( tid != null) params.put("tid",tid);
        if( tocid != null) params.put("tocid",tocid);
        if( text != null) params.put("txt",text);
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public String methodName() {
        return "/api/user/sendcomment";
    }
}
