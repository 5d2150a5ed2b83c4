package com.syrarel.acommon.dto;

/**
 * 通用返回数据, 仅用于TypeToken&lt;ResponseDto&lt;T&gt;&gt;
 */
public class ResponseDto<T> {
}
