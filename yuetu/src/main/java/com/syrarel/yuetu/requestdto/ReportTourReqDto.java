/*
 * Holds three string fields and copies each non-null one into a new parameter map under the keys
 * cid, sessionid and Tid.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class ReportTourReqDto implements RequestDto {
    private String cid  ;
    private String sessionid ;
    private String Tid  ;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getTid() {
        return Tid;
    }

    public void setTid(String Tid) {
        this.Tid = Tid;
    }

    @Override
    public Map<String, String> toMap() {
        // With all three fields null the method returns an empty map, not null. The map compares
        // keys by identity.
        Map<String, String> map = new IdentityHashMap<>();
        if (this.getCid() != null) {
            map.put("cid", this.getCid());
        }
        if (this.getSessionid() != null) {
            map.put("sessionid", this.getSessionid());
        }
        if (this.getTid() != null) {
            map.put("Tid", this.getTid());
        }
        return map;
    }
}
