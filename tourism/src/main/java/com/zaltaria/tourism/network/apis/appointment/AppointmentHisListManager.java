/*
 * Loads a paged history list of appointments with GET. The page starts at 1. reloadData resets it,
 * and loadNextPage advances it before loading, so paramasForAPI always sends the page about to be
 * fetched. A failure then moves the page back one step.
 */
package com.zaltaria.tourism.network.apis.appointment;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class AppointmentHisListManager extends VVBaseAPIManager {
    private int page = 1;
    public String selfId;
    public String targetId;

    public AppointmentHisListManager(ManagerCallResult managerCallResult) {
        super(managerCallResult);
    }

    public int getPage() {
        return this.page;
    }

    public void reloadData() {
        this.page = 1;
        loadData();
    }

    /**
     * The page is advanced before loadData so that the parameters carry the new number. For
     * example, page 2 becomes 3, and if that request fails, willPerformFailure returns it to 2.
     */
    public void loadNextPage() {
        this.page++;
        loadData();
    }

    public Map<String, Object> paramasForAPI() {
        Map<String, Object> map = new HashMap();
        // targetId travels as "hisid" and selfId as "cid".
        if (this.targetId != null) {
            map.put("hisid", this.targetId);
        }
        if (this.selfId != null) {
            map.put("cid", this.selfId);
        }
        // The page number is sent as a decimal string under "p".
        map.put("p", "" + this.page);
        return map;
    }

    public RequestType requestType() {
        return RequestType.GET;
    }

    public boolean willPerformFailure(VVResponse result) {
        // Roll back the page advanced by loadNextPage
        if (this.page > 1) {
            this.page--;
        }
        return super.willPerformFailure(result);
    }

    public String methodName() {
        return "/api/appointment/hislist";
    }
}
