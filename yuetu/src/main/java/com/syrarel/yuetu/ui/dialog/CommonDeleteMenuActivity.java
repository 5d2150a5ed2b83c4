/*
 * Shows a menu with one delete button and returns RLT_CODE_DELETE as the activity result when it
 * is tapped. A tap on the outer layout, or any touch that no view consumes, closes the menu
 * without setting a result, so the caller gets the default canceled code. A "param_button_text"
 * extra, if present, replaces the button's text.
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
 * 通用删除菜单.
 * 
 */
public class CommonDeleteMenuActivity extends Activity implements OnClickListener, AppConst {

	private LinearLayout dialogLayout;

	private TextView btnDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_delete_common_menu);

		initView();
	}

	private void initView() {
		
		dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
		dialogLayout.setOnClickListener(this);

		btnDelete = (TextView) findViewById(R.id.tv_delete);
		// 有传入按钮文字时替换删除按钮的文字
		if (getIntent() != null && getIntent().getStringExtra("param_button_text") != null) {
			// The extra is read twice and applied only when non-null, so a missing extra keeps the
			// text from the layout.
			btnDelete.setText(getIntent().getStringExtra("param_button_text"));
		}
		btnDelete.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog:
			// 关闭对话框
			finish();
			break;
		case R.id.tv_delete:
			// The code alone is the result; no Intent data goes back with it.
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
		// Activity.onTouchEvent runs only for touches that no view consumed, such as taps outside
		// the dialog window, so these also close the menu with no result.
		finish();
		return super.onTouchEvent(event);
	}
}
