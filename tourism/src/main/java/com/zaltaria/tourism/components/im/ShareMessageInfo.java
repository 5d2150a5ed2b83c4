/*
 * A plain data holder for a shared card. It keeps the title, detail text, id, image URL and
 * message type as strings, each with a matching getter and setter and no checks.
 */
package com.zaltaria.tourism.components.im;

/**
 * 分享到聊天的卡片内容。messageType："resource" 推荐，"appointment" 商品
 */
public class ShareMessageInfo {

    private String title;
    private String detail;
    private String id;
    private String imageUrl;
    /**
     * Stored exactly as given; nothing here limits it to the two values listed above.
     */
    private String messageType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
