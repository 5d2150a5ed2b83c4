/*
 * Carries the reply to creating a date or shared resource; "Data" holds only the new item's Id,
 * read through the getter getiD, which has no setter.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 发起约会/资源共享
 */
public class PostESRespDto extends BaseRespDto {
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        @SerializedName("Id")
        private Integer iD; // 新建的约会/资源共享ID

        public Integer getiD() {
            return iD;
        }
    }
}
