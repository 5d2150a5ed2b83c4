/*
 * Posts a comment on item tId, or a reply when toCId is set. On success it builds commentBody, a
 * map describing the new comment, from the public fields, the logged-in user held by the
 * application instance, the current time and the commentId in the response Data. On failure
 * commentBody is cleared to null.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddCommentManager extends VVBaseAPIManager {

    public Map<String, Object> commentBody;
    /**
     * 要评论的消息id
     */
    public String tId;
    /**
     * 自己的 identity id
     */
    public String cId;
    /**
     * 评论的 单独的id
     */
    public String toCId;

    public String toName;

    /**
     * 评论内容
     */
    public String comment;

    public String sessionId;

    public AddCommentManager(ManagerCallResult callback) {
        super(callback);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        if (tId!=null){
            result.put("tid",tId);
        }
        if (cId!=null){
            result.put("cid",cId);
        }
        if (toCId!=null){
            result.put("tocid",toCId);
            // A reply gets a leading colon, and the result is stored back in comment, so
            // commentBody later holds the same prefixed text; for example, "hi" becomes ":hi".
            this.comment = ":"+this.comment;
        }
        if (comment!=null){
            result.put("comment",comment);
        }
        if (sessionId!=null){
            result.put("sessionid",sessionId);
        }
        return result;
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {
        commentBody = new HashMap<>();
        if (toCId!=null){
            // ToUID carries only the reply target's id and toName; no avatar or identity is passed
            // for it.
            commentBody.put("ToUID",getUser(toCId,null,null,toName));
        }
        LoginTable login = YuetuApplication.getInstance().user;
        // When no user is logged in, UID is left out of commentBody.
        if(login!=null){
            commentBody.put("UID",getUser(cId,login.getProfile(),login.getIdentity(),login.getName()));
        }
        // Ctime is the device's current time in epoch milliseconds, stored as a string.
        commentBody.put("Ctime",""+ new Date().getTime());
        commentBody.put("Comment",comment);
       Object dto = response.getRespDto().get("Data");
        if (dto instanceof Map){
            Map result = (Map) dto;
            // ID is set only when Data is a map whose commentId is a string; otherwise commentBody
            // has no ID.
            if (result.get("commentId") instanceof String){
                commentBody.put("ID",result.get("commentId"));
            }
        }
        return true;
    }

    @Override
    public boolean willPerformFailure(VVResponse response) {
        commentBody = null;
        return true;
    }

    /**
     * Builds a user map with the keys ID, CloudHeadimg, Identity and Name, leaving out each key
     * whose argument is null.
     */
    private Map<String,String> getUser(String identityId,String headImg,String identity,String name){
        Map<String,String> result = new HashMap<>();
        if (identityId!=null){
            result.put("ID",identityId);
        }
        if (headImg!=null){
            result.put("CloudHeadimg",headImg);
        }
        if (identity!=null){
            result.put("Identity",identity);
        }
        if (name!=null){
            result.put("Name",name);
        }
        return result;
    }

    @Override
    public String methodName() {
        return "/api/resource/addcomment";
    }
}
