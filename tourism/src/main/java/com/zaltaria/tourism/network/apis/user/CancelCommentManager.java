/*
 * Describes a GET request that removes one trip comment, identified by its id and the owner's id.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除自己的行程评论。customerId 以 "cid" 发送
 */
public class CancelCommentManager extends VVBaseAPIManager {

    public String commentId;
    public String customerId;

    public CancelCommentManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // The comment id goes out under "ttcid". Either key is omitted when its field is null.
        Map<String, Object> params = new HashMap<>();
        if (commentId != null) {
            params.put("ttcid", commentId);
        }
        if (customerId != null) {
            params.put("cid", customerId);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/cancelcomment";
    }
}
