/*
 * Gson model of a reply whose "Data" object carries a Boolean "Status" and a string "SupportId",
 * next to the fields from BaseRespDto.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

public class UserSendSupportRespDto extends BaseRespDto {

    @SerializedName("Data")
    private UserSendSupportData data;

    public UserSendSupportData getData() {
        return data;
    }

    public void setData(UserSendSupportData data) {
        this.data = data;
    }

    public static class UserSendSupportData {
        @SerializedName("Status")
        private Boolean status;
        @SerializedName("SupportId")
        private String supportId;

        public String getSupportId() {
            return supportId;
        }

        public void setSupportId(String supportId) {
            this.supportId = supportId;
        }

        /**
         * Returns null when "Status" was absent, and auto-unboxing that null throws
         * NullPointerException.
         */
        public Boolean getStatus() {
            return status;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }
    }

}
