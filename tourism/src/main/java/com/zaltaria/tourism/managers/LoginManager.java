package com.zaltaria.tourism.managers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.activitys.ThirdLoginInviteActivity;
import com.zaltaria.tourism.components.im.OpenImManager;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.user.ApiLoginManager;
import com.zaltaria.tourism.network.apis.user.CheckOldUserManager;
import com.zaltaria.tourism.network.apis.user.SendCodeManager;
import com.zaltaria.tourism.network.blockchain.manager.ChainMineManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;
import com.zaltaria.tourism.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 文件名 ：LoginManager<br>
 * 内容摘要：登录登出逻辑处理
 */

public class LoginManager {

    private Context context;
    private LoginManagerCallBack callBack;

    public final static String ACTION_LOGIN = "com.zaltaria.tourism.login";
    public final static String ACTION_LOGOUT = "com.zaltaria.tourism.logout";

    public LoginManager(Context context, LoginManagerCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public boolean loginMobile(String phone, String code, String inviteCode) {
        if (ObjectEmptyUtil.isEmptyObject(phone)) {
            MessageUtil.showToast(context.getString(R.string.please_input_phone_number));
            return false;
        }
        if (ObjectEmptyUtil.isEmptyObject(code)) {
            MessageUtil.showToast(context.getString(R.string.please_input_valid_code));
            return false;
        }
        apiLoginManager.mobile = phone.trim();
        apiLoginManager.code = code;
        if (!TextUtils.isEmpty(inviteCode)) {
            apiLoginManager.inviteCode = inviteCode;
        }
        apiLoginManager.loadData();
        return true;
    }

    /**
     * 发送验证码
     */
    public void sendCode(String tel, String areaCode) {
        if (ObjectEmptyUtil.isEmptyObject(tel)) {
            MessageUtil.showToast(context.getString(R.string.please_input_phone_number));
            return;
        }
        sendCodeManager.userType = 1;
        sendCodeManager.tel = tel;
        sendCodeManager.areaCode = areaCode;
        sendCodeManager.loadData();
    }

    public interface LoginManagerCallBack {
        void loginComplete(LoginTable user);

        void loginError();

        void logoutComplete();

        void logoutError();
    }

    public void loginOther(String profileURL, String tel, String userName) {
        sendCodeManager.userType = 2;
        sendCodeManager.profileURL = profileURL;
        sendCodeManager.tel = tel;
        sendCodeManager.userName = userName;
        sendCodeManager.areaCode = null;
        sendCodeManager.loadData();
    }

    private SendCodeManager sendCodeManager = new SendCodeManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {

            if (sendCodeManager.userType == 1) {
                MessageUtil.showToast(context.getString(R.string.send_valid_success));
            } else {
                if (manager.getRespDto().get("Data") instanceof Map) {
                    Map<String, Object> data = (Map<String, Object>) manager.getRespDto().get("Data");
                    Double code = null;
                    try {
                        code = Double.valueOf(data.get("VerificationCode").toString());
                    } catch (Exception e) {
                        String TAG = SendCodeManager.class.getSimpleName();
                        Log.i(TAG, e.toString());
                    }
                    if (code != null) {
                        apiLoginManager.code = String.valueOf((int) code.doubleValue());
                    }
                    checkOldUserManager.phoneNumber = sendCodeManager.tel;
                    checkOldUserManager.loadData();
                }
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if (sendCodeManager.userType == 1) {
                MessageUtil.showToast(context.getString(R.string.get_code_error));
            } else {
                if (callBack != null) {
                    callBack.loginError();
                }
            }

        }

    });

    private ApiLoginManager apiLoginManager = new ApiLoginManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager baseAPIManager) {
            Object result = baseAPIManager.getRespDto().get("Data");
            if (result instanceof Map) {
                YuetuApplication application = YuetuApplication.getInstance();
                final LoginTable user = new LoginTable((Map) result);
                application.user = user;
                application.user.save();

                Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                String message = (String) baseAPIManager.getRespDto().get("Message");
                                if (!message.equals(ResourcesUtils.getString(R.string.old_user_login_success))) {
                                    if (message.equals(ResourcesUtils.getString(R.string.invite_code_register_success))) {
                                        SPUtils.saveStringToSP("invite_code", apiLoginManager.inviteCode);
                                        List<String> amounts = new ArrayList<String>();
                                        amounts.add(String.valueOf(60.0));
                                        List<String> keys = new ArrayList<String>();
                                        keys.add("xiaoshizi_" + user.getCid());
                                        ChainMineManager cm = new ChainMineManager();
                                        cm.sendRequest("use_invite_code_register", amounts, keys);
                                    } else if (message.equals(ResourcesUtils.getString(R.string.normal_register_success))) {
                                        List<String> amounts = new ArrayList<String>();
                                        amounts.add(String.valueOf(50.0));
                                        List<String> keys = new ArrayList<String>();
                                        keys.add("xiaoshizi_" + user.getCid());
                                        ChainMineManager cm = new ChainMineManager();
                                        cm.sendRequest("normal_register_success", amounts, keys);
                                    }
                                }
                            }
                        });

                application.pullFriend();
                String userid = user.getCustomerid().toLowerCase();
                // openIm登录
                OpenImManager.getInstance().login(userid, userid, new IWxCallback() {

                    @Override
                    public void onSuccess(Object... arg0) {
                        LogUtil.d("im登录成功");
                        OpenImManager.getInstance().initAll();
                    }

                    @Override
                    public void onProgress(int arg0) {
                        Log.d("vv_login", "progress: " + arg0);
                    }

                    @Override
                    public void onError(int arg0, String arg1) {
                        Log.d("vv_login", "int: " + arg0 + "String: " + arg1);
                        if (callBack != null) {
                            callBack.loginError();
                        }
                    }
                });
                if (callBack != null) {
                    callBack.loginComplete(YuetuApplication.getInstance().user);
                }
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if (callBack != null) {
                callBack.loginError();
            }

        }
    });
    private CheckOldUserManager checkOldUserManager = new CheckOldUserManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            String message = (String) manager.getRespDto().get("Message");
            if (message.equals("新用户")) {
                //新用户
                context.startActivity(ThirdLoginInviteActivity.createIntent(context, sendCodeManager.tel,
                        sendCodeManager.userName, sendCodeManager.profileURL, apiLoginManager.code));
            } else {
                //老用户
                apiLoginManager.mobile = sendCodeManager.tel;
                apiLoginManager.nickName = sendCodeManager.userName;
                apiLoginManager.profileImage = sendCodeManager.profileURL;
                apiLoginManager.loadData();
            }

        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if (callBack != null) {
                callBack.loginError();
            }
        }
    });

    public void logout() {
        YuetuApplication application = YuetuApplication.getInstance();
        application.user.delete();
        application.user = null;

        OpenImManager.getInstance().logout(new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                LogUtil.d("im退出登录");
                if (callBack != null) {
                    callBack.logoutComplete();
                }

                context.sendBroadcast(new Intent(ACTION_LOGOUT));
            }

            @Override
            public void onProgress(int arg0) {
                Log.d("vv_logout", "progress:" + arg0);
            }

            @Override
            public void onError(int arg0, String arg1) {
                Log.d("vv_logout", "int:" + arg0 + "String:" + arg1);

                if (callBack != null) {
                    callBack.logoutError();
                }
            }
        });
    }

}
