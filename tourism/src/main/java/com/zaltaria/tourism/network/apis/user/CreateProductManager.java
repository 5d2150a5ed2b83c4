/*
 * Describes the POST that publishes a product. The session and user ids go into the query string
 * built in methodName, and the listing fields go into the body from paramasForAPI. The caller
 * fills the public fields and appends entries to description before sending, because both maps are
 * built from the current field values when they are requested.
 */
package com.zaltaria.tourism.network.apis.user;

import com.google.gson.Gson;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVNetworkParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布商品（服务器上为约会 appointment）。和发布推荐一样：sessionid、cid 在地址上，其余以JSON提交，
 * 封面图放在 Pictures 列表里，Description 为图文内容的JSON字符串
 */
public class CreateProductManager extends VVBaseAPIManager {

    public String poiId;
    public String singleFee;
    public String address;
    public String latitude;
    public String longitude;
    public String picture;
    public String title;
    public String cid;
    public String sessionId;
    /**
     * It starts as an empty list, so Description is always sent, as "[]" when nothing was added.
     */
    public List<Map<String, String>> description = new ArrayList<>();

    public CreateProductManager(ManagerCallResult result) {
        super(result);
    }

    @Override
    public Map<String, Object> paramasForAPI() {
        Map<String, Object> result = new HashMap<>();
        if (poiId != null) {
            result.put("Poiid", poiId);
        }
        if (latitude != null) {
            result.put("Latitude", latitude);
        }
        if (longitude != null) {
            result.put("Longitude", longitude);
        }
        if (address != null) {
            result.put("Address", address);
        }
        // Pictures is always present. It holds the single cover when one is set and is empty
        // otherwise.
        List<String> pictures = new ArrayList<>();
        if (picture != null) {
            pictures.add(picture);
        }
        result.put("Pictures", pictures);
        if (title != null) {
            result.put("Title", title);
        }
        if (singleFee != null) {
            result.put("SingleFee", singleFee);
        }
        // The list is serialized to a JSON string inside the body, not placed there as a nested
        // array.
        result.put("Description", new Gson().toJson(description));
        return result;
    }

    @Override
    public String methodName() {
        // The ids are kept out of the body and appended to the path as query parameters. A null
        // value is simply not added.
        Map<String, Object> temp = new HashMap<>();
        if (sessionId != null) {
            temp.put("sessionid", sessionId);
        }
        if (cid != null) {
            temp.put("cid", cid);
        }
        return VVNetworkParameter.buildParameter("/api/appointment/create", temp);
    }

    @Override
    public RequestType requestType() {
        return RequestType.POST;
    }

    @Override
    public int requestBodyType() {
        return 0;
    }
}
