package com.syrarel.yuetu.platform.login;

public interface ILoginListener {

    int CODE_SUCCESS = 0; //登陆成功

    int CODE_FAILED = 1; //登陆失败

    int CODE_LOGIN_ING = 2; //正在登陆

    int CODE_AUTH_SUCCESS = 3; //授权成功

    int CODE_AUTH_EXCEPTION = 4; //授权异常

    int CODE_CANCEL_AUTH = 5; //取消授权

    int CODE_AUTH_FAILED = 6; //授权失败

    /**
     * code is one of the CODE_ values above, 0 through 6.
     */
    void loginStatus(int code, Object obj);
}
