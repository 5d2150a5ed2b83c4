/*
 * Describes a GET user search by keyword, made on behalf of a signed-in user identified by id and
 * session.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 按关键字（昵称或手机号）搜索用户，Data 为用户列表
 */
public class CustomerSearchManager extends VVBaseAPIManager {

    public String keyword;
    public String cid;
    public String sessionId;

    public CustomerSearchManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // Any null input is left out, so a search without keyword sends no "keyword" key rather
        // than an empty one.
        Map<String, Object> params = new HashMap<>();
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        if (cid != null) {
            params.put("cid", cid);
        }
        if (sessionId != null) {
            params.put("sessionid", sessionId);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/customer/search";
    }
}
