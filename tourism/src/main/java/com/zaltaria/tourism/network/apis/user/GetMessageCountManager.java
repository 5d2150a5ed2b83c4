/*
 * Describes a GET request for the counts and latest timestamps of reminders and friend requests.
 * On success it reads them from the Data map into public fields. Only the first time, it also
 * stores the two timestamps in the app's shared preferences as baselines. GetMessageListManager
 * later overwrites message_timestamp.
 */
package com.zaltaria.tourism.network.apis.user;

import android.content.SharedPreferences;

import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/** 获取消息条数 */
public class GetMessageCountManager extends VVBaseAPIManager{

    public String cid;
    public String sessionId;

    public int remindCount = 0;// 给我提醒的数量
    /**
     * Stays -1 until a response carries timestamp. -1 is also the value the preferences check
     * treats as not stored yet.
     */
    public long remindTimestamp = -1;// 给我提醒的最新一条时间戳

    public int friendCount = 0;// 我加好友的数量
    public long friendTimestamp = -1;// 我加好友的最新一个时间戳标志

    public GetMessageCountManager(ManagerCallResult delegate) {
        super(delegate);
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/getmsgcount";
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<String,Object>();
        if (cid != null) {
            param.put("cid", cid);
        }
        if (sessionId != null) {
            param.put("sessionid", sessionId);
        }
        return param;
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {
        if (response.getRespDto().get("Data") instanceof Map) {
            Map dict = (Map)response.getRespDto().get("Data");
            if (dict.get("fcount") != null) {
                // Each value is turned to text, parsed as a double and truncated by intValue, so
                // 3.9 becomes 3. The two timestamps also pass through int before being widened to
                // long.
                friendCount = Double.valueOf(StringUtil.stringToDouble(dict.get("fcount").toString())).intValue();
            }
            if (dict.get("ftimestamp") != null) {
                friendTimestamp = Double.valueOf(StringUtil.stringToDouble(dict.get("ftimestamp").toString())).intValue();
            }
            if (dict.get("msgCount") != null) {
                remindCount = Double.valueOf(StringUtil.stringToDouble(dict.get("msgCount").toString())).intValue();
            }
            if (dict.get("timestamp") != null) {
                remindTimestamp = Double.valueOf(StringUtil.stringToDouble(dict.get("timestamp").toString())).intValue();
            }
            SharedPreferences preferences = YuetuApplication.getInstance().sharedPreferences;
            SharedPreferences.Editor edit = preferences.edit();
            // Only a key whose stored value is -1 or missing gets seeded, so later responses never
            // move a saved baseline. A -1 from a response lacking the timestamp is written back as
            // -1.
            if (preferences.getLong("friend_timestamp", -1) == -1) {
                edit.putLong("friend_timestamp", friendTimestamp);
            }
            if (preferences.getLong("message_timestamp", -1) == -1) {
                edit.putLong("message_timestamp", remindTimestamp);
            }
            // commit writes synchronously, and none of the put calls above take effect until it
            // runs.
            edit.commit();
        }

        return true;
    }
}
