/*
 * Asks whether to delete a friend: the delete button returns RLT_CODE_DELETE as the activity
 * result, while the cancel button, the outer layout and unconsumed touches close it without a
 * result. It reads no extras, so the caller must keep track of which friend the answer applies to.
 */
package com.syrarel.yuetu.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;

/**
 * 删除好友画面.
 * 
 */
public class DelFriendMenuActivity extends Activity implements OnClickListener, AppConst {

	private LinearLayout dialogLayout;

	private TextView btnCancel;

	private TextView btnDelete;

	private String mTargetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_del_friend_menu);

		initView();
	}

	private void initView() {
		dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
		dialogLayout.setOnClickListener(this);

		btnCancel = (TextView) findViewById(R.id.tv_cancel);
		btnCancel.setOnClickListener(this);

		btnDelete = (TextView) findViewById(R.id.tv_delete_friend);
		btnDelete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Background and cancel share one path: finish with no result, which the caller sees as
		// canceled.
		case R.id.ll_dialog:
		case R.id.tv_cancel:
			// 关闭对话框
			finish();
			break;
		case R.id.tv_delete_friend:
			// setSelectItem sets the code before finish, so the caller receives it in
			// onActivityResult.
			setSelectItem(RLT_CODE_DELETE);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置项目选中
	 * 
	 * @param itemValue
	 *            项目值
	 */
	private void setSelectItem(int itemValue) {
		// 设置返回值
		setResult(itemValue);
		// 关闭对话框
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches no view consumed, such as those outside the window, dismiss the menu the same
		// way as cancel.
		finish();
		return super.onTouchEvent(event);
	}
}
