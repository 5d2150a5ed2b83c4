/*
 * Shows a menu with delete and cancel buttons. Delete returns RLT_CODE_DELETE as the activity
 * result, while cancel, the outer layout and unconsumed touches close the menu with no result. The
 * window spans the full screen width.
 */
package com.syrarel.yuetu.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;

/**
 * 出行圈中的选择删除.
 * 
 */
public class TourCommentMenuActivity extends Activity implements OnClickListener, AppConst {

	private LinearLayout dialogLayout;

	private TextView btnCancel;

	private TextView btnDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tour_comment_menu);

		// Full width and content height, so the menu rows stretch across the screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initView();
	}

	private void initView() {
		dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
		dialogLayout.setOnClickListener(this);

		btnDelete = (TextView) findViewById(R.id.tv_delete);
		btnDelete.setOnClickListener(this);

		btnCancel = (TextView) findViewById(R.id.tv_cancel);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog:
		// Cancel and background share one path and leave the result at its default canceled code.
		case R.id.tv_cancel:
			// 关闭对话框
			finish();
			break;
		case R.id.tv_delete:
			// Only the code is returned; the caller must know which item was chosen for deletion.
			setSelectItem(RLT_CODE_DELETE);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置项目选中
	 * @param itemValue 项目值
	 */
	private void setSelectItem(int itemValue) {
		// 设置返回值
		setResult(itemValue);
		// 关闭对话框
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches no view consumed close the menu as cancel does.
		finish();
		return super.onTouchEvent(event);
	}
}
