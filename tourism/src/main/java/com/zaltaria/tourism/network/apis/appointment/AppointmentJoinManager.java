/*
 * Sends a POST to join an appointment. loadData sends nothing unless isInfoComplete passes.
 * Otherwise the request body comes from the caller's fields plus the profile image of the
 * application's user. methodName puts that user's session id and cid onto the endpoint path
 * through buildParameter rather than into the body.
 */
package com.zaltaria.tourism.network.apis.appointment;

import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVNetworkParameter;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.HashMap;
import java.util.Map;

public class AppointmentJoinManager extends VVBaseAPIManager {
    public String id;
    public String name;
    public String personCount;
    public String phone;
    public String time;

    public AppointmentJoinManager(ManagerCallResult managerCallResult) {
        super(managerCallResult);
    }

    /**
     * name, phone and time must be non-empty, and personCount must parse as an integer other than
     * zero. A null or non-numeric personCount throws inside Integer.valueOf, which the catch turns
     * into false; for example, "3" passes while "0" or "abc" fails.
     */
    public boolean isInfoComplete() {
        if (ObjectEmptyUtil.isEmptyObject(this.name)) return false;
        if (ObjectEmptyUtil.isEmptyObject(this.phone)) return false;
        if (ObjectEmptyUtil.isEmptyObject(this.time)) return false;
        try {
            if (Integer.valueOf(this.personCount) == 0) return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * When the check fails, the method returns without calling super.loadData, so no request is
     * made.
     */
    public void loadData() {
        if (isInfoComplete()) {
            super.loadData();
        }
    }

    public Map<String, Object> paramasForAPI() {
        Map<String, Object> map = new HashMap();
        if (this.name != null) {
            map.put("Name", this.name);
        }
        if (this.phone != null) {
            map.put("Phone", this.phone);
        }
        if (this.id != null) {
            map.put("Id", this.id);
        }
        if (this.personCount != null) {
            map.put("PersonCount", this.personCount);
        }
        // The Headimg key is sent only when the application holds a user object.
        if (YuetuApplication.getInstance().user != null) {
            map.put("Headimg", YuetuApplication.getInstance().user.getProfile());
        }
        if (this.time != null) {
            map.put("attendtime", this.time);
        }
        return map;
    }

    public RequestType requestType() {
        return RequestType.POST;
    }

    public int requestBodyType() {
        return 0;
    }

    /**
     * When a user is present, its sessionid and cid are encoded into the path. When there is none,
     * the bare endpoint path comes back.
     */
    public String methodName() {
        if (YuetuApplication.getInstance().user != null) {
            Map<String, Object> map = new HashMap();
            map.put("sessionid", YuetuApplication.getInstance().user.getSessionId());
            map.put("cid", YuetuApplication.getInstance().user.getCid());
            return VVNetworkParameter.buildParameter("/api/appointment/join", map);
        }
        return "/api/appointment/join";
    }
}
