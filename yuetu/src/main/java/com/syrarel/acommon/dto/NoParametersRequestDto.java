/*
 * Request DTO without parameters; toMap clears and returns one static map shared by every
 * instance.
 */
package com.syrarel.acommon.dto;

import java.util.HashMap;
import java.util.Map;

public class NoParametersRequestDto implements RequestDto {
    public static final Map<String, String> EMPTY_MAP = new HashMap<>();

    @Override
    public Map<String, String> toMap() {
        EMPTY_MAP.clear();
        return EMPTY_MAP;
    }
}
