/*
 * Describes a GET request asking whether a phone number is already registered. The caller reads
 * the answer from the response message.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询手机号是否已注册。新用户时 Message 为"新用户"
 */
public class CheckOldUserManager extends VVBaseAPIManager {

    public String phoneNumber;

    public CheckOldUserManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // An unset phoneNumber yields an empty parameter map, sent under the key "phonenumber"
        // when present.
        Map<String, Object> params = new HashMap<>();
        if (phoneNumber != null) {
            params.put("phonenumber", phoneNumber);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/checkolduser";
    }
}
