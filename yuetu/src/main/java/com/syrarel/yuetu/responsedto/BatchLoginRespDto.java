/*
 * Reply whose "Data" array Gson reads into a list of LoginData, next to the status fields
 * inherited from BaseRespDto.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 按客户ID批量取得用户信息
 */
public class BatchLoginRespDto extends BaseRespDto {
    @SerializedName("Data")
    private List<LoginData> data;

    public List<LoginData> getData() {
        return data;
    }

    public void setData(List<LoginData> data) {
        this.data = data;
    }
}
