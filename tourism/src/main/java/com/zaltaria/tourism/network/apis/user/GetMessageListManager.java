/*
 * Describes a GET request for reminder messages newer than timestamp. On success each Map entry in
 * the Data list becomes a RemindTable, tagged with the current user's cid and saved. The first
 * such entry's date is written as message_timestamp in shared preferences, the same key
 * GetMessageCountManager seeds.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.models.RemindTable;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 获取提醒列表 */
public class GetMessageListManager extends VVBaseAPIManager{

    public String cid;
    public String sessionId;
    public String timestamp;

    public GetMessageListManager(ManagerCallResult delegate) {
        super(delegate);
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/user/getmsglist";
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> param = new HashMap<String, Object>();
        if (cid != null) {
            param.put("cid", cid);
        }
        if (sessionId != null) {
            param.put("sessionid", sessionId);
        }
        if (timestamp != null) {
            param.put("timestamp", timestamp);
        }
        return param;
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {
        // Data that is not an ArrayList is ignored, and success is still reported.
        if (response.getRespDto().get("Data") instanceof ArrayList) {
            ArrayList data = (ArrayList)response.getRespDto().get("Data");
            // i counts only Map entries, so the first Map entry, not the first list element, sets
            // the timestamp.
            int i = 0;
            for (Object obj : data) {
                if (obj instanceof Map) {
                    RemindTable remindTable = new RemindTable((Map)obj);
                    // The relation id ties each saved reminder to the logged-in user's cid, read
                    // at the moment of saving.
                    remindTable.setRelationId(YuetuApplication.getInstance().user.getCid());
                    remindTable.save();

                    if (i == 0) {
                        // The date is parsed with StringUtil.stringToInt, and a result of 0 leaves
                        // the stored timestamp untouched. i still advances, so later entries never
                        // get a chance.
                        long lastId = StringUtil.stringToInt(remindTable.getDate());
                        if (lastId != 0) {
                            YuetuApplication.getInstance().sharedPreferences.edit().putLong("message_timestamp", lastId).commit();
                        }
                        i++;
                    }
                }
            }
        }

        return true;
    }
}
