/*
 * Receives the VVResponse of a finished HTTP request, on success or on failure.
 */
package com.zaltaria.tourism.network.interfaces;

import com.zaltaria.tourism.network.proxy.VVResponse;

/**
 * 回调函数，监听请求成功和失败
 */
public interface VVNetworkingCallBack {
    void onRequestSuccess(VVResponse vvResponse);
    void onRequestFailure(VVResponse vvResponse);
}
