/*
 * Persists one product draft as a Sugar ORM row, where each private field becomes a column and
 * saving, loading and deleting come from SugarRecord. Every value, including price, coordinates
 * and date, is held as text, so callers convert on the way in and out.
 */
package com.zaltaria.tourism.models;

import com.orm.SugarRecord;

/**
 * 商品草稿（Sugar ORM）
 */
public class CommodityTable extends SugarRecord {

    /**
     * Price stays a string, and nothing here checks that it is numeric before it is stored.
     */
    private String price;
    private String headerImagePath;
    private String title;
    private String address;
    /**
     * Latitude and longitude are strings too; parse them before using them as numbers.
     */
    private String latitude;
    private String longitude;
    private String poiid;
    private String description;
    private String date;

    /**
     * Sugar ORM needs a public no-argument constructor to build instances when it reads rows back.
     * Removing it breaks loading.
     */
    public CommodityTable() {
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHeaderImagePath() {
        return headerImagePath;
    }

    public void setHeaderImagePath(String headerImagePath) {
        this.headerImagePath = headerImagePath;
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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
