/*
 * Describes the system-message response as Gson reads it: the top-level "Data" key holds a JSON
 * array, and each element becomes one GetSysMsgData in array order. The nested class only stores
 * values; every field is boxed or a String, so any key missing from an element is left null rather
 * than defaulting to zero.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSysMsgRespDto extends BaseRespDto {
    /**
     * A JSON null or absent "Data" gives a null list, while [] gives an empty list, so callers
     * need to handle both cases.
     */
    @SerializedName("Data")
    private List<GetSysMsgData> data;

    public List<GetSysMsgData> getData() {
        return data;
    }

    public void setData(List<GetSysMsgData> data) {
        this.data = data;
    }

    public static class GetSysMsgData {
        /**
         * 消息ID
         */
        @SerializedName("SmId")
        private Integer smId;

        /**
         * 消息标题
         */
        @SerializedName("SmTitle")
        private String smTitle;

        /**
         * 消息内容
         */
        @SerializedName("SmContent")
        private String smContent;

        /**
         * 1、用户消息，2、行者消息
         */
        @SerializedName("SmUserType")
        private Integer smUserType;

        /**
         * 消息时间
         */
        @SerializedName("SmTime")
        private Long smTime;

        /**
         * 创建时间
         */
        @SerializedName("SmStrTime")
        private String smStrTime;

        /**
         * 角色管理员ID
         */
        @SerializedName("SmUserGroup")
        private String smUserGroup;

        /**
         * 管理员ID
         */
        @SerializedName("SmAdminId")
        private String smAdminId;

        /**
         * 发送人
         */
        @SerializedName("SmAuthor")
        private String smAuthor;

        /**
         * 消息ID
         */
        @SerializedName("MsgId")
        private String msgId;

        /**
         * SmId is numeric while MsgId is a String read from a different key, so the two cannot be
         * compared directly even where they carry the same value.
         */
        public Integer getSmId() {
            return smId;
        }

        public void setSmId(Integer smId) {
            this.smId = smId;
        }

        public String getSmTitle() {
            return smTitle;
        }

        public void setSmTitle(String smTitle) {
            this.smTitle = smTitle;
        }

        public String getSmContent() {
            return smContent;
        }

        public void setSmContent(String smContent) {
            this.smContent = smContent;
        }

        /**
         * Returns a boxed Integer; compare with equals or intValue, since unboxing a null from a
         * missing "SmUserType" throws NullPointerException.
         */
        public Integer getSmUserType() {
            return smUserType;
        }

        public void setSmUserType(Integer smUserType) {
            this.smUserType = smUserType;
        }

        /**
         * SmTime arrives as a JSON number and SmStrTime as preformatted text; nothing here keeps
         * the two consistent with each other.
         */
        public Long getSmTime() {
            return smTime;
        }

        public void setSmTime(Long smTime) {
            this.smTime = smTime;
        }

        public String getSmStrTime() {
            return smStrTime;
        }

        public void setSmStrTime(String smStrTime) {
            this.smStrTime = smStrTime;
        }

        public String getSmUserGroup() {
            return smUserGroup;
        }

        public void setSmUserGroup(String smUserGroup) {
            this.smUserGroup = smUserGroup;
        }

        public String getSmAdminId() {
            return smAdminId;
        }

        public void setSmAdminId(String smAdminId) {
            this.smAdminId = smAdminId;
        }

        public String getSmAuthor() {
            return smAuthor;
        }

        public void setSmAuthor(String smAuthor) {
            this.smAuthor = smAuthor;
        }
        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
}
