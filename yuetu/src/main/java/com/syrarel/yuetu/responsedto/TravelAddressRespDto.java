/*
 * Parses place data grouped by continent: "Data" is a list in which each entry pairs one
 * ContinentData with the CitysData list under it. Continents and cities each carry a numeric Id
 * beside a String ID key, and a city points upward by CountryId and ContinentId. COrder is stored
 * as sent in both classes, and nothing here sorts by it.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 国家城市数据.
 */
public class TravelAddressRespDto extends BaseRespDto {

  @SerializedName("Data")
  private List<TravelAddressData> data;

  public List<TravelAddressData> getData() {
    return data;
  }

  public void setData(List<TravelAddressData> data) {
    this.data = data;
  }

  /**
   * One group: the continent from "Continent" and its cities from "Citys", with that spelling kept
   * in the field and getter names. Nothing checks that each city's ContinentId equals this
   * continent's ContinentId.
   */
  public static class TravelAddressData {
    @SerializedName("Continent")
    private ContinentData continent;

    @SerializedName("Citys")
    private List<CitysData> citys;

    public ContinentData getContinent() {
      return continent;
    }

    public void setContinent(ContinentData continent) {
      this.continent = continent;
    }

    public List<CitysData> getCitys() {
      return citys;
    }

    public void setCitys(List<CitysData> citys) {
      this.citys = citys;
    }

  }

  /**
   * CountryCount is a number sent by the server; nothing here computes it from the city list. Id
   * is the numeric key, while ContinentId is the String that cities refer to.
   */
  public static class ContinentData {
    /** ID **/
    @SerializedName("Id")
    private Integer id;

    /** 大洲Id **/
    @SerializedName("ContinentId")
    private String continentId;

    /** 大洲名称 **/
    @SerializedName("Title")
    private String title;

    /** 国家数 **/
    @SerializedName("CountryCount")
    private Integer countryCount;

    /** 排序 **/
    @SerializedName("COrder")
    private Integer cOrder;

    public Integer getId() {
      return id;
    }

    public void setId(Integer id) {
      this.id = id;
    }

    public String getContinentId() {
      return continentId;
    }

    public void setContinentId(String continentId) {
      this.continentId = continentId;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public Integer getCountryCount() {
      return countryCount;
    }

    public void setCountryCount(Integer countryCount) {
      this.countryCount = countryCount;
    }

    public Integer getCOrder() {
      return cOrder;
    }

    public void setCOrder(Integer cOrder) {
      this.cOrder = cOrder;
    }
  }

  /**
   * A city names its country only by the CountryId string; no country objects are parsed here, so
   * a country's name cannot be read from this response.
   */
  public static class CitysData {
    /** ID **/
    @SerializedName("Id")
    private Integer id;

    /** 城市ID **/
    @SerializedName("CityId")
    private String cityId;

    /** 所属国家的国家ID **/
    @SerializedName("CountryId")
    private String countryId;

    /** 所属大洲的ID **/
    @SerializedName("ContinentId")
    private String continentId;

    /** 名称 **/
    @SerializedName("Title")
    private String title;

    /** 排序 **/
    @SerializedName("COrder")
    private Integer cOrder;

    public Integer getId() {
      return id;
    }

    public void setId(Integer id) {
      this.id = id;
    }

    public String getCityId() {
      return cityId;
    }

    public void setCityId(String cityId) {
      this.cityId = cityId;
    }

    public String getCountryId() {
      return countryId;
    }

    public void setCountryId(String countryId) {
      this.countryId = countryId;
    }

    public String getContinentId() {
      return continentId;
    }

    public void setContinentId(String continentId) {
      this.continentId = continentId;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public Integer getCOrder() {
      return cOrder;
    }

    public void setCOrder(Integer cOrder) {
      this.cOrder = cOrder;
    }
  }
}
