/*
 * Requests /api/public/getinitconfig by GET, sending the stored lat and lng, the optional
 * app_version and a fixed device_type.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class ToUpdateManager extends VVBaseAPIManager {
    public ToUpdateManager(ManagerCallResult callBack) {
        super(callBack);
    }

    public String app_version;

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Coordinates come from SPUtils storage with an empty string as the default when nothing
        // is stored, so the lat and lng keys are always sent.
        params.put("lat", SPUtils.getStringSP("lat", ""));
        params.put("lng", SPUtils.getStringSP("lng", ""));

        if (app_version != null)
            params.put("app_version", app_version);
        params.put("device_type", "0");
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/public/getinitconfig";
    }
}
