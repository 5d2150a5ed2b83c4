/*
 * Response whose Data key holds a plain string; it has no setter, so only Gson fills it.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

/**
 * <p> 统一的Data为String类型的返回实体
 */
public class DataResponseDto extends BaseRespDto {

    @SerializedName("Data")
    private String data;

    public String getData() {
        return data;
    }
}
