/*
 * Holds one process-wide set of Weibo, WeChat and QQ app settings. Callers fill it through the
 * chained init methods, each of which returns the same instance. WechatHelper and WeiboHelper read
 * these values once, when each is first created, so the init calls must run before either helper
 * is first obtained; otherwise those helpers start with null values.
 */
package com.syrarel.yuetu.platform;

/**
 * 第三方平台(微博、微信、QQ)的应用配置, 由ShareUtils初始化
 */
public class PlatformConfig {

    private static PlatformConfig sInstance;

    private String weiboAppKey, weiboAppSecret, weiboRedirectUrl, weiboScope;
    private String wechatAppId, wechatAppSecret, wechatScope, wechatState;
    private String qqAppId, qqAppSecret;

    /**
     * Creates the shared instance on first use. It is synchronized so that two threads calling at
     * the same moment cannot each create one.
     */
    public static synchronized PlatformConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformConfig();
        }
        return sInstance;
    }

    public PlatformConfig initWeibo(String appKey, String appSecret, String redirectUrl, String scope) {
        weiboAppKey = appKey;
        weiboAppSecret = appSecret;
        weiboRedirectUrl = redirectUrl;
        weiboScope = scope;
        return this;
    }

    public PlatformConfig initWechat(String appId, String appSecret, String scope, String state) {
        wechatAppId = appId;
        wechatAppSecret = appSecret;
        wechatScope = scope;
        wechatState = state;
        return this;
    }

    public PlatformConfig initQQ(String appId, String appSecret) {
        qqAppId = appId;
        qqAppSecret = appSecret;
        return this;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }

    public String getWeiboRedirectUrl() {
        return weiboRedirectUrl;
    }

    public String getWeiboScope() {
        return weiboScope;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getWechatAppSecret() {
        return wechatAppSecret;
    }

    public String getWechatScope() {
        return wechatScope;
    }

    public String getWechatState() {
        return wechatState;
    }

    /**
     * Returns the value that initQQ stored as appId.
     */
    public String getQQAppKey() {
        return qqAppId;
    }
}
