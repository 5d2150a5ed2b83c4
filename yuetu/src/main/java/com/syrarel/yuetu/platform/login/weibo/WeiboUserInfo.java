package com.syrarel.yuetu.platform.login.weibo;

/**
 * 微博登录得到的用户信息
 */
public class WeiboUserInfo {
    /** 微博用户id(字符串) */
    public String idstr;
}
