/*
 * Describes a POST request that submits the user's real-name details: name, ID number and
 * authentication type. For type "2" only, it also submits the two certificate photos. A success
 * message is shown to the user as a toast.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public class IDManager extends VVBaseAPIManager{
    public IDManager(ManagerCallResult delegate){super(delegate);}

    public String cid;
    public String sessionid;

    public String real_name;
    public String id_number;
    public String authenticationtype;
    public String certificate_photo;
    public String holding_certificate_photo;

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public String methodName() {
        return "/api/user/userinformation";
    }

    @Override
    public void showSuccessMsg(String message) {
        // Shows the server's success message through MessageUtil.showToast.
        MessageUtil.showToast(message);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<>();

        if(cid != null){
            param.put("cid",cid);
        }
        if (sessionid != null){
            param.put("sessionid",sessionid);
        }
        if (real_name != null){
            param.put("real_name",real_name);
        }
        if(id_number != null){
            param.put("id_number",id_number);
        }
        if(authenticationtype != null){
            param.put("authenticationtype",authenticationtype);
            // The photo fields are nested under this check. Without authenticationtype, or with
            // any value other than "2", they are never sent even when set.
            if (authenticationtype.equals("2")){
                if(certificate_photo != null){
                    param.put("certificate_photo",certificate_photo);
                }
                if(holding_certificate_photo != null){
                    param.put("holding_certificate_photo",holding_certificate_photo);
                }
            }
        }
        return param;
    }
}
