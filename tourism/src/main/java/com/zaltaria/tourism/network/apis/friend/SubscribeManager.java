/*
 * Sends a subscribe or unsubscribe GET concerning target_cid. The endpoint is chosen from
 * isUnSubscribe at the moment methodName runs. cancleSubscibe shows a confirmation dialog and
 * calls loadData only when the positive button is tapped. Callers who want the cancel endpoint
 * must still set isUnSubscribe to true themselves before confirming.
 */
package com.zaltaria.tourism.network.apis.friend;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class SubscribeManager extends VVBaseAPIManager {

    public String target_cid;
    public String cid;
    public String sessionid;
    /**
     * position is not sent with the request; it only stays on the instance for the caller.
     */
    public int position;
    public boolean isUnSubscribe = false;


    public SubscribeManager(ManagerCallResult result) {
        super(result);
    }

    public void cancleSubscibe(Context context) {

        // The negative button has a null listener, so tapping it just closes the dialog and issues
        // no request.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否取消关注")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadData();
                    }
                })
                .show();
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> params = new HashMap<>();
        if (cid != null) {
            params.put("cid", cid);
        }
        if (target_cid != null) {
            params.put("target_cid", target_cid);
        }
        if (sessionid != null) {
            params.put("sessionid", sessionid);
        }
        return params;
    }

    @Override
    public String methodName() {
        // isUnSubscribe starts as false, so an instance that is never changed always hits
        // /api/user/subscribe, even when the request is started through cancleSubscibe.
        if (isUnSubscribe) {
            return "/api/user/cancelsubscribe";
        }
        return "/api/user/subscribe";
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }
}
