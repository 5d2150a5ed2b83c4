/*
 * Runs the app's main tabbed screen: it hosts a TabbarFragment and keeps the message badge on tab
 * index 3 in step with MessageCountManager. For a logged-in user it starts message polling and
 * position commits, and it listens for login, logout, push, unread and friend-clear broadcasts on
 * one receiver. A reward chain runs through shared fields: loadLoginGetAsset triggers
 * checkRewardManager, whose success sends a daily_login chain request and stores user. A later
 * BlockChainEvent for daily_login then reads that user to drive myAssetManager. The back key pops
 * fragments first, then needs a second press within three seconds to close every activity.
 */
package com.zaltaria.tourism;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.BuglyLog;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.MyAuthActivity;
import com.zaltaria.tourism.components.activitys.MyFriendRequestActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.dialogs.AlertDialog;
import com.zaltaria.tourism.components.dialogs.LoginGetAssetDialog;
import com.zaltaria.tourism.components.fragments.MeFragment;
import com.zaltaria.tourism.components.fragments.MyFragment;
import com.zaltaria.tourism.components.fragments.SceneFragment;
import com.zaltaria.tourism.components.fragments.TabbarFragment;
import com.zaltaria.tourism.managers.AwakeManager;
import com.zaltaria.tourism.managers.CommitPositionManager;
import com.zaltaria.tourism.managers.MessageCountManager;
import com.zaltaria.tourism.managers.PullMessageManager;
import com.zaltaria.tourism.models.BlockChainEvent;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.models.MessageEvent;
import com.zaltaria.tourism.network.apis.user.CheckRewardManager;
import com.zaltaria.tourism.network.apis.user.LoginMyAssetManager;
import com.zaltaria.tourism.network.apis.user.TaskStatusManager;
import com.zaltaria.tourism.network.blockchain.manager.ChainMineManager;
import com.zaltaria.tourism.network.blockchain.manager.ChainUidStatusManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.tasks.AppManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.PermissionUtil;
import com.zaltaria.tourism.utils.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * Intent extra names read in onCreate: the scheme and uri extras go to AwakeManager, and the
     * updata extra holds a URL that the update dialog opens.
     */
    public static final String PARAM_SCHEME = "awake_scheme";
    public static final String PARAM_URI = "awake_uri";
    public static final String PARAM_UPDATA = "awake_updata";
    Map<String, Object> map;
    public LinearLayout rootView;
    public TabbarFragment tabBarFragment;
    private FragmentManager fragmentManager;
    /**
     * True only during the three-second window after a first back press on an empty back stack; a
     * second press inside that window finishes all activities.
     */
    private boolean isExit = false;
    private Receiver receiver;
    private Map<String, Object> data;
    /**
     * Every action registered in registerReceivers; Receiver.onReceive compares against these same
     * strings, so an action added here also needs a branch there.
     */
    private String[] actions = new String[]{"com.zaltaria.tourism.login", "com.zaltaria.tourism.logout", Receiver.ACTION_PUSH, Receiver.ACTION_CHAT_UNREAD_CHANGE, Receiver.ACTION_FRIEND_COUNT_CLEAR};
    /**
     * Assigned only in the reward-check success callback; handleEvent reads its cid and session id
     * when a daily_login event arrives.
     */
    private LoginTable user;

    /**
     * On success, and only when the static LOGINAWARD flag is set, sends one daily_login chain
     * request with the amount "1.0" and one name formed from "xiaoshizi_" plus the user's cid.
     */
    private CheckRewardManager checkRewardManager = new CheckRewardManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            if (CheckRewardManager.LOGINAWARD) {
                List<String>list=new ArrayList<>();
                list.add(String.valueOf(1.0));
                List<String>name=new ArrayList<>();
                user = YuetuApplication.getInstance().user;
                name.add("xiaoshizi_"+user.getCid());
                ChainMineManager chainMineManager=new ChainMineManager();
                chainMineManager.sendRequest("daily_login",list,name);
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

    /**
     * Credits the login reward reported by a daily_login event; on success it vibrates, shows the
     * asset dialog on the current top activity and posts "update_asset" so other subscribers
     * refresh.
     */
    private LoginMyAssetManager myAssetManager = new LoginMyAssetManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                //震动0.5秒（参数为震动时长）
                vibrator.vibrate(500);
            }
            LoginGetAssetDialog loginGetAssetDialog = LoginGetAssetDialog.newInstance();
            // Showing is skipped when the dialog instance is already attached to a
            // FragmentManager.
            if (!loginGetAssetDialog.isAdded()) {
                // An IllegalStateException from show is swallowed, so the "update_asset" post
                // below still runs even if the dialog could not be shown.
                try {
                    loginGetAssetDialog.show(AppManager.getAppManager().currentActivity().getSupportFragmentManager(), loginGetAssetDialog.getTag());
                } catch (IllegalStateException e) {
                }
                EventBus.getDefault().post("update_asset");
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

    /**
     * Does nothing without a logged-in user; otherwise copies cid and session id onto the manager
     * before loadData starts the request.
     */
    private void loadLoginGetAsset() {
        if (YuetuApplication.getInstance().user == null) {
            return;
        }
        checkRewardManager.cid=YuetuApplication.getInstance().user.getCid();
        checkRewardManager.sessionid=YuetuApplication.getInstance().user.getSessionId();
        checkRewardManager.loadData();
    }

    /**
     * Only button index 0 acts, opening the PARAM_UPDATA URL with a VIEW intent; any other index
     * just lets the dialog close.
     */
    private AlertDialog.AlertDialogListener updataListener = new AlertDialog.AlertDialogListener() {
        @Override
        public void onClick(int buttonIndex) {
            if (buttonIndex == 0) {
                Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(getIntent().getStringExtra(PARAM_UPDATA)));
                startActivity(intent1);
            }
        }
    };

    /**
     * Both callbacks store the polled count in MessageCountManager and redraw the tab 3 badge from
     * the combined total; the friend path also refreshes fragment 3 when it exists.
     */
    private PullMessageManager pullMessageManager = new PullMessageManager(new PullMessageManager.PullMessageListener() {
        @Override
        public void onClickRemindMessage(int contactInfo, long actId) {
            MessageCountManager.getInstance().setRemindCount(contactInfo);
            handleMessageBadge();
        }

        @Override
        public void onClickFriendMessage(int contactInfo, long actId) {
            MessageCountManager.getInstance().setFriendCount(contactInfo);
            tabBarFragment.setBadegNumber(MessageCountManager.getInstance().getAllCount(), 3);
            if (tabBarFragment.getFragment(3) != null) {
                ((MyFragment) tabBarFragment.getFragment(3)).DataMy();
            }
        }
    });
    /**
     * Reads the "checkinvite" list from the response's Data map and sends one
     * invite_register_success request per id, each with the amount "10" and that id as task id;
     * for example ["a","b"] yields two requests. Failure only shows a toast.
     */
    TaskStatusManager taskStatusManager=new TaskStatusManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Skips all work when Data is missing or is not a map.
            if (manager.getRespDto().get("Data") instanceof Map){
               List<String>inviteUid =(ArrayList )((Map) manager.getRespDto().get("Data")).get("checkinvite");
               if (inviteUid!=null&&inviteUid.size()>0){
                   for (String id:inviteUid) {
                       ChainMineManager mineManager=new ChainMineManager();
                       List<String> list = new ArrayList<>();
                       list.add(String.valueOf(10));
                       List<String> name = new ArrayList<>();
                       name.add("xiaoshizi_" + YuetuApplication.getInstance().user.getCid());
                       List<String> taskId = new ArrayList<>();
                       taskId.add(id);
                       mineManager.sendRequest("invite_register_success", list, name,taskId);
                   }
               }
            }

        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
             MessageUtil.showToast("任务状态获取失败");
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes before any work that could post events, so this activity
        // does not miss the reward events it starts below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarLightModel(this);
        YuetuApplication.getInstance().rootActivity = this;
        // Message polling and position commits start here only for an existing user; otherwise the
        // login broadcast starts them later.
        if (YuetuApplication.getInstance().user != null) {
            pullMessageManager.start(YuetuApplication.getInstance().user);
            CommitPositionManager.getInstance().start(YuetuApplication.getInstance().user);
        }
        rootView = findViewById(R.id.ll_main_root_view);
        tabBarFragment = new TabbarFragment();
        // 添加新的Fragment
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main_layout, tabBarFragment).commitAllowingStateLoss();
        // 注册广播
        registerReceivers();
        // The scheme and uri extras are passed as they are, so either may be null when the launch
        // intent lacks them.
        if (getIntent() != null) {
            AwakeManager.getInstance().handleAwake(this, getIntent().getStringExtra(PARAM_SCHEME), getIntent().getStringExtra(PARAM_URI));
        }
        // The update prompt appears only when the launch intent carries an update URL.
        if (getIntent().getStringExtra(PARAM_UPDATA) != null) {
            Log.i("TAG", getIntent().getStringExtra(PARAM_UPDATA) + "________________________---------------");
            new AlertDialog().setTitle(getString(R.string.dialog)).setContent(getString(R.string.sp_updata)).setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.updata)).setAlertDialogListener(updataListener).show(this);
        }
        Log.i(TAG, "checkpermission:" + PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) + PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION));
        // RxPermissions emits a single boolean, true only if both location permissions are
        // granted; on denial an explanation alert follows after three seconds, delivered on the
        // main thread.
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    Observable.timer(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            PermissionUtil.showPermissionAlert(MainActivity.this);
                        }
                    });
                }
            }
        });
        // The reward check needs a logged-in user and returns early without one, while the task
        // status request below is sent either way.
        loadLoginGetAsset();
        taskStatusManager.loadData();
    }

    /**
     * Two independent checks: a daily_login "event" starts the asset credit using the event's coin
     * amount, and any "interface" event whose task type is one of the seven listed is forwarded to
     * a new ChainUidStatusManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BlockChainEvent event) {
        if (event.getTaskType() != null && event.getTaskType().equals("daily_login") && event.getEventType().equals("event")) {
            // Uses the user stored by the reward-check callback, not the application's current
            // user.
            myAssetManager.cid = user.getCid();
            myAssetManager.sessionid = user.getSessionId();
            myAssetManager.source = "login";
            myAssetManager.asset = event.getCoins();
            myAssetManager.loadData();
        }
        if (event.getEventType().equals("interface")) {
            ChainUidStatusManager uidStatusManager = new ChainUidStatusManager();
            // Every listed case logs its type and forwards the event the same way; unlisted types
            // are ignored.
            switch (event.getTaskType()) {
                case "use_invite_code_register"://使用邀请码注册
                    Log.i(TAG, "use_invite_code_register");
                    uidStatusManager.sendRequest(event);
                    break;
                case "daily_login"://日常活跃登录
                    Log.i(TAG, "daily_login");
                    uidStatusManager.sendRequest(event);
                    break;
                case "normal_register_success"://普通注册成功
                    Log.i(TAG, "normal_register_success");
                    uidStatusManager.sendRequest(event);
                    break;
                case "like_success":
                    Log.i(TAG, "like_success");
                    uidStatusManager.sendRequest(event);
                    break;
                case "old_user_reward"://老用户认证奖励
                    Log.i(TAG, "old_user_reward");
                    uidStatusManager.sendRequest(event);
                    break;
                case "default_register"://初始注册
                    Log.i(TAG, "default_register");
                    uidStatusManager.sendRequest(event);
                    break;
                case "invite_register_success"://成功邀请一个用户
                    Log.i(TAG, "invite_register_success");
                    uidStatusManager.sendRequest(event);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any MessageEvent only redraws the badge; counts are already kept in MessageCountManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(MessageEvent event) {
        handleMessageBadge();
    }

    public void handleMessageBadge() {
        // Tab index 3 carries the combined unread count from all message sources.
        tabBarFragment.setBadegNumber(MessageCountManager.getInstance().getAllCount(), 3);
    }

    private void registerReceivers() {
        // One receiver serves all five actions; onDestroy unregisters it.
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        registerReceiver(receiver, filter);
    }

    /**
     * 跳转推送都在这,只能是推送跳转
     */
    private void handlePush(Intent intent) {
        // The key picks the destination: appointment_join or store opens MyAuthActivity, the three
        // resource keys open the recommendation detail, friend_add opens friend requests, and any
        // other key does nothing.
        String key = intent.getStringExtra(Receiver.PARAM_KEY_EXIST);
        String map_str = intent.getStringExtra(Receiver.PARAM_KEY_MAP);
        Gson gson = new Gson();
        // A TypeToken keeps the generic Map<String, String> type that Gson needs, since a plain
        // class literal would lose it.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> map = gson.fromJson(map_str, type);
        if (key.equals("appointment_join") || key.equals("store")) {
            startActivity(new Intent(this, MyAuthActivity.class));
        }
        if (key.equals("resource_join") || key.equals("resource_comment_reply") || key.equals("resource_comment")) {
            // The map entry named by the push key itself holds the value passed to the detail
            // screen.
            RecommendDetailActivity.push(this, map.get(key), null);
        }
        if (key.equals("friend_add")) {// 加好友消息跳转
            push(new Intent(this, MyFriendRequestActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down what onCreate set up: event subscription, broadcast receiver and message
        // polling.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        pullMessageManager.stop();
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // System back moves the whole task to the background instead of finishing this root
        // screen.
        this.moveTaskToBack(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tab fragment sees every result first; a successful source selection then switches to
        // tab 0 and refreshes the scene fragment.
        tabBarFragment.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TabbarFragment.SOURCE_SELECTOR_REQUEST && resultCode == RESULT_OK) {
            tabBarFragment.setCurrentItem(0);
            (((SceneFragment) tabBarFragment.getFragment(0))).ad();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to actionFinish, so it never reaches the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            actionFinish(null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Pops a fragment if the back stack has one; otherwise runs the double-press exit. Example: a
     * press at 0 s shows the toast, a press at 2 s closes every activity, but a press at 4 s only
     * shows the toast again, because the timer has cleared isExit.
     */
    public void actionFinish(View view) {
        Log.e("Count", "" + getSupportFragmentManager().getBackStackEntryCount());
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            fragmentManager.popBackStack();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (!isExit) {
                    MessageUtil.showToast(getString(R.string.exit_msg));
                    isExit = true;
                    // Only onFinish matters: after 3000 ms it clears isExit, and the one-second
                    // ticks do nothing.
                    CountDownTimer time = new CountDownTimer(3000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            isExit = false;
                        }
                    };
                    time.start();
                } else {
                    AppManager.getAppManager().finishAllActivity();
                }
            } else {
                fragmentManager.popBackStack();
            }

        }
    }

    /**
     * A non-static inner class, so it can reach this activity's managers and tab fragment
     * directly.
     */
    public class Receiver extends BroadcastReceiver {
        public static final String ACTION_PUSH = "action_push";
        public static final String PARAM_KEY_EXIST = "key_exist";
        public static final String PARAM_KEY_MAP = "key_map";

        public static final String ACTION_CHAT_UNREAD_CHANGE = "chat_unread_change";
        public static final String ACTION_FRIEND_COUNT_CLEAR = "friend_count_clear";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logout closes every tracked activity, hands off to SplashoActivity and stops both
            // background managers.
            if ("com.zaltaria.tourism.logout".equals(intent.getAction())) {
                AppManager.getAppManager().finishAllActivity();
                present(new Intent(MainActivity.this, SplashoActivity.class));
                dismiss(null, 0);
                pullMessageManager.stop();
                CommitPositionManager.getInstance().stop();
            }
            // Login refreshes the scene and profile tabs and starts polling and position commits
            // for the now-current user.
            if ("com.zaltaria.tourism.login".equals(intent.getAction())) {
                (((SceneFragment) tabBarFragment.getFragment(0))).ad();
                (((MeFragment) tabBarFragment.getFragment(3))).renderUserInfo();
                pullMessageManager.start(YuetuApplication.getInstance().user);
                CommitPositionManager.getInstance().start(YuetuApplication.getInstance().user);
            }
            if (ACTION_PUSH.equals(intent.getAction())) {
                handlePush(intent);
            }
            if (ACTION_CHAT_UNREAD_CHANGE.equals(intent.getAction())) {
                handleMessageBadge();
            }
            // Zeroes the friend count, then redraws both the tab badge and the badge inside
            // fragment 3.
            if (ACTION_FRIEND_COUNT_CLEAR.equals(intent.getAction())) {
                BuglyLog.i(ACTION_FRIEND_COUNT_CLEAR, "");
                MessageCountManager.getInstance().setFriendCount(0);
                tabBarFragment.setBadegNumber(MessageCountManager.getInstance().getAllCount(), 3);
                (((MyFragment) tabBarFragment.getFragment(3))).renderBadge();
            }
        }
    }
}
