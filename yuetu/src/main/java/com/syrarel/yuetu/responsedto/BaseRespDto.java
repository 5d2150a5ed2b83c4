/*
 * Common reply envelope that Gson fills, adapted to the IResponseDto interface: getMsgNo returns
 * errCode, getMsg returns message and isValidResp returns success. Subclasses add their own "Data"
 * field, so a single parse yields both the status and the payload.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;
import com.syrarel.acommon.dto.IResponseDto;

import java.io.Serializable;

/**
 * 服务器应答的共通部分：{"Success": true, "Message": "...", "ErrCode": "...", "Data": ...}。
 * Data由各子类定义。
 */
public class BaseRespDto implements IResponseDto, Serializable {

    /**
     * 处理是否成功
     */
    @SerializedName("Success")
    private boolean success;

    /**
     * 提示消息
     */
    @SerializedName("Message")
    private String message;

    /**
     * 错误代码（会话无效时为"WJE101"）
     */
    @SerializedName("ErrCode")
    private String errCode;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    @Override
    public String getMsgNo() {
        return errCode;
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public boolean isValidResp() {
        // success is a primitive, so a reply with no Success key parses as false and counts as
        // invalid.
        return success;
    }
}
