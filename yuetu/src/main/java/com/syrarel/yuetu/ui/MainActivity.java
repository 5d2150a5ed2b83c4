package com.syrarel.yuetu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.syrarel.acommon.component.BadgeView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.component.FooterBarView;
import com.syrarel.yuetu.component.FooterBarViewClickListener;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.MessageDao;
import com.syrarel.yuetu.dao.SystemSettingDao;
import com.syrarel.yuetu.model.SystemSettingModel;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.WxserRespDto;
import com.syrarel.yuetu.ui.fragment.HomepageEngagementFragment;
import com.syrarel.yuetu.ui.fragment.MessageFragment;
import com.syrarel.yuetu.ui.fragment.MyCenterTabFragment;
import com.syrarel.yuetu.ui.fragment.TourTravelFragment;
import com.syrarel.yuetu.umeng.MessageHandler;
import com.syrarel.yuetu.umeng.NotificationClickHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页Activity。
 *
 */
public class MainActivity extends BaseYueTuActivity implements FooterBarViewClickListener, AppConst, AMapLocationListener {

    private Fragment mFragment;

    private FooterBarView mTabBar;

    private Map<Integer, Fragment> fragmentsOnMainPage = new HashMap<>();

    /**
     * The m content.
     */
    private View mContent = null;

    /**
     * 新朋友通知标签。
     */
    private BadgeView newFriendBadge = null;

    /**
     * 当前显示的界面表标记。
     */
    protected int mIndex = -1;

    /**
     * 新朋友通知广播。
     */
    private NewFriendReceiver newFriendReceiver = null;

    /**
     * 新消息通知广播。
     */
    private RemindMsgReceiver remindReceiver = null;

    /**
     * 所有消息通知标签。
     */
    private BadgeView newMsgBadge = null;

    /**
     * 新消息通知广播。
     */
    private ChatMsgReceiver chatReceiver = null;

    /**
     * 初始化状态标记。
     */
    private boolean initialized = false;

    /**
     * 初始化定时器。
     */
    private Timer initWorkTimer = null;


    /**
     * 高德地图定位对象。
     */
    private AMapLocationClient locationClient;

    /**
     * 纬度。
     */
    private static double lat = 0.0;

    /**
     * 经度。
     */
    private static double lng = 0.0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        // After a recreation the framework restores the previous fragments, but
        // fragmentsOnMainPage starts empty and would add new instances over them. Removing every
        // restored fragment first leaves only the ones getHomeFragment creates.
        if (null != savedInstanceState) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fragement : fragmentManager.getFragments()) {
                fragmentTransaction.remove(fragement);
            }
            fragmentTransaction.commit();
        }

        // Continuous location updates keep the static lat/lng current. They run until
        // doDestroyEvent stops the client.
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置为true，表示会返回地址信息，但是需要花费一定时长去获取，同时也会更耗电；设置为false，只能获取经纬度信息，但是会更省电，响应时间也更短；
        locationOption.setNeedAddress(false);
        locationOption.setOnceLocation(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();

        super.doCreateEvent(savedInstanceState);
        // 沉浸式状态栏
        setImmerseLayout(findViewById(R.id.ll_main), 0, R.color.orange);
        // 初始化数据
        loadInitDataFromServer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // With no tab_id extra, tab 2 opens. getTabBar runs first so mTabBar is not null when
            // it is selected.
            int index = intent.getIntExtra("tab_id", 2);
            onTabBarClicked(index);
            getTabBar();
            mTabBar.setSelectedIndex(index);
        }
    }

    @Override
    protected void onCreateDone() {
        // 初始化友盟信息
        initUMengMsg();
        mContent = findViewById(R.id.content);
        mContent.setVisibility(View.VISIBLE);
        // Tab 2 is TourTravelFragment in getHomeFragment.
        int defaultTabId = 2;
        final Intent intent = getIntent();
        if (intent != null) {
            defaultTabId = intent.getIntExtra("tab_id", defaultTabId);
        }
        getTabBar();
        onTabBarClicked(defaultTabId);
        mTabBar.setSelectedIndex(defaultTabId);

        // 监听新的约途创建按钮。
        ImageView newTour = (ImageView) findViewById(R.id.iv_new_tour);
        newTour.setOnClickListener(this);

        // IM登录
        if (LoginUserDao.isLogined()) {
            final String customerID = LoginUserDao.getLoginUser().getCustomerID();
            if (StringKit.isNotEmpty(customerID)) {
                OpenIMManager.getInstance().login(customerID, customerID);
            }
        }

        // 注册新朋友请求通知广播。
        if (newFriendReceiver == null) {
            newFriendReceiver = new NewFriendReceiver();
            IntentFilter newFriendIntent = new IntentFilter();
            newFriendIntent.addAction("com.syrarel.yuetu.NEW_FRIEND_REQ");
            registerReceiver(newFriendReceiver, newFriendIntent);
        }
        // 注册消息通知广播
        if (remindReceiver == null) {
            remindReceiver = new RemindMsgReceiver();
            IntentFilter remindReceiverIntent = new IntentFilter();
            remindReceiverIntent.addAction("com.syrarel.yuetu.HAS_NEW_REMIND");
            registerReceiver(remindReceiver, remindReceiverIntent);
        }
        // 注册聊天消息通知广播
        if (chatReceiver == null) {
            chatReceiver = new ChatMsgReceiver();
            IntentFilter chatReceiverIntent = new IntentFilter();
            chatReceiverIntent.addAction("com.syrarel.yuetu.HAS_NEW_CHAT_MSG");
            registerReceiver(chatReceiver, chatReceiverIntent);
        }

        if (LoginUserDao.isLogined()) {
            // 开启服务
            YueTuApplication.POLL_MSG_WORK = true;
            searchWxser();
            // 初始化消息显示
            initBadgeShow();
        }
    }

    @Override
    protected void doDestroyEvent() {
        super.doDestroyEvent();
        // Each unregister has its own try, so a failure, such as a receiver that was never
        // registered, does not skip the others or the shutdown steps below.
        if (newFriendReceiver != null) {
            try {
                unregisterReceiver(newFriendReceiver);
            } catch (Exception ex) {
                Log.e("yuetu.app", "取消广播侦听异常。", ex);
            }
        }
        if (remindReceiver != null) {
            try {
                unregisterReceiver(remindReceiver);
            } catch (Exception ex) {
                Log.e("yuetu.app", "取消广播侦听异常。", ex);
            }
        }
        if (chatReceiver != null) {
            try {
                unregisterReceiver(chatReceiver);
            } catch (Exception ex) {
                Log.e("yuetu.app", "取消广播侦听异常。", ex);
            }
        }
        // 停止服务
        YueTuApplication.stopPollService();

        // Location is stopped only if the client was started; the client is destroyed in any case.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    private void initBadgeShow() {
        initLoadBroadcastData();
    }


    /**
     * 初始化友盟消息事件。
     */
    private void initUMengMsg() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        MessageHandler yuetuMsgHandler = new MessageHandler();
        pushAgent.setMessageHandler(yuetuMsgHandler);
        pushAgent.setDebugMode(false);
        NotificationClickHandler notificationClickHandler = new NotificationClickHandler();
        pushAgent.setNotificationClickHandler(notificationClickHandler);
        pushAgent.setPushCheck(true);

        pushAgent.setRegisterCallback(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String registrationId) {
                Log.d("yuetu.app", "友盟设备ID=" + registrationId);
            }
        });
        pushAgent.setUnregisterCallback(new IUmengUnregisterCallback() {
            @Override
            public void onUnregistered(String s) {
                Log.d("yuetu.app", "[友盟]设备取消注册：" + s);
            }
        });

        pushAgent.onAppStart();
        pushAgent.enable();
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void doClickEvent(int id) {
        // Each action opens the login screen when no user is logged in, and starts nothing.
        switch (id) {
            case R.id.iv_private_message:
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                final Intent friendSelectIntent = new Intent(MainActivity.this, FriendSelActivity.class);
                startActivityForResult(friendSelectIntent, 1);
                break;
            case R.id.iv_add_friend:
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                final Intent addFriendIntent = new Intent(MainActivity.this, FriendsAddActivity.class);
                startActivityForResult(addFriendIntent, 1);
                break;
            case R.id.iv_setting:
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
                startActivityForResult(settingIntent, 1);
                break;
            case R.id.iv_new_tour:
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                Intent launchEngagementIntent = new Intent(MainActivity.this, LaunchEngagementActivity.class);
                startActivityForResult(launchEngagementIntent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 获得底部按钮条(Footer)视图。
     *
     * @return 底部按钮视图。
     */
    protected FooterBarView getTabBar() {
        if (mTabBar == null) {
            // Created lazily with index 2 selected, which matches the default tab.
            mTabBar = new FooterBarView(this, this, 2);
        }
        return mTabBar;
    }

    @Override
    public boolean onTabBarClicked(int index) {
        // Selecting the current tab again does nothing. Tab 1 needs a login: without one the
        // method returns false and mIndex stays unchanged.
        if (mIndex != index) {
            switch (index) {
                case 1:
                    // 消息菜单需要先检查是否登录。
                    if (LoginUserDao.needLogin()) {
                        gotoLogin();
                        return false;
                    }
                    // 判断当前用户是否是客服
                    searchWxser();
                    break;
                default:
                    break;
            }

            Fragment newFragment = getHomeFragment(index);
            switchFragment(newFragment, R.id.content, String.valueOf(index));
            mIndex = index;
        }

        return true;
    }

    /**
     * The previous fragment is hidden, not removed, so its state survives tab switches. A fragment
     * is added with its index as tag on first use and only shown afterwards. The fragment passed
     * in becomes mFragment.
     */
    private void switchFragment(Fragment fromFragment, int containViewId, String fragmentTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // 隐藏原先的Fragment
        if (mFragment != null) {
            transaction.hide(mFragment);
        }

        if (!fromFragment.isAdded()) {
            transaction.add(containViewId, fromFragment, fragmentTag).commit();
        } else {
            transaction.show(fromFragment).commit();
        }

        mFragment = fromFragment;
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);

        // Results go to every cached tab fragment, not just the visible one. With request code 1
        // shared by all launches in doClickEvent, each fragment must judge for itself whether the
        // result concerns it.
        if (fragmentsOnMainPage != null && fragmentsOnMainPage.size() > 0) {
            for (Fragment f : fragmentsOnMainPage.values()) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Result code 18 only hides the new-friend badge. Its count is set again by the next
        // NEW_FRIEND_REQ broadcast.
        if (resultCode == RLT_CODE_LOGOUT) {
            if (newFriendBadge != null) {
                newFriendBadge.hide();
            }
        }
    }

    /**
     * 跳转子菜单。
     *
     * @param toFragment 目标Fragment。
     * @param params     Fragment参数。
     */
    public void gotoSubFragment(Fragment toFragment, Bundle params) {
        super.gotoSubFragment(toFragment, R.id.content, params);
    }

    /**
     * 跳转子菜单。
     *
     * @param toFragment 目标Fragment。
     */
    public void gotoSubFragment(Fragment toFragment) {
        super.gotoSubFragment(toFragment, R.id.content, null);
    }

    private BadgeView buildBadge(View target) {
        return new BadgeView(this, target);
    }

    /**
     * 更新当前的消息条数。
     */
    private void updateBadgeInfo() {
        try {
            int unreadRemindCount = MessageDao.getInstance().getUnreadMsgCount();
            int unreadChatMsgCount = 0;
            try {
                unreadChatMsgCount = OpenIMManager.getInstance().getIMCore().getConversationService().getAllUnreadCount();
            } catch (Exception ex) {
                Log.e("yuetu.app", "取得未读聊天消息数异常。", ex);
            }
            // A failed chat count counts as 0, so reminders still show. Example: 80 reminders plus
            // 30 chats gives 110, shown as "99+". 5 plus 0 shows "5".
            int cnt = unreadRemindCount + unreadChatMsgCount;
            // The badge is attached to footer item 2 on first use.
            if (newMsgBadge == null) {
                newMsgBadge = buildBadge(findViewById(R.id.rl_footer_bar_item2));
                newMsgBadge.setBadgeMarginH(10);
            }
            if (cnt > 0) {
                if (cnt > 99) {
                    newMsgBadge.setText("99+");
                } else {
                    newMsgBadge.setText(cnt + "");
                }
                newMsgBadge.show();
            } else {
                // The text is reset to "0" along with hiding.
                newMsgBadge.hide();
                newMsgBadge.setText("0");
            }
        } catch (Exception ex) {
            Log.e("yuetu.app", "消息的角标处理异常。", ex);
        }
    }

    /**
     * 服务器初始化数据。
     */
    private void loadInitDataFromServer() {
        if (initWorkTimer == null) {
            TimerTask initTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // The request is asynchronous, so on the tick that sends it initialized is
                        // normally still false and the stored phone setting is read below. The
                        // timer is cancelled on the first tick after a success. A failure leaves
                        // initialized false, so the request is retried 30 s later.
                        if (YueTuApplication.i().isNetworkActive() && !initialized) {
                            RequestKit.sendGetRequest(AppUrls.GET_PHONE_NUM, null, new BaseResponseListener<BaseRespDto>(MainActivity.this) {
                                @Override
                                protected void processSuccess(BaseRespDto resp) {
                                    super.processSuccess(resp);
                                    initialized = true;
                                    YueTuApplication.YUETU_TEL = resp.getMessage();
                                    // 更新本地已存在的电话设置值。
                                    SystemSettingDao.i().updateNewSetting("yuetu.tel", resp.getMessage());
                                }

                                @Override
                                protected void processFailure(BaseRespDto responseDto) {
                                }
                            });
                        }

                        if (!initialized) {
                            SystemSettingModel model = SystemSettingDao.i().getSetting("yuetu.tel");
                            if (model != null) {
                                YueTuApplication.YUETU_TEL = model.getValue();
                            }
                        } else {
                            initWorkTimer.cancel();
                        }
                    } catch (Exception ex) {
                        Log.e("yuetu.app", "约途初始化异常，当前的初始化完成=" + initialized, ex);
                    }
                }
            };
            // Daemon timer, so it never keeps the process alive. The first run is after 200 ms,
            // then every 30 000 ms until cancelled.
            initWorkTimer = new Timer(true);
            initWorkTimer.schedule(initTask, 200, 30 * 1000);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            Log.d("yuetu.app", "Location change=" + aMapLocation.getLatitude() + ", " + aMapLocation.getLongitude());
            lat = aMapLocation.getLatitude();
            lng = aMapLocation.getLongitude();
        }
    }

    /**
     * 获得纬度。
     *
     * @return the lat
     */
    public static double getLat() {
        return lat;
    }

    /**
     * 获得经度。
     *
     * @return the lng
     */
    public static double getLng() {
        return lng;
    }

    /**
     * 获得当前的位置对象。
     *
     * @return 当前位置。
     */
    public static LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    /**
     * 当前客服顾问已经检查标记。
     */
    private static boolean wxserCheckedFlag = false;

    /**
     * 判断当前用户是否是客服顾问。
     */
    public static void searchWxser() {
        // wxserCheckedFlag is static, so the check succeeds at most once per process, even across
        // activity instances. A failure or error leaves the flag false, and the next call retries.
        if (LoginUserDao.isLogined() && !wxserCheckedFlag) {
            String url = MessageFormat.format(System.getProperty("yuetu.wxserhost", "http://api.service.example") + "/talking/SearchWxser?id={0}", LoginUserDao.getLoginCustomerId());
            // This method is static, so the listener gets the application context instead of an
            // activity.
            RequestKit.sendGetRequest(url, null, new BaseResponseListener<WxserRespDto>(YueTuApplication.i().getApplicationContext()) {
                @Override
                public void processSuccess(WxserRespDto response) {
                    Log.d("yuetu.app", "检查当前用户是否是客服：" + response.getMessage());
                    // Only "yes", in any case, marks the user as customer service. Any other
                    // message clears the mark, and the user is saved either way.
                    if ("yes".equalsIgnoreCase(response.getMessage())) {
                        LoginUserDao.getLoginUser().setCustomerService(true);
                    } else {
                        LoginUserDao.getLoginUser().setCustomerService(false);
                    }
                    LoginUserDao.getLoginUser().save();
                    wxserCheckedFlag = true;
                }

                @Override
                protected void processFailure(WxserRespDto response) {
                    Log.d("yuetu.app", "检查当前用户是否是客服：" + response.getMessage());
                }

                @Override
                protected void processError(Exception error) {

                }
            });
        }
    }

    /**
     * 制定Fragment容器，重复加载会导致Fragment的重新加载。
     *
     * @param index 要切换的Fragment Index。
     * @return 切换后的Fragment实例。
     */
    private Fragment getHomeFragment(int index) {
        Fragment theFragment = null;
        // Each index gets one instance, created on first request and reused after that. 0 to 3 map
        // to the four tab fragments.
        if (fragmentsOnMainPage.containsKey(index)) {
            theFragment = fragmentsOnMainPage.get(index);
        } else {
            switch (index) {
                case 0:
                    theFragment = new HomepageEngagementFragment();
                    break;
                case 1:
                    theFragment = new MessageFragment();
                    break;
                case 2:
                    theFragment = new TourTravelFragment();
                    break;
                case 3:
                    theFragment = new MyCenterTabFragment();
                    break;
                default:
                    break;
            }
            fragmentsOnMainPage.put(index, theFragment);
        }
        return theFragment;
    }

    class NewFriendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (newFriendBadge == null) {
                    // The new-friend badge sits on footer item 5 and is created on the first
                    // broadcast.
                    newFriendBadge = buildBadge(findViewById(R.id.rl_footer_bar_item5));
                    newFriendBadge.setBadgeMarginH(10);
                }

                // A missing param_value counts as 0 and hides the badge. Above 99 shows "99+".
                int count = intent.getIntExtra("param_value", 0);
                if (count > 0) {
                    if (count > 99) {
                        newFriendBadge.setText("99+");
                    } else {
                        newFriendBadge.setText(count + "");
                    }
                    newFriendBadge.show();
                } else {
                    newFriendBadge.hide();
                }
            } catch (Exception ex) {
                Log.e("yuetu.app", "我的角标处理异常。", ex);
            }
        }
    }

    class RemindMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBadgeInfo();
        }
    }

    class ChatMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBadgeInfo();
        }
    }
}
