/*
 * Reply whose "Data" is a bare number, the pending count; a missing Data leaves it null rather
 * than 0.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

/**
 * 未处理的好友申请数
 */
public class FriendAddingCountRespDto extends BaseRespDto {
    @SerializedName("Data")
    private Integer data;

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }
}
