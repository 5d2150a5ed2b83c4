/*
 * Parses a list of remind messages from "Data". Each RemindMsgData maps PascalCase JSON keys onto
 * fields and adds two derived values: a numeric message type chosen from JoinType, and a long
 * creation time converted from the CreateAt string by DateTimeUtils.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;
import com.syrarel.yuetu.utils.DateTimeUtils;

import java.util.List;

/**
 * 提醒消息列表数据.
 */
public class RemindMsgListRespDto extends BaseRespDto {

  @SerializedName("Data")
  private List<RemindMsgData> data;

  public List<RemindMsgData> getData() {
    return data;
  }

  public void setData(List<RemindMsgData> data) {
    this.data = data;
  }

  /**
   * Every field except hasRead is boxed, so an absent key leaves it null; hasRead is a primitive
   * and reads false when "HasRead" is missing.
   */
  public static class RemindMsgData {
    /** ID */
    @SerializedName("Id")
    private Integer id;
    
    /** 标题 */
    @SerializedName("JoinTitle")
    private String joinTitle;
    
    /** 提醒至某用户 */
    @SerializedName("RemindTo")
    private Integer remindTo;

    /** 创建时间 */
    @SerializedName("CreateAt")
    private String createAt;

    /** 预约或资源者id */
    @SerializedName("JoinUser")
    private Integer joinUser;
    
    /** 预约或资源者姓名 */
    @SerializedName("JoinName")
    private String joinName;

    /** 预约或资源者图片 */
    @SerializedName("JoinImage")
    private String joinImage;

    /** 标识行程关联 预约或资源 */
    @SerializedName("JoinType")
    private String joinType;

    /** 预约或资源id */
    @SerializedName("JoinId")
    private Integer joinId;

    /** 是否已读 */
    @SerializedName("HasRead")
    private boolean hasRead;  
    
    public String getJoinTitle() {
      return joinTitle;
    }

    public void setJoinTitle(String joinTitle) {
      this.joinTitle = joinTitle;
    }

    public Integer getId() {
      return id;
    }

    public void setId(Integer id) {
      this.id = id;
    }

    public Integer getRemindTo() {
      return remindTo;
    }

    public void setRemindTo(Integer remindTo) {
      this.remindTo = remindTo;
    }

  
    public String getCreateAt() {
      return createAt;
    }

    public void setCreateAt(String createAt) {
      this.createAt = createAt;
    }

    public Integer getJoinUser() {
      return joinUser;
    }

    public void setJoinUser(Integer joinUser) {
      this.joinUser = joinUser;
    }

    public String getJoinName() {
      return joinName;
    }

    public void setJoinName(String joinName) {
      this.joinName = joinName;
    }

    public String getJoinImage() {
      return joinImage;
    }

    public void setJoinImage(String joinImage) {
      this.joinImage = joinImage;
    }

    public String getJoinType() {
      return joinType;
    }

    public void setJoinType(String joinType) {
      this.joinType = joinType;
    }

    public Integer getJoinId() {
      return joinId;
    }

    public void setJoinId(Integer joinId) {
      this.joinId = joinId;
    }
    
    /**
     * Returns the primitive flag, so it is never null.
     */
    public boolean isHasRead() {
      return hasRead;
    }

    public void setHasRead(boolean hasRead) {
      this.hasRead = hasRead;
    }

    /**
     * Matches JoinType without regard to case: "Appointment" gives 3, "RESOURCE" gives 4, and any
     * other value, including null, gives -1. Calling equalsIgnoreCase on the literal keeps a null
     * JoinType from throwing.
     */
    public int getMessageType() {
      int messageType = -1;
      if ("appointment".equalsIgnoreCase(getJoinType())) {
        messageType = 3;
      } else if ("resource".equalsIgnoreCase(getJoinType())) {
        messageType = 4;
      }

      return messageType;
    }

    /**
     * Hands the raw CreateAt string to DateTimeUtils.getLongTime, so the result, including how a
     * null or badly formatted string is treated, depends on that helper.
     */
    public long getCreateAtLong() {
      return DateTimeUtils.getLongTime(getCreateAt());
    }
  }
}
