/*
 * Reply listing friend requests and suggestions. Each "Data" entry carries the other user's ids,
 * name, avatar, request message and a status code for how the two users are related.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 新朋友（好友申请）一览
 */
public class FriendAddingInfoRespDto extends BaseRespDto {
    @SerializedName("Data")
    private List<AddingInfoData> data;

    public List<AddingInfoData> getData() {
        return data;
    }

    public void setData(List<AddingInfoData> data) {
        this.data = data;
    }

    public static class AddingInfoData implements Serializable {
        /**
         * An int, so a missing Id reads as 0 and cannot be told apart from a real id of 0.
         */
        @SerializedName("Id")
        private int id;

        @SerializedName("LoginID")
        private String loginID;

        /**
         * customerID has a getter but no setter, so only deserialization fills it.
         */
        @SerializedName("CustomerID")
        private String customerID;

        @SerializedName("Name")
        private String name;

        @SerializedName("Headimg")
        private String headimg;

        /**
         * Null when the reply has no Comment key.
         */
        @SerializedName("Comment")
        private String comment; // 申请留言

        /**
         * A plain int with no constants defined here; a missing Status reads as 0, which is not
         * one of the four listed codes.
         */
        @SerializedName("Status")
        private int status; // 1 好友, 2 已申请, 3 推荐, 4 收到申请

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCustomerID() {
            return customerID;
        }

        public String getLoginID() {
            return loginID;
        }

        public void setLoginID(String loginID) {
            this.loginID = loginID;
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

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
