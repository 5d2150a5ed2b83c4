/*
 * Runs phone-number and third-party sign-in for the app. A phone login first asks the server for a
 * verification code and keeps the returned code on the code field's tag. The typed input is
 * compared against that tag, and the password sent is an uppercase MD5 of code, a fixed literal
 * and the number. For QQ, Weibo or WeChat, reqOauth installs an OpenPlatformLoginCallback and
 * starts a platform handler; its result reaches onLoginFinish on the UI thread through
 * LoginListener, which extracts the platform user id, and that id then goes through the same
 * code-then-login requests. Both paths end in afterLogin, which stores the user, fetches friends,
 * restarts polling and OpenIM, and closes the screen.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.message.PushAgent;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.component.TimeButton;
import com.syrarel.yuetu.dao.CollectionDao;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.platform.ILifecycleListener;
import com.syrarel.yuetu.platform.WechatHelper;
import com.syrarel.yuetu.platform.login.ILoginListener;
import com.syrarel.yuetu.platform.login.qq.QQLoginHandler;
import com.syrarel.yuetu.platform.login.qq.QQUserInfo;
import com.syrarel.yuetu.platform.login.wechat.WechatLoginHandler;
import com.syrarel.yuetu.platform.login.wechat.WechatUserInfo;
import com.syrarel.yuetu.platform.login.weibo.WeiboLoginHandler;
import com.syrarel.yuetu.platform.login.weibo.WeiboUserInfo;
import com.syrarel.yuetu.requestdto.GetAllReqDto;
import com.syrarel.yuetu.requestdto.LoginReqDto;
import com.syrarel.yuetu.requestdto.SendCodeReqDto;
import com.syrarel.yuetu.responsedto.GetAllRespDto;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.responsedto.LoginRespDto;
import com.syrarel.yuetu.responsedto.SendCodeRespDto;
import com.syrarel.yuetu.ui.share.ShareUtils;
import com.syrarel.yuetu.utils.MD5Util;
import com.syrarel.yuetu.utils.StringUtils;

import fr.weldavo.android.DrawablePosition;
import fr.weldavo.android.EnhancedEditText;
import fr.weldavo.android.OnClickDrawableListener;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
public class LoginActivity extends BaseCanBackActivity {

    public static final String AUTO_LOGIN_STATE_ACTION = "com.syrarel.yuetu.autoLoginStateActionn"; // 动作
    private EnhancedEditText etCountry = null;
    /**
     * Its prefix text holds the area code; requestValidCode reads it and doActivityResultEvent
     * rewrites it after a country is picked.
     */
    private EnhancedEditText etMobile = null;
    private EditText etValidCode = null;
    private TimeButton btnReqValidCode = null;
    private PushAgent pushAgent;
    /**
     * Replaced on every reqOauth call and read by onLoginFinish, so only the most recently started
     * third-party login receives platform results.
     */
    private OpenPlatformLoginCallback openPlatformLoginCallback = null;
    /**
     * 微信的处理类
     */
    private WechatLoginHandler mWechatHandler;

    /**
     * 唯一id参数
     */
    public static final String KEY_PLATFORM_UID = "param_uid";

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(null, -1);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        ShareUtils.getInstance(this);
        pushAgent = PushAgent.getInstance(this);
        // Push is enabled only when not yet registered; its registration id is later sent as the
        // device id in every login request.
        if (!pushAgent.isRegistered()) {
            pushAgent.enable();// 启动
        }

        etCountry = (EnhancedEditText) findViewById(R.id.et_country);
        etCountry.setOnClickDrawableListener(new OnClickDrawableListener() {
            @Override
            public void onClickDrawable(Drawable drawable, DrawablePosition position) {
                openCountryListActivity();
            }
        });
        etCountry.setOnClickListener(this);

        Button btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        Button btnValidCode = (Button) findViewById(R.id.btn_req_valid_code);
        btnValidCode.setOnClickListener(this);

        TextView tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        tvAgreement.setOnClickListener(this);

        etMobile = (EnhancedEditText) findViewById(R.id.et_mobile);
        // Pre-fills the last stored mobile number, or an empty field when the "mobile" preference
        // is absent.
        String loginId = YueTuApplication.privateSharedPreferences.getString("mobile", "");
        etMobile.setText(loginId);
        etValidCode = (EditText) findViewById(R.id.et_valid_code);
        // Same view id as btnValidCode above, so this is the same button and the second
        // setOnClickListener just reassigns the same listener.
        btnReqValidCode = (TimeButton) findViewById(R.id.btn_req_valid_code);
        btnReqValidCode.onCreate();
        // Countdown length is 60 * 1000 = 60000 ms; onCreate here is paired with onDestroy in
        // doDestroyEvent.
        btnReqValidCode.setTextAfter(getString(R.string.login_valid_code_wait_text)).setTextBefore(getString(R.string.login_req_valid_code_text))
                .setLength(60 * 1000);
        btnReqValidCode.setOnClickListener(this);

        //第三方登录
        findViewById(R.id.btn_weibo_login).setOnClickListener(this);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
        findViewById(R.id.btn_qq_login).setOnClickListener(this);
        setBackButton(findViewById(R.id.btn_close));
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.et_country:
                openCountryListActivity();
                break;
            case R.id.btn_req_valid_code:
                requestValidCode();
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_agreement:
                Intent agreementIntent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(agreementIntent);
                break;
            // Every case ends in break, so the position of default among the cases does not change
            // behaviour.
            default:
                break;
            case R.id.btn_weibo_login:
                reqOauth(AppConst.SHARE_MEDIA.WEIBO);
                break;
            case R.id.btn_wx_login:
                reqOauth(AppConst.SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_qq_login:
                reqOauth(AppConst.SHARE_MEDIA.QQ);
                break;
        }
    }

    private void requestValidCode() {
        if (!StringUtils.isMobile(etMobile.getText().toString())) {
            MessageKit.showToast(R.string.msg_error_mobile);
        } else {
            SendCodeReqDto sendCodeReqDto = new SendCodeReqDto();
            // Area code is the prefix text up to its first space with a leading plus removed, e.g.
            // "+86 " gives "+86" and then "86".
            String code = etMobile.getPrefixText().split(" ")[0].trim();
            if (code.startsWith("+")) {
                code = code.substring(1);
            }
            sendCodeReqDto.setAreaCode(code);
            sendCodeReqDto.setTel(etMobile.getText().toString().trim());
            // User type 1 marks a phone-number request; loginFor3thPlatform sends 2 for a platform
            // uid.
            sendCodeReqDto.setUsertype(1);
            sendRequest(AppUrls.USER_SENDCODE, sendCodeReqDto, new BaseResponseListener<SendCodeRespDto>(this) {

                @Override
                protected void processSuccess(SendCodeRespDto responseDto) {
                    SendCodeRespDto.SendCodeData resultData = responseDto.getData();

                    // The server-returned code is kept on the tag for doLogin to compare with;
                    // until a code arrives the tag is null, so the comparison fails and login is
                    // refused.
                    etValidCode.setTag(resultData.getVerificationCode());

                    // 启动验证码定时器
                    btnReqValidCode.startTimer();
                    etValidCode.requestFocus();
                }

                @Override
                protected void processFailure(SendCodeRespDto responseDto) {
                    MessageKit.showToast(R.string.msg_fail_send_valid_code);
                }
            });
        }
    }

    /**
     * 登录服务器开始
     */
    private void doLogin() {
        // The comparison uses the untrimmed input while the password below uses the trimmed one,
        // so trailing spaces make the codes differ here.
        if (!etValidCode.getText().toString().equals(etValidCode.getTag())) {
            MessageKit.showToast(R.string.msg_error_valid_code);
            etValidCode.requestFocus();
        } else {
            LoginReqDto loginReqDto = new LoginReqDto();
            loginReqDto.setLogid(etMobile.getText().toString().trim());
            // Password is derived from the number and the code, then uppercased before sending.
            String passwd = generatePwd(etMobile.getText().toString().trim(), etValidCode.getText().toString().trim());
            loginReqDto.setPassword(passwd.toUpperCase());
            loginReqDto.setDevid(pushAgent.getRegistrationId());
            sendRequest(AppUrls.USER_LOGIN, loginReqDto, new BaseResponseListener<LoginRespDto>(this) {

                @Override
                protected void processSuccess(LoginRespDto responseDto) {
                    LoginData resultData = responseDto.getData();

                    afterLogin(resultData);
                }

                @Override
                protected void processFailure(LoginRespDto responseDto) {
                    MessageKit.showToast(responseDto.getMessage());
                }

            });
        }
    }

    private void afterLogin(LoginData data) {
        // The user is saved before anything else in this sequence; the friend request takes its
        // session id and customer id straight from data.
        LoginUserDao.saveLoginUserInfo(data);
        getAllFriends(data);
        // Tells the launching activity that login succeeded before finish closes this screen.
        setResult(RLT_CODE_LOGIN_OK);
        // The flag is set before startPollService, which restarts message polling.
        YueTuApplication.POLL_MSG_WORK = true;
        // 退出登录时已停止轮询，重新登录后再次开启
        YueTuApplication.startPollService(this);
        // 登录到OpenIM
        OpenIMManager.getInstance().login(data.getCustomerID(), data.getCustomerID());
        MainActivity.searchWxser();
        isLogin = true;
        initLoadBroadcastData();
        // Clears the collection cache when a user logs in.
        CollectionDao.getInstance().cleanAll();
        finish();
    }

    /**
     * @param mobile    手机号
     * @param validCode 验证码
     */
    private String generatePwd(String mobile, String validCode) {
        // Example: code "1234" and mobile "13800000000" give "1234tourxp13800000000", which is
        // hashed; callers uppercase the hex result.
        String srcPwd = validCode + "tourxp" + mobile;
        return MD5Util.md5(srcPwd);
    }

    @Override
    protected boolean isLoginActivity() {
        return true;
    }

    private void openCountryListActivity() {
        Intent intent = new Intent(this, CountryListActivity.class);

        // Request code 1; the reply is recognised in doActivityResultEvent by result code 1, not
        // by this request code.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Forwarded first so the QQ or Weibo handler receives its platform result; those listeners
        // clear themselves after one call.
        if (mLifeListener != null) {
            mLifeListener.onActivityResult(requestCode, resultCode, data);
        }
        super.doActivityResultEvent(requestCode, resultCode, data);
        // A result code of 1 means the country list returned a choice carrying the "country_name"
        // and "country_code" extras.
        if (resultCode == 1) {
            String countryName = data.getStringExtra("country_name");
            String countryCode = data.getStringExtra("country_code");

            etCountry.setText(countryName);

            String code = handleCountryCode(etMobile.getPrefixText(), countryCode);
            etMobile.setPrefixText(code);
            Log.d("yuetu.app", "取得参数：" + countryName + ", " + code);
        }
    }

    /**
     * 按照区号的长度，不足部分补空格
     *
     * @param prefixText
     * @param countryCode
     * @return
     */
    private String handleCountryCode(String prefixText, String countryCode) {
        // 处理前缀空格
        if (StringUtils.isNotBlank(countryCode)) {
            // Example: old prefix "+86 " has its space at index 3; new code "+852" has length 4,
            // so no padding is added and the result is "+852" plus the old text from index 4, i.e.
            // "+852".
            String s = countryCode.trim();
            int index = prefixText.indexOf(" ");

            // A shorter code is widened through appendCharAtRight with the old code's width, so
            // the text after it keeps its place.
            if (index > s.length()) { // 当区号长度小于原前缀区号部分长度时
                s = StringUtils.appendCharAtRight(s, index, ' ');
            }
            prefixText = s + prefixText.substring(s.length());
        }
        return prefixText;
    }

    /**
     * 获取好友列表
     *
     * @param dto
     */
    private void getAllFriends(LoginData dto) {
        // The friend list is requested with the session id and customer id of the user who has
        // just logged in.
        GetAllReqDto reqDto = new GetAllReqDto();
        reqDto.setSessionid(dto.getSessionId());
        reqDto.setCid(dto.getID());

        // Parameters are placed in the URL by buildParameterToUri and the same dto is also passed
        // to sendRequest.
        String url = RequestKit.buildParameterToUri(AppUrls.FRIEND_GETALL, reqDto);

        sendRequest(url, reqDto, new BaseResponseListener<GetAllRespDto>(this) {
            @Override
            protected void processSuccess(GetAllRespDto responseDto) {
                List<LoginData> resultDatas = responseDto.getData();
                // A null list leaves the existing friend cache untouched.
                if (resultDatas != null) {
                    FriendDao.getInstance().updateFriendCache(resultDatas);
                }
            }
        });
    }

    @Override
    protected void doDestroyEvent() {
        // Stops the countdown started by btnReqValidCode.onCreate, guarded for the case where the
        // button was never looked up.
        if (btnReqValidCode != null) {
            btnReqValidCode.onDestroy();
        }
        super.doDestroyEvent();
    }

    /**
     * Set only while a QQ or Weibo login waits for its activity result.
     */
    private ILifecycleListener mLifeListener;

    private void reqOauth(AppConst.SHARE_MEDIA platform) {
        // A fresh callback is created per attempt and captures the chosen platform; each branch
        // without a further request hides the progress dialog shown below.
        openPlatformLoginCallback = new OpenPlatformLoginCallback() {

            @Override
            public void success(Map<String, String> result) {
                String uid = result.get(KEY_PLATFORM_UID);
                // A blank uid counts as an authorisation error rather than a login attempt.
                if (StringUtils.isNotBlank(uid)) {
                    loginFor3thPlatform(uid);
                } else {
                    hideProgressDialog();
                    MessageKit.showToast(getString(R.string.msg_3th_oauth_err));
                }
            }

            @Override
            public void failure() {
                hideProgressDialog();
                MessageKit.showToast(getString(R.string.msg_3th_oauth_err));
            }

            @Override
            public void cancel() {
                hideProgressDialog();
                MessageKit.showToast(getString(R.string.msg_3th_oauth_cancel));
            }

            @Override
            public AppConst.SHARE_MEDIA getPlatform() {
                return platform;
            }
        };
        showProgressDialog();
        switch (platform) {
            case QQ:
                loginByQQ();
                break;

            case WEIBO:
                loginByWeibo();
                break;

            case WEIXIN:
                loginByWeixin();
                break;

            default:
                break;
        }
    }

    /**
     * 发送验证码->登录
     */
    private void loginFor3thPlatform(final String uid) {
        // The platform uid stands in for the phone number and no area code is set.
        SendCodeReqDto reqDto = new SendCodeReqDto();
        reqDto.setTel(uid);
        reqDto.setUsertype(2);
        sendRequest(AppUrls.USER_SENDCODE, reqDto, new BaseResponseListener<SendCodeRespDto>(this) {

            @Override
            protected void processSuccess(SendCodeRespDto responseDto) {
                SendCodeRespDto.SendCodeData resultData = responseDto.getData();
                // The returned code is used at once without user input, and the password is
                // derived as for a phone login, with the uid in place of the number.
                String validCode = resultData.getVerificationCode();

                String passwd = generatePwd(uid, validCode);
                LoginReqDto loginReqDto = new LoginReqDto();
                loginReqDto.setLogid(uid);
                loginReqDto.setPassword(passwd.toUpperCase());
                loginReqDto.setDevid(pushAgent.getRegistrationId());
                sendRequest(AppUrls.USER_LOGIN, loginReqDto, new BaseResponseListener<LoginRespDto>(LoginActivity.this) {
                    @Override
                    protected void processSuccess(LoginRespDto responseDto) {
                        LoginData resultData = responseDto.getData();

                        afterLogin(resultData);
                    }

                    @Override
                    protected void processFailure(LoginRespDto responseDto) {
                        MessageKit.showToast(responseDto.getMessage());
                    }

                    @Override
                    protected void onAfterResponse() {
                        // The progress dialog from reqOauth is hidden when the login response is
                        // handled, whatever its outcome.
                        super.onAfterResponse();
                        hideProgressDialog();
                    }
                });

            }

            @Override
            protected void processFailure(SendCodeRespDto responseDto) {
                MessageKit.showToast(R.string.msg_3th_oauth_err);
            }

            @Override
            protected void onAfterResponse() {
                // Hides the dialog when the code request ends, including on failure, where no
                // login request follows.
                super.onAfterResponse();
                hideProgressDialog();
            }

        });
    }

    /**
     * QQ登录
     */
    public void loginByQQ() {
        final QQLoginHandler handler = new QQLoginHandler(this);
        handler.setLogEnable(true);
        handler.setRequestUserInfo(true);
        // The listener is installed before login starts so the handler gets the result of the
        // platform screen it launches.
        setLifecycleListener(new ILifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                handler.onActivityResult(requestCode, resultCode, data);
                setLifecycleListener(null);
            }
        });
        // Asks for the "get_simple_userinfo" scope; results come back through LoginListener tagged
        // with QQ.
        handler.login(this, "get_simple_userinfo", new LoginListener(AppConst.SHARE_MEDIA.QQ));
    }

    private void setLifecycleListener(ILifecycleListener lifeListener) {
        mLifeListener = lifeListener;
    }

    /**
     * 微博登录
     */

    public void loginByWeibo() {
        final WeiboLoginHandler handler = new WeiboLoginHandler();
        handler.setLogEnable(true);
        handler.setRequestUserInfo(true);
        // Same one-shot result forwarding as the QQ flow.
        setLifecycleListener(new ILifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                handler.onActivityResult(requestCode, resultCode, data);
                setLifecycleListener(null);
            }
        });
        handler.login(this, new LoginListener(AppConst.SHARE_MEDIA.WEIBO));
    }

    public void loginByWeixin() {
        // WeChat login needs the WeChat app; without it the dialog is hidden and the user is told
        // to install it.
        if (WechatHelper.getInstance(this).isInstalled()) {
            // Guarded because EventBus refuses to register the same subscriber twice when the user
            // retries.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mWechatHandler = new WechatLoginHandler(this);
            mWechatHandler.setLogEnable(true);
            mWechatHandler.setRequestUserInfo(true);
            mWechatHandler.login(new LoginListener(AppConst.SHARE_MEDIA.WEIXIN));
        } else {
            hideProgressDialog();
            MessageKit.showToast(getString(R.string.msg_3th_weixin_no_install));
        }
    }

    /**
     * 微信返回结果时会调用这个方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendAuth.Resp response) {
        // Unregistered on the first reply; the next loginByWeixin registers again.
        EventBus.getDefault().unregister(this);
        if (mWechatHandler != null && response != null) {
            mWechatHandler.handleResponse(response);
        }
    }

    /**
     * Codes 0 (success), 1, 4 and 6 (failure) and 5 (cancel) reach the callback; any other code
     * only logs.
     */
    private void onLoginFinish(int code, Object data) {
        Log.i("yuetu.app", MessageFormat.format("第三方平台登录、授权回调：{0} - {1}", code, data));
        switch (code) {
            case 0: // 成功
                if (openPlatformLoginCallback != null) {
                    Map<String, String> param = new HashMap<>();
                    // The platform recorded in the callback decides how data is cast, so each case
                    // expects that platform's user info type.
                    switch (openPlatformLoginCallback.getPlatform()) {
                        case QQ:
                            String openId = ((QQUserInfo) data).openId;
                            param.put(KEY_PLATFORM_UID, openId);
                            break;
                        case WEIBO:
                            String uid = ((WeiboUserInfo) data).idstr;
                            param.put(KEY_PLATFORM_UID, uid);
                            break;
                        case WEIXIN:
                            String openid = ((WechatUserInfo) data).openid;
                            param.put(KEY_PLATFORM_UID, openid);
                            break;
                        default:
                            break;
                    }
                    openPlatformLoginCallback.success(param);
                }
                break;
            case 1:
                if (openPlatformLoginCallback != null) {
                    openPlatformLoginCallback.failure();
                }
                break;
            case 4:
                if (openPlatformLoginCallback != null) {
                    openPlatformLoginCallback.failure();
                }
                break;
            case 5: // 取消
                if (openPlatformLoginCallback != null) {
                    openPlatformLoginCallback.cancel();
                }
                break;
            case 6:
                if (openPlatformLoginCallback != null) {
                    openPlatformLoginCallback.failure();
                }
                break;
        }
    }

    /**
     * Platform handlers report through loginStatus; each report is posted to the UI thread before
     * onLoginFinish touches views or starts requests.
     */
    private class LoginListener implements ILoginListener {

        private AppConst.SHARE_MEDIA platform;

        public LoginListener(AppConst.SHARE_MEDIA platform) {
            this.platform = platform;
        }

        /**
         * 回调结果切换到主线程处理
         */
        @Override
        public void loginStatus(final int code, final Object data) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLoginFinish(code, data);
                }
            });
        }
    }

    /**
     * Callback through which onLoginFinish hands the outcome of a third-party authorisation back
     * to reqOauth: success carries the platform's unique id under KEY_PLATFORM_UID, failure and
     * cancel carry nothing, and getPlatform tells onLoginFinish which user info type to read.
     */
    public interface OpenPlatformLoginCallback {
        void success(Map<String, String> result);// 成功返回平台唯一id

        void failure();

        void cancel();

        AppConst.SHARE_MEDIA getPlatform();
    }
}
