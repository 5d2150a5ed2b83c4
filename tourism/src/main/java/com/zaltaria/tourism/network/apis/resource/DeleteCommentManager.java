/*
 * Sends a GET request that deletes comment commentId for user cid. isSelf tests whether a comment
 * map belongs to the logged-in user.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class DeleteCommentManager extends VVBaseAPIManager {

    public String commentId;
    public String cid;
    public int index;

    public DeleteCommentManager(ManagerCallResult callback) {
        super(callback);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        if (commentId!=null){
            result.put("tcid",commentId);
        }
        if (cid!=null){
            result.put("cid",cid);
        }
        return result;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    /**
     * Expects the shape that AddCommentManager builds for commentBody: a UID map holding a string
     * ID. Any other shape returns false; a matching string ID is passed to the isSelf method of
     * the application's current user.
     */
    public boolean isSelf(Map cDto){
        if (cDto.get("UID") instanceof Map){
            Map uDto = (Map) cDto.get("UID");
            if (uDto.get("ID") instanceof String){
                String uId = (String) uDto.get("ID");
                return YuetuApplication.getInstance().user.isSelf(uId);
            }
        }
        return false;
    }

    @Override
    public String methodName() {
        return "/api/resource/delcomment";
    }
}
