/*
 * Toggles a like on an address. setPraise seeds isPraise from a list row, paramasForAPI turns that
 * state into the opposite action, and willPerformSucess flips isPraise once the call succeeds. So
 * after a success, the same instance sends the reverse action on the next call.
 */
package com.zaltaria.tourism.network.apis.touraddress;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 地址点赞/取消点赞。setPraise 从列表数据的 IsPraise 取当前状态：已赞则发 type 0（取消），否则 type 1；
 * 成功后 isPraise 为新的状态
 */
public class APPAddAddressPraiseManager extends VVBaseAPIManager {

    public boolean isPraise;
    public String addressId;
    public String sessionId;
    public String cid;

    public APPAddAddressPraiseManager(ManagerCallResult result) {
        super(result);
    }

    public void setPraise(Map data) {
        // Any non-null IsPraise whose text converts to a nonzero int counts as liked. For example,
        // 1 gives true, while 0 or a missing key gives false.
        isPraise = data.get("IsPraise") != null && StringUtil.stringToInt("" + data.get("IsPraise")) != 0;
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        // Each id is sent only when set; type is always present.
        if (cid != null) {
            params.put("CustID", cid);
        }
        if (sessionId != null) {
            params.put("sessionid", sessionId);
        }
        if (addressId != null) {
            params.put("AddressID", addressId);
        }
        params.put("type", isPraise ? "0" : "1");
        return params;
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {
        // Flipping only on success keeps isPraise in step with the server. Nothing in this class
        // changes it on failure, so a retry sends the same action again.
        isPraise = !isPraise;
        return true;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/TourAddress/APPAddAddressPraise";
    }
}
