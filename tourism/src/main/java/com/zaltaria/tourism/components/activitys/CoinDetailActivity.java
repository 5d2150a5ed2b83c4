/*
 * Shows coin information and the state of the user's reward tasks in a bottom view. On load it
 * registers with EventBus, sends the coefficient request, and loads task status. Task-status
 * results are mapped onto the share, daily-login, old-user and new-user mission rows as state 0, 1
 * or 2. A "updateMissionState" string event reloads task status, and the activity unregisters from
 * EventBus in onDestroy.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.views.CoinDetailBottomView;
import com.zaltaria.tourism.network.apis.resource.CheckAuthenticationManager;
import com.zaltaria.tourism.network.apis.user.TaskStatusManager;
import com.zaltaria.tourism.network.blockchain.manager.CheckUserIntegrationManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;
import com.zaltaria.tourism.utils.SPUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinDetailActivity extends BackNavigationActivity{

    private CoinDetailBottomView viewTask;
    /**
     * Request code for the ID-authentication screen; onActivityResult closes this activity when
     * that screen returns.
     */
    private static final int REQUEST_AUTHENTICATION = 1;

    public static Intent createIntent(Context ctx) {
        Intent intent = new Intent(ctx, CoinDetailActivity.class);
        return intent;
    }

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        EventBus.getDefault().register(this);
        YuetuApplication.getInstance().user.getCid();

        TextView tv_coins_create_by_user = (TextView) findViewById(R.id.tv_coins_create_by_user);
        // Formats a fixed figure into the coin-total resource string.
        tv_coins_create_by_user.setText(String.format(ResourcesUtils.getString(R.string.coin_total_num), "20,0000,0000,00"));

        viewTask = (CoinDetailBottomView) findViewById(R.id.view_task);

        new CheckUserIntegrationManager().sendRequest("mine_coefficient", null);
        taskStatusManager.loadData();
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        pop(null, requestCode);
    }

    @Override
    public int contentView() {
        return R.layout.activity_coin_detail;
    }

    @Override
    public String title() {
        return ResourcesUtils.getString(R.string.xiao_shi_bing);
    }

    /**
     * Success reloads task status. Failure asks the user to verify their ID and opens IDActivity
     * for a result.
     */
    CheckAuthenticationManager checkAuthenticationManager = new CheckAuthenticationManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            taskStatusManager.loadData();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            MessageUtil.showToast(getResources().getString(R.string.please_authenticate_your_id_first));
            Intent intent = new Intent(CoinDetailActivity.this, IDActivity.class);
            push(intent, REQUEST_AUTHENTICATION);
        }
    });

    TaskStatusManager taskStatusManager = new TaskStatusManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Object o = manager.getRespDto().get("Data");
            if (o instanceof Map) {
                Map data = (Map) o;
                Map shareMission = (Map) data.get("invitenums");
                // Reward text is the stored "mine_coefficient" float (default 1.0) times 60; a
                // coefficient of 1.5 shows "90.0".
                viewTask.share.setMission_reward(String.format(ResourcesUtils.getString(R.string.received_invite_reward), String.valueOf(SPUtils.getFloatSP("mine_coefficient", 1.0f) * 60)));
                boolean dailyLogin = (Boolean) data.get("logineveryday");
                String invitedMan = (String) data.get("isinvitedman");
                // A true daily-login flag maps to state 2, false to 1.
                viewTask.dailyLogin.setMission_state(dailyLogin ? 2 : 1);
                // The three known registration-status strings map to states 0, 1 and 2 in order;
                // any other string leaves the share row unchanged.
                switch (invitedMan) {
                    case "没使用邀请码注册":
                        viewTask.share.setMission_state(0);
                        break;
                    case "邀请码注册奖励未领取":
                        viewTask.share.setMission_state(1);
                        break;
                    case "邀请码注册奖励已领取":
                        viewTask.share.setMission_state(2);
                        break;
                }
                viewTask.dailyLogin.setMission_state(dailyLogin ? 2 : 1);

                Object oldUserObject = data.get("oldman");
                // "oldman" may be a Boolean (true → 2, false → 1) or a status string; only the one
                // recognised string sets 0, and other strings leave the row as it was.
                if (oldUserObject instanceof Boolean) {
                    viewTask.oldUser.setMission_state((Boolean) oldUserObject ? 2 : 1);
                } else if (oldUserObject instanceof String) {
                    if (oldUserObject.equals("不是老用户")) {
                        viewTask.oldUser.setMission_state(0);
                    }
                }

                Object newUserObject = data.get("newdown");
                // "newdown" follows the same Boolean-or-string rule as "oldman".
                if (newUserObject instanceof Boolean) {
                    viewTask.newUser.setMission_state((Boolean) newUserObject ? 2 : 1);
                } else if (newUserObject instanceof String) {
                    if (newUserObject.equals("已经不是新用户了")) {
                        viewTask.newUser.setMission_state(0);
                    }
                }
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // On failure only a toast is shown; mission rows keep their previous states.
            MessageUtil.showToast("任务状态获取失败");
        }
    });

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Object event) {
        // Events of any type are delivered here; only the exact string "updateMissionState"
        // triggers a reload.
        if (event instanceof String) {
            String string = (String) event;
            if (string.equals("updateMissionState")) {
                taskStatusManager.loadData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTHENTICATION) {
            // Returning from authentication ends this screen as cancelled, whatever result code
            // that screen set.
            dismiss(null, RESULT_CANCELED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in viewDidLoad.
        EventBus.getDefault().unregister(this);
    }
}
