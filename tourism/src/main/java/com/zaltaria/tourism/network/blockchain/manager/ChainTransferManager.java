/*
 * Moves coins between users as an inner asset-transfer to pay for a like, then announces the
 * pending transaction on EventBus. sendRequest keeps the task type, recipients and resource id.
 * The success callback posts a LIKE_SUCCESS event with the returned uid, so the outcome can be
 * looked up and recorded.
 */
package com.zaltaria.tourism.network.blockchain.manager;

import android.util.Log;

import com.zaltaria.tourism.models.BlockChainEvent;
import com.zaltaria.tourism.network.blockchain.BlockChainConstants;
import com.zaltaria.tourism.network.blockchain.BlockChainUtil;
import com.zaltaria.tourism.network.interfaces.WebSocketCallResult;
import com.zaltaria.tourism.network.proxy.VVWebSocketManager;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 转移积分（喂饼消耗积分）
 */
public class ChainTransferManager implements WebSocketCallResult {
    private String TAG = ChainTransferManager.class.getSimpleName();
    private VVWebSocketManager vvWebSocketManager = new VVWebSocketManager(this);
    private String taskType;
    private String resource_id;
    private List<String> toUsers;

    public void sendRequest(String taskType, List<String> coins, List<String> fromUsersIds, List<String> toUsersIds, String resource_id) {
        this.taskType = taskType;
        this.toUsers = toUsersIds;
        this.resource_id = resource_id;
        vvWebSocketManager.jsonData = BlockChainUtil.createTransferJson(coins, fromUsersIds, toUsersIds);
        vvWebSocketManager.sendWebSocketReq();
    }

    @Override
    public void webSocketCallSuccess(Object data) {
        Log.i(TAG, "转账接口: " + data.toString());
        if (data instanceof Map) {
            Map<String, String> map = (Map<String, String>) data;
            // Only a "pending" status posts the event; a response without a status key throws
            // NullPointerException here.
            if (map.get("status").equals("pending")) {
                BlockChainEvent event = new BlockChainEvent();
                event.setEventType("interface");
                event.setTaskType(BlockChainConstants.LIKE_SUCCESS);
                event.setUid(map.get("uid"));
                event.setUserList(toUsers);
                // The recipients go in both lists: ChainUidResultManager sends the user list as
                // the query's arr and takes the first target entry as the liked user.
                event.setTargetUserList(toUsers);
                event.setResource_id(resource_id);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Failures are not reported to anyone.
     */
    @Override
    public void webSocketCallFailure(String errorMsg) {
    }
}
