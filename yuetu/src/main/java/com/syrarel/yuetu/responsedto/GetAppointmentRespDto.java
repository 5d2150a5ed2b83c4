/*
 * Response wrapper whose Data key decodes into one AppointmentInfoData, on top of the shared
 * BaseRespDto fields.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

public class GetAppointmentRespDto extends BaseRespDto {

    /**
     * 邀约活动信息
     */
    @SerializedName("Data")
    private AppointmentInfoData data;

    public AppointmentInfoData getData() {
        return data;
    }

    public void setData(AppointmentInfoData data) {
        this.data = data;
    }
}
