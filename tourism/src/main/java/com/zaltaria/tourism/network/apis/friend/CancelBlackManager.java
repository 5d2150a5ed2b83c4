/*
 * Sends cid and targetcid as a GET to /api/user/delblackman. Both fields should be assigned before
 * the request is built, because a null one is silently dropped from the parameters rather than
 * rejected.
 */
package com.zaltaria.tourism.network.apis.friend;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class CancelBlackManager extends VVBaseAPIManager {

        public String cid;
        public String targetcid;


        public CancelBlackManager(ManagerCallResult result) {
            super(result);
        }

        @Override
        public Map<String, Object> paramasForAPI() {
            Map<String, Object> params = new HashMap<>();
            if (cid != null) {
                params.put("cid", cid);
            }

            // The targetcid field and its wire key share the same spelling, so the value passes
            // through unchanged.
            if (targetcid != null) {
                params.put("targetcid", targetcid);
            }
            return params;
        }

        @Override
        public RequestType requestType() {
            return RequestType.GET;
        }


        @Override
        public String methodName() {
            return "/api/user/delblackman";
        }
    }
