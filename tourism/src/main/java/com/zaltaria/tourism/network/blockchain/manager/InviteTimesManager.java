/*
 * POSTs invite-usage data to the update invitation code path. The values come from fields that the
 * setters must fill before VVBaseAPIManager.loadData reads them through paramasForAPI.
 */
package com.zaltaria.tourism.network.blockchain.manager;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询邀请人次管理类
 */
public class InviteTimesManager extends VVBaseAPIManager {

    private String registerId;

    private String coins;

    private String inviteCode;

    /**
     * Package-private, so only classes in this package can create it.
     */
    InviteTimesManager(ManagerCallResult callResult) {
        super(callResult);
    }

    @Override
    public Map<String, Object> paramasForAPI() {

        Map<String, Object> params = new HashMap<>();
        params.put("usedcid",registerId);
        params.put("usedamount",coins);
        // Without an invite code the request is sent as type 1. With one, it is sent as type 2 and
        // also carries invitecode.
        if (inviteCode == null) {
            params.put("type","1");
        } else {
            params.put("type","2");
            params.put("invitecode",inviteCode);
        }
        return params;
    }

    @Override
    public String methodName() {
        return "/api/user/updinvitationcode";
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
