/*
 * Builds the JSON-RPC 2.0 request strings sent over the websocket to the asset chain: mining
 * credits, recycle, buy and inner transfers, and queries for balances, history, transaction status
 * and transaction results. Every builder puts TEST_CHANNEL in params.channel. The four write
 * builders each stamp a fresh uid from createUid, and that uid is what the status and result
 * queries later ask about. Coin amounts arrive as decimal strings and are sent as integers scaled
 * by 10^18. On a JSONException a builder prints the stack trace and returns an empty string
 * instead of a request.
 */
package com.zaltaria.tourism.network.blockchain;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockChainUtil {
    /**
     * Every builder reads this as the channel value; because it is static, all calls share it.
     */
    private static String TEST_CHANNEL = "assettestchannel";//测试
    private String FORMAL_CHANNEL = "assetchannel";//正式

    /**
     * Makes a transaction id from the current local time plus five random digits: the year, then
     * month, day, hour and minute each padded to two digits, then the millisecond padded only to
     * at least two digits. So millisecond 7 gives "07" but millisecond 123 gives "123", and the id
     * length varies by one. Seconds are not included.
     */
    private static String createUid() {

        StringBuilder uuid = new StringBuilder();
        int year, month, day, hour, minute, millisecond;
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);

        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        millisecond = cal.get(Calendar.MILLISECOND);
        uuid.append(year);
        if (month < 10) {
            uuid.append(0);
        }
        uuid.append(month);

        if (day < 10) {
            uuid.append(0);
        }
        uuid.append(day);

        if (hour < 10) {
            uuid.append(0);
        }
        uuid.append(hour);

        if (minute < 10) {
            uuid.append(0);
        }
        uuid.append(minute);

        if (millisecond < 10) {
            uuid.append(0);
        }
        uuid.append(millisecond);

        Random random = new Random();
        String fourRandom = "0123456789";
        // Appends five digits, each picked by a random index 0..9 into the digit string.
        for (int i = 0; i < 5; i++) {
            uuid.append(fourRandom.charAt(random.nextInt(10)));
        }
        return uuid.toString();
    }

    //挖矿
    public static String createMineJson(List<String> coins, List<String> userIds) {
        // Credits coins.get(i) to userIds.get(i) for each i. The lists are paired by index, so
        // userIds must be at least as long as coins, and an empty coins list yields an empty arr.
        try {
            String uid = createUid();
            JSONObject paramsObject = new JSONObject();
            paramsObject.put("uid", uid);
            JSONArray arr = new JSONArray();
            for (int i = 0; i < coins.size(); i++) {
                String coin = coins.get(i);
                String userId = userIds.get(i);
                JSONObject arrObj = new JSONObject();
                // Scales the coin string by 10^18 and truncates. 1e18 is exact in a double, so the
                // factor is exactly 10^18: "1.5" becomes 1500000000000000000, and digits past the
                // 18th decimal are dropped. A non-numeric coin throws NumberFormatException, which
                // the JSONException catch does not handle.
                BigDecimal decimalCoin = new BigDecimal(String.valueOf(new BigDecimal(Math.pow(10, 18)).multiply(new BigDecimal(coin))))
                        .setScale(0, BigDecimal.ROUND_DOWN);
                arrObj.put("amount", decimalCoin.toString());
                arrObj.put("user", userId);
                arr.put(arrObj);
            }
            paramsObject.put("arr", arr);
            paramsObject.put("channel", TEST_CHANNEL);
            JSONObject object = new JSONObject();
            object.put("params", paramsObject);
            object.put("jsonrpc", "2.0");
            object.put("method", "asset-mine");
            // id is fixed at 0 in every builder that sets one.
            object.put("id", 0);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends an asset-transfer of type recycle that lists only user ids; no entry carries an
     * amount.
     */
    public static String createRecycleJson(List<String> usersIds) {
        try {
            JSONObject object = new JSONObject();
            object.put("jsonrpc", "2.0");
            JSONObject paramsObject = new JSONObject();
            paramsObject.put("uid", createUid());
            JSONArray arrObj = new JSONArray();
            for (int i = 0; i < usersIds.size(); i++) {
                String userId = usersIds.get(i);
                JSONObject arr = new JSONObject();
                arr.put("user", userId);
                arrObj.put(arr);
            }
            paramsObject.put("arr", arrObj);
            paramsObject.put("channel", TEST_CHANNEL);
            paramsObject.put("type", "recycle");
            object.put("params", paramsObject);
            object.put("method", "asset-transfer");
            object.put("id", 0);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same amount scaling as mining but sends an asset-transfer of type buy; coins and
     * usersIds are paired by index.
     */
    public static String createBuyJson(List<String> coins, List<String> usersIds) {
        try {
            JSONObject object = new JSONObject();
            object.put("jsonrpc", "2.0");
            JSONObject paramsObject = new JSONObject();
            paramsObject.put("type", "buy");
            paramsObject.put("uid", createUid());
            paramsObject.put("channel", TEST_CHANNEL);
            JSONArray arr = new JSONArray();
            for (int i = 0; i < coins.size(); i++) {
                String coin = coins.get(i);
                String userId = usersIds.get(i);
                JSONObject arrObj = new JSONObject();
                // String.valueOf on the truncated BigDecimal gives the same text as toString in
                // the other builders.
                arrObj.put("amount", String.valueOf(new BigDecimal(String.valueOf(new BigDecimal(Math.pow(10, 18))
                        .multiply(new BigDecimal(coin)))).setScale(0, BigDecimal.ROUND_DOWN)));
                arrObj.put("user", userId);
                arr.put(arrObj);
            }
            paramsObject.put("arr", arr);
            object.put("params", paramsObject);
            object.put("id", 0);
            object.put("method", "asset-transfer");
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    //转移积分（喂饼奖励消耗积分）
    public static String createTransferJson(List<String> coins, List<String> fromUsersIds, List<String> toUsersIds) {
        // Moves coins.get(i) from fromUsersIds.get(i) to toUsersIds.get(i) as an inner
        // asset-transfer. All three lists are paired by index, and both id lists must be at least
        // as long as coins.
        try {
            JSONObject object = new JSONObject();
            object.put("jsonrpc", "2.0");
            JSONObject paramsObject = new JSONObject();
            JSONArray tArr = new JSONArray();
            for (int i = 0; i < coins.size(); i++) {
                String coin = coins.get(i);
                String fromUserId = fromUsersIds.get(i);
                String toUserId = toUsersIds.get(i);
                JSONObject arrObj = new JSONObject();
                BigDecimal decimalCoin = new BigDecimal(String.valueOf(new BigDecimal(Math.pow(10, 18)).multiply(new BigDecimal(coin))))
                        .setScale(0, BigDecimal.ROUND_DOWN);
                arrObj.put("amount", decimalCoin.toString());
                arrObj.put("to", toUserId);
                arrObj.put("from", fromUserId);
                tArr.put(arrObj);
            }
            paramsObject.put("arr", tArr);
            paramsObject.put("channel", TEST_CHANNEL);
            paramsObject.put("uid", createUid());
            paramsObject.put("type", "inner");
            object.put("params", paramsObject);
            object.put("id", 0);
            object.put("method", "asset-transfer");
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    //查询用户资产
    public static String createCheckUserIntegralJson(List<String> userIds) {
        // Builds an asset-state balance query; unlike the write builders, it carries no id and no
        // uid.
        try {
            JSONObject object = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("channel", TEST_CHANNEL);
            JSONArray arr = new JSONArray();
            // A null list leaves arr out of params entirely, while an empty list sends an empty
            // arr.
            if (userIds != null) {
                for (int i = 0; i < userIds.size(); i++) {
                    arr.put(userIds.get(i));
                }
                params.put("arr", arr);
            }
            object.put("params", params);
            object.put("jsonrpc", "2.0");
            object.put("method", "asset-state");
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    //查询用户交易历史
    public static String createUserHistoryJson(String userId) {
        // Asks for one user's asset-history on the channel.
        try {
            JSONObject object = new JSONObject();
            object.put("id", 0);
            object.put("method", "asset-history");
            JSONObject params = new JSONObject();
            params.put("user", userId);
            params.put("channel", TEST_CHANNEL);
            object.put("params", params);
            object.put("jsonrpc", "2.0");
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    //查询交易状态
    public static String createUidStateJson(String uid) {
        // Asks for the status of the transaction stamped with uid.
        try {
            JSONObject object = new JSONObject();
            object.put("id", 0);
            object.put("method", "asset-uid-status");
            JSONObject params = new JSONObject();
            params.put("uid", uid);
            params.put("channel", TEST_CHANNEL);
            object.put("params", params);
            object.put("jsonrpc", "2.0");
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    //查询交易结果
    public static String createUidResultJson(List<String> userIds, String uid, String type) {
        // Asks for the result of transaction uid filtered by type; ChainUidResultManager passes
        // "all" and its event's user list.
        try {
            JSONObject object = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("uid", uid);

            JSONArray arr = new JSONArray();
            // As in the balance query, a null list omits arr rather than sending it empty.
            if (userIds != null) {
                for (int i = 0; i < userIds.size(); i++) {
                    arr.put(userIds.get(i));
                }
                params.put("arr", arr);
            }
            params.put("channel", TEST_CHANNEL);
            object.put("params", params);
            object.put("id", 0);
            object.put("jsonrpc", "2.0");
            object.put("method", "asset-uid");
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
