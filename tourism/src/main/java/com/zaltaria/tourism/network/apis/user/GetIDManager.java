/*
 * Describes a POST request that fetches the user's identity record, sending cid and sessionid. On
 * success it copies the name, ID number and two photo fields from the Data object of the raw
 * response body into public fields for the caller to read.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIDManager extends VVBaseAPIManager{
    public GetIDManager(ManagerCallResult delegate){super(delegate);}

    public String cid;
    public String sessionid;

    /**
     * These four are filled only by willPerformSucess. Each holds "" when its key is missing from
     * Data, and keeps its previous value when Data is absent or the body is not JSON.
     */
    public String real_name;
    public String id_number;
    public String certificate_photo;
    public String holding_certificate_photo;

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public String methodName() {
        return "/api/user/idcardmsg";
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {
        String result = response.getResponseBody();
        JSONObject Data;
        try{
            Data = new JSONObject(result).optJSONObject("Data");
            if(Data != null){
                real_name = Data.optString("RealName","");
                id_number = Data.optString("IDNumber","");
                certificate_photo = Data.optString("CertificatePhoto","");
                holding_certificate_photo = Data.optString("HoldingCertificatePhoto","");
            }
        }catch (JSONException e){}
        // Parse errors are swallowed above and success is reported either way.
        return true;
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
        return param;
    }
}
