/*
 * Looks up the result of a submitted chain transaction and records or announces the reward it
 * paid. sendRequest copies the uid, the task type and the whole BlockChainEvent into fields, then
 * sends an asset-uid query of type "all". The success callback converts the first result's amount
 * to coins and switches on the stored task type. Depending on the type, it fills and starts one of
 * four API managers, posts EventBus events, or does nothing. The constructor builds the managers
 * once, and every request reuses them.
 */
package com.zaltaria.tourism.network.blockchain.manager;

import android.util.Log;

import com.zaltaria.tourism.SplashoActivity;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.models.BlockChainEvent;
import com.zaltaria.tourism.network.apis.resource.InviteRewardRecordManager;
import com.zaltaria.tourism.network.apis.resource.LikeRecordManager;
import com.zaltaria.tourism.network.apis.resource.RecordOldUserRewardManager;
import com.zaltaria.tourism.network.blockchain.BlockChainConstants;
import com.zaltaria.tourism.network.blockchain.BlockChainUtil;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.interfaces.WebSocketCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVWebSocketManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.SPUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 查询交易结果接口
 */
public class ChainUidResultManager implements WebSocketCallResult {
    private final String TAG = ChainUidResultManager.class.getSimpleName();
    private VVWebSocketManager webSocketManager;
    private String uid;
    private String taskType;
    private BlockChainEvent event;

    private InviteTimesManager inviteTimesManager;
    private RecordOldUserRewardManager recordOldUserRewardManager;
    private LikeRecordManager likeRecordManager;
    private InviteRewardRecordManager inviteRewardRecordManager;


    /**
     * The constructor is package-private, so only this package can create the class; each callback
     * below stays fixed for the life of the instance.
     */
    ChainUidResultManager() {
        webSocketManager = new VVWebSocketManager(this);
        recordOldUserRewardManager = new RecordOldUserRewardManager(new ManagerCallResult() {
            @Override
            public void managerCallSuccess(VVBaseAPIManager manager) {
                // The mission state is refreshed only after the old-user reward has been recorded.
                EventBus.getDefault().post("updateMissionState");
            }

            @Override
            public void managerCallFailure(VVBaseAPIManager manager) {
                MessageUtil.showToast("领取失败");
            }
        });

        inviteTimesManager = new InviteTimesManager(new ManagerCallResult() {
            @Override
            public void managerCallSuccess(VVBaseAPIManager manager) {
                Log.i(SplashoActivity.class.getSimpleName(), "减少邀请次数成功: ");
                // 注册奖励记下之后再刷新任务状态
                EventBus.getDefault().post("updateMissionState");
            }

            @Override
            public void managerCallFailure(VVBaseAPIManager manager) {
                Log.i(SplashoActivity.class.getSimpleName(), "managerCallFailure: ");
            }
        });

        // The like and invite-reward records only log their outcome; nothing else waits on them.
        likeRecordManager = new LikeRecordManager(new ManagerCallResult() {
            @Override
            public void managerCallSuccess(VVBaseAPIManager manager) {
                Log.i(TAG, "喂饼记录成功");
            }

            @Override
            public void managerCallFailure(VVBaseAPIManager manager) {
                Log.i(TAG, "喂饼记录失败");
            }
        });

        inviteRewardRecordManager = new InviteRewardRecordManager(new ManagerCallResult() {
            @Override
            public void managerCallSuccess(VVBaseAPIManager manager) {
                Log.i(TAG, "邀请奖励领取成功");
            }

            @Override
            public void managerCallFailure(VVBaseAPIManager manager) {
                Log.i(TAG, "邀请奖励领取失败");
            }
        });
    }

    /**
     * Each call replaces the stored fields, so one instance should wait for its callback before
     * the next request.
     */
    void sendRequest(BlockChainEvent event) {
        uid = event.getUid();
        taskType = event.getTaskType();
        this.event = event;
        // A null user list leaves arr out of the query.
        webSocketManager.jsonData = BlockChainUtil.createUidResultJson(event.getUserList(), uid, "all");
        webSocketManager.sendWebSocketReq();
    }

    /**
     * These getters expose the uid and task type of the latest sendRequest.
     */
    public String getUid() {
        return uid;
    }

    public String getInterfaceType() {
        return taskType;
    }

    @Override
    public void webSocketCallSuccess(Object data) {
        Log.i(TAG, "查询交易结果接口: " + data.toString() + ",任务类型：" + taskType);
        if (data instanceof List) {
            // Only the first result entry is used; an empty list throws IndexOutOfBoundsException.
            Object object = ((List) data).get(0);
            if (object instanceof Map) {
                Map<String, String> map = (Map<String, String>) object;
                String coin = map.get("amount");
                // Converts the raw integer back to coins with 5 places, rounding half up:
                // "60000000000000000000" gives 60.00000. A missing amount makes the BigDecimal
                // constructor throw.
                BigDecimal decimalCoin = new BigDecimal(coin).divide(new BigDecimal(Math.pow(10, 18)), 5, BigDecimal.ROUND_HALF_UP);
                switch (taskType) {
                    // A default registration needs nothing recorded.
                    case BlockChainConstants.DEFAULT_REGISTER:
                        break;
                    case BlockChainConstants.NORMAL_REGISTER_SUCCESS:
                        inviteTimesManager.setCoins(decimalCoin.toString());
                        // The register id comes from the logged-in user, so YuetuApplication must
                        // hold a user here.
                        inviteTimesManager.setRegisterId(YuetuApplication.getInstance().user.getCid());
                        inviteTimesManager.loadData();
                        break;
                    case BlockChainConstants.USE_INVITE_CODE_REGISTER:
                        inviteTimesManager.setCoins(decimalCoin.toString());
                        inviteTimesManager.setRegisterId(YuetuApplication.getInstance().user.getCid());
                        // A registration with an invite code also passes the code stored under
                        // "invite_code", or an empty string if none is stored.
                        inviteTimesManager.setInviteCode(SPUtils.getStringSP("invite_code", ""));
                        inviteTimesManager.loadData();
                        break;
                    case BlockChainConstants.DAILY_LOGIN: { //每日登录奖励
                        // This local event hides the field of the same name only inside this
                        // block. It is typed "event" rather than "interface" and carries the
                        // converted coins.
                        BlockChainEvent event = new BlockChainEvent();
                        event.setEventType("event");
                        event.setTaskType(BlockChainConstants.DAILY_LOGIN);
                        event.setUid(uid);
                        event.setCoins(decimalCoin.toString());
                        EventBus.getDefault().post(event);
                        EventBus.getDefault().post("updateMissionState");
                        break;
                    }
                    case BlockChainConstants.OLD_USER_REWARD://旧用户奖励记录
                        recordOldUserRewardManager.cid = YuetuApplication.getInstance().user.getCid();
                        recordOldUserRewardManager.rewardNum = decimalCoin.toString();
                        recordOldUserRewardManager.loadData();
                        break;
                    case BlockChainConstants.LIKE_SUCCESS: //喂饼记录
                        // This branch reads the field event set by sendRequest, whose target list
                        // ChainTransferManager filled with the recipients.
                        likeRecordManager.cid = YuetuApplication.getInstance().user.getCid();
                        // The liked user's id is the second underscore-separated part, so "a_42"
                        // gives "42"; an id without an underscore throws
                        // ArrayIndexOutOfBoundsException.
                        likeRecordManager.ugcuserid = event.getTargetUserList().get(0).split("_")[1];
                        likeRecordManager.resourceid = event.getResource_id();
                        likeRecordManager.amount = decimalCoin.toString();
                        likeRecordManager.loadData();
                        break;
                    case BlockChainConstants.INVITE_REGISTER_SUCCESS: //成功邀请别人注册，邀请奖励领取
                        inviteRewardRecordManager.cid = YuetuApplication.getInstance().user.getCid();
                        // Unlike the like record, the invited user's id is sent whole.
                        inviteRewardRecordManager.useduser = event.getTargetUserList().get(0);
                        inviteRewardRecordManager.usersintegral = decimalCoin.toString();
                        inviteRewardRecordManager.loadData();
                        // Both updates are posted at once, without waiting for the invite-reward
                        // record to finish.
                        EventBus.getDefault().post("updateMissionState");
                        EventBus.getDefault().post("update_asset");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A failed lookup is ignored, so nothing is recorded for that transaction.
     */
    @Override
    public void webSocketCallFailure(String errorMsg) {
    }
}
