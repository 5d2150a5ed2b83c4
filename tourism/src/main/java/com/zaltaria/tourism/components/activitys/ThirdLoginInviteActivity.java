/*
 * Collects an invite code during third-party sign-in and completes the login through
 * ApiLoginManager. createIntent packs phone, nickname, avatar URL and code, and viewDidLoad copies
 * them into the manager. Both the invite view and a right "pass" item end in inputFinish, the pass
 * item with a null code. On success the response Data creates or updates and saves the app user,
 * and the response Message decides which registration reward request goes to ChainMineManager. An
 * IM login then finishes the screen, while a failure only dismisses the progress indicator.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.im.OpenImManager;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.ThirdInviteView;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.user.ApiLoginManager;
import com.zaltaria.tourism.network.blockchain.manager.ChainMineManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;
import com.zaltaria.tourism.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ThirdLoginInviteActivity extends BackNavigationActivity implements ThirdInviteView.InputFinishListener {
    public static final int DETAIL_REQUEST = 0;

    /**
     * The extra keys here must match the ones viewDidLoad reads back.
     */
    public static Intent createIntent(Context context, String tel, String username, String profileImage, String code) {
        Intent intent = new Intent(context, ThirdLoginInviteActivity.class);
        intent.putExtra("tel", tel);
        intent.putExtra("userName", username);
        intent.putExtra("profileURL", profileImage);
        intent.putExtra("code", code);
        return intent;
    }

    @Override
    public int contentView() {
        return R.layout.activity_third_login_invite;
    }

    @Override
    public String title() {
        return ResourcesUtils.getString(R.string.please_input_invite_code);
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        Intent intent = getIntent();
        String tel = intent.getStringExtra("tel");
        String userName = intent.getStringExtra("userName");
        String profileURL = intent.getStringExtra("profileURL");
        String code = intent.getStringExtra("code");

        apiLoginManager.mobile = tel;
        apiLoginManager.nickName = userName;
        apiLoginManager.profileImage = profileURL;
        // A missing code leaves the manager's own code value untouched.
        if (code != null) {
            apiLoginManager.code = code;
        }
        ThirdInviteView inviteView = (ThirdInviteView) findViewById(R.id.view_invite_code);
        inviteView.setOnInputFinishListener(this);
        addRigit();
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        pop(null, resultCode);
    }

    private void addRigit() {
        // The "pass" item skips the invite step by sending the request with a null invite code.
        addRightItems(new NavigationItem(getString(R.string.pass), 0, action));
    }

    private ProgressIndicator progressIndicator;

    private NavigationItem.NavigationAction action = new NavigationItem.NavigationAction() {
        @Override
        public void OnClickItem(NavigationItem item) {
            inputFinish(null);
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void inputFinish(String content) {
        // A fresh indicator is made on every submit; both callbacks dismiss this field, so it must
        // be set before loadData.
        progressIndicator = new ProgressIndicator(this);
        progressIndicator.show();
        apiLoginManager.inviteCode = content;
        apiLoginManager.loadData();
    }

    private ApiLoginManager apiLoginManager = new ApiLoginManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager api) {
            progressIndicator.dismiss();
            Object obj = api.getRespDto().get("Data");
            if (obj instanceof Map) {
                YuetuApplication application = YuetuApplication.getInstance();
                // An existing user is merged with the new Data via updateData, whose return value
                // replaces the reference; otherwise a new LoginTable is built from the map.
                application.user = application.user == null ? new LoginTable((Map) obj) : application.user.updateData((Map) obj);
                application.user.save();
                // 获取注册类型
                String registerMsg = (String) api.getRespDto().get("Message");
                // Rewards hinge on matching Message against localized strings: the old-user
                // message and any unrecognized message send no reward, and a null Message would
                // fail the equals call.
                if (!registerMsg.equals(ResourcesUtils.getString(R.string.old_user_login_success))) {
                    if (registerMsg.equals(ResourcesUtils.getString(R.string.invite_code_register_success))) {
                        // 用户输入邀请码注册成功
                        SPUtils.saveStringToSP("invite_code", apiLoginManager.inviteCode);
                        // 发积分
                        List<String> dataArray = new ArrayList<>();
                        dataArray.add(String.valueOf(60.0));
                        List<String> customerIDArray = new ArrayList<>();
                        customerIDArray.add("xiaoshizi_" + application.user.getCid());
                        ChainMineManager manager = new ChainMineManager();
                        manager.sendRequest("use_invite_code_register", dataArray, customerIDArray);
                    } else if (registerMsg.equals(ResourcesUtils.getString(R.string.normal_register_success))) {
                        // 普通注册成功，发积分
                        List<String> dataArray = new ArrayList<>();
                        dataArray.add(String.valueOf(50.0));
                        List<String> customerIDArray = new ArrayList<>();
                        customerIDArray.add("xiaoshizi_" + application.user.getCid());
                        ChainMineManager manager = new ChainMineManager();
                        manager.sendRequest("normal_register_success", dataArray, customerIDArray);
                    }
                }
                // Runs for every successful login, whatever the registration type.
                application.pullFriend();
                String customerid = application.user.getCustomerid();
                // The lowercased customer id is passed as both of the first two login arguments.
                customerid = customerid.toLowerCase();
                OpenImManager.getInstance().login(customerid, customerid, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        LogUtil.d("im登录成功");
                        OpenImManager.getInstance().initAll();
                        EventBus.getDefault().post("登录成功");
                        // The screen closes only after IM login succeeds; on error it stays open
                        // with the indicator already dismissed and only a log line written.
                        finish();
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.d("vv_login", "int: " + code + "String: " + message);
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.d("vv_login", "progress: " + progress);
                    }
                });
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager api) {
            // Failure just hides the indicator, so the user can submit again.
            progressIndicator.dismiss();
        }
    });
}
