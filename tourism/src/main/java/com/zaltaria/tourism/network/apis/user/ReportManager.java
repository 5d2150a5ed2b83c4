/*
 * Builds a POST to /api/public/report against one target. targetId and type become TargetId and
 * TargetType in the body, and each is omitted when null.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class ReportManager  extends VVBaseAPIManager {

    /**
     * Intended values for type, sent as-is; type is never checked against these constants, so any
     * other string is passed through as well.
     */
    public static final String TYPE_TRIBE = "群聊";
    public static final String TYPE_APPOINTMENT = "约会";
    public static final String TYPE_RESORCE = "UGC";
    public String targetId;         //举报的目标编号
    public String type;              //类型-----UGC  群聊   约会


    public ReportManager(ManagerCallResult callResult) {
        super(callResult);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        if( targetId != null) params.put("TargetId",targetId);
        if( type != null) params.put("TargetType",type);
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public String methodName() {
        return "/api/public/report";
    }

    @Override
    public int requestBodyType() {
        return 0;
    }
}
