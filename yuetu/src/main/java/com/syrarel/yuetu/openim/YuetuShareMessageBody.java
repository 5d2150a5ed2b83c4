/*
 * Converts a ShareToFriendDto to and from the JSON string used as message content. The constructor
 * packs the DTO into the body's content and sets a summary based on the product type. When a
 * received message has no cached DTO, YuetuChattingPageOperateion.getCustomView rebuilds it
 * through unpack. Both directions use the keys productId, title, datetime, location, imgurl,
 * productType and price.
 */
package com.syrarel.yuetu.openim;

import com.alibaba.mobileim.conversation.YWMessageBody;
import com.syrarel.yuetu.dto.ShareToFriendDto;

import org.json.JSONException;
import org.json.JSONObject;

public class YuetuShareMessageBody extends YWMessageBody {

    private ShareToFriendDto shareToFriendDto;

    public static ShareToFriendDto unpack(String body) {
        ShareToFriendDto share = new ShareToFriendDto();
        try {
            // Invalid JSON throws here, and an empty DTO is returned. A missing productId or price
            // makes getInt or getDouble throw, and the fields set before that point are kept.
            JSONObject jsonObject = new JSONObject(body);
            share.setProductId(jsonObject.getInt("productId"));
            // optString with a null fallback leaves absent text fields null instead of empty.
            share.setMainTitle(jsonObject.optString("title", null));
            share.setDatetime(jsonObject.optString("datetime", null));
            share.setAddress(jsonObject.optString("location", null));
            share.setAddressImg(jsonObject.optString("imgurl", null));
            share.setProductType(jsonObject.optString("productType", null));
            share.setPrice(jsonObject.getDouble("price"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return share;
    }

    public static String pack(ShareToFriendDto share) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", share.getProductId());
            jsonObject.put("title", share.getMainTitle());
            jsonObject.put("datetime", share.getDatetime());
            jsonObject.put("location", share.getAddress());
            jsonObject.put("imgurl", share.getAddressImg());
            jsonObject.put("productType", share.getProductType());
            // org.json rejects NaN or infinite doubles with a JSONException, which leaves price
            // out of the packed string.
            jsonObject.put("price", share.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public YuetuShareMessageBody(ShareToFriendDto shareToFriendDto) {
        super();
        this.shareToFriendDto = shareToFriendDto;
        this.setContent(pack(shareToFriendDto));
        // Product types other than engagement and resource leave the summary unset.
        if ("engagement".equalsIgnoreCase(shareToFriendDto.getProductType())) {
            setSummary("分享约会");
        } else if ("resource".equalsIgnoreCase(shareToFriendDto.getProductType())) {
            setSummary("分享资源共享");
        }
    }

    public ShareToFriendDto getShareToFriendDto() {
        return shareToFriendDto;
    }
}
