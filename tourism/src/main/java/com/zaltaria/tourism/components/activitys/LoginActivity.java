/*
 * Login screen offering phone, Weibo, WeChat and QQ sign-in. Each third-party helper reports
 * through the shared iAuthListener, which opens a progress indicator once authorization succeeds
 * and then passes the avatar, openId and nickname to LoginManager. LoginManager's callback closes
 * that indicator and either moves on to MainActivity or shows a failure toast. Weibo and QQ need
 * activity results forwarded, which is done through the one-shot lifecycleListener field. Phone
 * login runs in MobileLoginActivity, and an OK result from it with no data also completes login.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.auth.IAuthListener;
import com.zaltaria.tourism.components.auth.LifecycleListener;
import com.zaltaria.tourism.components.auth.QQAuthHelper;
import com.zaltaria.tourism.components.auth.SsoInfo;
import com.zaltaria.tourism.components.auth.WBAuthHelper;
import com.zaltaria.tourism.components.auth.WXAuthHelper;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.managers.LoginManager;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.utils.MessageUtil;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ProgressIndicator mProgressIndicator;
	/**
	 * mProgressIndicator is only assigned in onAuthSuccess, so these handlers expect authorization
	 * to have succeeded before LoginManager reports back.
	 */
	private LoginManager.LoginManagerCallBack loginManagerCallBack = new LoginManager.LoginManagerCallBack() {
		@Override
		public void loginComplete(LoginTable loginTable) {
			mProgressIndicator.dismiss();
			handleLoginFinished();
		}

		@Override
		public void loginError() {
			mProgressIndicator.dismiss();
			MessageUtil.showToast(getString(R.string.login_fail));
		}

		@Override
		public void logoutComplete() {
		}

		@Override
		public void logoutError() {
		}

	};
	private WXAuthHelper wxAuthHelper;
	private LoginManager loginManager;
	private LifecycleListener lifecycleListener;
	private static final int REQUEST_LOGIN_MOBILE = 0;
	public static final String PARAM_SHOULD_SWITCH = "should_switch";
	/**
	 * Shared by all three third-party helpers, so each provider ends in the same loginOther call
	 * and the same indicator handling.
	 */
	private IAuthListener iAuthListener = new IAuthListener() {

		@Override
		public void onSuccess(SsoInfo ssoInfo) {
			loginManager.loginOther(ssoInfo.getAvatar(), ssoInfo.getOpenId(), ssoInfo.getNickName());
		}

		@Override
		public void onFailure(String error) {
			MessageUtil.showToast(error);
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onAuthSuccess() {
			// A new indicator is built on every successful authorization, replacing the field's
			// previous value.
			mProgressIndicator = new ProgressIndicator(LoginActivity.this);
			mProgressIndicator.show();
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// API 19 is the first level with FLAG_TRANSLUCENT_STATUS, so older devices keep an opaque
		// status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		loginManager = new LoginManager(this, loginManagerCallBack);
		bindEvents();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void bindEvents() {
		bindOnClickListener(this, R.id.iv_login_phone, R.id.iv_login_wb, R.id.iv_login_we_chat, R.id.iv_login_qq, R.id.tv_agreement);
	}

	@Override
	public boolean supportSlideBack() {
		return false;
	}

	private void handleLoginFinished() {
		// Closes this screen with RESULT_OK before presenting MainActivity, so the login page is
		// not left underneath it.
		dismiss(null, RESULT_OK);
		present(new Intent(LoginActivity.this, MainActivity.class));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_login_we_chat:
			authWX();
			break;
		case R.id.iv_login_phone:
			// Request code 0 lets onActivityResult tell the phone-login result apart from results
			// meant for the Weibo or QQ helpers.
			push(new Intent(this, MobileLoginActivity.class), REQUEST_LOGIN_MOBILE);
			break;
		case R.id.iv_login_wb:
			authWB();
			break;
		case R.id.iv_login_qq:
			authQQ();
			break;
		}
	}

	private void authWB() {
		final WBAuthHelper authHelper = new WBAuthHelper();
		// The listener clears itself after its first result, so a later result does not reach this
		// helper again.
		setLifecycleListener(new LifecycleListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				authHelper.onActivityResult(requestCode, resultCode, data);
				setLifecycleListener(null);
			}
		});
		authHelper.auth(this, iAuthListener);
	}

	private void authWX() {
		// Kept in a field so onDestroy can release it; the Weibo and QQ helpers are held only by
		// their lifecycle listeners.
		wxAuthHelper = new WXAuthHelper(this);
		wxAuthHelper.auth(iAuthListener);
	}

	private void authQQ() {
		final QQAuthHelper authHelper = new QQAuthHelper(this);
		setLifecycleListener(new LifecycleListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				authHelper.onActivityResult(requestCode, resultCode, data);
				setLifecycleListener(null);
			}
		});
		authHelper.auth(this, iAuthListener);
	}

	private void setLifecycleListener(LifecycleListener lifecycleListener) {
		this.lifecycleListener = lifecycleListener;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wxAuthHelper != null) {
			wxAuthHelper.onDestory();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs before the request-code check and receives every result whatever its code, leaving
		// the helper to pick out its own.
		if (lifecycleListener != null) {
			lifecycleListener.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN_MOBILE) {
			if (resultCode == RESULT_OK) {
				// Only a null data intent counts as a finished phone login; an OK result that
				// carries data is ignored here.
				if (data == null) {
					// 登录成功直接进入首页
					handleLoginFinished();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Pressing back sends the whole task to the background instead of finishing this activity,
		// so the login page is never closed this way.
		moveTaskToBack(true);
	}
}
