/*
 * Starts the PollMessageCount service when the POLL_MSG broadcast arrives and
 * YueTuApplication.POLL_MSG_WORK is true; any other action, or the flag being false, does nothing.
 */
package com.syrarel.yuetu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.service.PollMessageCount;

public class TimerMgrReceiver extends BroadcastReceiver implements AppConst {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The literal is on the left so a null action simply fails the test.
		if ("com.syrarel.yuetu.POLL_MSG".equals(action) 
				&& YueTuApplication.POLL_MSG_WORK) {
			Intent it = new Intent();
			it.setClass(context, PollMessageCount.class);
			context.startService(it);
		}
	}
}
