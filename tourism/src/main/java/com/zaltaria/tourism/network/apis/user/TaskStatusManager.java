/*
 * Checks the invite-registration task for the current user and forwards any reported invitees to
 * the chain mining request. The constructor captures the cid from the application's user.
 * paramasForAPI POSTs only that cid to /api/task/invite. willPerformSucess inspects the response,
 * and for a non-empty invite list it calls ChainMineManager.sendRequest with three parallel lists.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.network.blockchain.manager.ChainMineManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;
import com.zaltaria.tourism.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查注册邀请任务状态
 */
public class TaskStatusManager extends VVBaseAPIManager {

    /**
     * Fixed at construction, so YuetuApplication's user must already be set when the manager is
     * created; a later change of user is not seen by an existing instance.
     */
    private String cid;

    public TaskStatusManager(ManagerCallResult callResult) {
        super(callResult);
        cid = YuetuApplication.getInstance().user.getCid();
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        params.put("cid",cid);
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }


    @Override
    public boolean willPerformSucess(VVResponse response) {

        // The Data check only gates this step; the invite list itself is read from the top-level
        // checkinvite key.
        if(response.getRespDto().get("Data") instanceof Map)
        {
            Object object = response.getRespDto().get("checkinvite");

            if(object instanceof ArrayList<?>)
            {
                // Unchecked cast: the elements are assumed to be strings, and a non-string element
                // would throw ClassCastException in the loop below.
                ArrayList<String> inviteCidList = (ArrayList<String>) object;

                if(inviteCidList.size() > 0) {
                    List<String> list_hash = new ArrayList<>();
                    List<String> list_sign = new ArrayList<>();
                    List<String> list_cid = new ArrayList<>();
                    // Builds three lists of equal length, one entry per invited cid. Each entry
                    // gets the same hash value and the same signature, and the third list holds
                    // the invited cid itself.
                    for(String inviteCid : inviteCidList)
                    {
                        // The stored float mine_coefficient, default 1.0, is multiplied by 10.0 as
                        // a double and turned into a string: the default gives "10.0", and a
                        // stored 1.5 gives "15.0".
                        list_hash.add(String.valueOf(SPUtils.getFloatSP("mine_coefficient",1.0f) * 10.0));
                        list_sign.add("xiaoshizi_"+ YuetuApplication.getInstance().user.getCid());
                        list_cid.add(inviteCid);
                    }

                    if(list_hash.size() > 0)
                    new ChainMineManager().sendRequest("invite_register_success",list_hash, list_sign, list_cid);
                }

            }
        }
        // Returns true in every case, including when Data or checkinvite is missing or the list is
        // empty.
        return true;
    }

    @Override
    public String methodName() {
        return "/api/task/invite";
    }
}
