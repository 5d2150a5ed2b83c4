/*
 * Holds eleven request fields and turns them into a string-to-string parameter map in toMap, the
 * method the RequestDto contract requires. Strings count as set when they are non-null. The long
 * and int fields start at their type's minimum value, which toMap reads as unset, so only values a
 * caller assigned reach the map. Setters may run in any order before toMap, and each toMap call
 * builds a new map from the current values.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class OrderTravelReqDto implements RequestDto {
    private String loginid;
    private String sessionid;

    private String cid;
    private String Bourn;
    /**
     * Long.MIN_VALUE marks the start time as unset, so a caller who sets exactly this value gets
     * the same map as one who never set it, because toMap skips it.
     */
    private long StartTime = Long.MIN_VALUE;

    /**
     * Integer.MIN_VALUE plays the same unset role for both counts; zero is a real value and is
     * sent as the text "0".
     */
    private int AdultNum= Integer.MIN_VALUE;
    private int ChildNum= Integer.MIN_VALUE;

    private String Moblie;
    private String name;
    private String Remark;
    private String Term;

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getBourn() {
        return Bourn;
    }

    public void setBourn(String Bourn) {
        this.Bourn = Bourn;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long StartTime) {
        this.StartTime = StartTime;
    }

    public int getAdultNum() {
        return AdultNum;
    }

    public void setAdultNum(int AdultNum) {
        this.AdultNum = AdultNum;
    }

    public int getChildNum() {
        return ChildNum;
    }

    public void setChildNum(int ChildNum) {
        this.ChildNum = ChildNum;
    }

    public String getMoblie() {
        return Moblie;
    }

    public void setMoblie(String Moblie) {
        this.Moblie = Moblie;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getTerm() {
        return Term;
    }

    public void setTerm(String Term) {
        this.Term = Term;
    }

    @Override
    public Map<String, String> toMap() {
        // IdentityHashMap compares keys with == rather than equals. The keys here are string
        // literals, which Java interns, so each key gets one entry. A later put with equal text
        // built at runtime would add a second entry instead of replacing the first.
        Map<String, String> map = new IdentityHashMap<>();
        if (this.getLoginid()!= null) {
            map.put("loginid", this.getLoginid());
        }
        if (this.getSessionid()!= null) {
            map.put("sessionid", this.getSessionid());
        }
        if (this.getCid() != null) {
            map.put("cid", this.getCid() );
        }
        if (this.getBourn() != null) {
            map.put("Bourn", this.getBourn() );
        }
        if (this.getStartTime() != Long.MIN_VALUE) {
            map.put("StartTime", this.getStartTime()+"" );
        }
        if (this.getAdultNum() != Integer.MIN_VALUE) {
            map.put("AdultNum", this.getAdultNum()+"");
        }
        if (this.getChildNum() != Integer.MIN_VALUE) {
            map.put("ChildNum", this.getChildNum()+"");
        }
        if (this.getMoblie() != null) {
            map.put("Moblie", this.getMoblie() );
        }
        if (this.getName() != null) {
            map.put("name", this.getName() );
        }
        if (this.getRemark() != null) {
            map.put("Remark", this.getRemark() );
        }
        if (this.getTerm() != null) {
            map.put("Term", this.getTerm() );
        }
        return map;
    }
}
