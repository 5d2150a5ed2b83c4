/*
 * Share target picker: each of three items returns a ShareInfoDto built from its SHARE_MEDIA
 * value, as "param_result" with code RLT_CODE_SHARE_TO. The outer layout and any unconsumed touch
 * close the picker with no result.
 */
package com.syrarel.yuetu.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.dto.ShareInfoDto;

/**
 * 设置分享对话框.
 * 
 */
public class ShareDialogActivity extends Activity implements OnClickListener, AppConst {

	private LinearLayout dialogLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share_dialog);

		initView();
	}

	private void initView() {
		dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
		dialogLayout.setOnClickListener(this);

		// The three rows map in order to WEIBO, WEIXIN_CIRCLE and WEIXIN in onClick.
		findViewById(R.id.ll_share_dialog_weibo).setOnClickListener(this);
		findViewById(R.id.ll_share_dialog_wxq).setOnClickListener(this);
		findViewById(R.id.ll_share_dialog_wx).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog:
			// 关闭对话框
			finish();
			break;

		case R.id.ll_share_dialog_weibo:
			selectItem(SHARE_MEDIA.WEIBO);
			break;

		case R.id.ll_share_dialog_wxq:
			selectItem(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;

		case R.id.ll_share_dialog_wx:
			selectItem(SHARE_MEDIA.WEIXIN);
			break;
		}
	}

	/**
	 * One shared path for all three targets; only the SHARE_MEDIA value differs.
	 */
	private void selectItem(SHARE_MEDIA type) {
		// 创建返回Intent实体
		Intent intent = new Intent();
		ShareInfoDto shareParam = new ShareInfoDto(type);
		// putExtra accepts the DTO only as a Serializable or Parcelable, and the caller reads it
		// back under the same key.
		intent.putExtra("param_result", shareParam);
		// 设置返回值
		setResult(RLT_CODE_SHARE_TO, intent);
		// 关闭对话框
		finish();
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
		// Touches no view consumed close the picker without picking a target.
		finish();
		return super.onTouchEvent(event);
	}
}
