package com.syrarel.yuetu.platform.login.qq;

/**
 * QQ登录得到的用户信息
 */
public class QQUserInfo {
    /** 用户在本应用下的唯一id */
    public String openId;
}
