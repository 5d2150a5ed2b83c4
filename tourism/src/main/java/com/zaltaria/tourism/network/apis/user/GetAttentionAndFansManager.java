/*
 * Describes a GET request whose path is chosen by type, either the subscribe list or the fans
 * list, and whose parameters are cid, sessionid and p. type must be set before the path is read,
 * because the path is worked out from it each time.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class GetAttentionAndFansManager extends VVBaseAPIManager {

    /**关注*/
    public static final int TYPE_ATTENTION = 1;
    /**粉丝*/
    public static final int TYPE_FANS = 2;

    public String cid;
    public String sessionid;
    public int p;
    public int type;//1:mysubscribelist(关注列表),2:myfanslist(粉丝列表)

    public GetAttentionAndFansManager(ManagerCallResult delegate) {
        super(delegate);
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        // Any type other than 1 or 2 yields an empty path. type itself is never sent as a
        // parameter.
        if (type == TYPE_ATTENTION) {
            return "/api/user/mysubscribelist";
        }
        else if (type == TYPE_FANS) {
            return "/api/user/myfanslist";
        }
        else {
            return "";
        }
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<String, Object>();
        if (cid != null) {
            param.put("cid", cid);
        }
        // p is always sent, converted to text, so an unset p goes out as "0".
        param.put("p", String.valueOf(p));
        if (sessionid != null) {
            param.put("sessionid", sessionid);
        }
        return param;
    }
}
