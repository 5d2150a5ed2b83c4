/*
 * Adds engagement fields to PostESReqDto. Each field carries @SerializedName, so Gson writes it
 * under the capitalised name given there, such as "DateTime" or "TourAddressID", rather than under
 * the Java field name.
 */
package com.syrarel.yuetu.requestdto;

import com.google.gson.annotations.SerializedName;

public class CreateEngagementReqDto extends PostESReqDto
{

    /**
     * The annotation string, not the field name, is the JSON key: renaming a field leaves the
     * output unchanged, but editing the string changes it.
     */
    @SerializedName("DateTime")
    private String dateTime;

    @SerializedName("TourAddressID")
    private String tourAddressID;// 行程ID

    @SerializedName("Address")
    private String address;// 约会地点

    /**
     * The fee is held as text, so its number format is whatever the caller supplies.
     */
    @SerializedName("SingleFee")
    private String singleFee;

    @SerializedName("StrategyId")
    private String strategyId;

    /**
     * With Gson's default settings, fields left null are left out of the JSON.
     */
    @SerializedName("Poiid")
    private String poiid;

    public String getDateTime()
    {
        return dateTime;
    }

    public void setDateTime(String dateTime)
    {
        this.dateTime = dateTime;
    }

    public String getTourAddressID()
    {
        return tourAddressID;
    }

    public void setTourAddressID(String tourAddressID)
    {
        this.tourAddressID = tourAddressID;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getSingleFee()
    {
        return singleFee;
    }

    public void setSingleFee(String singleFee)
    {
        this.singleFee = singleFee;
    }

    public String getStrategyId()
    {
        return strategyId;
    }

    public void setStrategyId(String strategyId)
    {
        this.strategyId = strategyId;
    }

    public String getPoiid()
    {
        return poiid;
    }

    public void setPoiid(String poiid)
    {
        this.poiid = poiid;
    }

}
