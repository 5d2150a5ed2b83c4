/*
 * Looks up string resources, fills in arguments, and shows non-empty results as short toasts
 * through the application context.
 */
package com.syrarel.acommon.kits;

import android.widget.Toast;

import com.syrarel.acommon.core.BaseApplication;

import java.text.MessageFormat;

public class MessageKit {

	public static String getMessage(int resId, Object... args) {
		String message = BaseApplication.getInstance().getString(resId);
		if (null == message||"".equals(message)) {
			return "";
		} else {
			// MessageFormat replaces {0}, {1} and so on with args, so "{0} left" with 3 gives "3
			// left"; single quotes act as escapes.
			return MessageFormat.format(message, args);
		}
	}
	
	public static void showToast(int resId,Object...args){
		String message = getMessage(resId,args);
		if (null==message||"".equals(message)) {
			return;
		} else {
			showToast(message);
		}
	}
	
	public static void showToast(String message){
		if(StringKit.isNotEmpty(message)){
			Toast.makeText(BaseApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
	}

}
