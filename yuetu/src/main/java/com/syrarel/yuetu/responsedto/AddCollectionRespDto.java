/*
 * Gson target for the add-collection reply: BaseRespDto supplies Success, Message and ErrCode, and
 * the "Data" object carries only the new collection id.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 添加收藏
 */
public class AddCollectionRespDto extends BaseRespDto {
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
        private Integer id; // 收藏ID

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }
    }
}
