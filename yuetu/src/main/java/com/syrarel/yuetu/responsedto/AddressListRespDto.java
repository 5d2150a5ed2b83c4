/*
 * Deserialization target for a list of tour addresses: BaseRespDto supplies the status fields and
 * "Data" becomes a list of entries, each mapping capitalised JSON keys through @SerializedName.
 * Prices stay as strings, exactly as the server formats them, so any arithmetic needs parsing
 * first.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 地点一览
 */
public class AddressListRespDto extends BaseRespDto {
    /**
     * Left null when the reply has no Data key, so a caller must check it before iterating.
     */
    @SerializedName("Data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Serializable, like the enclosing reply through BaseRespDto, so entries can go through Java
     * serialization together with it.
     */
    public static class Data implements Serializable {
        /**
         * A boxed Integer, so a missing id reads as null rather than 0.
         */
        @SerializedName("TourAddressID")
        private Integer tourAddressID;

        @SerializedName("AddressName")
        private String addressName;

        @SerializedName("AddressInfo")
        private String addressInfo;

        @SerializedName("ImgUrl")
        private String imgUrl; // HOST2的相对路径

        /**
         * tourPrice and marketPrice are read independently, and nothing here relates the two
         * values.
         */
        @SerializedName("TourPrice")
        private String tourPrice;

        @SerializedName("MarketPrice")
        private String marketPrice;

        public Integer getTourAddressID() {
            return tourAddressID;
        }

        public void setTourAddressID(Integer tourAddressID) {
            this.tourAddressID = tourAddressID;
        }

        public String getAddressName() {
            return addressName;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public void setAddressInfo(String addressInfo) {
            this.addressInfo = addressInfo;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTourPrice() {
            return tourPrice;
        }

        public void setTourPrice(String tourPrice) {
            this.tourPrice = tourPrice;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }
    }
}
