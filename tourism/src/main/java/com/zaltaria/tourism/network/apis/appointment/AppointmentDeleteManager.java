/*
 * Builds a GET request to the appointment delete endpoint from cid and id. The caller sets both
 * fields before the request runs; paramasForAPI leaves out any field that is still null, so
 * neither field is forced.
 */
package com.zaltaria.tourism.network.apis.appointment;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class AppointmentDeleteManager extends VVBaseAPIManager {
    public String cid;
    public String id;

    public AppointmentDeleteManager(ManagerCallResult managerCallResult) {
        super(managerCallResult);
    }

    /**
     * An empty map comes back when both fields are null, and no request key is added for them.
     */
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> map = new HashMap();
        if (this.cid != null) {
            map.put("cid", this.cid);
        }
        if (this.id != null) {
            map.put("id", this.id);
        }
        return map;
    }

    public RequestType requestType() {
        return RequestType.GET;
    }

    public String methodName() {
        return "/api/appointment/del";
    }
}
