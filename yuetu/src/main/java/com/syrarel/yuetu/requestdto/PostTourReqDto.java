/*
 * Carries the fields for a post request and flattens them into a parameter map in toMap, leaving
 * out every field that is still null. The map keys do not always match the field names: poiid goes
 * out as Poiid, poi as Poi and loginid as logid. Anything reading the map must use those keys.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class PostTourReqDto implements RequestDto {
    private String address;
    private String poiid;
    private String des;
    private String poi;
    private String Coordinate;
    private String loginid;
    private String cid;
    private String sessionid;

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getCoordinate() {
        return Coordinate;
    }

    public void setCoordinate(String Coordinate) {
        this.Coordinate = Coordinate;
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

    @Override
    public Map<String, String> toMap() {
        // Keys are compared by identity in this map. Each literal used here is interned, so
        // repeated literals would share one entry, while a runtime-built key with equal text would
        // not.
        Map<String, String> map = new IdentityHashMap<>();
        if (this.getDes() != null) {
            map.put("des", this.getDes());
        }
        if (this.getAddress() != null) {
            map.put("address", this.getAddress());
        }
        if (this.getPoiid() != null) {
            map.put("Poiid", this.getPoiid());
        }
        if (this.getLoginid() != null) {
            map.put("logid", this.getLoginid());
        }
        if (this.getCoordinate() != null) {
            map.put("Coordinate", this.getCoordinate());
        }
        if (this.getSessionid() != null) {
            map.put("sessionid", this.getSessionid());
        }
        if (this.getCid() != null) {
            map.put("cid", this.getCid());
        }
        // Poi is put last, but IdentityHashMap gives no iteration order, so the order of these
        // puts does not decide the order in which parameters are read back from the map.
        if (this.getPoi() != null) {
            map.put("Poi", this.getPoi());
        }
        return map;
    }
}
