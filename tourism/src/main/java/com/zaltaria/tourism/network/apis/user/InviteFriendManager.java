/*
 * Describes a GET request to the SMS endpoint that invites a friend, sending phone, phoneName and
 * nickName. Each is left out when null.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/** 邀请好友 */
public class InviteFriendManager extends VVBaseAPIManager {

    public String phone;
    public String phoneName;
    public String nickName;

    public InviteFriendManager(ManagerCallResult delegate) {
        super(delegate);
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/Sms/Smsmessagebyphone";
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // No field is required by this code; with all three null the map is empty.
        Map<String, Object> param = new HashMap<String, Object>();
        if (phone != null) {
            param.put("phone", phone);
        }
        if (phoneName != null) {
            param.put("phoneName", phoneName);
        }
        if (nickName != null) {
            param.put("nickName", nickName);
        }
        return param;
    }

}
