/*
 * Describes the JSON body for one travel schedule fetched by ID, as Gson reads it: the top-level
 * "Data" object becomes a GetScheduleByIDData, and its "ScheduleAddresses" array becomes
 * ScheduleAddressesData items in array order. Each @SerializedName fixes the exact, case-sensitive
 * JSON key, so Java fields can be renamed but the annotation strings must match the server.
 * Nothing is validated, and any absent key leaves its field null.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetScheduleByIDRespDto extends BaseRespDto {

    /**
     * 行程
     */
    @SerializedName("Data")
    private GetScheduleByIDData data;

    /**
     * Returns null when "Data" is absent or JSON null, so callers must check before reading
     * schedule fields.
     */
    public GetScheduleByIDData getData() {
        return data;
    }

    public void setData(GetScheduleByIDData data) {
        this.data = data;
    }

    public static class GetScheduleByIDData {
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
         * An empty array gives an empty list and a missing key gives null; the elements are this
         * file's ScheduleAddressesData, not the same-named type in GetTourTravelByIDRespDto.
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

        /**
         * Days stays as the raw string, so arithmetic needs a parse: Integer.parseInt("3") gives
         * 3, while non-numeric text or null throws NumberFormatException.
         */
        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes a caller makes to it show
         * through this object.
         */
        public List<ScheduleAddressesData> getScheduleAddresses() {
            return scheduleAddresses;
        }

        public void setScheduleAddresses(List<ScheduleAddressesData> scheduleAddresses) {
            this.scheduleAddresses = scheduleAddresses;
        }
    }

    /**
     * Has no star or price fields; Gson drops any JSON key without a matching field, so such keys
     * sent in this response are lost here.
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
         * Boxed Double: null when "Longitude" is missing, and unboxing it into a double then
         * throws NullPointerException.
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



    }
}
