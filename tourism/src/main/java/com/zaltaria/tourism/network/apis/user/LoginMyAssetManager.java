/*
 * Describes a POST request that reports an asset for the user together with its source. On success
 * it reads addedCoin from the response's Data object.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMyAssetManager extends VVBaseAPIManager {

    public String cid;
    public String sessionid;
    public String asset;
    public String source;//来源

    /**
     * Set from Data.addedCoin, or 0 when that key is missing. It stays unchanged if Data is absent
     * or the body fails to parse.
     */
    public double addedCoin;


    public LoginMyAssetManager(ManagerCallResult delegate) {
        super(delegate);
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public String methodName() {
        return "/api/user/getasset";
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {
        String result = response.getResponseBody();
        try{
            JSONObject object = new JSONObject(result);
            JSONObject data = object.optJSONObject("Data");
            if(data != null){
                addedCoin = data.optDouble("addedCoin",0);
            }
        }catch (JSONException e){}

        return true;
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<>();
        if (cid != null){
            param.put("cid",cid);
        }
        if (sessionid != null) {
            param.put("sessionid", sessionid);
        }
        if (source != null){
            param.put("source",source);
        }

        // asset is put without a null check, so its key is present even when unset. cid, sessionid
        // and source are dropped when null.
        param.put("asset",asset);
        return param;
    }
}
