/*
 * Friend menu built as a DialogFragment, pinned to the bottom of the screen at full width. Each
 * click on delete, cancel or the background passes the clicked view's id to the registered
 * listener and then dismisses the dialog. Callers register the listener through
 * setOnButtonClickListener, which can be chained, and then call show.
 */
package com.syrarel.yuetu.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syrarel.yuetu.R;

/**
 * 菜单选择对话框 Fragment 版本.
 * 
 */
public class FriendMenuFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * May stay null; clicks then only dismiss the dialog.
	 */
	private DialogInterface.OnClickListener onButtonClickListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.default_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_friend_menu);
		dialog.setCanceledOnTouchOutside(true);
		// 获得dialog的window窗口
		Window window = dialog.getWindow();
		// 获得window窗口的属性
		WindowManager.LayoutParams wlp = window.getAttributes();
		// 设置窗口位置
		wlp.gravity = Gravity.BOTTOM;
		// 设置窗口大小
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The edited attributes take effect only once they are written back to the window.
		window.setAttributes(wlp);
		dialog.findViewById(R.id.tv_delete_friend).setOnClickListener(this);
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
		dialog.findViewById(R.id.ll_dialog).setOnClickListener(this);

		return dialog;
	}

	@Override
	public void onClick(View v) {
		if (onButtonClickListener != null)
			onButtonClickListener.onClick(getDialog(), v.getId());
		// Dismissal follows every click, after the listener returns, whichever view was tapped.
		this.dismiss();
	}

	/**
	 * 设置项目选中事件
	 * 
	 * @param listener
	 *            系统onClick事件
	 * @return 操作区域对象
	 */
	public FriendMenuFragment setOnButtonClickListener(DialogInterface.OnClickListener listener) {
		onButtonClickListener = listener;
		// Returning this lets the caller chain the setter with show().
		return this;
	}

	/**
	 * 在Activity中调用.
	 */
	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		try {
			// An exception thrown by the super call is logged and dropped, so the dialog simply
			// does not appear and the caller is not told.
			super.show(fragmentManager, tag);
		} catch (Exception e) {
			Log.e("yuetu.app", "对话框发生异常。", e);
		}
	}
}
