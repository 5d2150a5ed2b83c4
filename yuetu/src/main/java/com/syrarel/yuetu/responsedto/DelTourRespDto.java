/*
 * Wraps the delete-tour reply: the BaseRespDto fields plus Data, decoded into a DelTourData that
 * holds a single delstatus integer.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

/**
 * <p>文件描述：删除行程的返回实体<p>
 */
public class DelTourRespDto extends BaseRespDto {
    @SerializedName("Data")
    private DelTourData data;

    public DelTourData getData() {
        return data;
    }

    public void setData(DelTourData data) {
        this.data = data;
    }

    public static class DelTourData{
        /**
         * This key is lowercase, unlike the other keys; it must match the JSON exactly.
         */
        @SerializedName("delstatus")
        private Integer delstatus;

        public Integer getDelstatus() {
            return delstatus;
        }

        public void setDelstatus(Integer delstatus) {
            this.delstatus = delstatus;
        }
    }
}
