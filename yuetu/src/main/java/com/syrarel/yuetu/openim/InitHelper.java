/*
 * Starts the chat SDK for the currently logged-in customer. It first initialises through the
 * shared LoginHelper, then logs in using the customer id as both user id and password, with the
 * app key read from OpenIMAgent. The login outcome is only written to the debug log.
 */
package com.syrarel.yuetu.openim;

import android.app.Application;
import android.util.Log;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.umeng.openim.OpenIMAgent;
import com.syrarel.yuetu.dao.LoginUserDao;

public class InitHelper {

    //初始化阿里聊天SDK
    public static void initYWSDK(Application application) {
        // Must come before login: the IM kit is created here, and only when the customer id and
        // app key are both non-empty. Without a kit, login does nothing and never calls the
        // callback.
        LoginHelper.getInstance().initSDK(application);

        // A non-empty app key skips the server-type and password-type overrides in
        // LoginHelper.login.
        LoginHelper.getInstance().login(LoginUserDao.getLoginUser().getCustomerID(),
                LoginUserDao.getLoginUser().getCustomerID(),
                OpenIMAgent.getInstance(application).getMessageBCAppkey(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        Log.d("yuetu.app", "登录成功：" + result);
                    }

                    @Override
                    public void onError(int errCode, String description) {
                        Log.d("yuetu.app", "登录失败：" + description);
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.d("yuetu.app", "登录中：" + progress);
                    }
                });


        // Turns on the SDK's own log output after the login request is issued.
        YWAPI.enableSDKLogOutput(true);
    }
}
