/*
 * Carries the single AddressDetailData found by ID under the JSON key "Data"; it stays null when
 * that key is missing.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

public class GetTourAddressByIDRespDto extends BaseRespDto {

    @SerializedName("Data")
    private AddressDetailData data;

    public AddressDetailData getData() {
        return data;
    }

    public void setData(AddressDetailData data) {
        this.data = data;
    }
}
