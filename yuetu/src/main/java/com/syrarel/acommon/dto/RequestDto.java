/*
 * Contract for request DTOs: toMap flattens the request into string parameters.
 */
package com.syrarel.acommon.dto;

import java.util.Map;

/**
 * 请求DTO的接口。
 *
 */
public interface RequestDto {

    Map<String, String> toMap();

}
