/*
 * Wraps a single order object under "Data" rather than a list, and exposes getType so Gson can
 * parse it inside ResponseDto.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 预约实体类.
 */
public class OrderDetailRespDto extends BaseRespDto {
  @SerializedName("Data")
  private OrderDetailDto data;

  /**
   * Pass this Type rather than the class so the generic argument is kept at parse time.
   */
  public static Type getType() {
    return new TypeToken<ResponseDto<OrderDetailRespDto>>() {}.getType();
  }

  public OrderDetailDto getData() {
    return data;
  }

  public void setData(OrderDetailDto data) {
    this.data = data;
  }
}
