/*
 * Input dialog for a friend request, built as a DialogFragment, with two modes set by
 * AddFriendReqType. AddFriend shows the dialog title and a comment field with the hint. Invitation
 * hides both and shows the add-friend panel with fixed title and subtitle strings. Type and hint
 * come in through the constructor and are mirrored into the arguments, and onCreateDialog reads
 * them back when the fields are empty. Clicks on the background, cancel and confirm go to the
 * listener with the view id. The dialog never dismisses itself, so the listener has to close it.
 */
package com.syrarel.yuetu.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.ClearableEditText;

/**
 * 发送加好友请求对话框.
 * 
 */
@SuppressLint("ValidFragment")
public class SendAddFriendReqDialog extends DialogFragment implements View.OnClickListener {

	/** 好友申请类型. */
	public static enum AddFriendReqType {
		/** 申请 */
		AddFriend,
		/** 邀请好友 */
		Invitation
	}

	private LinearLayout addFriendLayout;

	private ClearableEditText sendComment;

	private TextView dialogTitle;

	private TextView tvTitle;

	private TextView tvCommend;

	/**
	 * Set through setOnButtonClickListener and not stored in the arguments, so a rebuilt instance
	 * has no listener until one is set again.
	 */
	private DialogInterface.OnClickListener onButtonClickListener;

	private String hint;

	/**
	 * Null when the no-arg constructor was used and no arguments carry a type.
	 */
	private AddFriendReqType reqType;

	/**
	 * 构造函数.
	 * 
	 * @param type
	 *            申请类型
	 * @param hint
	 *            验证通告文本
	 */
	public SendAddFriendReqDialog(AddFriendReqType type, String hint) {
		// Type and hint are also kept in the arguments, for a dialog that the system rebuilds. The
		// SuppressLint covers this non-default constructor.
		reqType = type;
		this.hint = hint;
		Bundle args = new Bundle();
		args.putSerializable("param_req_type", type);
		args.putString("param_hint", hint);
		setArguments(args);
	}

	/**
	 * With this constructor the fields start null; onCreateDialog fills them from the arguments if
	 * any exist.
	 */
	public SendAddFriendReqDialog() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Restores from the arguments only when the constructor did not set the type, so a type
		// passed to the constructor is kept as given.
		if (reqType == null && getArguments() != null) {
			reqType = (AddFriendReqType) getArguments().getSerializable("param_req_type");
			hint = getArguments().getString("param_hint");
		}
		Dialog dialog = new Dialog(getActivity(), R.style.default_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_input_dialog);
		dialog.setCanceledOnTouchOutside(true);

		// 设置邀请注册好友的窗体的标题
		addFriendLayout = (LinearLayout) dialog.findViewById(R.id.ll_add_friend);
		dialogTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		sendComment = (ClearableEditText) dialog.findViewById(R.id.et_send_comment);
		tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		tvCommend = (TextView) dialog.findViewById(R.id.tv_commend);
		// 这里不用
		dialog.findViewById(R.id.tv_count).setVisibility(View.INVISIBLE);
		// Set in every mode, even when the comment field ends up hidden; a null hint leaves the
		// field without a hint.
		sendComment.setHint(hint);

		if (reqType == AddFriendReqType.AddFriend) {
			addFriendLayout.setVisibility(View.GONE);
			dialogTitle.setVisibility(View.VISIBLE);
			sendComment.setVisibility(View.VISIBLE);
		} else if (reqType == AddFriendReqType.Invitation) {
			addFriendLayout.setVisibility(View.VISIBLE);
			sendComment.setVisibility(View.GONE);
			dialogTitle.setVisibility(View.GONE);
			tvTitle.setText(getString(R.string.lbl_apply_friend_title));
			tvCommend.setText(getString(R.string.lbl_apply_friend_subtitle));
		} else {
			addFriendLayout.setVisibility(View.GONE);
			dialogTitle.setVisibility(View.VISIBLE);
		}
		// Background, cancel and confirm all report through onClick; the listener tells them apart
		// by view id.
		dialog.findViewById(R.id.ll_dialog).setOnClickListener(this);
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
		dialog.findViewById(R.id.btn_confirm).setOnClickListener(this);

		return dialog;
	}

	@Override
	public void onClick(View v) {
		// Unlike the friend menu, there is no dismiss here, so a click with no listener leaves the
		// dialog open; the listener receives getDialog() and can read the comment field from it.
		if (onButtonClickListener != null)
			onButtonClickListener.onClick(getDialog(), v.getId());
	}

	/**
	 * 设置项目选中事件
	 * 
	 * @param listener
	 *            系统onClick事件
	 * @return 操作区域对象
	 */
	public SendAddFriendReqDialog setOnButtonClickListener(DialogInterface.OnClickListener listener) {
		onButtonClickListener = listener;
		// Returns this so the setter can be chained with show().
		return this;
	}

	/**
	 * 在Activity中调用.
	 */
	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		try {
			// Any exception from the super call is logged and dropped, and the dialog does not
			// appear.
			super.show(fragmentManager, tag);
		} catch (Exception e) {
			Log.e("yuetu.app", "对话框发生异常。", e);
		}
	}
}
