/*
 * Holds POI entries under the unannotated key "pois" and implements IResponseDto directly instead
 * of extending BaseRespDto.
 */
package com.syrarel.yuetu.responsedto;

import com.syrarel.acommon.dto.IResponseDto;

import java.util.List;

@SuppressWarnings("serial")
public class SinaPoisRespDto implements IResponseDto {

  private List<SinaPoiRespDto> pois;
  
  
  public List<SinaPoiRespDto> getPois() {
    return pois;
  }

  public void setPois(List<SinaPoiRespDto> pois) {
    this.pois = pois;
  }

  @Override
  public String getMsg() {
    return null;
  }

  @Override
  public String getMsgNo() {
    return null;
  }

  /**
   * Always true, and both message getters return null, so every parsed instance counts as valid.
   */
  @Override
  public boolean isValidResp() {
    return true;
  }


  
}
