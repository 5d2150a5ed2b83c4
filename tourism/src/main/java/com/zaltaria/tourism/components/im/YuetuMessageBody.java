/*
 * Turns a loosely typed map of shared content into a JSON custom IM message. Each public setter
 * builds a ShareMessageInfo from the map and wraps it in a ShareMessageBody carrying the creator's
 * customer id. It then serializes that body with Gson as the message content and sets a fixed
 * summary. Recommendation shares mark the info as "resource" and commodity shares mark it as
 * "appointment".
 */
package com.zaltaria.tourism.components.im;

import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.google.gson.Gson;
import com.zaltaria.tourism.utils.ImageURLHelper;

import java.util.ArrayList;
import java.util.Map;

public class YuetuMessageBody extends YWCustomMessageBody {
    public void setRecommendData(Map map) {
        ShareMessageInfo shareMessageInfo = recommendData(map);
        ShareMessageBody shareMessageBody = new ShareMessageBody();
        shareMessageBody.setContent(shareMessageInfo);
        // The customer id is copied only when "Creater" is a map whose "CustomerID" is a String;
        // otherwise it is left unset.
        if (map.get("Creater") instanceof Map && ((Map) map.get("Creater")).get("CustomerID") instanceof String) {
            shareMessageBody.setCustomerId((String) ((Map) map.get("Creater")).get("CustomerID"));
        }
        shareMessageBody.setShareType("shareType");
        String content = "";

        // If Gson throws, the exception is swallowed and the content stays the empty string, yet
        // the summary is still set.
        try {
            content = new Gson().toJson(shareMessageBody);
        } catch (Exception e) {}

        setContent(content);//json字符串
        setSummary("[推荐分享]");//摘要
    }

    public void setCommodityData(Map map) {
        ShareMessageInfo shareMessageInfo = commodityData(map);
        ShareMessageBody shareMessageBody = new ShareMessageBody();
        shareMessageBody.setContent(shareMessageInfo);
        if (map.get("Creater") instanceof Map && ((Map) map.get("Creater")).get("CustomerID") instanceof String) {
            shareMessageBody.setCustomerId((String) ((Map) map.get("Creater")).get("CustomerID"));
        }
        shareMessageBody.setShareType("shareType");
        String content = "";

        try {
            content = new Gson().toJson(shareMessageBody);
        } catch (Exception e) {}

        setContent(content);//json字符串
        setSummary("[商品分享]");//摘要
    }

    /**
     * Each field is read only when its value has the expected type, so a missing or mistyped key
     * leaves that field unset. Id is the exception: it falls back to "0".
     */
    private ShareMessageInfo recommendData(Map map) {
        ShareMessageInfo shareMessageInfo = new ShareMessageInfo();
        if (map.get("Title") instanceof String) {
            shareMessageInfo.setTitle((String) map.get("Title"));
        }

        // Address wins over DetailAddress. Newlines are stripped from whichever is chosen, e.g.
        // "Line A\nLine B" becomes "Line ALine B".
        if (map.get("Address") instanceof String) {
            shareMessageInfo.setDetail(((String) map.get("Address")).replace("\n", ""));//内容分享出现\n的问题
        } else if (map.get("DetailAddress") instanceof String) {
            shareMessageInfo.setDetail(((String) map.get("DetailAddress")).replace("\n", ""));//内容分享出现\n的问题
        }
        shareMessageInfo.setId(map.get("Id") instanceof String ? (String) map.get("Id") : "0");
        // Pictures may be a list or a single string. For a list only the first entry is used, and
        // an empty list leaves the image unset.
        if (map.get("Pictures") instanceof ArrayList && ((ArrayList) map.get("Pictures")).size() > 0) {
            shareMessageInfo.setImageUrl(ImageURLHelper.reformeUrl((String) ((ArrayList) map.get("Pictures")).get(0)));
        }

        if (map.get("Pictures") instanceof String) {
            shareMessageInfo.setImageUrl(ImageURLHelper.reformeUrl((String) map.get("Pictures")));
        }

        shareMessageInfo.setMessageType("resource");
        return shareMessageInfo;
    }

    private ShareMessageInfo commodityData(Map map) {
        ShareMessageInfo shareMessageInfo = new ShareMessageInfo();
        if (map.get("Title") instanceof String) {
            shareMessageInfo.setTitle((String) map.get("Title"));
        }
        // Unlike recommendData, there is no DetailAddress fallback here, so a map without Address
        // gets no detail.
        if (map.get("Address") instanceof String) {
            shareMessageInfo.setDetail(((String) map.get("Address")).replace("\n", ""));//内容分享出现\n的问题
        }
        shareMessageInfo.setId(map.get("Id") instanceof String ? (String) map.get("Id") : "0");

        if (map.get("Pictures") instanceof ArrayList && ((ArrayList) map.get("Pictures")).size() > 0) {
            shareMessageInfo.setImageUrl(ImageURLHelper.reformeUrl((String) ((ArrayList) map.get("Pictures")).get(0)));
        }

        if (map.get("Pictures") instanceof String) {
            shareMessageInfo.setImageUrl(ImageURLHelper.reformeUrl((String) map.get("Pictures")));
        }

        shareMessageInfo.setMessageType("appointment");
        return shareMessageInfo;
    }
}
