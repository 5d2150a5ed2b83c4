/*
 * Decodes a response whose Data is an array of continents, each a GetContinentListData with a
 * numeric Id, a string ContinentId, a title and a country count.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>文件描述：获取所有大洲的数据<p>
 */

public class GetContinentListRespDto extends BaseRespDto {
    @SerializedName("Data")
    private List<GetContinentListData> data;

    public List<GetContinentListData> getData() {
        return data;
    }

    public void setData(List<GetContinentListData> data) {
        this.data = data;
    }

    public static class GetContinentListData {
        /**
         * The entry has two identifiers: Id is an Integer, while ContinentId is a String, the same
         * type as the ContinentId field on GetCountryListData.
         */
        @SerializedName("Id")
        private Integer id;
        @SerializedName("ContinentId")
        private String continentId;
        @SerializedName("Title")
        private String title;
        /**
         * CountryCount is boxed, so a missing key leaves null rather than zero.
         */
        @SerializedName("CountryCount")
        private Integer countryCount;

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
    }
}
