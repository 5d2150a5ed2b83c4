/*
 * Describes a POST request that asks for an invitation code for the user given by cid.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**生成邀请码*/
public class InviteCodeManager extends VVBaseAPIManager{

    public InviteCodeManager(ManagerCallResult delegate) {
        super(delegate);
    }

    public String cid;

    @Override
    public RequestType requestType() { return RequestType.POST;}

    @Override
    public String methodName() {
        return "/api/invitationcode/Createinvitationcode";
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<>();
        // cid is put without a null check, so a null cid still appears as a key with a null value.
        param.put("cid",cid);
        return param;
    }
}
