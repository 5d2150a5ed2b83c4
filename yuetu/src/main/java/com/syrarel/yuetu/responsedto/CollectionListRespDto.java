/*
 * Reply listing collected engagements and resource shares. Each "Data" entry holds the collection
 * id, the kind of item, that item's own id and display texts, and the time it was collected.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏一览（约会、资源共享）
 */
public class CollectionListRespDto extends BaseRespDto {
    @SerializedName("Data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        @SerializedName("Id")
        private Integer id; // 收藏ID

        /**
         * Held as text, so code that branches on the kind must match the server's strings exactly.
         */
        @SerializedName("Type")
        private String type; // 约会 / 资源服务

        @SerializedName("TypeId")
        private Integer typeId; // 约会/资源共享的ID

        @SerializedName("TypeTitle")
        private String typeTitle;

        @SerializedName("TypeSubTitle")
        private String typeSubTitle;

        @SerializedName("TypeImage")
        private String typeImage;

        /**
         * A boxed Long, so a missing AddTime reads as null, and unboxing it without a check throws
         * NullPointerException.
         */
        @SerializedName("AddTime")
        private Long addTime; // 收藏时间（毫秒）

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * typeId, typeTitle, typeSubTitle and typeImage have getters only, so they are set only
         * when Gson reads the reply.
         */
        public Integer getTypeId() {
            return typeId;
        }

        public String getTypeTitle() {
            return typeTitle;
        }

        public String getTypeSubTitle() {
            return typeSubTitle;
        }

        public String getTypeImage() {
            return typeImage;
        }

        public Long getAddTime() {
            return addTime;
        }

        public void setAddTime(Long addTime) {
            this.addTime = addTime;
        }
    }
}
