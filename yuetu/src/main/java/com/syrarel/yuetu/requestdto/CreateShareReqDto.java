/*
 * Gson body for creating a shared resource, adding location and pricing fields to those declared
 * in PostESReqDto; each is written under its @SerializedName key.
 */
package com.syrarel.yuetu.requestdto;

import com.google.gson.annotations.SerializedName;

/**
 * 发起资源共享（由Gson转换为JSON发送）
 */
public class CreateShareReqDto extends PostESReqDto
{
    /**
     * Has a setter but no getter, as does cityCode; Gson reads fields directly, so both are still
     * written to the JSON.
     */
    @SerializedName("CountyCode")
    private String countyCode;

    @SerializedName("CountyName")
    private String countyName;

    @SerializedName("CityCode")
    private String cityCode;

    @SerializedName("CityName")
    private String cityName;

    @SerializedName("DetailAddress")
    private String detailAddress;

    /**
     * Fee is kept as text and written as a JSON string, as is unit; under Gson's default settings
     * any of these fields left null is omitted.
     */
    @SerializedName("Fee")
    private String fee;

    @SerializedName("Unit")
    private String unit;

    public void setCountyCode(String countyCode)
    {
        this.countyCode = countyCode;
    }

    public String getCountyName()
    {
        return countyName;
    }

    public void setCountyName(String countyName)
    {
        this.countyName = countyName;
    }

    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

    public String getCityName()
    {
        return cityName;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public String getDetailAddress()
    {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress)
    {
        this.detailAddress = detailAddress;
    }

    public String getFee()
    {
        return fee;
    }

    public void setFee(String fee)
    {
        this.fee = fee;
    }

    public String getUnit()
    {
        return unit;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }
}
