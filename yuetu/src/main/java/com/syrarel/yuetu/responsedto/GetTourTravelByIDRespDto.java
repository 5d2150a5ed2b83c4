/*
 * Describes the response for one recommended travel plan fetched by ID. Gson reads its "Data"
 * object into GetTourTravelRespDto.GetTourTravelData, a type declared in another class, while this
 * class also declares schedule, stop, image, tag and profile holders in the same @SerializedName
 * style. The nested types only store values; missing keys leave fields null and unknown keys are
 * ignored.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The payload type comes from GetTourTravelRespDto, so any change to that nested class changes
 * what this response can hold too.
 */
public class GetTourTravelByIDRespDto extends BaseRespDto {
    /**
     * 行程推荐
     */
    @SerializedName("Data")
    private GetTourTravelRespDto.GetTourTravelData data;

    public GetTourTravelRespDto.GetTourTravelData getData() {
        return data;
    }

    public void setData(GetTourTravelRespDto.GetTourTravelData data) {
        this.data = data;
    }

    /**
     * Uses the same keys as GetScheduleByIDRespDto.GetScheduleByIDData, but its address list holds
     * this file's ScheduleAddressesData, which adds star and price fields; the two classes cannot
     * be assigned to each other.
     */
    public static class TravelSchedulesData {
        /**
         * 行程ID
         */
        @SerializedName("TravelScheduleID")
        private Integer travelScheduleID;
        /**
         * 行程
         */
        @SerializedName("ScheduleName")
        private String scheduleName;
        /**
         * 天数
         */
        @SerializedName("Days")
        private String days;
        /**
         * An absent "ScheduleAddresses" key leaves the list null, while [] gives an empty list.
         */
        @SerializedName("ScheduleAddresses")
        private List<ScheduleAddressesData> scheduleAddresses;

        public Integer getTravelScheduleID() {
            return travelScheduleID;
        }

        public void setTravelScheduleID(Integer travelScheduleID) {
            this.travelScheduleID = travelScheduleID;
        }

        public String getScheduleName() {
            return scheduleName;
        }

        public void setScheduleName(String scheduleName) {
            this.scheduleName = scheduleName;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        /**
         * The qualified name resolves to the same nested type as the field's unqualified
         * ScheduleAddressesData, not to the class of that name in GetScheduleByIDRespDto.
         */
        public List<GetTourTravelByIDRespDto.ScheduleAddressesData> getScheduleAddresses() {
            return scheduleAddresses;
        }

        public void setScheduleAddresses(List<GetTourTravelByIDRespDto.ScheduleAddressesData> scheduleAddresses) {
            this.scheduleAddresses = scheduleAddresses;
        }
    }

    /**
     * Adds "Star", "MarketPrice" and "TourPrice" to the stop fields seen in the schedule-by-ID
     * response; all are boxed, so each may be null.
     */
    public static class ScheduleAddressesData {
        /**
         * 行程地点ID
         */
        @SerializedName("ScheduleAddressID")
        private Integer scheduleAddressID;
        /**
         * 详细地点ID
         */
        @SerializedName("TourAddressID")
        private Integer tourAddressID;
        /**
         * 景点名称
         */
        @SerializedName("MainTitle")
        private String mainTitle;
        /**
         *图片地址
         */
        @SerializedName("HeadMap")
        private String headMap;
        /**
         *副标题
         */
        @SerializedName("SubTitle")
        private String subTitle;

        /**
         * POI
         */
        @SerializedName("Poiid")
        private String poiid;
        /**
         * 经度
         */
        @SerializedName("Longitude")
        private Double longitude;
        /**
         * 纬度
         */
        @SerializedName("Latitude")
        private Double latitude;

        /**
         * Star is a boxed Integer stored as sent; no range is enforced here.
         */
        @SerializedName("Star")
        private Integer star;

        /**
         * 原价
         */
        @SerializedName("MarketPrice")
        private Float marketPrice;

        /**
         * 优惠价
         */
        @SerializedName("TourPrice")
        private Float tourPrice;

        public Integer getScheduleAddressID() {
            return scheduleAddressID;
        }

        public void setScheduleAddressID(Integer scheduleAddressID) {
            this.scheduleAddressID = scheduleAddressID;
        }

        public Integer getTourAddressID() {
            return tourAddressID;
        }

        public void setTourAddressID(Integer tourAddressID) {
            this.tourAddressID = tourAddressID;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getPoiid() {
            return poiid;
        }

        public void setPoiid(String poiid) {
            this.poiid = poiid;
        }

        /**
         * Boxed Double: unboxing a null from a missing "Longitude" throws NullPointerException.
         */
        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }
        public String getHeadMap() {
            return headMap;
        }

        public void setHeadMap(String headMap) {
            this.headMap = headMap;
        }

        public Integer getStar() {
            return star;
        }

        public void setStar(Integer star) {
            this.star = star;
        }

        /**
         * Float keeps about seven significant digits, so a price of 12345.67 is stored as
         * 12345.669921875 rather than exactly.
         */
        public Float getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(Float marketPrice) {
            this.marketPrice = marketPrice;
        }

        /**
         * Returns null when "TourPrice" is missing; nothing here checks it against MarketPrice or
         * derives a discount from the pair.
         */
        public Float getTourPrice() {
            return tourPrice;
        }

        public void setTourPrice(Float tourPrice) {
            this.tourPrice = tourPrice;
        }
    }

    /**
     * One image entry: a numeric "AddressImgID" and the "ImgUrl" string exactly as received, with
     * no URL form checked.
     */
    public static class AddressImgsData {
        /**
         * 图片ID
         */
        @SerializedName("AddressImgID")
        private Integer addressImgID;
        /**
         * 图片路径
         */
        @SerializedName("ImgUrl")
        private String imgUrl;

        public Integer getAddressImgID() {
            return addressImgID;
        }

        public void setAddressImgID(Integer addressImgID) {
            this.addressImgID = addressImgID;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * The JSON key for the content is "TabContent"; the annotation must keep that exact spelling
     * for the value to be filled.
     */
    public static class AddressTagsData {
        /**
         * 标签ID
         */
        @SerializedName("AddressTagID")
        private Integer addressTagID;
        /**
         * 标签内容
         */
        @SerializedName("TabContent")
        private String tabContent;

        public Integer getAddressTagID() {
            return addressTagID;
        }

        public void setAddressTagID(Integer addressTagID) {
            this.addressTagID = addressTagID;
        }

        public String getTabContent() {
            return tabContent;
        }

        public void setTabContent(String tabContent) {
            this.tabContent = tabContent;
        }
    }

    /**
     * "ProType" is an Integer code stored as sent with nothing here mapping its values, and
     * "ProfileContent" is kept as raw text.
     */
    public static class AddressProfilesData {
        /**
         * 简介ID
         */
        @SerializedName("AddressProfileID")
        private Integer addressProfileID;
        @SerializedName("ProfileContent")
        private String profileContent;

        @SerializedName("ProType")
        private Integer proType;

        public Integer getAddressProfileID() {
            return addressProfileID;
        }

        public void setAddressProfileID(Integer addressProfileID) {
            this.addressProfileID = addressProfileID;
        }

        public String getProfileContent() {
            return profileContent;
        }

        public void setProfileContent(String profileContent) {
            this.profileContent = profileContent;
        }

        public Integer getProType() {
            return proType;
        }

        public void setProType(Integer proType) {
            this.proType = proType;
        }
    }
}
