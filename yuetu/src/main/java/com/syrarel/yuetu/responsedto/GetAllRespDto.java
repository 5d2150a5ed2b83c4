/*
 * Carries the friend list response, whose "Data" JSON array parses into a list of LoginData
 * entries.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 好友一览
 */
public class GetAllRespDto extends BaseRespDto {
    @SerializedName("Data")
    private List<LoginData> data;

    public List<LoginData> getData() {
        return data;
    }

    public void setData(List<LoginData> data) {
        this.data = data;
    }
}
