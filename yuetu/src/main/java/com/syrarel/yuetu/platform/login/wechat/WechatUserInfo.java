package com.syrarel.yuetu.platform.login.wechat;

/**
 * 微信登录得到的用户信息
 */
public class WechatUserInfo {
    /** 用户在本应用下的唯一id */
    public String openid;
}
