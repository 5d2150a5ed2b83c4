/*
 * Posts a like record built from the four public fields.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class LikeRecordManager extends VVBaseAPIManager {

    /**
     * 用户自己的 cid
     */
    public String cid;
    /**
     * 点赞用户 cid
     */
    public String ugcuserid;
    /**
     * 被点赞内容 id
     */
    public String resourceid;
    /**
     * 点赞数量
     */
    public String amount;

    public LikeRecordManager(ManagerCallResult callback) {
        super(callback);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> resq = new HashMap<>();
        // Every key is put even when its field is null, so the map always holds four entries, and
        // some of them may be null.
        resq.put("cid", cid);
        resq.put("ugcuserid", ugcuserid);
        resq.put("resourceid", resourceid);
        resq.put("amount", amount);
        return resq;
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public String methodName() {
        return "/api/task/givealike";
    }
}
