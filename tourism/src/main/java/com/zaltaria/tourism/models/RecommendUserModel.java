/*
 * Describes a JSON response for recommended users that Gson fills through the SerializedName keys:
 * an envelope with an error code, a success flag and a message around a Data list of user items.
 * Only the list has accessors here; the envelope fields are private and not read by this code.
 * Each item maps one user record and keeps most values as text, including the creation times.
 */
package com.zaltaria.tourism.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendUserModel {
    /**
     * The envelope status fields stay private with no getters, so callers reach only the list.
     */
    @SerializedName("ErrCode")
    private int errorCode;
    @SerializedName("Success")
    private boolean success;
    @SerializedName("Message")
    private String message;

    /**
     * Gson leaves this null when Data is absent from the JSON, so readers must check it before
     * iterating.
     */
    @SerializedName("Data")
    private List<RecommedUserItem> userItemList;

    public List<RecommedUserItem> getUserItemList() {
        return userItemList;
    }

    public void setUserItemList(List<RecommedUserItem> userItemList) {
        this.userItemList = userItemList;
    }

    /**
     * A non-static inner class, so each item is tied to an enclosing RecommendUserModel instance.
     */
    public class RecommedUserItem {
        @SerializedName("Id")
        public String id;
        @SerializedName("Userid")
        public String userId;
        /**
         * Both time fields are kept as strings; any numeric conversion is left to callers.
         */
        @SerializedName("Ctime")
        public String cTime;
        @SerializedName("Uname")
        public String uName;
        @SerializedName("CreateTimeLong")
        public String createTimeLong;
        @SerializedName("UserType")
        public String userType;
        @SerializedName("Commend")
        public String commend;
        @SerializedName("RealName")
        public String realName;
        @SerializedName("IDNumber")
        public String idNumber;
        /**
         * Declared as Object, so any JSON type is accepted here and Gson builds a generic
         * structure for it.
         */
        @SerializedName("DevID")
        public Object devID;
        @SerializedName("Name")
        public String name;
        @SerializedName("Identity")
        public String identity;
        @SerializedName("CloudHeadimg")
        public String cloudHeadimg;
        @SerializedName("CertificatePhoto")
        public String certificatePhoto;
        @SerializedName("HoldingCertificatePhoto")
        public String holdingCertificatePhoto;
        @SerializedName("ProfileAuthStatus")
        public String profileAuthStatus;
        @SerializedName("Authenticationtype")
        public String authenticationtype;
        /**
         * Unlike the text fields, this is an int, so a non-integer value in the JSON makes Gson
         * fail the whole parse.
         */
        @SerializedName("Subscribe2Way")
        public int subscribe2Way;


        /**
         * The accessors read and write the public fields directly and add no checks.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getcTime() {
            return cTime;
        }

        public void setcTime(String cTime) {
            this.cTime = cTime;
        }

        public String getuName() {
            return uName;
        }

        public void setuName(String uName) {
            this.uName = uName;
        }

        public String getCreateTimeLong() {
            return createTimeLong;
        }

        public void setCreateTimeLong(String createTimeLong) {
            this.createTimeLong = createTimeLong;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getCommend() {
            return commend;
        }

        public void setCommend(String commend) {
            this.commend = commend;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public Object getDevID() {
            return devID;
        }

        public void setDevID(Object devID) {
            this.devID = devID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getCloudHeadimg() {
            return cloudHeadimg;
        }

        public void setCloudHeadimg(String cloudHeadimg) {
            this.cloudHeadimg = cloudHeadimg;
        }

        public String getCertificatePhoto() {
            return certificatePhoto;
        }

        public void setCertificatePhoto(String certificatePhoto) {
            this.certificatePhoto = certificatePhoto;
        }

        public String getHoldingCertificatePhoto() {
            return holdingCertificatePhoto;
        }

        public void setHoldingCertificatePhoto(String holdingCertificatePhoto) {
            this.holdingCertificatePhoto = holdingCertificatePhoto;
        }

        public String getProfileAuthStatus() {
            return profileAuthStatus;
        }

        public void setProfileAuthStatus(String profileAuthStatus) {
            this.profileAuthStatus = profileAuthStatus;
        }

        public String getAuthenticationtype() {
            return authenticationtype;
        }

        public void setAuthenticationtype(String authenticationtype) {
            this.authenticationtype = authenticationtype;
        }

        /**
         * Returns 0 when the key was absent, the int default.
         */
        public int getSubscribe2Way() {
            return subscribe2Way;
        }

        public void setSubscribe2Way(int subscribe2Way) {
            this.subscribe2Way = subscribe2Way;
        }
    }

}
