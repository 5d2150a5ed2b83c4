/*
 * Describes a GET request for the user's asset balance and its history. On success the raw body is
 * parsed with org.json. Data.amount becomes amount, and each entry in Data.record becomes an
 * AssetInfo in recordList.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.dataInfo.AssetInfo;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAseetManager extends VVBaseAPIManager {

    public String cid;
    public String sessionid;

    public double amount;
    /**
     * Replaced only when record is a non-empty array. Otherwise it keeps the list from an earlier
     * call, or stays null on the first.
     */
    public List<AssetInfo> recordList;

    public MyAseetManager(ManagerCallResult delegate) {
        super(delegate);
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/myasset";
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {
        String result = response.getResponseBody();
        try{
            JSONObject object = new JSONObject(result);
            JSONObject data = object.optJSONObject("Data");
            if(data != null){
                amount = data.optDouble("amount",0);

                JSONArray jsonArray = data.optJSONArray("record");
                if(jsonArray != null && jsonArray.length() > 0){
                    // The new list is assigned before the loop fills it. If an element is not a
                    // JSON object, getJSONObject throws and the remaining elements are skipped, so
                    // recordList holds only the entries before that element.
                    recordList = new ArrayList<>();
                    for(int i=0;i < jsonArray.length();i++){
                        JSONObject arrayObject = jsonArray.getJSONObject(i);
                        AssetInfo assetInfo = new AssetInfo();
                        // Missing keys fall back to 0 or "". For example, a record with only
                        // amount 5 yields an AssetInfo with amount 5.0, id 0, ctime 0 and empty
                        // strings.
                        assetInfo.amount = arrayObject.optDouble("amount",0);
                        assetInfo.source = arrayObject.optString("source","");
                        assetInfo.cid = arrayObject.optString("cid","");
                        assetInfo.ctime = arrayObject.optLong("ctime",0);
                        assetInfo.remark = arrayObject.optString("remark","");
                        assetInfo.id = arrayObject.optInt("id",0);
                        assetInfo.rid = arrayObject.optString("rid","");
                        recordList.add(assetInfo);
                    }
                }
            }
        }catch (JSONException e){}
        // The JSONException is swallowed, and success is reported anyway.
        return true;
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<>();
        if (cid != null) {
            param.put("cid", cid);
        }
        if (sessionid != null) {
            param.put("sessionid", sessionid);
        }
        return param;
    }
}
