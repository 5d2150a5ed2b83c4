/*
 * Wraps a single ShareDetailInfoData read from the JSON key "Data"; it stays null when the
 * response omits that key.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

public class GetShareDetailRespDto extends BaseRespDto {
    @SerializedName("Data")
    private ShareDetailInfoData data;

    public ShareDetailInfoData getData() {
        return data;
    }

    public void setData(ShareDetailInfoData data) {
        this.data = data;
    }
}
