/*
 * Settings screen for the logged-in user. It shows the avatar, nickname, sex, signature and cache
 * size read from LoginUserDao, and turns each row tap into either a child screen or a confirm
 * dialog. Child screens report back through doActivityResultEvent, which sends the change to the
 * server. On success the returned user data is saved back through LoginUserDao and the views are
 * refreshed from it. The avatar is drawn by updateHeaderImg, which tries the image loader first
 * and falls back to a direct server fetch; both paths end in resizeHeader. A successful change
 * sets RLT_CODE_SETTING_UPDATE as this screen's result, while logout closes the screen with
 * RLT_CODE_LOGOUT.
 */
package com.syrarel.yuetu.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.http.ImageResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.component.SelectPicWithCropActivity;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.requestdto.MdUserReqDto;
import com.syrarel.yuetu.requestdto.UploadImgReqDto;
import com.syrarel.yuetu.responsedto.MdUserRespDto;
import com.syrarel.yuetu.responsedto.UploadImgRespDto;
import com.syrarel.yuetu.ui.dialog.SelectSexActivity;
import com.syrarel.yuetu.ui.fragment.ConfirmDialogFragment;
import com.syrarel.yuetu.utils.DataCleanManager;
import com.syrarel.yuetu.utils.StringUtils;

import java.io.File;

/**
 *
 * 设置
 */
public class SettingActivity extends BaseCanBackActivity {

	private ImageView ivUserHeader = null;

	private TextView tvNickName = null;

	private TextView tvSex = null;

	private TextView tvCommend = null;

	private TextView tvCleanCache = null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		// 设置适配沉浸式状态栏。
		setImmerseLayout(findViewById(R.id.rl_title), 0);
	}

	@Override
	public String getScreenId() {
		return null;
	}

	@Override
	protected void onCreateDone() {
		super.onCreateDone();
		// Every tappable row, including clean cache and logout, uses this activity as its click
		// listener; the taps are handled by view id in doClickEvent.
		TableRow trHeadImg = (TableRow) findViewById(R.id.tr_head_img);
		trHeadImg.setOnClickListener(this);
		TableRow trNickName = (TableRow) findViewById(R.id.tr_nick_name);
		trNickName.setOnClickListener(this);
		TableRow trSex = (TableRow) findViewById(R.id.tr_sex);
		trSex.setOnClickListener(this);
		TableRow trCommend = (TableRow) findViewById(R.id.tr_commend);
		trCommend.setOnClickListener(this);
		TableRow trFeedback = (TableRow) findViewById(R.id.tr_feedback);
		trFeedback.setOnClickListener(this);
		TableRow trAboutUs = (TableRow) findViewById(R.id.tr_about_us);
		trAboutUs.setOnClickListener(this);
		findViewById(R.id.tr_clean_cache).setOnClickListener(this);

		ivUserHeader = (ImageView) findViewById(R.id.iv_user_head);
		tvNickName = (TextView) findViewById(R.id.tv_nick_name);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvCommend = (TextView) findViewById(R.id.tv_commend);
		tvCleanCache = (TextView) findViewById(R.id.tv_clean_cache);

		TableRow trLogout = (TableRow) findViewById(R.id.tr_logout);
		trLogout.setOnClickListener(this);
		// Initial values come from the locally stored login user, not from the server. The avatar
		// is only requested when a head image path is set; otherwise the layout's own image stays.
		final LoginUserDto user = LoginUserDao.getLoginUser();
		// 加载头像
		if (StringUtils.isNotBlank(user.getHeadImg())) {
			// Posting defers the avatar load until after the rest of setup. The image loader then
			// loads the avatar in the background.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					updateHeaderImg(AppUrls.buildFullUrl(user.getHeadImg()));
				}
			});
		}
		tvNickName.setText(user.getName());
		setSexText(user.getSex());
		tvCommend.setText(user.getCommend());
		// Cache size is measured once here. After clearing, the label is set to a formatted zero
		// instead of being measured again.
		tvCleanCache.setText(getCacheSize());
	}

	/**
	 * Tries the image loader asynchronously first. A failed load or any exception, including a
	 * null bitmap failing inside resizeHeader, falls back to fetching the image from the server.
	 */
	private void updateHeaderImg(final String imgUrl) {
		// 从缓存加载
		ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try {
					resizeHeader(loadedImage);
				} catch (Exception ex) {
					loadHeaderFromServer(imgUrl, ex);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// failReason may be null, in which case null is passed as the cause to be logged.
				loadHeaderFromServer(imgUrl, failReason == null ? null : failReason.getCause());
			}
		});
	}

	/**
	 * Logs the given cause, then downloads the image with RequestKit; only the success callback is
	 * overridden here, and it goes through the same resizeHeader step as the loader path.
	 */
	private void loadHeaderFromServer(String imgUrl, Throwable ex) {
		// 从服务器加载
		Log.e("yuetu.app", "从缓存加载头像异常，可能缓存被清除了。重新加载……", ex);
		RequestKit.getRemoteImage(imgUrl, null, new ImageResponseListener() {
			@Override
			protected void processSuccess(Bitmap bitmap) {
				resizeHeader(bitmap);
			}
		});
	}

	/**
	 * 头像缩放调整，以适应ImageView大小。
	 *
	 * @param bitmap
	 */
	private void resizeHeader(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// Scales uniformly so the bitmap width matches the ImageView's layout width. For example,
		// a 400-pixel-wide image in a 200-pixel-wide view gives a scale of 0.5, so a 400 by 300
		// image becomes 200 by 150 and keeps its aspect ratio.
		float scale = (float) ivUserHeader.getLayoutParams().width / (float) bitmap.getWidth();
		matrix.postScale(scale, scale);
		// createBitmap with the matrix returns a new scaled bitmap; the true flag turns on
		// filtering for smoother scaling.
		Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		ivUserHeader.setImageBitmap(tempBitmap);
	}

	private String getCacheSize() {
		return DataCleanManager.getTotalCacheSize(this);
	}

	@Override
	protected void doClickEvent(int id) {
		switch (id) {
			case R.id.tr_head_img: {
				// 换头像
				Intent reqIntent = new Intent(this, SelectPicWithCropActivity.class);
				startActivityForResult(reqIntent, REQ_CODE_SELECT_HEAD_IMG);
				break;
			}
			case R.id.tr_nick_name: {
				// 换昵称
				Intent reqIntent = new Intent(this, InputTextActivity.class);
				reqIntent.putExtra("param_title", getString(R.string.input_nick_name_title));
				reqIntent.putExtra("param_hit", getString(R.string.input_nick_name_hint));
				reqIntent.putExtra("param_value", tvNickName.getText().toString());
				reqIntent.putExtra("param_allow_empty", false);
				reqIntent.putExtra("param_max_length", 10);
				startActivityForResult(reqIntent, REQ_CODE_INPUT_NICK_NAME);
				break;
			}
			case R.id.tr_sex: {
				// 选择性别
				Intent reqIntent = new Intent(this, SelectSexActivity.class);
				startActivityForResult(reqIntent, REQ_CODE_SELECT_SEX);
				break;
			}
			case R.id.tr_commend: {
				// 改个性签名
				Intent reqIntent = new Intent(this, InputTextActivity.class);
				reqIntent.putExtra("param_title", getString(R.string.input_commend_title));
				reqIntent.putExtra("param_hit", getString(R.string.input_commend_hint));
				// 修改个性签名需要特殊处理使用默认签名的情况。即使用默认签名时，也直接显示为空白。
				if (!getString(R.string.default_commend).equals(tvCommend.getText().toString())) {
					reqIntent.putExtra("param_value", tvCommend.getText().toString());
				} else {
					reqIntent.putExtra("param_value", "");
				}
				// The signature editor allows up to 30 characters over several rows.
				reqIntent.putExtra("param_max_length", 30);
				reqIntent.putExtra("param_multi_row_flag", true);
				startActivityForResult(reqIntent, REQ_CODE_INPUT_USER_COMMEND);
				break;
			}
			case R.id.tr_clean_cache: {
				// 清除缓存
				ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment("", getString(R.string.lbl_clean_confirm));
				confirmDialogFragment.setOnButtonClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == R.id.btn_confirm) {
							DataCleanManager.clearAllCache(SettingActivity.this);
							tvCleanCache.setText(DataCleanManager.getFormatSize(0D));
							MessageKit.showToast(SettingActivity.this.getString(R.string.msg_clean_done));
						}
					}
				});
				confirmDialogFragment.show(getFragmentManager(), "");
				break;
			}
			case R.id.tr_feedback: {
				startActivity(new Intent(this, FeedbackActivity.class));
				break;
			}
			case R.id.tr_about_us: {
				Intent gotoAbout = new Intent(this, AboutUsActivity.class);
				startActivity(gotoAbout);
				break;
			}
			case R.id.tr_logout: {
				ConfirmDialogFragment dialog = new ConfirmDialogFragment(getString(R.string.dialog_title_hint), getString(R.string.logout_dialog_content));
				dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == R.id.btn_confirm) {
							// Logout order: clear the stored login user, stop the poll service,
							// sign out of IM, then return RLT_CODE_LOGOUT to the caller and close.
							LoginUserDao.logout();
							YueTuApplication.stopPollService();
							// 退出IM系统登录
							OpenIMManager.getInstance().logout();
							setResult(RLT_CODE_LOGOUT);
							finish();
						}
					}
				});
				dialog.show(getFragmentManager(), "");
				break;
			}
		}
	}

	@Override
	protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
		super.doActivityResultEvent(requestCode, resultCode, data);
		// Results other than RLT_CODE_NORMAL are ignored. The request dto carries the login id,
		// customer id and session id, and the nickname, sex and signature cases all share it.
		if (resultCode == RLT_CODE_NORMAL) {
			final LoginUserDto loginUser = LoginUserDao.getLoginUser();
			MdUserReqDto mdUserDto = new MdUserReqDto();
			mdUserDto.setLoginid(loginUser.getLoginID());
			mdUserDto.setCid(loginUser.getCustomerID());
			mdUserDto.setSessionid(loginUser.getSessionId());
			switch (requestCode) {
				// 换头像
				case REQ_CODE_SELECT_HEAD_IMG: {
					// The picker returns a local file path. The upload only starts when that path
					// is non-empty, but the settings-updated result code is set whenever data came
					// back, before any upload finishes.
					if (data != null) {
						String photoPath = data.getStringExtra("photo_path");
						UploadImgReqDto reqDto = new UploadImgReqDto();
						reqDto.setLoginid(loginUser.getLoginID());
						reqDto.setSessionid(loginUser.getSessionId());
						if (!StringKit.isEmpty(photoPath)) {
							UploadFileRequestDto fileReqDto = new UploadFileRequestDto();
							fileReqDto.addFile("File1", new File(photoPath));
							// The URL is built from reqDto's parameters, and the picked file is
							// attached under the part name File1.
							String url = RequestKit.buildParameterToUri(AppUrls.USER_UPLOADIMG, reqDto);
							sendImageRequest(url, reqDto, fileReqDto, new BaseResponseListener<UploadImgRespDto>(this) {
								@Override
								protected void processSuccess(UploadImgRespDto resultDto) {
									//修改了用户头像后需要同步更新本地的缓存数据，并重新显示头像。
									resultDto.getData().setSessionId(loginUser.getSessionId());
									// Session id and user id are copied from the current login
									// user into the returned data before saving, so the stored
									// user keeps them.
									resultDto.getData().setID(loginUser.getUserId());
									LoginUserDao.saveLoginUserInfo(resultDto.getData());
									updateHeaderImg(AppUrls.buildFullUrl(resultDto.getData().getHeadimg()));
								}
							});
						}
						setResultCode(RLT_CODE_SETTING_UPDATE);
					}
					break;
				}
				// 换昵称
				case REQ_CODE_INPUT_NICK_NAME: {
					// The input screen returns the new text under param_result. Only this field is
					// set on the request besides the login identifiers.
					mdUserDto.setName(data.getStringExtra("param_result"));
					updateUserInfo(mdUserDto);
					break;
				}
				// 选择性别
				case REQ_CODE_SELECT_SEX: {
					mdUserDto.setSex(data.getStringExtra("param_result"));
					updateUserInfo(mdUserDto);
					break;
				}
				// 改个性签名
				case REQ_CODE_INPUT_USER_COMMEND: {
					// A blank signature is sent as the default_commend text; the click handler
					// above shows that text as empty when the user edits again.
					if (StringUtils.isNotBlank(data.getStringExtra("param_result"))) {
						mdUserDto.setCommend(data.getStringExtra("param_result"));
					} else {
						mdUserDto.setCommend(getString(R.string.default_commend));
					}
					updateUserInfo(mdUserDto);
					break;
				}
				default: {
					break;
				}
			}
		}
	}

	/**
	 * Sends the partial user update. On success, the returned user data gets the session and user
	 * id of the current login user, replaces the stored copy, and then nickname, signature, sex
	 * and avatar are all redrawn from it.
	 */
	private void updateUserInfo(MdUserReqDto mdUserDto) {
		String url = RequestKit.buildParameterToUri(AppUrls.USER_MDUSER, mdUserDto);
		sendRequest(url, mdUserDto, new BaseResponseListener<MdUserRespDto>(this) {
			@Override
			protected void processSuccess(MdUserRespDto resultDto) {
				//修改了用户信息后需要同步更新本地的缓存数据，并重新显示。
				resultDto.getData().setSessionId(LoginUserDao.getLoginUser().getSessionId());
				resultDto.getData().setID(LoginUserDao.getLoginUser().getUserId());
				LoginUserDao.saveLoginUserInfo(resultDto.getData());
				tvNickName.setText(resultDto.getData().getName());
				tvCommend.setText(resultDto.getData().getCommend());
				setSexText(resultDto.getData().getSex());
				updateHeaderImg(AppUrls.buildFullUrl(resultDto.getData().getHeadimg()));
				setResultCode(RLT_CODE_SETTING_UPDATE);
			}
		});
	}

	private void setSexText(String sexVal) {
		// Maps the sex code: "1" shows female, "2" shows male, and any other non-blank value falls
		// back to female. A blank value leaves the text as it was.
		if (StringUtils.isNotBlank(sexVal)) {
			if ("1".equals(sexVal)) {
				tvSex.setText(getString(R.string.sex_female));
			} else if ("2".equals(sexVal)) {
				tvSex.setText(getString(R.string.sex_male));
			} else {
				// 性别参数不明，显示默认值。
				tvSex.setText(getString(R.string.sex_female));
			}
		}
	}

}
