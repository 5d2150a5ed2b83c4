/*
 * Same shape as the order list, but "Data" holds TourInfoDto entries, and getType yields the full
 * ResponseDto<MyTourListRespDto> type for Gson.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 接口返回的行程列表实体类.
 */
public class MyTourListRespDto extends BaseRespDto {
  /** 行程的列表 */
  @SerializedName("Data")
  private List<TourInfoDto> data;

  /**
   * Builds a new Type on each call; a missing or null "Data" key leaves getData returning null
   * rather than an empty list.
   */
  public static Type getType() {
    return new TypeToken<ResponseDto<MyTourListRespDto>>() {}.getType();
  }

  /**
   * 获取行程列表
   * 
   * @return 行程列表
   */
  public List<TourInfoDto> getData() {
    return data;
  }

  /**
   * 设置行程列表
   * 
   * @param tour_list 行程列表
   */
  public void setData(List<TourInfoDto> tour_list) {
    this.data = tour_list;
  }
}
