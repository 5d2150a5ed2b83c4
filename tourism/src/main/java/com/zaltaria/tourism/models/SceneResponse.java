/*
 * Models the server's scene list response as Gson binds it: a Success flag, a Message, an ErrCode
 * and a Data array of SceneItem objects. Each entry in Data becomes one SceneItem holding
 * location, text, counts, creator details and per-user flags. Most values arrive as strings.
 * Pictures is the exception, since it may be either a list or a single string, and getPicture
 * reduces it to one image name.
 */
package com.zaltaria.tourism.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SceneResponse {

    //成功
    @SerializedName("Success")
    private boolean success;

    @SerializedName("Message")
    private String message;

    @SerializedName("ErrCode")
    private int errorCode;

    /**
     * When the Data key is absent, Gson leaves this list null rather than empty.
     */
    @SerializedName("Data")
    private List<SceneItem> sceneItemList;


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<SceneItem> getSceneItemList() {
        return sceneItemList;
    }

    public void setSceneItemList(List<SceneItem> sceneItemList) {
        this.sceneItemList = sceneItemList;
    }


    public class SceneItem {

        /**
         * 地址信息
         */

        @SerializedName("Address")
        private String Address;

        @SerializedName("DetailAddress")
        private String DetailAddress;

        /**
         * 来源
         */
        @SerializedName("SourceType")
        private String SourceType;

        public String getSourceType() {
            return SourceType;
        }

        public void setSourceType(String sourceType) {
            SourceType = sourceType;
        }


        /**
         * 是否已收藏
         */
        @SerializedName("HasCollected")
        private String hasCollected;


        public String getHasCollected() {
            return hasCollected;
        }

        public void setHasCollected(String hasCollected) {
            this.hasCollected = hasCollected;
        }

        @SerializedName("Id")
        private String id;

        @SerializedName("Title")
        private String title;

        /**
         * Declared as Object because Pictures may arrive as a list or as a single string; read it
         * through getPicture rather than the raw field.
         */
        @SerializedName("Pictures")
        private Object picture;

        @SerializedName("Latitude")
        private String latitude;

        @SerializedName("Longitude")
        private String longitude;

        @SerializedName("short_des")
        private String shortDes;
        //说
        @SerializedName("CommentCount")
        private int commentCount;
        //去过
        @SerializedName("HasJoinCount")
        private String hasJoinCount;
        //收藏
        @SerializedName("CollectNum")
        private String collectNum;

        @SerializedName("VideoPath")
        private String videoPath;

        //创建的用户ID
        @SerializedName("Creater")
        private String creatorId;

        //创建的用户名称
        @SerializedName("CreaterName")
        private String creatorName;

        //第一个好友
        @SerializedName("FirstFriends")
        private String firstFriend;


        /**
         * 图片的宽
         */
        @SerializedName("ImgWidth")
        private String imageWidth;
        /**
         * 图片的高
         */
        @SerializedName("ImgHeight")
        private String imageHeight;

        /**
         * 创建人角色
         */
        @SerializedName("Identity")
        private String identity;

        @SerializedName("CloudHeadimg")
        private String cloudHeadImg;

        /**
         * 是否 去过
         */
        @SerializedName("IsMember")
        private boolean isMember;
        /**
         * 是否 说
         */
        @SerializedName("IsComment")
        private boolean isComment;
        /**
         * 是否 收藏了
         */
        @SerializedName("IsCollect")
        private boolean isCollect;

        /**
         * The setters drop the "is" prefix (setComment, setMember, setCollect). This does not
         * change the JSON binding, because Gson maps the annotated fields, not the methods.
         */
        public boolean isComment() {
            return isComment;
        }

        public void setComment(boolean comment) {
            isComment = comment;
        }

        public boolean isMember() {
            return isMember;
        }

        public void setMember(boolean member) {
            isMember = member;
        }

        public boolean isCollect() {
            return isCollect;
        }

        public void setCollect(boolean collect) {
            isCollect = collect;
        }

        public String getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(String collectNum) {
            this.collectNum = collectNum;
        }

        public String getHasJoinCount() {
            return hasJoinCount;
        }

        public void setHasJoinCount(String hasJoinCount) {
            this.hasJoinCount = hasJoinCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the first entry when Pictures is a non-empty ArrayList and the value itself when
         * it is a String. It returns null for an empty list, for null and for any other type. A
         * list whose first entry is not a String throws ClassCastException.
         */
        public String getPicture() {
            if(picture instanceof ArrayList){
                if(!((ArrayList) picture).isEmpty()){
                    return (String) ((ArrayList) picture).get(0);
                }
            }else if(picture instanceof String){
                return (String) picture;
            }
            return null;
        }

        public void setPicture(Object picture) {
            this.picture = picture;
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

        public String getShortDes() {
            return shortDes;
        }

        public void setShortDes(String shortDes) {
            this.shortDes = shortDes;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public String getFirstFriend() {
            return firstFriend;
        }

        public void setFirstFriend(String firstFriend) {
            this.firstFriend = firstFriend;
        }

        public String getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(String imageWidth) {
            this.imageWidth = imageWidth;
        }

        public String getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(String imageHeight) {
            this.imageHeight = imageHeight;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getCloudHeadImg() {
            return cloudHeadImg;
        }

        public void setCloudHeadImg(String cloudHeadImg) {
            this.cloudHeadImg = cloudHeadImg;
        }


        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getDetailAddress() {
            return DetailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            DetailAddress = detailAddress;
        }
    }

}
