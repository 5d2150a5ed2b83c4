/*
 * Fetches the caller's collection list with a GET. sessionId and cid are sent when set, along with
 * a fixed version marker.
 */
package com.zaltaria.tourism.network.apis.collection;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class FavoriteListManager extends VVBaseAPIManager {
    public String cid;
    public String sessionId;

    public FavoriteListManager(ManagerCallResult managerCallResult) {
        super(managerCallResult);
    }

    public Map<String, Object> paramasForAPI() {
        Map<String, Object> map = new HashMap();
        if (this.sessionId != null) {
            map.put("sessionid", this.sessionId);
        }
        if (this.cid != null) {
            map.put("cid", this.cid);
        }
        // "v" is always sent as "2", whether or not the other fields are set.
        map.put("v", "2");
        return map;
    }

    public RequestType requestType() {
        return RequestType.GET;
    }

    public String methodName() {
        return "/api/collection/list";
    }
}
