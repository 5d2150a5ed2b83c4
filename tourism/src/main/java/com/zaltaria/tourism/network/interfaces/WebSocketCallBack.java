/*
 * Receives a WebSocket reply with its socket, notice of a clean close, or a failure message.
 */
package com.zaltaria.tourism.network.interfaces;

import okhttp3.WebSocket;

/**
 * WebSocket回调函数，监听请求的成功失败
 */
public interface WebSocketCallBack {
    void onSuccess(WebSocket webSocket, String response);
    void onClosed();
    void onFailure(String msg);
}
