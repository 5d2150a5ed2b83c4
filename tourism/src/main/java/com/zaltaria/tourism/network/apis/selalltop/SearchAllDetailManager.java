/*
 * Describes a GET request to the search-all detail endpoint through its three overrides. It takes
 * its values from two public fields that must be set before the request is built.
 */
package com.zaltaria.tourism.network.apis.selalltop;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索某一类的全部结果：type 为 f 好友、r 推荐、a 商品、p 目的地、l 路线
 */
public class SearchAllDetailManager extends VVBaseAPIManager {

    public String type;
    public String content;

    public SearchAllDetailManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        // A null field is left out instead of being sent empty, so an unset type or content means
        // the key is absent. Content goes out under the key "search".
        Map<String, Object> params = new HashMap<>();
        if (type != null) {
            params.put("type", type);
        }
        if (content != null) {
            params.put("search", content);
        }
        return params;
    }

    @Override
    public RequestType requestType() {
        return RequestType.GET;
    }

    @Override
    public String methodName() {
        return "/api/Searchall/detail";
    }
}
