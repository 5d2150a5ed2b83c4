/*
 * Describes a GET request for the comments on one tour, keyed by tid.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/** 获取日记评论列表 */
public class GetDiaryCommentListManager extends VVBaseAPIManager {

    public String tid;

    public GetDiaryCommentListManager(ManagerCallResult delegate) {
        super(delegate);
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/getcommendsbytourid";
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<String, Object>();
        // A null tid yields an empty parameter map, so no tour id is sent.
        if (tid != null) {
            param.put("tid", tid);
        }
        return param;
    }
}
