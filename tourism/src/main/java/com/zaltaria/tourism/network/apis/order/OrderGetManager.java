/*
 * Requests a single order with a GET to /api/order/Get. orderId is sent under the key id, and when
 * orderId is null the request has no parameters at all.
 */
package com.zaltaria.tourism.network.apis.order;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class OrderGetManager extends VVBaseAPIManager {

    public String orderId;

    public OrderGetManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        // The field is named orderId but its wire key is just id, so the two must be kept apart
        // when editing.
        if (orderId != null) {
            params.put("id", orderId);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/order/Get";
    }
}
