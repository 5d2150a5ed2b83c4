/*
 * Describes a POST merchant certification request. The identity, session and form fields are
 * copied into lowercase parameter keys.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家认证：提交名称、电话、邮箱和营业执照图片，type 为认证类型
 */
public class AuthStoreManager extends VVBaseAPIManager {

    public String userId;
    public String sessionId;
    public String name;
    public String phone;
    public String email;
    public String businessLicensPicture;
    public String type;

    public AuthStoreManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // Every field is optional here and is dropped when null. userId is sent as "cid", and
        // businessLicensPicture as "businesslicense", carrying whatever string the caller set.
        Map<String, Object> params = new HashMap<>();
        if (userId != null) {
            params.put("cid", userId);
        }
        if (sessionId != null) {
            params.put("sessionid", sessionId);
        }
        if (name != null) {
            params.put("name", name);
        }
        if (phone != null) {
            params.put("phone", phone);
        }
        if (email != null) {
            params.put("email", email);
        }
        if (businessLicensPicture != null) {
            params.put("businesslicense", businessLicensPicture);
        }
        if (type != null) {
            params.put("type", type);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public String methodName() {
        return "/api/user/authstore";
    }
}
