/*
 * Carries a response whose "Data" key is a single count as a boxed Integer, so a missing value
 * stays null.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

/**
 * 约会数
 */
public class GetAppointmentCountRespDto extends BaseRespDto {
    @SerializedName("Data")
    private Integer data;

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }
}
