/*
 * Callbacks for one third-party login; onAuthSuccess comes before onSuccess or onFailure.
 */
package com.zaltaria.tourism.components.auth;

/**
 * 第三方登录回调：onAuthSuccess 授权成功（开始取用户资料），onSuccess 取到用户资料
 */
public interface IAuthListener {

    void onAuthSuccess();

    void onSuccess(SsoInfo ssoInfo);

    void onFailure(String msg);

    void onCancel();
}
