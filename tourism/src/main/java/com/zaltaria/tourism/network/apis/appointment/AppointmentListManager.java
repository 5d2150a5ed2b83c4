/*
 * Loads a paged appointment list with GET, filtered by type: all, around or create. reloadData
 * sets the page to 1 and loads. loadNextPage increments the page first, and willPerformFailure
 * undoes that step when a request fails.
 */
package com.zaltaria.tourism.network.apis.appointment;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class AppointmentListManager extends VVBaseAPIManager {
    public static final String APPOINTMENT_ALL = "all";
    public static final String APPOINTMENT_AROUND = "around";
    public static final String APPOINTMENT_CREATE = "create";
    public String cid;
    /**
     * page is a boxed Integer that starts null. reloadData must therefore run before loadNextPage,
     * because the increment unboxes it.
     */
    private Integer page;
    public String sessionId;
    public String type = APPOINTMENT_ALL;

    public AppointmentListManager(ManagerCallResult managerCallResult) {
        super(managerCallResult);
    }

    public void reloadData() {
        this.page = 1;
        loadData();
    }

    public void loadNextPage() {
        this.page = this.page + 1;
        loadData();
    }

    public Integer getPage() {
        return this.page;
    }

    public Map<String, Object> paramasForAPI() {
        Map<String, Object> map = new HashMap();
        if (this.cid != null) {
            map.put("cid", this.cid);
        }
        if (this.sessionId != null) {
            map.put("sessionid", this.sessionId);
        }
        // type is always sent and defaults to APPOINTMENT_ALL. It must not be null, because equals
        // is called on it below.
        map.put("type", this.type);
        map.put("p", "" + this.page);
        // The "around" filter also sends lat and lng, both as the fixed string "0".
        if (this.type.equals("around")) {
            map.put("lat", "0");
            map.put("lng", "0");
        }
        return map;
    }

    public RequestType requestType() {
        return RequestType.GET;
    }

    /**
     * For a page above 1, the counter goes back one; for example, a failed page 4 leaves page at
     * 3. The method returns true directly and does not delegate to super.
     */
    public boolean willPerformFailure(VVResponse result) {
        // Roll back the page advanced by loadNextPage
        if (this.page > 1) {
            this.page = this.page - 1;
        }
        return true;
    }

    public String methodName() {
        return "/api/appointment/list";
    }
}
