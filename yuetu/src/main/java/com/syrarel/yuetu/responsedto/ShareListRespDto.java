/*
 * Carries the shared-resource list response: the "Data" array becomes ShareInfo entries. Each
 * entry is a lighter form of ShareDetailInfoData, with the creator flattened into an id, a name
 * and a head image, plus coordinates. The list has only a getter, so Gson's reflective field
 * filling is what sets it.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 资源共享一览
 */
public class ShareListRespDto extends BaseRespDto {
    /**
     * The field is named shareList but reads the "Data" key; the annotation, not the field name,
     * drives parsing.
     */
    @SerializedName("Data")
    private List<ShareInfo> shareList;

    public List<ShareInfo> getShareList() {
        return shareList;
    }

    /**
     * One list entry; ShareMemberInfo also implements Serializable, so an entry can be serialized
     * whole along with its members.
     */
    public static class ShareInfo implements Serializable {
        @SerializedName("Id")
        private Integer id;

        @SerializedName("Title")
        private String title;

        @SerializedName("CreateAt")
        private String createAt;

        @SerializedName("Creater")
        private Integer creater; // 创建者的用户ID

        /**
         * The creator's name and head image come as flat keys beside the Integer creator id, not
         * nested in an object.
         */
        @SerializedName("CreaterName")
        private String createrName;

        @SerializedName("CreaterHeadImg")
        private String createrHeadImg;

        @SerializedName("CountyName")
        private String countyName; // 区县

        @SerializedName("CityName")
        private String cityName; // 市

        @SerializedName("DetailAddress")
        private String detailAddress;

        /**
         * Coordinates are Strings and stay null when absent, so parse and null-check them before
         * numeric use.
         */
        @SerializedName("Latitude")
        private String latitude;

        @SerializedName("Longitude")
        private String longitude;

        @SerializedName("PersonLimit")
        private Integer personLimit; // 人数上限，0为不限

        /**
         * Kept apart from personLimit, which uses 0 for no limit, so a check such as hasJoinCount
         * >= personLimit must handle 0 first: with a limit of 0 and 3 joined, it would otherwise
         * read as reached.
         */
        @SerializedName("HasJoinCount")
        private Integer hasJoinCount;

        /**
         * May be null or empty, so check both before reading the first picture.
         */
        @SerializedName("Pictures")
        private List<String> pictures;

        /**
         * Applicant entries of ShareMemberInfo, null when the key is missing; this class does not
         * tie their number to hasJoinCount.
         */
        @SerializedName("Members")
        private List<ShareMemberInfo> members;

        /**
         * An Integer here, while HomepageEngagementRespDto.DateInfo keeps its TourAddressID as a
         * String.
         */
        @SerializedName("TourAddressID")
        private Integer tourAddressID;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public Integer getCreater() {
            return creater;
        }

        public void setCreater(Integer creater) {
            this.creater = creater;
        }

        public String getCreaterName() {
            return createrName;
        }

        public void setCreaterName(String createrName) {
            this.createrName = createrName;
        }

        public String getCreaterHeadImg() {
            return createrHeadImg;
        }

        public void setCreaterHeadImg(String createrHeadImg) {
            this.createrHeadImg = createrHeadImg;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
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

        public Integer getPersonLimit() {
            return personLimit;
        }

        public void setPersonLimit(Integer personLimit) {
            this.personLimit = personLimit;
        }

        public Integer getHasJoinCount() {
            return hasJoinCount;
        }

        public void setHasJoinCount(Integer hasJoinCount) {
            this.hasJoinCount = hasJoinCount;
        }

        public List<String> getPictures() {
            return pictures;
        }

        public void setPictures(List<String> pictures) {
            this.pictures = pictures;
        }

        public List<ShareMemberInfo> getMembers() {
            return members;
        }

        public void setMembers(List<ShareMemberInfo> members) {
            this.members = members;
        }

        public Integer getTourAddressID() {
            return tourAddressID;
        }

        public void setTourAddressID(Integer tourAddressID) {
            this.tourAddressID = tourAddressID;
        }
    }
}
