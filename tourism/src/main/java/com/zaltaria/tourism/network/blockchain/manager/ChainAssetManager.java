/*
 * Asks the chain for the balances of a list of users and hands them back as coin strings.
 * sendRequest remembers the user list and sends an asset-state query. The success callback walks
 * that remembered list, so the returned values come in the same order as the ids asked for. A
 * non-Map response reports nothing.
 */
package com.zaltaria.tourism.network.blockchain.manager;

import android.util.Log;

import com.zaltaria.tourism.network.blockchain.BlockChainUtil;
import com.zaltaria.tourism.network.interfaces.CheckUserAssetResult;
import com.zaltaria.tourism.network.interfaces.WebSocketCallResult;
import com.zaltaria.tourism.network.proxy.VVWebSocketManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询用户资产
 */
public class ChainAssetManager implements WebSocketCallResult {
    private VVWebSocketManager vvWebSocketManager;
    private CheckUserAssetResult result;
    /**
     * sendRequest sets this and the callback reads it, so one instance should have only one query
     * in flight.
     */
    private List<String> users;

    public ChainAssetManager(CheckUserAssetResult result) {
        this.result = result;
        vvWebSocketManager = new VVWebSocketManager(this);
    }

    public void sendRequest(List<String> userIds) {
        users = userIds;
        vvWebSocketManager.jsonData = BlockChainUtil.createCheckUserIntegralJson(userIds);
        vvWebSocketManager.sendWebSocketReq();
    }

    @Override
    public void webSocketCallSuccess(Object data) {
        if (data instanceof Map){
            Map<String, String> map = (Map<String, String>) data;
            List<String> userData = new ArrayList<>();
            for (String user : users) {
                // Divides the raw integer by 10^18 to 5 places, rounding half down:
                // "2500000000000000000" becomes 2.50000. A user missing from the map makes the
                // BigDecimal constructor throw.
                BigDecimal coin = new BigDecimal(map.get(user)).divide(new BigDecimal(Math.pow(10, 18)), 5,
                        BigDecimal.ROUND_HALF_DOWN);
                userData.add(coin.toString());
            }
            result.checkSuccess(userData);
            Log.i(ChainAssetManager.class.getSimpleName(), "查询资产: "+userData.toString());
        }
    }

    @Override
    public void webSocketCallFailure(String errorMsg) {
        result.checkFailure(errorMsg);
    }
}
