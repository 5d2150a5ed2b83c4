/*
 * Builds a GET request to fetch an appointment. cid and id are set on the instance beforehand, and
 * paramasForAPI copies only the non-null ones into the request parameters.
 */
package com.zaltaria.tourism.network.apis.appointment;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class AppointmentGetManager extends VVBaseAPIManager {
    public String cid;
    public String id;

    public AppointmentGetManager(ManagerCallResult managerCallResult) {
        super(managerCallResult);
    }

    /**
     * The keys match the field names exactly; a null field leaves its key out.
     */
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> map = new HashMap<>();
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
        return "/api/appointment/get";
    }
}
