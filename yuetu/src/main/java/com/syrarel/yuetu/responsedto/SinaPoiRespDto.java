/*
 * Holds one POI (id, title, address, latitude and longitude, all as strings) and answers the
 * response-DTO contract with fixed values: no message, no message number, and always valid.
 */
package com.syrarel.yuetu.responsedto;

import com.syrarel.acommon.dto.IResponseDto;

import java.io.Serializable;

/**
 * 新浪POI
 */
public class SinaPoiRespDto implements IResponseDto, Serializable {
    private String poiid;
    private String title;
    private String address;
    /**
     * Latitude and longitude are kept as strings, not parsed numbers.
     */
    private String lat;
    private String lon;

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    @Override
    public String getMsg() {
        return null;
    }

    @Override
    public String getMsgNo() {
        return null;
    }

    /**
     * Always true, so every instance counts as a valid response whatever its fields hold; getMsg
     * and getMsgNo both return null.
     */
    @Override
    public boolean isValidResp() {
        return true;
    }
}
