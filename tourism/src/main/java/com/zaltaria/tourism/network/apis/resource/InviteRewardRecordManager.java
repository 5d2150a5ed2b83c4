/*
 * Posts an invite-reward record built from cid, useduser and usersintegral.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class InviteRewardRecordManager extends VVBaseAPIManager {

    /**
     * 用户 cid
     */
    public String cid;
    /**
     * 用户cid
     */
    public String useduser;
    /**
     * 获得积分
     */
    public String usersintegral;

    public InviteRewardRecordManager(ManagerCallResult callback) {
        super(callback);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        // All three keys are put without a null check, so an unset field is sent as a null value
        // rather than left out, unlike most managers here.
        result.put("cid",cid);
        result.put("useduser",useduser);
        result.put("usersintegral",usersintegral);
        return result;
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public String methodName() {
        return "/api/task/receiveinvite";
    }
}
