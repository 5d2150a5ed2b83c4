/*
 * Builds a POST to /api/user/sendcode carrying a phone number, its area code and a user type.
 * profileURL and userName are held on the object but never put into the parameters.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class SendCodeManager extends VVBaseAPIManager {

    public int userType  = 1;                //用户类型
    public String areaCode;             //手机区号
    public String tel;
    public String profileURL;

    public String userName;


    public SendCodeManager(ManagerCallResult callResult) {
        super(callResult);
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        if( areaCode != null) params.put("AreaCode",areaCode);
        if( tel != null) params.put("tel",tel);
        // usertype is sent on every request as the string form of the int, so the default 1
        // becomes "1" even when the caller sets nothing.
        params.put("usertype",""+userType);
        return params;
    }

    @Override
    public String methodName() {
        return "/api/user/sendcode";
    }
}
