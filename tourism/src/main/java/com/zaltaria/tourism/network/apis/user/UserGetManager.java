/*
 * Fetches a user profile by GET and, on success, stores the user locally and copies the profile
 * counters into public fields. paramasForAPI and methodName both branch on which identifier is
 * set. willPerformSucess first saves a FriendTable row from the parsed Data map. It then re-parses
 * the raw body with org.json to fill the counters, which callers can read once the request has
 * succeeded.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.models.FriendTable;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGetManager extends VVBaseAPIManager {

    public String cid;
    public String sessionId;
    public String appkey;
    public String customerId;
    public String uid;
    public FriendTable friendTable;

    public int FriendCount;                    //好友数目
    public int AroundFriendCount;              //围观好友数目
    public int MemberCount;
    public int TourResourceCount;
    public int TourResourceCollectCount;
    public int FansCount;
    public String ProfileAuthStatus;            //认证状态

    public UserGetManager(ManagerCallResult callResult) {
        super(callResult);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        // sessionid is sent only together with cid; a sessionId set without a cid is dropped.
        if( sessionId != null && cid != null) params.put("sessionid",sessionId);
        if( cid != null) params.put("cid",cid);
        if( uid != null) params.put("uid",uid);
        if( customerId != null) params.put("customerid",customerId);

        // Setting uid adds v=3 to the query, and in methodName it also forces /api/user/get even
        // when customerId is set.
        if ( uid != null ) {
            params.put("v","3");
        }
        return params;
    }

    @Override
    public String methodName() {
        // Choice order: uid wins, then customerId picks /api/user/getinfo, and with neither set
        // the path falls back to /api/user/get.
        if ( uid != null ) {
            return "/api/user/get";
        } else if ( customerId != null) {
            return "/api/user/getinfo";
        }
        return "/api/user/get";
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {

        // 保存用户信息到本地
        if(response.getRespDto().get("Data") instanceof Map)
        {
            // Looks up a stored row by the Data map's ID. If one exists it is saved as found;
            // otherwise a new row is built from the whole Data map.
            friendTable = FriendTable.findByCid((String) ((Map)response.getRespDto().get("Data")).get("ID"));
            if (friendTable == null) {
                friendTable = new FriendTable((Map)response.getRespDto().get("Data"));
            }
            friendTable.save();
        }

        String jsonString = response.getResponseBody();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            // getJSONObject throws when Data is absent or not an object, and the empty catch then
            // leaves every counter at its previous value.
            JSONObject data = jsonObj.getJSONObject("Data");
            // optInt falls back to 0 for a missing key, and ProfileAuthStatus falls back to "0".
            FriendCount = data.optInt("FriendCount",0);
            AroundFriendCount = data.optInt("AroundFriendCount",0);
            MemberCount = data.optInt("MemberCount",0);
            TourResourceCount = data.optInt("TourResourceCount",0);
            TourResourceCollectCount = data.optInt("TourResourceCollectCount",0);
            FansCount = data.optInt("FansCount",0);
            ProfileAuthStatus = data.optString("ProfileAuthStatus","0");
        } catch (JSONException e) {
        }

        // Reports success in every case, even when the JSON parsing above failed.
        return true;
    }
}
