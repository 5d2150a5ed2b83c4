/*
 * Carries the date list response: the "Data" array becomes DateInfo entries. Each entry describes
 * one date with its time, place, fee, member cap, type, pictures, creator ID, group chat name and
 * avatar, and member list. The list has a getter but no setter, so only Gson's reflective field
 * filling sets it. Every number field is a boxed Integer and every coordinate or fee is a String,
 * so absent keys stay null and callers must null-check and parse before use.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 约会一览
 */
public class HomepageEngagementRespDto extends BaseRespDto {
    /**
     * Named dateList in Java although its JSON key is "Data"; Gson follows the annotation, so
     * renaming the field is harmless but changing the annotation breaks parsing.
     */
    @SerializedName("Data")
    private List<DateInfo> dateList;

    public List<DateInfo> getDateList() {
        return dateList;
    }

    /**
     * One date; since it is Serializable, the EngagementMemberInfo items in members must also be
     * Serializable whenever the list holds entries, or Java serialization of the whole entry
     * fails.
     */
    public static class DateInfo implements Serializable {
        @SerializedName("Id")
        private Integer id;

        @SerializedName("Title")
        private String title;

        /**
         * Kept as the raw string from "DateTime"; this class does no date parsing, so the format
         * is whatever the server sends.
         */
        @SerializedName("DateTime")
        private String dateTime;

        /**
         * Both this and strategyId are Strings, unlike the Integer TourAddressID in
         * ShareListRespDto.ShareInfo, so comparing the two needs a conversion.
         */
        @SerializedName("TourAddressID")
        private String tourAddressID;

        @SerializedName("StrategyId")
        private String strategyId;

        /**
         * Coordinates arrive as text; parse them, e.g. with Double.parseDouble, before numeric
         * use, and expect null when the key is missing.
         */
        @SerializedName("Latitude")
        private String latitude;

        @SerializedName("Longitude")
        private String longitude;

        @SerializedName("Address")
        private String address;

        /**
         * The value under "SingleFee" is a String, so arithmetic on it needs parsing first.
         */
        @SerializedName("SingleFee")
        private String singleFee;

        /**
         * Boxed Integer: unboxing it straight into an int throws NullPointerException when the key
         * was absent.
         */
        @SerializedName("PersonLimit")
        private Integer personLimit;

        @SerializedName("Type")
        private String type; // Public / Private

        @SerializedName("Description")
        private String description;

        @SerializedName("CreateAt")
        private String createAt;

        /**
         * May be null or empty, so callers picking a first picture must check both before get(0).
         */
        @SerializedName("Pictures")
        private List<String> pictures;

        @SerializedName("Creater")
        private Integer creater; // 创建者的用户ID

        /**
         * Read separately from members, so this class does not tie this value to members.size().
         */
        @SerializedName("HasMembers")
        private Integer hasMembers;

        @SerializedName("Name")
        private String name; // 群聊名称

        @SerializedName("Headimg")
        private String headimg; // 群聊头像

        @SerializedName("TribeId")
        private Integer tribeId;

        /**
         * Integer rather than boolean, so compare it against the values the server sends; null
         * means the key was absent.
         */
        @SerializedName("IsDeleted")
        private Integer isDeleted;

        @SerializedName("Poiid")
        private String poiid;

        /**
         * Member entries of type EngagementMemberInfo, filled only from the "Members" array; null
         * when the key is missing, so iterate only after a null check.
         */
        @SerializedName("Members")
        private List<EngagementMemberInfo> members;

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

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getTourAddressID() {
            return tourAddressID;
        }

        public void setTourAddressID(String tourAddressID) {
            this.tourAddressID = tourAddressID;
        }

        public String getStrategyId() {
            return strategyId;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSingleFee() {
            return singleFee;
        }

        public void setSingleFee(String singleFee) {
            this.singleFee = singleFee;
        }

        public Integer getPersonLimit() {
            return personLimit;
        }

        public void setPersonLimit(Integer personLimit) {
            this.personLimit = personLimit;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public List<String> getPictures() {
            return pictures;
        }

        public void setPictures(List<String> pictures) {
            this.pictures = pictures;
        }

        public Integer getCreater() {
            return creater;
        }

        public void setCreater(Integer creater) {
            this.creater = creater;
        }

        public Integer getHasMembers() {
            return hasMembers;
        }

        public void setHasMembers(Integer hasMembers) {
            this.hasMembers = hasMembers;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public Integer getTribeId() {
            return tribeId;
        }

        public void setTribeId(Integer tribeId) {
            this.tribeId = tribeId;
        }

        public Integer getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(Integer isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getPoiid() {
            return poiid;
        }

        public void setPoiid(String poiid) {
            this.poiid = poiid;
        }

        public List<EngagementMemberInfo> getMembers() {
            return members;
        }

        public void setMembers(List<EngagementMemberInfo> members) {
            this.members = members;
        }
    }
}
