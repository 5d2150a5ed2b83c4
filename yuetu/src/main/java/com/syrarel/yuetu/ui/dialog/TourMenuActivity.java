/*
 * Action menu for the TourInfoDto passed as "param_data". Share is always shown. Delete is shown
 * only when the logged-in user's customer id matches the item's; otherwise report is shown
 * instead. Each action returns its own result code with no data: RLT_CODE_SHARE, RLT_CODE_DELETE
 * or RLT_CODE_REPORT. Cancel, the outer layout and unconsumed touches close the menu with no
 * result.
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
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.responsedto.TourInfoDto;

/**
 * 出行圈动态菜单.
 * 
 */
public class TourMenuActivity extends Activity implements OnClickListener, AppConst {

	private LinearLayout dialogLayout;

	private TextView btnShare;

	private TextView btnReport;

	private TextView btnDelete;

	private TextView btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tour_menu);

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initView();
	}

	private void initView() {
		dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
		dialogLayout.setOnClickListener(this);

		btnDelete = (TextView) findViewById(R.id.tv_delete);
		btnDelete.setOnClickListener(this);

		btnShare = (TextView) findViewById(R.id.tv_share);
		btnShare.setOnClickListener(this);

		btnCancel = (TextView) findViewById(R.id.tv_cancel);
		btnCancel.setOnClickListener(this);

		btnReport = (TextView) findViewById(R.id.tv_report);
		btnReport.setOnClickListener(this);

		// 删除按钮控制
		LoginUserDto loginUser = LoginUserDao.getLoginUser();
		// The caller must pass the item; its customer id must be non-null because equals is called
		// on it.
		TourInfoDto mItem = (TourInfoDto)getIntent().getSerializableExtra("param_data");
		// Delete and report are mutually exclusive: an item whose customer id matches the login
		// user's shows delete, and every other item shows report.
		if (loginUser != null && mItem.getCustomerID().equals(loginUser.getCustomerID())) {
			btnDelete.setVisibility(View.VISIBLE);
			btnReport.setVisibility(View.GONE);
		}else{
			btnDelete.setVisibility(View.GONE);
			btnReport.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog:
		case R.id.tv_cancel:
			// 关闭对话框
			finish();
			break;
		case R.id.tv_delete:
			// Delete is reachable only when the button was made visible above, that is for the
			// user's own item.
			setSelectItem(RLT_CODE_DELETE);
			break;
		case R.id.tv_report:
			setSelectItem(RLT_CODE_REPORT);
			break;
		case R.id.tv_share:
			// Share returns only its code, so the caller uses the item it already holds to build
			// the share.
			setSelectItem(RLT_CODE_SHARE);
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
		// Unconsumed touches close the menu without choosing an action.
		finish();
		return super.onTouchEvent(event);
	}
}
