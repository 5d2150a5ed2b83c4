package com.syrarel.acommon.dto;

/**
 * 应答DTO的接口。
 *
 */
public interface IResponseDto {

    /** 获取应答代码。*/
    String getMsgNo();

    /** 获取应答消息内容。*/
    String getMsg();

    /** 是否是有效的应答。*/
    boolean isValidResp();

}
