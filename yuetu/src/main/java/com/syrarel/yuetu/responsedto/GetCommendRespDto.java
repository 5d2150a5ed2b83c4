/*
 * Decodes a response whose Data is an array of destination comments. Each entry is a
 * GetCommendData holding ids, the comment text, the add time, and two customers as
 * CustomerResultData. Gson fills the fields from the annotated keys, so the Java field names do
 * not have to match the JSON.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>描述：目的地评论列表数据<p>
 */

public class GetCommendRespDto extends BaseRespDto {

    @SerializedName("Data")
    private List<GetCommendData> data;

    public List<GetCommendData> getData() {
        return data;
    }

    public void setData(List<GetCommendData> data) {
        this.data = data;
    }

    public static class GetCommendData {
        /**
         * The field is named iD while its getter is getID; Gson reads the ID key through the
         * annotation, so renaming the field is harmless but changing the string is not.
         */
        @SerializedName("ID")
        private Integer iD;
        @SerializedName("CustomerID")
        private String customerID;
        /**
         * TTCID and TourID are Strings while ID is an Integer, so keep these types when comparing
         * ids.
         */
        @SerializedName("TTCID")
        private String tTCID;
        @SerializedName("TourID")
        private String tourID;
        @SerializedName("TTComment")
        private String tTComment;
        /**
         * TTAddTime is a Long kept exactly as sent; nothing here fixes its unit, so check what the
         * server sends before converting it.
         */
        @SerializedName("TTAddTime")
        private Long tTAddTime;
        @SerializedName("ToCustomerID")
        private String toCustomerID;
        /**
         * CustomerResult and ToCustomerResult share the CustomerResultData type, and either may be
         * null when its key is absent.
         */
        @SerializedName("CustomerResult")
        private CustomerResultData customerResult;
        @SerializedName("ToCustomerResult")
        private CustomerResultData toCustomerResult;

        public Integer getID() {
            return iD;
        }

        public void setID(Integer iD) {
            this.iD = iD;
        }

        public String getCustomerID() {
            return customerID;
        }

        public void setCustomerID(String customerID) {
            this.customerID = customerID;
        }

        public String getTTCID() {
            return tTCID;
        }

        public void setTTCID(String tTCID) {
            this.tTCID = tTCID;
        }

        public String getTourID() {
            return tourID;
        }

        public void setTourID(String tourID) {
            this.tourID = tourID;
        }

        public String getTTComment() {
            return tTComment;
        }

        public void setTTComment(String tTComment) {
            this.tTComment = tTComment;
        }

        public Long getTTAddTime() {
            return tTAddTime;
        }

        public void setTTAddTime(Long tTAddTime) {
            this.tTAddTime = tTAddTime;
        }

        public String getToCustomerID() {
            return toCustomerID;
        }

        public void setToCustomerID(String toCustomerID) {
            this.toCustomerID = toCustomerID;
        }

        public CustomerResultData getCustomerResult() {
            return customerResult;
        }

        public void setCustomerResult(CustomerResultData customerResult) {
            this.customerResult = customerResult;
        }

        public CustomerResultData getToCustomerResult() {
            return toCustomerResult;
        }

        public void setToCustomerResult(CustomerResultData toCustomerResult) {
            this.toCustomerResult = toCustomerResult;
        }

    }

}
