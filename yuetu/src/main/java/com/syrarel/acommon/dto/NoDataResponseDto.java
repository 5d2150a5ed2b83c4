/*
 * Supplies the Gson Type for a ResponseDto whose payload is this field-less class.
 */
package com.syrarel.acommon.dto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class NoDataResponseDto {

    public static Type getType() {
        Type type = new TypeToken<ResponseDto<NoDataResponseDto>>() {
        }.getType();

        return type;
    }
}
