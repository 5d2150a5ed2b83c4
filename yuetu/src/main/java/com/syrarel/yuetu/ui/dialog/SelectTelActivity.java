/*
 * Builds one tappable row for each phone number in the comma-separated "param_select_tels" extra,
 * with a thin divider line between rows. Tapping a row returns that number as "param_selected_tel"
 * with result code RLT_CODE_CALL_PHONE. An unconsumed touch closes the screen with no result.
 */
package com.syrarel.yuetu.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;

/**
 * 短信电话的选择画面.
 * 
 */
public class SelectTelActivity extends Activity implements AppConst {

	private LinearLayout dialogLayout;

	private String mTels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_tel);

		// Full width with wrap-content height, so the window grows with the number of rows.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initView();
	}

	private void initView() {
		dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);

		// getExtras() must return a bundle, so the caller has to start this screen with at least
		// one extra.
		mTels = getIntent().getExtras().getString("param_select_tels");
		// Full-width commas become ASCII commas, so both separators split the list: "111，222,333"
		// yields three rows.
		mTels = ("" + mTels).replace("，", ",");

		if (mTels != null) {
			// The string is split again on each use; the number of rows equals the number of
			// parts, and String.split drops trailing empty parts, so "111,222," gives two rows.
			for (int i = 0; i < mTels.split(",").length; i++) {
				LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
						this.getResources().getDimensionPixelSize(R.dimen.button_height_medium));

				TextView tv = new TextView(this);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				tv.setTextColor(this.getResources().getColor(R.color.dark_gray));
				tv.setMaxLines(1);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setText(mTels.split(",")[i]);
				// The tag holds the same number as the text, and the click handler reads it back
				// from the tag.
				tv.setTag(mTels.split(",")[i]);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 创建返回Intent实体
						Intent intent = new Intent();
						// String.valueOf turns the tag into the number sent back to the caller.
						intent.putExtra("param_selected_tel", String.valueOf(v.getTag()));
						// 设置返回值
						setResult(RLT_CODE_CALL_PHONE, intent);
						// 关闭对话框
						finish();
					}
				});
				dialogLayout.addView(tv, layoutParams);
				// Dividers go only between rows: three numbers give rows and dividers as row,
				// line, row, line, row.
				if (i < mTels.split(",").length - 1) {
					View v = new View(this);
					v.setBackgroundResource(R.color.line_gray);
					v.setPadding(10, 0, 10, 0);
					// The divider is a plain View whose height is the border_medium dimension,
					// drawn in line_gray.
					dialogLayout.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
							this.getResources().getDimensionPixelSize(R.dimen.border_medium)));
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches no view consumed close the screen without returning a number.
		finish();
		return super.onTouchEvent(event);
	}
}
