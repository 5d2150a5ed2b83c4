/*
 * Describes a POST check of whether today's login reward is still unclaimed. The answer is written
 * into a static flag rather than returned, so any screen can read it after the response arrives.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询今天的登录奖励是否还没领取：Data.loginaward 为 true 时 LOGINAWARD 为 true
 */
public class CheckRewardManager extends VVBaseAPIManager {

    /**
     * This one static flag is shared by all instances and overwritten by every response, so it
     * reflects only the most recent check.
     */
    public static boolean LOGINAWARD = false;

    public String cid;
    public String sessionid;

    public CheckRewardManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        if (cid != null) {
            params.put("cid", cid);
        }
        if (sessionid != null) {
            params.put("sessionid", sessionid);
        }
        return params;
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {
        Object data = response.getRespDto().get("Data");
        // This compares the text form of loginaward, so both boolean true and the string "true"
        // set the flag. A missing Data, a non-map Data or any other value leaves it false.
        LOGINAWARD = data instanceof Map && "true".equals(String.valueOf(((Map) data).get("loginaward")));
        return true;
    }

    @Override
    public boolean willPerformFailure(VVResponse response) {
        // Clearing the flag on failure stops a true from an earlier check from surviving.
        LOGINAWARD = false;
        return true;
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public String methodName() {
        return "/api/task/checkreward";
    }
}
