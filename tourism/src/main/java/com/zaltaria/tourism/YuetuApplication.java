/*
 * Sets up process-wide state when the app starts. onCreate keeps one instance for static access,
 * then initialises local storage, image caches, the ORM, Weibo sign-in, instant messaging, crash
 * reporting, push and analytics, and restores the last saved login. The restored user drives
 * autoLogin, clearBadge, pullFriend and shouldLogin: each does nothing, or asks for a login, when
 * it is null. Push callbacks build notifications on a dedicated channel, set the launcher badge
 * from a pushed count, and rebroadcast tap extras to the rest of the app after a delay. A static
 * block installs the default pull-to-refresh header and footer before any layout is built.
 */
package com.zaltaria.tourism;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.orm.SugarContext;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.im.OpenImManager;
import com.zaltaria.tourism.dataInfo.LocalDataSource;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.friend.FriendGetAllManager;
import com.zaltaria.tourism.network.apis.user.ResetBadgeManager;
import com.zaltaria.tourism.utils.Constants;
import com.zaltaria.tourism.utils.FolderManager;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.glide.GlideImgManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import me.leolin.shortcutbadger.ShortcutBadger;

public class YuetuApplication extends Application {

	private static YuetuApplication instance;
	/**
	 * Logged-in user, or null when no login is saved or restoring it failed; every login-dependent
	 * method here checks it first.
	 */
	public LoginTable user;
	public SharedPreferences sharedPreferences;
	public BaseActivity rootActivity;
	protected static Handler handler;
	protected static int mainThreadId;
	public LocalDataSource localDataSource;

	/**
	 * Push device token; it stays null until push registration reports success through
	 * registerCallback.
	 */
	public String deviceToken;

	/**
	 * 应用是否在前台
	 */
	public boolean isAppActive;
	/**
	 * Bugly 调试模式
	 */
	private boolean IS_DEBUG = true;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Must run in attachBaseContext, before onCreate and before any class from a secondary dex
		// is touched.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance works for anything the following initialisers call back
		// into.
		YuetuApplication.instance = this;
		localDataSource = new LocalDataSource(this);
		// Directories are created before both image loaders, because each loader is handed the
		// cache directory from FolderManager.
		FolderManager.getInstance().initDirs(this);
		ImageLoaderManger.getInstance().init(this, FolderManager.getInstance().getOSSImageCacheDir());
		GlideImgManager.getInstance().init(this, FolderManager.getInstance().getOSSImageCacheDir());

		registerActivityLifecycleCallbacks(ActivityLifecycleHelper.build());

		// 初始化 SugarOrm
		SugarContext.init(this);
		// 微博
		Constants constants = Constants.getSingleton();
		WbSdk.install(this, new AuthInfo(this, constants.WEIBO_APP_KEY, constants.WEIBO_REDIRECT_URL, constants.WEIBO_SCOPE));
		// 初始化openIm
		OpenImManager.getInstance().init(this);
		// Restores user before clearBadge runs, since clearBadge only acts when user is non-null.
		autoLogin();
		// 清除消息数量
		clearBadge();
		// Bugly
		CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_id), IS_DEBUG);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		// registerCallback and the two handlers are field initialisers, so they already exist when
		// onCreate passes them here.
		mPushAgent.register(registerCallback);
		mPushAgent.setDisplayNotificationNumber(0);
		mPushAgent.setMessageHandler(umengMessageHandler);
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		mPushAgent.onAppStart();
		// Assigned only here, so it is null until onCreate reaches this line.
		sharedPreferences = getSharedPreferences("yuetu.timestamp", Context.MODE_PRIVATE);

		/**
		 * 传普通参数
		 */
		MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
		UMConfigure.init(this, "", "", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

		// Created on the main thread inside onCreate, so the handler posts to the main looper;
		// getHandler returns null before this line runs.
		handler = new Handler();
		mainThreadId = android.os.Process.myTid();
	}


	/**
	 * 自动登录
	 */
	private void autoLogin() {
		try {
			// Takes the most recently stored login row; any exception is swallowed and leaves user
			// as it was.
			user = LoginTable.last(LoginTable.class);
			if (user != null) {
				// The customer id is passed for both login arguments; only a successful login goes
				// on to call initAll.
				OpenImManager.getInstance().login(user.getCustomerid(), user.getCustomerid(), new IWxCallback() {
					@Override
					public void onSuccess(Object... args) {
						OpenImManager.getInstance().initAll();
					}
					
					@Override
					public void onProgress(int i) {
						
					}
					
					@Override
					public void onError(int i, String s) {
						
					}
				});
			}
		} catch (Exception e) {
		}
	}

	public void pullFriend() {
		if (user != null) {
			// Runs with a null callback, so the result is handled only inside the manager.
			FriendGetAllManager manager = new FriendGetAllManager(null);
			manager.cid = user.getCid();
			manager.loadData();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Android calls onTerminate only in emulated processes, so this does not reliably run on
		// devices.
		SugarContext.terminate();
	}

	public boolean shouldLogin(BaseActivity activity) {
		return shouldLogin(false, activity);
	}

	/**
	 * Returns true after opening the splash screen with should_switch when nobody is logged in;
	 * false means the caller may go on.
	 */
	public boolean shouldLogin(boolean shouldSwitch, BaseActivity activity) {
		if (user == null) {
			Intent intent = new Intent(activity, SplashoActivity.class);
			intent.putExtra("should_switch", shouldSwitch);
			activity.present(intent);
			return true;
		}
		return false;
	}

	/**
	 * Reuses the one resetBadgeManager field for every call and sends the user's cid as its user
	 * id. It is called at startup and whenever a custom push message arrives.
	 */
	public void clearBadge() {
		if (user != null) {
			resetBadgeManager.userId = user.getCid();
			resetBadgeManager.loadData();
		}
	}

	public static YuetuApplication getInstance() {
		return instance;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static int getMainThreadId() {
		return mainThreadId;
	}

	private IUmengRegisterCallback registerCallback = new IUmengRegisterCallback() {
		@Override
		public void onSuccess(String s) {
			deviceToken = s;
		}

		@Override
		public void onFailure(String s, String s1) {

		}
	};

	static {
		// The static initialiser runs once when the class loads, so these defaults apply to every
		// SmartRefreshLayout created afterwards.
		SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
			@Override
			@NonNull
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				layout.setPrimaryColorsId(R.color.background, R.color.gray);//全局设置主题颜色
				return new ClassicsHeader(context);
			}
		});
		SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
			@Override
			@NonNull
			public RefreshFooter createRefreshFooter(final Context context, RefreshLayout layout) {
				return new ClassicsFooter(context);
			}
		});
	}

	/**
	 * 友盟推送
	 */
	String CHANNEL_ONE_ID = "com.zaltaria.tourism";
	String CHANNEL_ONE_NAME = "channel_one";
	private UmengMessageHandler umengMessageHandler = new UmengMessageHandler() {
		@Override
		public Notification getNotification(Context context, UMessage uMessage) {
			Notification.Builder builder = new Notification.Builder(context);
			builder.setContentTitle(uMessage.title)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setTicker(uMessage.ticker)
					.setAutoCancel(true);
			// Android 8.0 and later drop notifications that have no channel. Re-creating a channel
			// with the same id does not add a second one, so doing it for every message is
			// allowed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channelOne = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME,
						NotificationManager.IMPORTANCE_HIGH);
				NotificationManager notificationManager = (NotificationManager) getSystemService
						(Context.NOTIFICATION_SERVICE);
				if (notificationManager != null) {
					notificationManager.createNotificationChannel(channelOne);
				}
				builder.setChannelId(CHANNEL_ONE_ID);
			}
			return builder.build();
		}

		@Override
		public void dealWithNotificationMessage(Context context, UMessage msg) {
			super.dealWithNotificationMessage(context, msg);
			// The pushed "badge" extra sets the launcher count; for example, "3" shows 3. A
			// missing or non-numeric value makes Integer.valueOf throw, which is caught and leaves
			// the badge unchanged.
			String badge = msg.extra.get("badge");
			try {
				int count = Integer.valueOf(badge);
				ShortcutBadger.applyCount(YuetuApplication.getInstance(), count);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
		@Override
		public void launchApp(Context context, UMessage uMessage) {
			super.launchApp(context, uMessage);
			// 延迟广播推送附带的参数
			String key = uMessage.extra.get("exist_key");
			String position = uMessage.extra.get("key_map");
			Intent intent = new Intent("action_push");
			intent.putExtra("key_exist", key);
			intent.putExtra("key_map", position);
			// Sent 1000 ms after super.launchApp starts the app, so a receiver that registers
			// later than that misses the broadcast. The Handler is bound to the thread that calls
			// launchApp.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					sendBroadcast(intent);
				}
			}, 1000);
		}

		@Override
		public void handleMessage(Context context, UMessage uMessage) {
			super.handleMessage(context, uMessage);
			// Every custom push message also triggers clearBadge for the current user.
			clearBadge();
		}
	};


	private ResetBadgeManager resetBadgeManager = new ResetBadgeManager(null);


	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			// cmdline holds the process name followed by NUL separators, and trim strips those
			// trailing NULs. An empty file gives null, and any read error also returns null after
			// logging.
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}
}
