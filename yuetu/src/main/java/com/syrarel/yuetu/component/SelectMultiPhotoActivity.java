/*
 * Shows a small dialog-like screen with camera, album and cancel choices, and hands the chosen
 * action to MultiImageSelectorActivity. onCreate reads the selection limit and any preselected
 * paths from the starting intent. Both choices launch the selector with the same extras, and the
 * camera choice also sets auto_open_camera. A successful selector result is passed back to the
 * caller under "param_result" and this screen closes; cancel, a tap on the dialog layout, or any
 * touch reaching the activity also close it.
 */
package com.syrarel.yuetu.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class SelectMultiPhotoActivity extends Activity implements View.OnClickListener,AppConst {
	private static final String TAG = "SelectMultiPhotoActivity";

	public static final String KEY_PHOTO_PATH = "photo_path";
	/** 拍照 **/
	public static final int OPEN_CAMERA = 1;
	/** 打开相册 **/
	public static final int OPEN_PHOTO_ALBUM = 2;

	private String PHOTO_FOLDER = new File(
			Environment.getExternalStorageDirectory(), "").getPath()
			+ "/yuetu/temp/";

	/** 对话框布局 **/
	private LinearLayout dialogLayout;
	/** 拍照 **/
	private TextView btnOpenCamera;
	/** 打开相册 **/
	private TextView btnOpenAlbum;
	/** 取消 **/
	private TextView btnCancel;

	/** 是否可多选. **/
	private boolean allowMultiSelect = true;
	/**
	 * Defaults to nine. onCreate overwrites this and the other selection fields from the intent,
	 * so setters only take effect after onCreate.
	 */
	private int maxSelectCount = 9;
	/** 传递过来的默认选中的照片. **/
	private ArrayList<String> selectedPhotoPath = null;

	public boolean isAllowMultiSelect() {
		return allowMultiSelect;
	}

	public void setAllowMultiSelect(boolean allowMultiSelect) {
		this.allowMultiSelect = allowMultiSelect;
	}

	public int getMaxSelectCount() {
		return maxSelectCount;
	}

	public void setMaxSelectCount(int maxSelectCount) {
		this.maxSelectCount = maxSelectCount;
	}

	public List<String> getSelectedPhotoPath() {
		return selectedPhotoPath;
	}

	public void setSelectedPhotoPath(ArrayList<String> selectedPhotoPath) {
		this.selectedPhotoPath = selectedPhotoPath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photo);
		// Stretches the window to full width while its height wraps the dialog content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		initView();
		Intent intent = getIntent();
		allowMultiSelect = intent.getBooleanExtra("max_select_count", true);
		// Without the extra, the limit stays at nine photos.
		maxSelectCount = intent.getIntExtra("max_select_count", 9);
		// Without default_list the field becomes null, and no preselection is sent to the
		// selector.
		selectedPhotoPath = intent.getStringArrayListExtra("default_list");
	}

	private void initView() {
		dialogLayout = (LinearLayout) findViewById(R.id.ll_photo_dialog);
		dialogLayout.setOnClickListener(this);

		btnOpenCamera = (TextView) findViewById(R.id.tv_open_camera);
		btnOpenCamera.setOnClickListener(this);

		btnOpenAlbum = (TextView) findViewById(R.id.tv_open_album);
		btnOpenAlbum.setOnClickListener(this);

		btnCancel = (TextView) findViewById(R.id.tv_cancel);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
		case R.id.ll_photo_dialog:
			finish();
			break;
		case R.id.tv_open_camera:
			openCamera();
			break;
		case R.id.tv_open_album:
			openPhotoAlbum();
			break;
		default:
			break;
		}
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		// 直接打开相机;
		openPhotoSelectDialog(true);
	}

	/**
	 * 打开相册
	 */
	private void openPhotoAlbum() {
		openPhotoSelectDialog(false);
	}

	/**
	 * 打开照片选择对话框
	 */
	private void openPhotoSelectDialog(boolean callCamera) {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// show_camera is true for both choices; only auto_open_camera differs between the camera
		// and album paths.
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count",
				maxSelectCount);
		// select_count_mode is 1 when multi-select is allowed, otherwise 0.
		intent.putExtra("select_count_mode",
				allowMultiSelect ? 1 : 0);

		// 自动打开照片相机.
		intent.putExtra("auto_open_camera",
				callCamera);
		// 默认选中图片.
		if (selectedPhotoPath != null && selectedPhotoPath.size() > 0) {
			intent.putExtra("default_list",
					selectedPhotoPath);
		}

		// Both choices use the OPEN_PHOTO_ALBUM request code, which onActivityResult checks.
		this.startActivityForResult(intent, OPEN_PHOTO_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves this screen open so the user can choose again.
		if (resultCode == RESULT_OK) {
			if (OPEN_PHOTO_ALBUM == requestCode) {
				selectedPhotoPath = data
						.getStringArrayListExtra("select_result");
				Intent intent = new Intent();
				intent.putExtra("param_result", selectedPhotoPath);
				// The caller receives result code OPEN_CAMERA (1), with the paths taken from the
				// selector's select_result extra.
				setResult(OPEN_CAMERA, intent);
			}
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view handles close the screen.
		finish();
		return super.onTouchEvent(event);
	}
}
