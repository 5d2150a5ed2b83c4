/*
 * Immutable profile from a third-party login: openId holds the provider's user id, which is the QQ
 * or WeChat openid or the Weibo uid.
 */
package com.zaltaria.tourism.components.auth;

/**
 * 第三方登录取得的用户资料
 */
public class SsoInfo {

    private String openId;
    private String nickName;
    private String avatar;

    public SsoInfo(String openId, String nickName, String avatar) {
        this.openId = openId;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
