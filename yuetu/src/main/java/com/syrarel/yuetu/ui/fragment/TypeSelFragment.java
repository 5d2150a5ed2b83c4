/*
 * Shows a dialog anchored to the bottom of the screen with a title, two option rows and a cancel
 * row. The setters only store strings, and onCreateDialog reads them when it builds the dialog, so
 * they must be called before show. Any row tap is passed to the registered
 * DialogInterface.OnClickListener along with the tapped view id, and the dialog then closes.
 */
package com.syrarel.yuetu.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.utils.StringUtils;

/**
 * 内容：类型选择框<br>
 * 功能说明：选择指定、开放<br>
 */
public class TypeSelFragment extends DialogFragment implements View.OnClickListener {
	public static final String TAG = TypeSelFragment.class.getSimpleName();

	private DialogInterface.OnClickListener onButtonClickListener;
	private String mTitle = null; //标题
	private String mType1 = null; //类型1
	private String mType2 = null; //类型2

	/**
	 * 设置标题
	 */
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	/**
	 * 设置内容1
	 */
	public void setmType1(String mType1) {
		this.mType1 = mType1;
	}

	/**
	 * 设置内容2
	 */
	public void setmType2(String mType2) {
		this.mType2 = mType2;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (onButtonClickListener != null) {
			// The view id is passed as the "which" argument, so the receiver tells rows apart by
			// comparing it with R.id.tv_item_open, tv_item_assign or tv_cancel.
			onButtonClickListener.onClick(getDialog(), v.getId());
		}
		// Dismisses after every tap, including when no listener is set.
		dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity(), R.style.default_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		dialog.setContentView(R.layout.activity_issue_input_type_dialog);
		dialog.setCanceledOnTouchOutside(true); //点外面可关闭dialog窗口

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM; //设置位置在屏幕底部
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT; //窗口宽度
		window.setAttributes(wlp); //将窗口进行修改

		// A null or empty string leaves the layout's own text in place.
		if (StringUtils.isNotEmpty(mTitle)) {
			((TextView)dialog.findViewById(R.id.tv_title)).setText(mTitle);
		}

		if (StringUtils.isNotEmpty(mType1)) {
			((TextView)dialog.findViewById(R.id.tv_item_open)).setText(mType1);
		}

		if (StringUtils.isNotEmpty(mType2)) {
			((TextView)dialog.findViewById(R.id.tv_item_assign)).setText(mType2);
		}

		dialog.findViewById(R.id.tv_item_open).setOnClickListener(this); //类型1
		dialog.findViewById(R.id.tv_item_assign).setOnClickListener(this); //类型2
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(this); //取消

		return dialog;
	}

	public TypeSelFragment setCanCancel(boolean canceledOnTouchOutside) {
		// Returns this so configuration calls can be chained before show.
		super.setCancelable(canceledOnTouchOutside);
		return this;
	}
	public TypeSelFragment setOnButtonClickListener(DialogInterface.OnClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
		return this;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// Any exception from showing is printed and dropped, so a failed show leaves no dialog
			// and the caller carries on.
			super.show(manager, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
