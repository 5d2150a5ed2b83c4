/*
 * Queries user points over a one-shot WebSocket request and acts on the reply in one of two modes,
 * chosen by the users list given to sendRequest. With a null list, the reply's __MineralUser__
 * asset decides the stored mine coefficient. With a list, an empty reply map triggers a
 * default_register call to ChainMineManager for those same users.
 */
package com.zaltaria.tourism.network.blockchain.manager;

import android.util.Log;

import com.zaltaria.tourism.network.blockchain.BlockChainUtil;
import com.zaltaria.tourism.network.interfaces.WebSocketCallResult;
import com.zaltaria.tourism.network.proxy.VVWebSocketManager;
import com.zaltaria.tourism.utils.SPUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询积分管理类，对接TCP连接，处理获取 积分返回
 */
public class CheckUserIntegrationManager implements WebSocketCallResult {

    private final String TAG = CheckUserIntegrationManager.class.getSimpleName();

    private List<String> users = new ArrayList<>();

    private VVWebSocketManager vvWebSocketManager;

    private String taskType;

    public CheckUserIntegrationManager() {
        vvWebSocketManager = new VVWebSocketManager(this);
    }

    public void sendRequest(String taskType, List<String> users) {
        this.taskType = taskType;
        this.users = users;
        vvWebSocketManager.jsonData = BlockChainUtil.createCheckUserIntegralJson(users);
        vvWebSocketManager.sendWebSocketReq();
    }

    @Override
    public void webSocketCallSuccess(Object result) {

        Log.i(TAG,"查询积分接口: " + result.toString());
        if(result instanceof Map) {

            // A null users list selects the asset-level mode. The field starts as an empty list,
            // so it is null only when sendRequest was given null.
            if (users == null) {

                String mine = (String) ((Map) result).get("__MineralUser__");
                //原始资产
                BigDecimal value = new BigDecimal(mine);

                //获取级别，不同的级别 有不同的待遇
                if (value.doubleValue() >= Math.pow(10, 26) * 16) {
                    SPUtils.saveFloatToSP("mine_coefficient", 1.0f);
                } else if (value.doubleValue() >= Math.pow(10, 26) * 12) {
                    SPUtils.saveFloatToSP("mine_coefficient", 0f);
                } else if (value.doubleValue() >= Math.pow(10, 26) * 8) {
                    SPUtils.saveFloatToSP("mine_coefficient", 0f);
                } else if (value.doubleValue() >= Math.pow(10, 26) * 4) {
                    SPUtils.saveFloatToSP("mine_coefficient", 0f);
                } else {
                    SPUtils.saveFloatToSP("mine_coefficient", 0f);
                }


            } else {
                // Only an empty reply map leads to registration; a non-empty map is ignored.
                if (((Map) result).size() == 0) {
                    ChainMineManager manager = new ChainMineManager();
                    List<String> datas = new ArrayList<>();
                    // Math.pow(10, -18) formats as 1.0E-18, so that string is the single data item
                    // sent.
                    datas.add(String.valueOf(Math.pow(10, -18)));
                    manager.sendRequest("default_register", datas, users);
                }
            }

        }

    }

    @Override
    public void webSocketCallFailure(String msg) {
    }
}
