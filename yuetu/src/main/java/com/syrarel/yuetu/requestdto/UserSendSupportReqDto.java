/*
 * Holds four string identifiers, and toMap copies each non-null one into a new parameter map under
 * a key spelled like its field: cid, sessionid, tid and ttsid.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class UserSendSupportReqDto  implements RequestDto {

    private String cid 	;
    private String sessionid 	;
    private String tid 	;
    private String ttsid 	;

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
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTtsid() {
        return ttsid;
    }

    public void setTtsid(String ttsid) {
        this.ttsid = ttsid;
    }

    @Override
    public Map<String, String> toMap() {
        // Keys are interned literals in an identity map. An empty string is still non-null and so
        // is sent; only null leaves a key out.
        Map<String, String> map = new IdentityHashMap<>();
        if (this.getCid() != null) {
            map.put("cid", this.getCid());
        }
        if (this.getSessionid() != null) {
            map.put("sessionid", this.getSessionid());
        }
        if (this.getTid() != null) {
            map.put("tid", this.getTid() );
        }
        if (this.getTtsid() != null) {
            map.put("ttsid", this.getTtsid() );
        }
        return map;
    }
}
