/*
 * Hands a WebSocket result object or a failure message up to a manager.
 */
package com.zaltaria.tourism.network.interfaces;

/**
 * 回调函数，监听结果给Manager
 */
public interface WebSocketCallResult {
    void webSocketCallSuccess(Object result);
    void webSocketCallFailure(String msg);
}
