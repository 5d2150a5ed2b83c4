/*
 * Holds a list of orders parsed from the response's "Data" key, with a Gson TypeToken that names
 * this class inside ResponseDto so the nested generic type survives parsing.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 接口返回的订单列表实体类.
 */
public class MyOrderListRespDto extends BaseRespDto {
  /** 订单的列表 */
  @SerializedName("Data")
  private List<OrderDetailDto> data;

  /**
   * The anonymous TypeToken subclass keeps the ResponseDto<MyOrderListRespDto> argument that
   * erasure would drop from a plain Class object.
   */
  public static Type getType() {
    return new TypeToken<ResponseDto<MyOrderListRespDto>>() {}.getType();
  }

  /**
   * 获取订单列表
   * 
   * @return 订单列表
   */
  public List<OrderDetailDto> getData() {
    return data;
  }

  /**
   * 设置订单列表
   * 
   * @param tour_list 订单列表
   */
  public void setData(List<OrderDetailDto> tour_list) {
    this.data = tour_list;
  }
}
