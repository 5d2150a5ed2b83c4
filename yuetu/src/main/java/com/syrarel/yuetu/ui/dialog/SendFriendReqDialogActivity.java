/*
 * Input dialog run as an activity. The "param_input_dailog_type" extra picks the mode: "1" shows
 * the title and a comment field, "3" shows the add-friend panel, and any other value shows only
 * the title. On confirm it returns the login id and contact position from the extras. Mode "1"
 * also sends a comment and returns RLT_CODE_SEND_APPLY_FREND, while mode "3" returns
 * RLT_CODE_SEND_ADD_FROM_IMPORT.
 */
package com.syrarel.yuetu.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.ClearableEditText;
import com.syrarel.yuetu.utils.StringUtils;

/**
 * 发送内容对话框.
 * 
 */
public class SendFriendReqDialogActivity extends Activity implements OnClickListener, AppConst {

	private LinearLayout addFriendLayout;

	private ClearableEditText sendComment;

	private TextView dialogTitle;

	private TextView tvTitle;

	private TextView tvCommend;

	private String mType;

	private String mHint;

	private String mLoginId;

	/**
	 * Stored as Integer but always filled from getInt, so it holds 0 when the extra is missing.
	 */
	private Integer mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_input_dialog);

		initView();
	}

	private void initView() {
		addFriendLayout = (LinearLayout) findViewById(R.id.ll_add_friend);
		dialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
		sendComment = (ClearableEditText) findViewById(R.id.et_send_comment);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvCommend = (TextView) findViewById(R.id.tv_commend);
		// 这里不用
		findViewById(R.id.tv_count).setVisibility(View.INVISIBLE);

		// getExtras() must return a bundle; the caller is expected to pass all four extras.
		Bundle bundle = getIntent().getExtras();
		mType = bundle.getString("param_input_dailog_type");
		mHint = bundle.getString("param_input_dailog_hint");
		mLoginId = bundle.getString("param_input_dailog_loginid");
		// Bundle.getInt returns 0 for a missing key, so an absent position comes back to the
		// caller as 0.
		mPosition = bundle.getInt("param_input_dailog_contact_position");

		sendComment.setHint(mHint);

		if ("1".equals(mType)) {
			addFriendLayout.setVisibility(View.GONE);
			dialogTitle.setVisibility(View.VISIBLE);
			sendComment.setVisibility(View.VISIBLE);
		} else if ("3".equals(mType)) {
			addFriendLayout.setVisibility(View.VISIBLE);
			sendComment.setVisibility(View.GONE);
			dialogTitle.setVisibility(View.GONE);
			tvTitle.setText(getString(R.string.lbl_apply_friend_title));
			tvCommend.setText(getString(R.string.lbl_apply_friend_subtitle));
		} else {
			addFriendLayout.setVisibility(View.GONE);
			dialogTitle.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.ll_dialog).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog:
			// 关闭对话框
			finish();
			break;
		case R.id.btn_cancel:
			// 关闭对话框
			finish();
			break;
		case R.id.btn_confirm:
			// 创建返回Intent实体
			Intent intent = new Intent();
			// Both extras go back in every mode so the caller can tell which contact the answer
			// belongs to.
			intent.putExtra("param_input_dailog_loginid", mLoginId);
			intent.putExtra("param_input_dailog_contact_position", mPosition);
			// 添加好友
			if ("1".equals(mType)) {
				// If the typed text is blank by StringUtils.isNotBlank, the hint is sent instead:
				// with hint "Hi" and an empty field, the comment returned is "Hi".
				if (StringUtils.isNotBlank(sendComment.getText().toString())) {
					intent.putExtra("param_input_dailog_comment", String.valueOf(sendComment.getText()));
				} else {
					intent.putExtra("param_input_dailog_comment", String.valueOf(sendComment.getHint()));
				}

				// 设置返回值
				setResult(RLT_CODE_SEND_APPLY_FREND, intent);
			} else if ("3".equals(mType)) {
				// 设置返回值
				setResult(RLT_CODE_SEND_ADD_FROM_IMPORT, intent);
			}
			// 关闭对话框
			finish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Unconsumed touches close the dialog with no result.
		finish();
		return super.onTouchEvent(event);
	}
}
