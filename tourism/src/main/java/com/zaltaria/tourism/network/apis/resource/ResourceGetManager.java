/*
 * Fetches one resource by GET from /api/resource/get, sending only the non-null fields among cid,
 * sessionId and id. On a successful reply it copies the creator's customer ID, name and login ID
 * into public fields. After the callback, customerId, name and loginId hold whatever the last
 * successful reply supplied.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class ResourceGetManager extends VVBaseAPIManager {

    public String customerId;

    public String name;

    public String loginId;

    public ResourceGetManager(ManagerCallResult callBack) {
        super(callBack);
    }

    public String cid;

    public String sessionId;

    public String id;

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<String, Object>();
        if (cid != null)
            params.put("cid", cid);
        // The field is sessionId, but the parameter key is the lowercase sessionid.
        if (sessionId != null)
            params.put("sessionid", sessionId);
        if (id != null)
            params.put("id", id);
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/resource/get";
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {
        // Walks Data, then Creater, then each field, checking the type at every level. A missing
        // or non-string value leaves that field at its previous value instead of clearing it, and
        // the method returns true either way.
        if (response.getRespDto().get("Data") instanceof Map){
            Map data = (Map)response.getRespDto().get("Data");
            if (data.get("Creater") instanceof Map){
                Map creater = (Map)data.get("Creater");
                if (creater.get("CustomerID") instanceof String){
                    customerId = (String)creater.get("CustomerID");
                }
                if (creater.get("Name") instanceof String){
                    name = (String)creater.get("Name");
                }
                if (creater.get("LoginID") instanceof String){
                    loginId = (String)creater.get("LoginID");
                }
            }
        }
        return true;
    }
}
