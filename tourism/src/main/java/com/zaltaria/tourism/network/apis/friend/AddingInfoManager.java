/*
 * Fetches friend-request info with a GET and copies each returned record into the local
 * MyFriendRequestModel store. paramasForAPI sends a timestamp read from the friend_timestamp
 * preference, and willPerformSucess overwrites that same preference from the response. As a
 * result, each call carries the stamp that the previous handled response left behind.
 */
package com.zaltaria.tourism.network.apis.friend;

import android.content.SharedPreferences;

import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.models.MyFriendRequestModel;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;
import com.zaltaria.tourism.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddingInfoManager extends VVBaseAPIManager {


    public String sessionId;

    public String cid;

    public AddingInfoManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        if (cid != null) {
            params.put("cid", cid);
        }
        if (sessionId != null) {
            params.put("sessionid", sessionId);
        }
        SharedPreferences sharedPreferences = YuetuApplication.getInstance().sharedPreferences;
        // A stored -1 means no timestamp yet. The first request, before any response has been
        // handled, therefore carries no timestamp parameter.
        Long result = sharedPreferences.getLong("friend_timestamp", -1L);
        if (result != -1L) {
            params.put("timestamp", "" + sharedPreferences.getLong("friend_timestamp", -1L));
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {

        // If Data is missing or is not an ArrayList, nothing is persisted, but the method still
        // reports success by returning true.
        if (response.getRespDto().get("Data") instanceof ArrayList) {
            ArrayList arrayList = (ArrayList) response.getRespDto().get("Data");
            // only the first entry's update time is stored as the next timestamp
            boolean getTime = false;
            for (Object object : arrayList) {
                if (object instanceof Map) {
                    Map map = (Map) object;
                    // The getTime flag makes the first Map whose UpdateAt is a String the only
                    // source of the saved timestamp. For example, with entries A and B both
                    // carrying UpdateAt, only A's value is converted by DateUtils.dateTotTime and
                    // stored.
                    if (map.get("UpdateAt") instanceof String && !getTime) {
                        YuetuApplication.getInstance().sharedPreferences.edit().putLong("friend_timestamp", DateUtils.dateTotTime((String) map.get("UpdateAt"))).commit();
                        getTime = true;
                    }
                    MyFriendRequestModel myTable = null;
                    // When ID is absent, is not a String, or matches no row, myTable stays null
                    // and a fresh model is built from the map.
                    if (map.get("ID") instanceof String) {
                        myTable = MyFriendRequestModel.findTable((String) map.get("ID"));
                    }
                    if (myTable == null) {
                        myTable = new MyFriendRequestModel(map);
                    } else {
                        myTable.updateData(map);
                    }
                    // Every saved row is tagged with the cid of the application's current user, so
                    // that user object must already be set when a response arrives.
                    myTable.setRelationId(YuetuApplication.getInstance().user.getCid());
                    myTable.save();
                }
            }
        }

        return true;
    }

    @Override
    public String methodName() {
        return "/api/friend/addinginfo";
    }
}
