/*
 * Carries the unread reminder count as a boxed Integer under "Data", so a missing value stays
 * null.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

/**
 * 未读提醒消息数
 */
public class RemindMsgCountRespDto extends BaseRespDto {
    @SerializedName("Data")
    private Integer data;

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }
}
