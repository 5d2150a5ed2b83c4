/*
 * Lets the user pick a sex and returns the chosen view's tag string as "param_result" with result
 * code 1. Cancel, the outer layout and any unconsumed touch close the screen without a result. The
 * window is widened to full screen width, with its height fitted to the content.
 */
package com.syrarel.yuetu.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.yuetu.R;

/**
 * 选择性别画面.
 * 
 */
public class SelectSexActivity extends Activity implements OnClickListener {

	private LinearLayout dialogLayout;

	private TextView btnMale;

	private TextView btnFemale;

	private TextView btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_sex);

		// Without this the window keeps its theme size; match-parent width makes the options span
		// the screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initView();
	}

	private void initView() {
		dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
		dialogLayout.setOnClickListener(this);

		btnMale = (TextView) findViewById(R.id.tv_male);
		btnMale.setOnClickListener(this);

		btnFemale = (TextView) findViewById(R.id.tv_female);
		btnFemale.setOnClickListener(this);

		btnCancel = (TextView) findViewById(R.id.tv_cancel);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog:
			// 关闭对话框
			finish();
			break;
		case R.id.tv_male:
			// The value returned is the tag set on the view in the layout, not its visible text,
			// so each option view in the layout needs a tag.
			selectSex(btnMale.getTag().toString());
			break;
		case R.id.tv_female:
			selectSex(btnFemale.getTag().toString());
			break;
		// Taps on other views fall through the switch and do nothing.
		case R.id.tv_cancel:
			// 关闭对话框
			finish();
			break;
		}
	}

	/**
	 * 设置性别选中项目
	 * 
	 * @param item
	 *            选中性别
	 */
	private void selectSex(String item) {
		// 创建返回Intent实体
		Intent intent = new Intent();
		// Result code 1 is a literal here rather than a constant, so the caller must check for 1
		// and then read "param_result".
		intent.putExtra("param_result", item);
		// 设置返回值
		setResult(1, intent);
		// 关闭对话框
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches no view consumed close the screen like cancel, with no result.
		finish();
		return super.onTouchEvent(event);
	}
}
