/*
 * Holds the address list returned for a GPS lookup: the "Data" JSON array becomes
 * AddressDetailData items in array order, or null if absent.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTourAddressByGPSRespDto extends BaseRespDto {

    @SerializedName("Data")
    private List<AddressDetailData> data;

    public List<AddressDetailData> getData() {
        return data;
    }

    public void setData(List<AddressDetailData> data) {
        this.data = data;
    }
}
