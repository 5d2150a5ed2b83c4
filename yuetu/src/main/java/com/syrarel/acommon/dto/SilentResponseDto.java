/*
 * Response DTO with no message number or text that always reports itself as valid.
 */
package com.syrarel.acommon.dto;

/**
 * 没有提示消息的应答DTO。
 *
 */
public class SilentResponseDto implements IResponseDto {
    @Override
    public String getMsgNo() {
        return null;
    }

    @Override
    public String getMsg() {
        return null;
    }

    @Override
    public boolean isValidResp() {
        return true;
    }
}
