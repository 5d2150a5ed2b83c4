/*
 * Holds two customer ids and a page number and maps only the ones that were set to request
 * parameters.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetPerPraiseReqDto implements RequestDto {

    private String CustID;
    private String toCustID;
    private int Page = Integer.MIN_VALUE;

    public String getCustID() {
        return CustID;
    }

    public void setCustID(String custID) {
        CustID = custID;
    }
    /**
     * Lets callers pass a numeric id; it is stored as its decimal string, so 42 becomes "42" and
     * toMap treats it like the String overload.
     */
    public void setCustID(int custID) {
        CustID = String.valueOf(custID);
    }

    public String getToCustID() {
        return toCustID;
    }

    public void setToCustID(String toCustID) {
        this.toCustID = toCustID;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new IdentityHashMap<String, String>();

        if (this.getCustID() != null) {
            map.put("CustID", this.getCustID());
        }
        if (this.getToCustID() != null) {
            map.put("toCustID", this.getToCustID());
        }
        // Integer.MIN_VALUE marks an unset page, so page 0 is still sent, as "0".
        if (this.getPage() != Integer.MIN_VALUE) {
            map.put("Page", "" + this.getPage());
        }
        return map;
    }
}
