/*
 * Models the tour-list response as Gson reads it: the top-level "Data" array becomes
 * GetTourListData items, each nesting one CustomerResultData object, an "ImageList" array of
 * ImageListData and a "CommentList" array of CommentListData. All four nested types are plain
 * holders with paired getters and setters; nothing is computed or checked, and JSON keys without a
 * matching field are ignored. The @SerializedName strings are the contract with the server, so
 * changing one leaves that field null without any error.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Each element of "Data" is one tour entry; an empty array yields an empty list and an absent key
 * yields null.
 */
public class GetTourListRespDto extends BaseRespDto {
    @SerializedName("Data")
    private List<GetTourListData> data;

    public List<GetTourListData> getData() {
        return data;
    }

    public void setData(List<GetTourListData> data) {
        this.data = data;
    }

    /**
     * Identifiers arrive in two forms: "ID" is numeric while "TourID", "CustomerID" and "LoginID"
     * are strings, so lookups must use the matching type, e.g. Integer.valueOf(5).equals("5") is
     * false.
     */
    public static class GetTourListData {

        @SerializedName("ID")
        private Integer iD;
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("LoginID")
        private String loginID;
        @SerializedName("TourID")
        private String tourID;
        @SerializedName("TTDes")
        private String tTDes;
        @SerializedName("TTAddress")
        private String tTAddress;
        @SerializedName("FromZip")
        private String fromZip;
        /**
         * Both times are JSON numbers read into boxed Long, so a missing key gives null; no unit
         * or time zone is applied here.
         */
        @SerializedName("TTAddTime")
        private Long tTAddTime;
        @SerializedName("TTUpdateTime")
        private Long tTUpdateTime;
        /**
         * Counts are stored as sent and never recomputed from the lists, so nothing here keeps
         * commentCount equal to commentList.size().
         */
        @SerializedName("CommentCount")
        private Integer commentCount;
        @SerializedName("SuportCount")
        private Integer suportCount;
        @SerializedName("SuportId")
        private String suportId;
        @SerializedName("Poi")
        private String poi;
        /**
         * Here "CustomerResult" is a JSON object mapped to CustomerResultData, whereas
         * CommentListData maps the same key to a plain String, so the two must not be confused
         * when editing either mapping.
         */
        @SerializedName("CustomerResult")
        private CustomerResultData customerResult;
        /**
         * Array order is kept; each element carries both "ImageName" and "ImageNameSmall", and
         * choosing between them is left to callers.
         */
        @SerializedName("ImageList")
        private List<ImageListData> imageList;
        @SerializedName("CommentList")
        private List<CommentListData> commentList;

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

        public String getLoginID() {
            return loginID;
        }

        public void setLoginID(String loginID) {
            this.loginID = loginID;
        }

        public String getTourID() {
            return tourID;
        }

        public void setTourID(String tourID) {
            this.tourID = tourID;
        }

        public String getTTDes() {
            return tTDes;
        }

        public void setTTDes(String tTDes) {
            this.tTDes = tTDes;
        }

        public String getTTAddress() {
            return tTAddress;
        }

        public void setTTAddress(String tTAddress) {
            this.tTAddress = tTAddress;
        }

        public String getFromZip() {
            return fromZip;
        }

        public void setFromZip(String fromZip) {
            this.fromZip = fromZip;
        }

        public Long getTTAddTime() {
            return tTAddTime;
        }

        public void setTTAddTime(Long tTAddTime) {
            this.tTAddTime = tTAddTime;
        }

        public Long getTTUpdateTime() {
            return tTUpdateTime;
        }

        public void setTTUpdateTime(Long tTUpdateTime) {
            this.tTUpdateTime = tTUpdateTime;
        }

        public Integer getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(Integer commentCount) {
            this.commentCount = commentCount;
        }

        public Integer getSuportCount() {
            return suportCount;
        }

        public void setSuportCount(Integer suportCount) {
            this.suportCount = suportCount;
        }

        public String getSuportId() {
            return suportId;
        }

        public void setSuportId(String suportId) {
            this.suportId = suportId;
        }

        public String getPoi() {
            return poi;
        }

        public void setPoi(String poi) {
            this.poi = poi;
        }

        /**
         * Returns null when the entry has no "CustomerResult" object, so a chain such as
         * getCustomerResult().getName() needs a null check first.
         */
        public CustomerResultData getCustomerResult() {
            return customerResult;
        }

        public void setCustomerResult(CustomerResultData customerResult) {
            this.customerResult = customerResult;
        }

        /**
         * Returns the deserialized list itself, not a copy; a caller that sorts or filters it
         * changes what every other holder of this entry sees.
         */
        public List<ImageListData> getImageList() {
            return imageList;
        }

        public void setImageList(List<ImageListData> imageList) {
            this.imageList = imageList;
        }

        public List<CommentListData> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListData> commentList) {
            this.commentList = commentList;
        }
    }

    /**
     * Repeats the identifier pair of the tour entry ("ID" numeric, "CustomerID" and "LoginID"
     * strings) plus profile text; "Sex" is kept as a string with no numeric or enum coding
     * applied.
     */
    public static class CustomerResultData {
        @SerializedName("ID")
        private Integer iD;
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("LoginID")
        private String loginID;
        @SerializedName("Commend")
        private String commend;
        @SerializedName("Name")
        private String name;
        @SerializedName("City")
        private String city;
        @SerializedName("Sex")
        private String sex;
        @SerializedName("Headimg")
        private String headimg;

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

        public String getLoginID() {
            return loginID;
        }

        public void setLoginID(String loginID) {
            this.loginID = loginID;
        }

        public String getCommend() {
            return commend;
        }

        public void setCommend(String commend) {
            this.commend = commend;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }
    }

    /**
     * One image record; "TourID" and "CustomerID" are strings with the same keys as on the tour
     * entry, so they compare directly against that entry's values.
     */
    public static class ImageListData {
        @SerializedName("ID")
        private Integer iD;
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("TTILID")
        private String tTILID;
        @SerializedName("TourID")
        private String tourID;
        @SerializedName("ImageName")
        private String imageName;
        @SerializedName("ImageNameSmall")
        private String imageNameSmall;
        /**
         * Boxed Long read from a JSON number; null when the key is absent.
         */
        @SerializedName("TTAddTime")
        private Long tTAddTime;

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

        public String getTourID() {
            return tourID;
        }

        public void setTourID(String tourID) {
            this.tourID = tourID;
        }

        public String getTTILID() {
            return tTILID;
        }

        public void setTTILID(String tTILID) {
            this.tTILID = tTILID;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public String getImageNameSmall() {
            return imageNameSmall;
        }

        public void setImageNameSmall(String imageNameSmall) {
            this.imageNameSmall = imageNameSmall;
        }

        public Long getTTAddTime() {
            return tTAddTime;
        }

        public void setTTAddTime(Long tTAddTime) {
            this.tTAddTime = tTAddTime;
        }
    }

    /**
     * One comment record; "ToCustomerID" is a second customer reference alongside "CustomerID",
     * both kept as strings.
     */
    public static class CommentListData {
        @SerializedName("ID")
        private Integer iD;
        @SerializedName("TourID")
        private String tourID;
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("TTCID")
        private String tTCID;
        @SerializedName("TTComment")
        private String tTComment;
        @SerializedName("TTAddTime")
        private Long tTAddTime;
        @SerializedName("ToCustomerID")
        private String toCustomerID;
        /**
         * Unlike the tour entry's field of the same key, this maps to a String: if the server
         * sends a JSON object here, Gson stops the whole parse with a JsonSyntaxException instead
         * of filling the field.
         */
        @SerializedName("CustomerResult")
        private String customerResult;
        @SerializedName("ToCustomerResult")
        private String toCustomerResult;

        public Integer getID() {
            return iD;
        }

        public void setID(Integer iD) {
            this.iD = iD;
        }

        public String getTourID() {
            return tourID;
        }

        public void setTourID(String tourID) {
            this.tourID = tourID;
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

        public String getCustomerResult() {
            return customerResult;
        }

        public void setCustomerResult(String customerResult) {
            this.customerResult = customerResult;
        }

        public String getToCustomerResult() {
            return toCustomerResult;
        }

        public void setToCustomerResult(String toCustomerResult) {
            this.toCustomerResult = toCustomerResult;
        }

    }
}
