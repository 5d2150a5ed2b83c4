/*
 * A process-wide singleton around the chat SDK. initSDK stores the application, reads the app key,
 * creates the IM kit for the logged-in customer, initialises OpenIMAgent and registers the
 * auto-login callback. Methods that use the kit therefore depend on initSDK having created it.
 * Auto-login progress is kept in mAutoLoginState and also sent as a local broadcast, and a
 * connection listener sends the user to the login screen when the account is kicked off.
 */
package com.syrarel.yuetu.openim;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.umeng.openim.OpenIMAgent;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 账号帮助类
 */
public class LoginHelper {

    /**
     * APP key
     */
    public static String APP_KEY;

    /**
     * Stays null until initIMKit runs. login, addConnectionListener and loginOut_Sample check for
     * null, but openDefaultChattingActivity does not.
     */
    private YWIMKit mIMKit;

    /**
     * A single listener instance, so the remove-then-add in addConnectionListener cannot register
     * it twice.
     */
    private YWConnectionListenerImpl mYWConnectionListenerImpl = new YWConnectionListenerImpl();

    /**
     * Returned by reference from getTribeInviteMessages; nothing in this class adds entries to it.
     */
    private List<Map<YWTribe, YWTribeMember>> mTribeInviteMessages = new ArrayList<>();

    private static LoginHelper sInstance = new LoginHelper();

    private Application mApp;

    public static LoginHelper getInstance() {
        return sInstance;
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public void setIMKit(YWIMKit mIMKit) {
        this.mIMKit = mIMKit;
    }

    public void initIMKit(String userId, String appKey) {
        mIMKit = YWAPI.getIMKitInstance(userId, appKey);
        addConnectionListener();
    }

    /**
     * Starts idle. The auto-login callback updates it, and so does the kick-off branch of the
     * connection listener.
     */
    private YWLoginState mAutoLoginState = YWLoginState.idle;

    public YWLoginState getAutoLoginState() {
        return mAutoLoginState;
    }

    public void setAutoLoginState(YWLoginState mAutoLoginState) {
        this.mAutoLoginState = mAutoLoginState;
    }

    public void initSDK(Application application) {
        mApp = application;

        // The static key is overwritten on every initSDK call and is then read back just below.
        APP_KEY = OpenIMAgent.getInstance(application).getMessageBCAppkey();

        String userId = LoginUserDao.getLoginUser().getCustomerID();
        String appkey = LoginHelper.APP_KEY;
        Log.d("yuetu.app", "APP_KEY = " + appkey);
        // With either value empty, no kit is created; later login calls return silently and chat
        // screens cannot be opened.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appkey)) {
            getInstance().initIMKit(userId, appkey);
        }

        OpenIMAgent.getInstance(application).init();

        initAutoLoginStateCallback();
    }

    public void openDefaultChattingActivity(Activity activity, String targetId) {
        // Requires a kit from an earlier successful initSDK or initIMKit; a null kit throws here.
        Intent intent = mIMKit.getChattingActivityIntent(targetId);
        activity.startActivity(intent);
    }

    private void sendAutoLoginState(YWLoginState state) {
        // Receivers must register for this exact action string. The state extra holds
        // state.getValue(), not the enum.
        Intent intent = new Intent("com.syrarel.yuetu.autoLoginStateActionn");
        intent.putExtra("state", state.getValue());
        LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
    }

    /**
     * Does nothing and never calls the callback when no kit exists.
     */
    public void login(String userId, String password, String appKey,
                      IWxCallback callback) {
        if (mIMKit != null) {
            YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, password);
            //非淘宝用户登录
            if (TextUtils.isEmpty(appKey)) {
                loginParam.setServerType(0);
                loginParam.setPwdType(YWPwdType.pwd);
            }

            IYWLoginService mLoginService = mIMKit.getLoginService();
            mLoginService.login(loginParam, callback);
        }
    }

    private void addConnectionListener() {
        if (mIMKit != null) {
            YWIMCore imCore = mIMKit.getIMCore();
            // Removing first keeps repeated initIMKit calls from stacking duplicate listeners on
            // the same core.
            imCore.removeConnectionListener(mYWConnectionListenerImpl);
            imCore.addConnectionListener(mYWConnectionListenerImpl);
        }
    }

    public void loginOut_Sample() {
        if (mIMKit != null) {
            IYWLoginService mLoginService = mIMKit.getLoginService();
            // All three callbacks are empty, so whether logout succeeded is never observed.
            mLoginService.logout(new IWxCallback() {

                @Override
                public void onSuccess(Object... arg0) {
                }

                @Override
                public void onProgress(int arg0) {
                }

                @Override
                public void onError(int errCode, String description) {
                }
            });
        }
    }

    private class YWConnectionListenerImpl implements IYWConnectionListener {

        @Override
        public void onReConnecting() {
        }

        @Override
        public void onReConnected() {
        }

        @Override
        public void onDisconnect(int code, String info) {
            //此时账号被踢，需要回到登录页面
            if (code == -3) {
                sendAutoLoginState(YWLoginState.disconnect);
                LoginHelper.getInstance().setAutoLoginState(YWLoginState.disconnect);
                Toast.makeText(YueTuApplication.i(), "被踢下线", Toast.LENGTH_LONG).show();
                YWLog.i("LoginSampleHelper", "被踢下线");
                Intent intent = new Intent(YueTuApplication.i(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                YueTuApplication.i().startActivity(intent);
            }
        }
    }

    /**
     * 设置自动登录回调，监听APP自动登录情况
     */
    private void initAutoLoginStateCallback() {
        // Each callback first stores the new state and then broadcasts it, so a receiver that
        // calls getAutoLoginState sees the same value.
        YWChannel.setAutoLoginCallBack(new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                mAutoLoginState = YWLoginState.success;
                sendAutoLoginState(mAutoLoginState);
            }

            @Override
            public void onProgress(int arg0) {
                mAutoLoginState = YWLoginState.logining;
                sendAutoLoginState(mAutoLoginState);
            }

            @Override
            public void onError(int errCode, String description) {
                mAutoLoginState = YWLoginState.fail;
                sendAutoLoginState(mAutoLoginState);
            }

        });
    }

    public List<Map<YWTribe, YWTribeMember>> getTribeInviteMessages() {
        return mTribeInviteMessages;
    }
}
