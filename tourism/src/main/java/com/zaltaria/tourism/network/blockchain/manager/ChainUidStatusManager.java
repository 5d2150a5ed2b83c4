/*
 * Asks the chain service, over a one-shot WebSocket request, for the state of the transaction
 * named by an event's uid, then acts on the reply. sendRequest stores the event and builds the
 * query. The reply arrives through webSocketCallSuccess, which reposts a pending event on the
 * EventBus or hands a finished one to ChainUidResultManager.
 */
package com.zaltaria.tourism.network.blockchain.manager;

import android.util.Log;

import com.zaltaria.tourism.models.BlockChainEvent;
import com.zaltaria.tourism.network.blockchain.BlockChainUtil;
import com.zaltaria.tourism.network.interfaces.WebSocketCallResult;
import com.zaltaria.tourism.network.proxy.VVWebSocketManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 查询交易状态管理类
 * 状态返回
 * 未完成订单待处理事务
 */
public class ChainUidStatusManager implements WebSocketCallResult {

    private final String TAG = ChainTransferManager.class.getSimpleName();

    private String uid;

    private VVWebSocketManager webSocketManager;

    /**
     * The event from the latest sendRequest. getTaskType and the reply handler both read it, so
     * sendRequest must run before either.
     */
    private BlockChainEvent event;

    public ChainUidStatusManager() {
        webSocketManager = new VVWebSocketManager(this);
    }

    public void sendRequest(BlockChainEvent event) {
        this.uid = event.getUid();
        this.event = event;
        webSocketManager.jsonData = BlockChainUtil.createUidStateJson(uid);
        webSocketManager.sendWebSocketReq();
    }

    public String getUid() {
        return uid;
    }

    public String getTaskType() {
        return event.getTaskType();
    }

    @Override
    public void webSocketCallSuccess(Object result) {
        Log.i(TAG,"查询交易状态接口: " + result.toString());

        if(result instanceof Map) {
            String status = (String) ((Map) result).get("status");
            // The reply's status must be a non-null String, since a switch on null throws
            // NullPointerException. The states not found user and expired do nothing, and neither
            // does any state not listed here.
            switch (status) {
                case "not found user":
                    break;
                case "pending":
                    EventBus.getDefault().post(event);
                    break;
                case "expired":
                    break;
                case "finish":
                    new ChainUidResultManager().sendRequest(event);
                    break;
            }
        }

    }

    @Override
    public void webSocketCallFailure(String msg) {

    }
}
