/*
 * Holds the same string fields as PostTourReqDto plus bigimg, and toMap turns the non-null ones
 * into a parameter map. Every field is a String, so null is the only unset marker and no value is
 * converted. Keys follow the same renaming: poiid becomes Poiid, poi becomes Poi and loginid
 * becomes logid. bigimg keeps its own name.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class PostTourWithPicReqDto implements RequestDto {
    private String address ;
    private  String poiid  ;
    private String des  ;
    private String poi  ;
    private  String Coordinate ;
    private String loginid  ;
    private String cid  ;
    private String sessionid ;
    /**
     * Passed through unchanged as the bigimg parameter. This class neither reads nor checks its
     * contents, so any encoding must be done before setBigimg is called.
     */
    private String bigimg;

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

    public String getBigimg() {
        return bigimg;
    }

    public void setBigimg(String bigimg) {
        this.bigimg = bigimg;
    }

    @Override
    public Map<String, String> toMap() {
        // Identity-keyed map: each interned literal key holds one entry, and a field left null
        // leaves its key absent rather than mapped to null.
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
        if (this.getBigimg() != null) {
            map.put("bigimg", this.getBigimg());
        }
        if (this.getPoi() != null) {
            map.put("Poi", this.getPoi());
        }
        return map;
    }
}
