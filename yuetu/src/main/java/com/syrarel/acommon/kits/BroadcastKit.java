/*
 * Sends broadcasts and registers receivers through the application context. The local methods use
 * LocalBroadcastManager, which delivers only inside this process, while the others go system-wide
 * through BaseApplication.
 */
package com.syrarel.acommon.kits;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.syrarel.acommon.core.BaseApplication;

public class BroadcastKit {

	public static void sendLocalBroadcast(Intent intent){
		LocalBroadcastManager.getInstance(BaseApplication.i()).sendBroadcast(intent);
	}
	
	public static void registerLocalReceiver(BroadcastReceiver receiver ,IntentFilter filter){
		LocalBroadcastManager.getInstance(BaseApplication.i()).registerReceiver(receiver, filter);
	}
	
	public static void unregisterLocalReceiver(BroadcastReceiver reciver){
		LocalBroadcastManager.getInstance(BaseApplication.i()).unregisterReceiver(reciver);
	}
	
	public static void sendOrderedBroadcast(Intent intent) {
		// A null permission lets any matching receiver get the intent; ordered delivery reaches
		// receivers one at a time.
		BaseApplication.i().sendOrderedBroadcast(intent, null);
	}

	public static void sendBroadcast(Intent intent) {
		BaseApplication.i().sendBroadcast(intent, null);
	}

	public static void registerReceiver(BroadcastReceiver receiver,
			IntentFilter intentFilter) {
		BaseApplication.i().registerReceiver(receiver, intentFilter);
	}

	public static void registerReceiver(BroadcastReceiver receiver,
			String... actions) {
		// Each action name passes through makeAction before it is added to a single filter; null
		// actions register nothing.
		if (actions != null) {
			IntentFilter intentFilter = new IntentFilter();
			for (String action : actions) {
				intentFilter.addAction(BaseApplication.i().makeAction(action));
			}
			registerReceiver(receiver, intentFilter);
		}
	}

	public static void unregisterReceiver(BroadcastReceiver receiver) {
		BaseApplication.i().unregisterReceiver(receiver);
	}
}
