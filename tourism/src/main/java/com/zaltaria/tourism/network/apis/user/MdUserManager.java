/*
 * Describes a GET request that changes the user's profile. Only the fields the caller has set are
 * sent, so a field can be left null to keep it out of the request.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class MdUserManager extends VVBaseAPIManager{

    public MdUserManager(ManagerCallResult delegate) {
        super(delegate);
    }

    public String cid;
    public String loginId;
    public String sessionId;
    public String name;
    public String gender;
    public String summary;
    public String profile;

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/mduser";
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<>();
        if (cid != null) {
            param.put("cid", cid);
        }
        if (loginId != null) {
            param.put("loginid", loginId);
        }
        if (sessionId != null) {
            param.put("sessionid", sessionId);
        }
        if (name != null) {
            param.put("name", name);
        }
        // Field names differ from the keys sent: gender goes as sex, summary as commend, profile
        // as headimg, and loginId as loginid.
        if (gender != null) {
            param.put("sex", gender);
        }
        if (summary != null) {
            param.put("commend", summary);
        }
        if (profile != null) {
            param.put("headimg",profile);
        }
        return param;
    }
}
