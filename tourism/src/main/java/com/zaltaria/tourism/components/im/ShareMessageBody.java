/*
 * Holds one shared chat message: the sharing customer's id, a share type string and a
 * ShareMessageInfo card. Only a setter exists for customerId, while shareType and content can also
 * be read back.
 */
package com.zaltaria.tourism.components.im;

/**
 * 分享消息（自定义消息的JSON内容）：分享人、分享类型和卡片内容
 */
public class ShareMessageBody {

    private String customerId;
    private String shareType;
    private ShareMessageInfo content;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public ShareMessageInfo getContent() {
        return content;
    }

    public void setContent(ShareMessageInfo content) {
        this.content = content;
    }
}
