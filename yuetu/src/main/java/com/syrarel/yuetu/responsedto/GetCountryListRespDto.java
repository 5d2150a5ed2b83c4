/*
 * Decodes a response whose Data is an array of countries. Each entry is a GetCountryListData
 * holding a numeric Id, a string CountryId and ContinentId, a title, a city count and a Corder
 * value.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>文件描述：获取国家数据<p>
 */

public class GetCountryListRespDto extends BaseRespDto {
    @SerializedName("Data")
    private List<GetCountryListData> data;

    public List<GetCountryListData> getData() {
        return data;
    }

    public void setData(List<GetCountryListData> data) {
        this.data = data;
    }

    public static class GetCountryListData {
        @SerializedName("Id")
        private Integer id;
        @SerializedName("CountryId")
        private String countryId;
        /**
         * ContinentId is a String read from the same key as on GetContinentListData, so the two
         * values can be compared directly.
         */
        @SerializedName("ContinentId")
        private String continentId;
        @SerializedName("Title")
        private String title;
        /**
         * CityCount is boxed and null when absent, so unboxing it without a check throws
         * NullPointerException.
         */
        @SerializedName("CityCount")
        private Integer cityCount;
        /**
         * Corder is an Integer kept exactly as sent; nothing here sorts the list by it, so the
         * list keeps the order of the JSON array.
         */
        @SerializedName("Corder")
        private Integer corder;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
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

        public Integer getCityCount() {
            return cityCount;
        }

        public void setCityCount(Integer cityCount) {
            this.cityCount = cityCount;
        }

        public Integer getCorder() {
            return corder;
        }

        public void setCorder(Integer corder) {
            this.corder = corder;
        }
    }
}
