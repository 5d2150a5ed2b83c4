/*
 * Sends a GET request to the real-name check endpoint for cid, and treats an empty Data list in
 * the response as the failure outcome.
 */
package com.zaltaria.tourism.network.apis.resource;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckAuthenticationManager extends VVBaseAPIManager {

    public CheckAuthenticationManager(ManagerCallResult callback) {
        super(callback);
    }

    public String cid;

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String,Object> result = new HashMap<>();
        // cid is put even when it is null.
        result.put("cid",cid);
        return result;
    }

    @Override
    public String methodName() {
        return "/api/public/checkrealname";
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {
        Map<String,Object> resq = response.getRespDto();
        // Returns false only when Data is an ArrayList of size 0; a missing Data, a map or a
        // non-empty list all give true.
        return !(resq.get("Data") instanceof ArrayList) || ((ArrayList) resq.get("Data")).size() != 0;
    }
    @Override
    public boolean willPerformFailure(VVResponse response) {
        Map<String,Object> resq = response.getRespDto();
        // This is the exact complement of willPerformSucess. For example, Data = [] gives false
        // there and true here.
        return resq.get("Data") instanceof ArrayList && ((ArrayList) resq.get("Data")).size() == 0;
    }
}
