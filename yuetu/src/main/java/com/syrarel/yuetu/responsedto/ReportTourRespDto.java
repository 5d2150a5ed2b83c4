/*
 * Carries a report result: "Data" holds one object whose only field is an Integer read from the
 * lowercase "reportstatus" key.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

/**
 * 举报接口Resp.
 */
public class ReportTourRespDto extends BaseRespDto {
  @SerializedName("Data")
  private ReportTourData data;

  public ReportTourData getData() {
    return data;
  }

  public void setData(ReportTourData data) {
    this.data = data;
  }

  public static class ReportTourData {
    /**
     * Gson matches the key exactly, so "ReportStatus" would leave this field null.
     */
    @SerializedName("reportstatus")
    private Integer reportstatus;

    public Integer getReportstatus() {
      return reportstatus;
    }

    public void setReportstatus(Integer reportstatus) {
      this.reportstatus = reportstatus;
    }
  }
}
