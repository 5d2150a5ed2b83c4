/*
 * Runs the launch screen. It fades in the logo, and when the fade ends it asks the server for
 * version and splash-ad data, checks runtime permissions and, if none are missing, fetches the
 * location. Several events call openMainActivity: a failed or ad-less update response, the end of
 * the ad countdown, the skip button, granted permissions, and a login event. If a user is logged
 * in, openMainActivity opens MainActivity with any deep-link data; otherwise it slides the logo up
 * to show the WeChat, Weibo, QQ and phone login buttons. A success reported through
 * loginManagerCallBack, or by the phone-login result, ends in handleLoginFinished, which closes
 * this screen and checks real-name authentication. Shared fields link the steps: dataList holds
 * the update response that the ad and main-screen code read, and openedLoggedIn stops repeated
 * calls from acting twice for the same login state.
 */
package com.zaltaria.tourism;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.IDActivity;
import com.zaltaria.tourism.components.activitys.MobileLoginActivity;
import com.zaltaria.tourism.components.auth.IAuthListener;
import com.zaltaria.tourism.components.auth.LifecycleListener;
import com.zaltaria.tourism.components.auth.QQAuthHelper;
import com.zaltaria.tourism.components.auth.SsoInfo;
import com.zaltaria.tourism.components.auth.WBAuthHelper;
import com.zaltaria.tourism.components.auth.WXAuthHelper;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.managers.LoginManager;
import com.zaltaria.tourism.models.BlockChainEvent;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.resource.CheckAuthenticationManager;
import com.zaltaria.tourism.network.apis.resource.ConfigRequestManager;
import com.zaltaria.tourism.network.apis.resource.ToUpdateManager;
import com.zaltaria.tourism.network.blockchain.manager.CheckUserIntegrationManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.PermissionUtil;
import com.zaltaria.tourism.utils.SPUtils;
import com.zaltaria.tourism.utils.YuetuUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles the clicks of all six clickable views that onCreate wires up.
 */
public class SplashoActivity extends BaseActivity implements View.OnClickListener {
    public static final String PARAM_SHOULD_SWITCH = "should_switch";

    /**
     * Request code for MobileLoginActivity. onClick passes the literal 0 to push, which matches
     * it, and onActivityResult treats a RESULT_OK with no data on this code as a finished phone
     * login.
     */
    private static final int REQUEST_LOGIN_MOBILE = 0;

    /**
     * Has the same value as REQUEST_LOGIN_MOBILE, but it is only used for permission requests,
     * whose results arrive in onRequestPermissionsResult rather than onActivityResult.
     */
    private static final int PERMISSION_REQUEST = 0;

    public RelativeLayout rootView;

    private ImageView mImageView;

    private LinearLayout ll_splash;//四个登录按钮的高级控件

    private ImageView iv_login_we_chat;//微信登录按钮

    private ImageView iv_login_phone;//手机登录按钮

    private ImageView iv_login_wb;//微博登录按钮

    private ImageView iv_login_qq;//qq登录按钮

    private WXAuthHelper wxAuthHelper;//微信登录帮助类的对象

    private LoginManager loginManager;//第三方登录管理类

    private ProgressIndicator mProgressIndicator;

    private LifecycleListener lifecycleListener;//第三方登录管理接口

    //上移多少高度
    private int phone = MetricsUtil.screenHeight() / 4;

    private ImageView imageView;//闪图广告图片

    private TextView textView;//跳过的控件

    /**
     * Counts down from 2 in addTextView. The thread sleeps one second before each message, so 2, 1
     * and 0 arrive at 1, 2 and 3 seconds.
     */
    private int postion = 2;//广告延时3秒

    /**
     * Starts empty, like dataList, so that openMainActivity and onClick can call get before the
     * update response arrives. The response replaces both in toUpdateManager.
     */
    private Map<String, Object> mapList = new HashMap<>();

    private Map<String, Object> dataList = new HashMap<>();

    private String scheme = "";

    private String uri = "";

    //处理消息的handle
    private Handler handler = new Handler() {

        // The handler is created while the activity is constructed, so it is bound to the main
        // looper and the countdown thread's messages run here on the UI thread. A positive arg1
        // shows the remaining seconds on the skip label. The last message, with arg1 0, ends the
        // ad by calling openMainActivity.
        @Override//handler发送消息 在handler中取出
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg != null) {
                if (msg.arg1 > 0) {//显示跳过倒计时
                    textView.setText("跳过 " + msg.arg1);
                } else {
                    openMainActivity(110);
                }
            }
        }
    };

    /**
     * On success it keeps the whole response in map and its Data entry in data. On failure it goes
     * straight to openMainActivity.
     */
    private ConfigRequestManager configRequestManager = new ConfigRequestManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            map = manager.getRespDto();
            data = (Map<String, Object>) map.get("Data");
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            openMainActivity(273);
        }
    });

    /**
     * Shared by the WeChat, Weibo and QQ helpers. onAuthSuccess creates and shows a new progress
     * indicator, which loginManagerCallBack later dismisses. onSuccess passes the SSO avatar,
     * openId and nickname to LoginManager, and the outcome comes back through
     * loginManagerCallBack.
     */
    private IAuthListener iAuthListener = new IAuthListener() {
        @Override
        public void onAuthSuccess() {
            mProgressIndicator = new ProgressIndicator(SplashoActivity.this);
            if (!mProgressIndicator.isShowing()) {
                mProgressIndicator.show();
            }
        }

        @Override
        public void onSuccess(SsoInfo ssoInfo) {
            loginManager.loginOther(ssoInfo.getAvatar(), ssoInfo.getOpenId(), ssoInfo.getNickName());
        }

        @Override
        public void onFailure(String msg) {
            MessageUtil.showToast(msg);
        }

        @Override
        public void onCancel() {

        }
    };

    //第三方登录管理类的回复结果
    private LoginManager.LoginManagerCallBack loginManagerCallBack = new LoginManager.LoginManagerCallBack() {

        // Both loginComplete and loginError dismiss mProgressIndicator, so they rely on
        // onAuthSuccess having created it first.
        @Override
        public void loginComplete(LoginTable loginTable) {
            mProgressIndicator.dismiss();
            handleLoginFinished();
        }

        @Override
        public void loginError() {
            mProgressIndicator.dismiss();
            MessageUtil.showToast(getString(R.string.login_fail));
        }

        @Override
        public void logoutComplete() {

        }

        @Override
        public void logoutError() {

        }
    };

    //实名认证检查结果
    CheckAuthenticationManager checkAuthenticationManager = new CheckAuthenticationManager(new ManagerCallResult() {
        // handleLoginFinished loads this with the user's cid. Success closes this screen with
        // RESULT_OK. Failure asks the user to verify their ID first and opens IDActivity.
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            dismiss(null, RESULT_OK);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            MessageUtil.showToast(getResources().getString(R.string.please_authenticate_your_id_first));
            push(new Intent(SplashoActivity.this, IDActivity.class));
        }
    });

    /**
     * The EventBus registration here is paired with the unregister in onDestroy. ImageSlide starts
     * the fade, and the fade's end drives the rest of startup. The mine_coefficient request is
     * sent without a callback attached in this class.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        EventBus.getDefault().register(this);
        rootView = findViewById(R.id.view_root);
        mImageView = findViewById(R.id.image_phone);
        ll_splash = findViewById(R.id.ll_splash);
        iv_login_we_chat = findViewById(R.id.iv_login_we_chat);
        iv_login_phone = findViewById(R.id.iv_login_phone);
        iv_login_wb = findViewById(R.id.iv_login_wb);
        iv_login_qq = findViewById(R.id.iv_login_qq);
        imageView = findViewById(R.id.iv_advertising);
        textView = findViewById(R.id.tv_advertising);
        iv_login_we_chat.setOnClickListener(this);
        iv_login_phone.setOnClickListener(this);
        iv_login_wb.setOnClickListener(this);
        iv_login_qq.setOnClickListener(this);
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);
        //第三方登录管理类
        loginManager = new LoginManager(this, loginManagerCallBack);
        //闪图
        ImageSlide();
        map = new HashMap<>();
        data = new HashMap<>();

        CheckUserIntegrationManager checkUserIntegrationManager = new CheckUserIntegrationManager();
        checkUserIntegrationManager.sendRequest("mine_coefficient", null);
    }

    /**
     * The login state openMainActivity last ran for, null before its first run. The countdown, the
     * skip button, the permission result and the version check all call it; it runs once for a
     * state, so the main screen is opened once and the logo slides up once.
     */
    private Boolean openedLoggedIn;

    /**
     * The postion argument only tags the log line with the caller. The equals check returns early
     * when this login state was already handled. For example, the countdown and the skip button
     * both calling while logged out slide the logo only once, but a later call after login (false
     * to true) goes on to open MainActivity.
     */
    private void openMainActivity(int postion) {
        Log.i(TAG, "openMainActivity: " + postion);
        Log.i(TAG, "userinfo: " + YuetuApplication.getInstance().user);
        Boolean loggedIn = YuetuApplication.getInstance().user != null;
        if (loggedIn.equals(openedLoggedIn)) return;
        openedLoggedIn = loggedIn;
        // When logged in, it forwards the launching intent's scheme and data URI for the deep
        // link, plus app_url when the update response flags android_update, then finishes this
        // screen.
        if (YuetuApplication.getInstance().user != null) {
            Intent intent = new Intent(this, MainActivity.class);
            Intent openIntent = getIntent();
            if (openIntent != null) {
                String scheme = openIntent.getScheme();//deeplink 用于唤起 APP
                Uri openLinkUrl = openIntent.getData();//理论介绍的是 URL ，其实不止于链接
                if (scheme != null) {
                    intent.putExtra("awake_scheme", scheme);
                }
                if (openLinkUrl != null) {
                    intent.putExtra("awake_uri", openLinkUrl.toString());
                }
                // equals(0.0) matches only a Double zero; any other non-null value passes app_url
                // on. This check runs only when getIntent() is non-null.
                if (dataList.get("android_update") != null && !dataList.get("android_update").equals(0.0)) {
                    Log.i("TAG", dataList.get("countryname") + "-=-=-=-=-=-=-=-=--=-=-=-=-=-=-=-=-=-=-————=-=-=-=-=-=-=-=");
                    intent.putExtra("awake_updata", (String) dataList.get("app_url"));
                }
            }
            startActivity(intent);
            finish();
        } else {
            // When logged out, it moves the logo up by a quarter of the screen height (1920 gives
            // 480) over one second, and shows the login row once the animation ends.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mImageView, "translationY", -phone);
            objectAnimator.setDuration(1000);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ll_splash.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        }
    }

    Map<String, Object> map;

    Map<String, Object> data;

    //闪图函数
    private void ImageSlide() {
        // Fades the logo in over one second. The end listener starts the version check and the
        // permission step, so neither begins before the fade finishes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mImageView, "alpha", 0, 1);
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The update request carries the installed versionName. Its response either shows
                // the ad or leads to openMainActivity.
                toUpdateManager.app_version = getVersion();
                toUpdateManager.loadData();
                // If permissions are missing, their result comes to onRequestPermissionsResult,
                // which calls openMainActivity. If none are missing, only the location is fetched
                // here.
                List<String> requestList = PermissionUtil.checkPermission(SplashoActivity.this);
                if (requestList.size() != 0) {
                    PermissionUtil.requestPermission(SplashoActivity.this, requestList, PERMISSION_REQUEST);
                } else {

                    YuetuUtil.getLocation(SplashoActivity.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the batch from PermissionUtil is handled, recognised by six or seven permissions.
        // Denied ones are requested again and each new result returns here; openMainActivity is
        // called only when every permission in the batch is granted.
        if (requestCode == PERMISSION_REQUEST && (permissions.length == 6 || permissions.length == 7)) {

            List<String> requestPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                //这里只需要判断 被拒绝的权限，存到requestPermissions
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permissions[i]);
                }
            }
            if (requestPermissions.size() > 0) {
                PermissionUtil.requestPermission(this, requestPermissions, PERMISSION_REQUEST);
            } else {
                openMainActivity(260);
            }

        }
    }

    /**
     * Phone login starts MobileLoginActivity with code 0, which onActivityResult matches as
     * REQUEST_LOGIN_MOBILE. The ad image opens animation_url in a browser; Update shows that image
     * only when both animation fields are non-empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_we_chat:
                authWX();
                break;
            case R.id.iv_login_phone:
                Intent intent = new Intent(this, MobileLoginActivity.class);
                push(intent, 0);
                break;
            case R.id.iv_login_wb:
                authWB();
                break;
            case R.id.iv_login_qq:
                long currentTime = System.currentTimeMillis();
                long times = 0;
                if (((currentTime - times) <= 1500)) {
                    return;
                } else {
                    authQQ();
                }
                break;
            case R.id.iv_advertising:
                Uri uri = Uri.parse((String) dataList.get("animation_url"));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.tv_advertising:
                openMainActivity(304);
                break;
        }
    }

    /**
     * Finishes this screen with RESULT_OK before openMainActivity, so the started MainActivity
     * replaces it, then sends the user's cid for the real-name check. It reads user.getCid(), so
     * the application user must already be set.
     */
    private void handleLoginFinished() {
        dismiss(null, RESULT_OK);
        openMainActivity(364);
        checkAuthenticationManager.cid = YuetuApplication.getInstance().user.getCid();
        checkAuthenticationManager.loadData();
    }

    /**
     * The WeChat helper is kept in a field and does not set lifecycleListener, so onActivityResult
     * forwards nothing to it.
     */
    private void authWX() {
        //微信验证
        wxAuthHelper = new WXAuthHelper(this);
        wxAuthHelper.auth(iAuthListener);
    }

    /**
     * Registers a one-shot lifecycleListener before auth starts, so the SDK's activity result
     * reaches this helper. The listener clears itself after the first result.
     */
    private void authWB() {
        final WBAuthHelper authHelper = new WBAuthHelper();
        this.setLifecycleListener(new LifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                authHelper.onActivityResult(requestCode, resultCode, data);
                setLifecycleListener(null);
            }
        });
        authHelper.auth(this, iAuthListener);
    }

    /**
     * Uses the same one-shot forwarding as authWB, for the QQ helper.
     */
    private void authQQ() {
        final QQAuthHelper authHelper = new QQAuthHelper(this);
        this.setLifecycleListener(new LifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                authHelper.onActivityResult(requestCode, resultCode, data);
                setLifecycleListener(null);
            }
        });
        authHelper.auth(this, iAuthListener);
    }

    private void setLifecycleListener(LifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    /**
     * The SSO listener runs first, for any result whatever its code. Then comes the phone-login
     * case: code 0 with RESULT_OK and no data intent counts as a finished mobile login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (lifecycleListener != null) {
            lifecycleListener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN_MOBILE && resultCode == RESULT_OK && data == null) {
            handleLoginFinished();
        }
    }

    /**
     * Starts the activity for a result, so MobileLoginActivity's outcome returns to
     * onActivityResult, and applies the push transition.
     */
    @Override
    public void push(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_target_anim, R.anim.push_self_anim);
    }

    /**
     * setResult comes before finish so that the result is delivered with it. The exit transition
     * is set after finish.
     */
    @Override
    public void dismiss(Intent intent, int resultCode) {
        setResult(resultCode, intent);
        finish();
        overridePendingTransition(0, R.anim.dismiss_anim);
    }

    /**
     * A request code of -1 makes startActivityForResult act like startActivity, so no result comes
     * back here.
     */
    @Override
    public void present(Intent intent) {
        present(intent, -1);
    }

    @Override
    public void present(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.present_anim, R.anim.present_self_anim);
    }

    /**
     * Success replaces dataList with the response's Data map. countryname and countryid are saved
     * only when a latitude is already stored. Update then chooses between the ad and
     * openMainActivity; a failed request goes straight to openMainActivity.
     */
    ToUpdateManager toUpdateManager = new ToUpdateManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            mapList = manager.getRespDto();
            dataList = (Map<String, Object>) mapList.get("Data");
            if (!TextUtils.isEmpty(SPUtils.getStringSP("lat", ""))) {
                SPUtils.saveStringToSP("countryname", (String) dataList.get("countryname"));
                SPUtils.saveStringToSP("countryid", (String) dataList.get("countryid"));
            }
            Update();

        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            openMainActivity(502);
        }
    });

    /**
     * An ad needs both animation_img and animation_url to be non-empty; otherwise startup
     * continues at once. With an ad, the countdown started by addTextView calls openMainActivity
     * when it reaches zero.
     */
    private void Update() {
        if (dataList.get("animation_img") == null || dataList.get("animation_url") == null
                || dataList.get("animation_img").equals("") || dataList.get("animation_url").equals("")) {
            openMainActivity(454);
        } else {
            ImageLoaderManger.getInstance().loadImage((String) dataList.get("animation_img"), imageView);
            addTextView();
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Falls back to a resource string when the package lookup fails, so the update request still
     * gets a version.
     */
    public String getVersion() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return getString(R.string.can_not_find_version_name);
        }
    }

    //广告倒计时，每秒发送一次剩余秒数
    private void addTextView() {
        // Runs on its own thread because it sleeps. With postion at 2 it sends 2, 1 and then 0,
        // one per second, and leaves postion at -1, so a second call would send nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (postion > -1) {
                    try {
                        Message msg = new Message();
                        msg.arg1 = postion;
                        postion--;
                        Thread.sleep(1000);
                        handler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Subscribed on the main thread for any event. Only the string event 登录成功 (login succeeded)
     * acts, by calling openMainActivity, which proceeds only if the login state differs from the
     * last call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Object event) {
        if (event instanceof String) {
            if (event.equals("登录成功")) {
                openMainActivity(531);
            }
        } else if (event instanceof BlockChainEvent) {

        }
    }

    /**
     * Unregisters the subscriber registered in onCreate, so EventBus no longer holds this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
