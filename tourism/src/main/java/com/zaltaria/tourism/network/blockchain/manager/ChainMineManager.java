/*
 * Credits reward coins to users through an asset-mine request and announces the submitted
 * transaction on EventBus. sendRequest stores the task type and user lists, then sends the
 * request. The success callback builds a BlockChainEvent of type "interface" with the returned
 * uid, amount and users, and posts it only for the six known task types.
 * ChainUidResultManager.sendRequest reads that uid to look up the outcome. A failure or a non-Map
 * response shows a reward-failed toast.
 */
package com.zaltaria.tourism.network.blockchain.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.models.BlockChainEvent;
import com.zaltaria.tourism.network.blockchain.BlockChainConstants;
import com.zaltaria.tourism.network.blockchain.BlockChainUtil;
import com.zaltaria.tourism.network.interfaces.WebSocketCallResult;
import com.zaltaria.tourism.network.proxy.VVWebSocketManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 挖矿接口
 */
public class ChainMineManager implements WebSocketCallResult {
    private final String TAG = ChainMineManager.class.getSimpleName();
    /**
     * The instance itself is the callback, so websocket results come back to this object's two
     * callbacks.
     */
    private VVWebSocketManager vvWebSocketManager = new VVWebSocketManager(this);
    private String taskType;
    /**
     * These fields hold the most recent sendRequest, so a new call made before the callback
     * arrives replaces the state the callback reads.
     */
    private List<String> users;
    private List<String> targetUsers;

    public void sendRequest(String taskType, List<String> coins, List<String> userIds) {
        this.taskType = taskType;
        users = userIds;
        vvWebSocketManager.jsonData = BlockChainUtil.createMineJson(coins, userIds);
        vvWebSocketManager.sendWebSocketReq();
    }

    /**
     * This form also stores the invited users, which only the INVITE_REGISTER_SUCCESS branch
     * attaches to the event; the three-argument form leaves targetUsers from any earlier call.
     */
    public void sendRequest(String taskType, List<String> coins, List<String> userIds, List<String> targetUsers) {
        this.taskType = taskType;
        users = userIds;
        this.targetUsers = targetUsers;
        vvWebSocketManager.jsonData = BlockChainUtil.createMineJson(coins, userIds);
        vvWebSocketManager.sendWebSocketReq();
    }


    @Override
    public void webSocketCallSuccess(Object data) {
        // data must be non-null here, since toString is called before the type check.
        Log.i(TAG, "webSocketCallSuccess: "+"任务类型:"+taskType+","+data.toString());
        if (data instanceof Map) {
            Map<String, String> map = (Map<String, String>) data;
            String coin = map.get("amount");
            String uid = map.get("uid");
            BlockChainEvent event = new BlockChainEvent();
            event.setEventType("interface");
            event.setUid(uid);
            event.setUserList(users);
            event.setCoins(coin);
            // sendRequest must set taskType first, because a switch on a null string throws
            // NullPointerException. Each known case copies its own key onto the event and posts
            // it; any other type, LIKE_SUCCESS included, posts nothing.
            switch (taskType) {
                case BlockChainConstants.DEFAULT_REGISTER:   //默认注册
                    event.setTaskType(BlockChainConstants.DEFAULT_REGISTER);
                    EventBus.getDefault().post(event);
                    break;
                case BlockChainConstants.NORMAL_REGISTER_SUCCESS: //正常注册
                    event.setTaskType(BlockChainConstants.NORMAL_REGISTER_SUCCESS);
                    EventBus.getDefault().post(event);
                    break;
                case BlockChainConstants.USE_INVITE_CODE_REGISTER:   //邀请码注册
                    event.setTaskType(BlockChainConstants.USE_INVITE_CODE_REGISTER);
                    EventBus.getDefault().post(event);
                    break;
                case BlockChainConstants.DAILY_LOGIN:   //每日登录
                    event.setTaskType(BlockChainConstants.DAILY_LOGIN);
                    EventBus.getDefault().post(event);
                    break;
                case BlockChainConstants.OLD_USER_REWARD://旧用户奖励
                    event.setTaskType(BlockChainConstants.OLD_USER_REWARD);
                    EventBus.getDefault().post(event);
                    break;
                case BlockChainConstants.INVITE_REGISTER_SUCCESS:   //成功邀请别人注册
                    event.setTaskType(BlockChainConstants.INVITE_REGISTER_SUCCESS);
                    // Only this branch adds the invited users, which ChainUidResultManager later
                    // reads as the target list.
                    event.setTargetUserList(targetUsers);
                    EventBus.getDefault().post(event);
                    break;
                default:

                    break;
            }
        } else {
            // A non-Map response is treated as a failed reward.
            MessageUtil.showToast(ResourcesUtils.getString(R.string.reward_get_failed));
        }
    }

    @Override
    public void webSocketCallFailure(String errorMsg) {
        Log.e(TAG, "webSocketCallFailure: "+"任务类型:"+taskType+","+errorMsg);
        // This runs on the websocket thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MessageUtil.showToast(ResourcesUtils.getString(R.string.reward_get_failed));
            }
        });
    }
}
