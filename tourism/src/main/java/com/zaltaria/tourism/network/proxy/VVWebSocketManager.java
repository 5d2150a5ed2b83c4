/*
 * Sends jsonData over a WebSocket and turns each text reply into a success or failure call on a
 * WebSocketCallResult. The constructor builds an internal WebSocketCallBack that parses each reply
 * as a JSON map and reports its result entry. sendWebSocketReq passes the URL, jsonData and that
 * callback to BaseCertificateProxy, so jsonData has to be set first.
 */
package com.zaltaria.tourism.network.proxy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltaria.tourism.network.interfaces.WebSocketCallBack;
import com.zaltaria.tourism.network.interfaces.WebSocketCallResult;

import java.util.Map;

import okhttp3.WebSocket;

/**
 * 发送WebSocket请求并解析返回结果
 */
public class VVWebSocketManager {

    private WebSocketCallBack callBack;

    private WebSocketCallResult callReuslt;
    /**
     * Taken from the tourism.ws system property, falling back to a built-in default.
     */
    private final String WEB_SOCKET_BASE_URL = System.getProperty("tourism.ws", "ws://203.0.113.10:8380/echo");

    public String jsonData;

    public VVWebSocketManager(WebSocketCallResult callResult){
             callBack = new WebSocketCallBack() {
                 @Override
                 public void onSuccess(WebSocket webSocket, String message) {

                     Gson gson = new Gson();
                     Map<String,Object> resultMap = null;
                     Object result;
                     try {
                         resultMap = gson.fromJson(message, new TypeToken<Map<String,Object>>(){}.getType());
                         // A non-null result entry counts as success, and only that value is
                         // passed on. Otherwise the whole map's text is reported as a failure.
                         // When Gson yields null, as for an empty message, neither callback fires.
                         if (resultMap != null && resultMap instanceof  Map){
                              result = resultMap.get("result");
                             if (result != null) {
                                 callReuslt.webSocketCallSuccess(result);
                             } else {
                                 callReuslt.webSocketCallFailure(resultMap.toString());
                             }
                         }

                     } catch (Exception e) {
                         // Malformed JSON, or a reply that is not a JSON object, ends here and is
                         // reported with the raw message.
                         e.printStackTrace();
                         callReuslt.webSocketCallFailure(message);
                     }
                 }

                 @Override
                 public void onFailure(String message) {
                     callReuslt.webSocketCallFailure(message);
                 }

                 @Override
                 public void onClosed() {

                 }
             };

            // The callback reads this field only when a reply arrives, so assigning it after the
            // callback is built still lets replies reach callResult.
            this.callReuslt = callResult;

    }

    public void sendWebSocketReq(){
        BaseCertificateProxy.proxy().sendWebSocketReq(WEB_SOCKET_BASE_URL, jsonData, callBack);
    }


}
