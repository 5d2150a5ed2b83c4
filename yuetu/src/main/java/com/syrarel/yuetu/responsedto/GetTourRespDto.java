/*
 * Carries one TourInfoDto read from the JSON key "Data"; it stays null if the key is absent.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

public class GetTourRespDto extends BaseRespDto {
    @SerializedName("Data")
    private TourInfoDto data;

    public TourInfoDto getData() {
        return data;
    }

    public void setData(TourInfoDto data) {
        this.data = data;
    }

}
