/*
 * Caches a point of interest in an ActiveAndroid table: its id, title, detail text and
 * coordinates, all set and read through plain accessors with no conversion.
 */
package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * POI的缓存
 */
@Table(name = "poi_info")
public class PoiInfoModel extends Model {
    /**
     * The field poiid is stored under the column poi_id, so queries on the table must use the
     * column name.
     */
    @Column(name = "poi_id")
    private String poiid;

    @Column(name = "title")
    private String title;

    @Column(name = "detail")
    private String detail;

    /**
     * These are primitive doubles, so an unset coordinate is stored as 0.0 rather than null.
     */
    @Column(name = "lat")
    private double lat;

    @Column(name = "lng")
    private double lng;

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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
