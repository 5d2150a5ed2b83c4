/*
 * Fetches the friend list for cid with a GET and mirrors each returned record into the local
 * FriendTable store. The same objects are also collected in resultList for the caller to read
 * afterwards. resultList is cleared only when the response carries an ArrayList under Data, so any
 * other response leaves the previous contents in place.
 */
package com.zaltaria.tourism.network.apis.friend;

import com.zaltaria.tourism.models.FriendTable;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendGetAllManager extends VVBaseAPIManager {
    public String cid;
    public List<FriendTable> resultList = new ArrayList<>();

    public FriendGetAllManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        HashMap<String, Object> params = new HashMap<>();
        if (cid != null) {
            params.put("cid", cid);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {

        if (response.getRespDto().get("Data") instanceof ArrayList) {
            // Clearing before the loop means resultList reflects only the latest list, not an
            // accumulation across calls.
            resultList.clear();
            ArrayList arrayList = (ArrayList) response.getRespDto().get("Data");
            for (Object object : arrayList) {
                if (object instanceof Map) {
                    Map map = (Map) object;
                    // A row already stored under this ID is updated in place; otherwise a new
                    // FriendTable is built from the map.
                    FriendTable myTable = FriendTable.findByCid((String) map.get("ID"));
                    if (myTable != null) {
                        myTable.updateData(map);
                    } else {
                        myTable = new FriendTable(map);
                    }
                    // Each entry, whether new or updated, is added to resultList and saved, so the
                    // list and the local store hold the same objects.
                    resultList.add(myTable);
                    myTable.save();

                }
            }
        }

        // Returns true even when Data held no list and nothing was stored.
        return true;
    }


    @Override
    public String methodName() {
        return "/api/friend/getall";
    }
}
