/*
 * Gathers app-wide helpers around one static list of open screens, which holds activities and
 * fragments in the order they were added, with the newest at the end. The add and remove methods
 * keep each entry once. backToScreen and the finish methods end screens and drop them from the
 * list, and finishAllActivities empties it. The other helpers read system services: keyguard and
 * process state for a background check, connectivity, a device id, the Wi-Fi MAC address and the
 * audio mode.
 */
package com.syrarel.acommon.kits;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syrarel.acommon.R;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.acommon.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ApplicationKit {

	/**
	 * 使两次按键时间间隔最大2000毫秒，两次点击间隔离小于该时间则返回true
	 */
	private static long backPressedFirstTime = 0;

	/**
	 * 记录除了本次成章外的其他所有画面，在适当的时候能根据需要返回到指定画面或结束程序 <br/>
	 * 一些onback事件发生是不需要把当前画面放入到画面跟踪列表里面的，记录了也没用，例如弹出子画面对话框。
	 */
	private static List<Object> screenList = new ArrayList<Object>();

	/**
	 * 2秒内连续点击两次
	 */
	public static boolean isBackPressedTwice() {
		// Example: with the stored press at 10000 ms, a press at 13000 ms is 3000 ms later, so the
		// toast shows and 13000 is stored. A press at 14500 ms is then 1500 ms later and returns
		// true. The stored time is not changed when true is returned.
		boolean result = false;
		// 2次点击间隔比较
		long backPressedSecondTime = System.currentTimeMillis();
		if (backPressedSecondTime - backPressedFirstTime > 2000) {
			MessageKit.showToast(R.string.WAI002);
			backPressedFirstTime = backPressedSecondTime;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 增加一个Activity画面到列表中<br/> 开发者根据需要当需要记录时调用此方法加入Activity
	 * 
	 * @param activity
	 */
	public static void addActivity(Activity activity) {
		if (!screenList.contains(activity)) {
			screenList.add(activity);
		}
	}

	/**
	 * 增加一个Fragment画面到列表中<br/> 开发者根据需要当需要记录时调用此方法加入Fragment
	 * 
	 * @param baseFragment
	 */
	public static void addFragment(BaseFragment baseFragment) {
		// If the top entry is this fragment's host activity, that entry is removed, so the
		// fragment takes its place at the top.
		Activity activity = baseFragment.getActivity();
		// 如果Activity已经存在，则清除掉。
		if (screenList.size() > 0
				&& activity == screenList.get(screenList.size() - 1)) {
			screenList.remove(screenList.size() - 1);
		}

		if (!screenList.contains(baseFragment)) {
			screenList.add(baseFragment);
		}
	}

	/**
	 * 从列表中移除记录的Activity
	 * 
	 * @param activity
	 */
	public static void removeActivity(Activity activity) {
		if (screenList.contains(activity)) {
			screenList.remove(activity);
		}
	}

	/**
	 * 从列表中移除记录的Fragment
	 * 
	 * @param baseFragment
	 */
	public static void removeFragment(BaseFragment baseFragment) {
		if (screenList.contains(baseFragment)) {
			screenList.remove(baseFragment);
		}
	}

	/**
	 * 返回指定画面
	 * 
	 * @param layoutId
	 */
	public static void backToScreen(int layoutId) {
		int i;
		// Searches from the newest entry down, so the most recent screen with the layout id wins;
		// a fragment also matches when its host activity has that id. With no match, i ends at -1.
		for (i = screenList.size() - 1; i >= 0; i--) {
			Object object = screenList.get(i);
			if (object == null) {
				continue;
			}
			if (object instanceof BaseActivity) {
				if (((BaseActivity) object).getLayoutId() == layoutId) {
					break;
				}
			} else if (object instanceof BaseFragment) {
				Activity activity = ((BaseFragment) object).getActivity();
				if (((BaseFragment) object).getLayoutId() == layoutId
						|| (activity instanceof BaseActivity && ((BaseActivity) activity)
								.getLayoutId() == layoutId)) {
					break;
				}
			}
		}

		if (i < 0) {
			MessageKit.showToast("不能返回到指定的画面");
		} else {
			// The target's host activity, used below to tell which fragments share it.
			Object target = screenList.get(i);
			Activity targetActivity = target instanceof BaseFragment ? ((BaseFragment) target)
					.getActivity() : (Activity) target;
			// Walks from the top down to just above the target. Removing entry m shifts only
			// indices above m, which are already handled, so the lower indices still to visit stay
			// valid.
			for (int m = screenList.size() - 1; m > i; m--) {
				Object screen = screenList.get(m);
				if (screen instanceof Activity) {
					finish((Activity) screen);
				} else if (screen instanceof Fragment) {
					// Finishing a fragment ends its whole host activity, so a fragment sharing the
					// target's host is only dropped from the list.
					if (((BaseFragment) screen).getActivity() == targetActivity) {
						screenList.remove(m);
					} else {
						finish((BaseFragment) screen);
					}
				} else {
					MessageKit.showToast("不确定的类型");
				}
			}
		}

	}

	/**
	 * 结束所有画面
	 */
	public static void finishAllActivities() {
		// Calls finish directly rather than the finish helpers, because those remove entries from
		// screenList while this for-each loop is still running; the list is cleared once
		// afterwards.
		for (Object screen : screenList) {
			if (screen == null) {
				continue;
			}
			if (screen instanceof Activity) {
				((Activity) screen).finish();
			} else if (screen instanceof Fragment) {
				((Fragment) screen).getActivity().finish();
			}
		}
		screenList.clear();
	}

	/**
	 * 退出程序
	 */
	public static void finishApplication() {
		// Ends the current process at once, without finishing the tracked screens.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 结束Activity
	 * 
	 * @param activity
	 */
	public static void finish(Activity activity) {
		if (screenList.contains(activity)) {
			screenList.remove(activity);
		}
		activity.finish();
	}

	/**
	 * 结束Fragment <br/>
	 * Fragment是需要Activity处理的，因此结束其所在的Activity。
	 * 
	 * @param baseFragment
	 */
	public static void finish(BaseFragment baseFragment) {
		if (screenList.contains(baseFragment)) {
			screenList.remove(baseFragment);
		}
		// Finishes the whole host activity, which also closes any other fragments in it.
		baseFragment.getActivity().finish();
	}

	private static final String TAG = "ApplicationKit";

	/**
	 * 判断程序是否在后台运行
	 * 
	 * @param context
	 *            上下文
	 * @return true(在后台)；false(不在后台)
	 */
	public static boolean isApplicationInBackground(final Context context) {
		// Returns true when the keyguard is in restricted input mode, when this package's process
		// is found with any importance but foreground, or when the top activity of the top running
		// task belongs to another package. Otherwise it returns false, including when there is no
		// application context.
		boolean result = false;
		Context applicationContext = context.getApplicationContext();
		if (applicationContext == null) {
			result = false;
		} else {
			// 用户是否在应用程序界面上
			KeyguardManager mKeyguardManager = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			boolean isScreenLocked = mKeyguardManager
					.inKeyguardRestrictedInputMode();
			if (isScreenLocked) {
				result = true;
			} else {
				ActivityManager activityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
						.getRunningAppProcesses();
				// Only the first process named after the package is checked; a foreground one
				// breaks out to the task check below.
				for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
					if (appProcess.processName.equals(context.getPackageName())) {
						if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							return true;
						}
						break;
					}
				}
				// 再根据任务栈顶的Activity判断
				try {
					// If the task query throws, the error is logged and result stays false.
					List<ActivityManager.RunningTaskInfo> taskInfo = activityManager
							.getRunningTasks(1);
					if (taskInfo != null && !taskInfo.isEmpty()) {
						ComponentName componentInfo = taskInfo.get(0).topActivity;
						if (componentInfo != null
								&& !componentInfo.getPackageName().equals(
										context.getPackageName())) {
							result = true;
						}
					}
				} catch (Exception e) {
					Log.e(TAG,
							"判断是否后台失败", e);
				}
			}
		}
		return result;
	}

	private static ConnectivityManager mConnectivityManager = null;
	public static boolean isGprsOrWifiConnected() {
		// Caches the connectivity service from the application instance on the first call.
		if (mConnectivityManager == null) {
			mConnectivityManager = (ConnectivityManager) BaseApplication
					.getInstance()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo gprs = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// True if either the mobile or the Wi-Fi network reports connected; a network type with no
		// info counts as not connected.
		return ((gprs != null && gprs.isConnected()) || (wifi != null && wifi
				.isConnected()));
	}

	public static String getDeviceId() {
		// An exception thrown before any id is read leaves this empty string as the result.
		String imei = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) BaseApplication
					.i().getSystemService(Context.TELEPHONY_SERVICE);
			imei = mTelephonyMgr.getDeviceId();
			// Falls back to the Settings.Secure ANDROID_ID when the telephony id is null.
			if (imei == null) {
				imei = Settings.Secure.getString(BaseApplication.i()
						.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
			Log.e(ApplicationKit.class.getSimpleName(), e.getMessage());
		}
		return imei;
	}

	public static String getMacAddress() {
		// "wifi" is the value of Context.WIFI_SERVICE; the method returns null when the service or
		// its connection info is missing.
		final String action = "wifi";
		WifiManager wifiMan = (WifiManager) BaseApplication.i()
				.getSystemService(action);
		if (wifiMan != null) {
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			if (wifiInf != null) {
				return wifiInf.getMacAddress();
			}
		}
		return null;
	}

	public static void setAudioMode(int mode) {
		AudioManager audioManager = (AudioManager) BaseApplication.i()
				.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		// The mode goes straight to AudioManager.setMode, for example AudioManager.MODE_NORMAL;
		// nothing happens if the service is unavailable.
		if (audioManager != null) {
			audioManager.setMode(mode);
		}
	}
}
