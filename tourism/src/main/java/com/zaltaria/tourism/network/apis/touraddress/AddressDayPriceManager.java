/*
 * Describes a GET request for one address's daily prices. It sends only the address id and leaves
 * reading the Data object to the caller.
 */
package com.zaltaria.tourism.network.apis.touraddress;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 地址的每日价格：Data 为 {default, sale[{DayTime, DayPrice}]}
 */
public class AddressDayPriceManager extends VVBaseAPIManager {

    public String addressId;

    public AddressDayPriceManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // With addressId unset, the map is empty and the request carries no AddressID at all.
        Map<String, Object> params = new HashMap<>();
        if (addressId != null) {
            params.put("AddressID", addressId);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/TourAddress/APPGetAddressDayPrice";
    }
}
