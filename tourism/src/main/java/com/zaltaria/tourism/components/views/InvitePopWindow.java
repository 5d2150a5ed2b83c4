/*
 * Full-screen popup that offers invitations through four share targets. Taps need a logged-in user
 * from YuetuApplication. With a user, the popup dismisses and the chosen helper gets the user's
 * name, customer id and profile. Without one, only cancel has an effect. Dismissal sets the host
 * window's alpha back to 1.0.
 */
package com.zaltaria.tourism.components.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.share.QQShareHelper;
import com.zaltaria.tourism.components.share.WBShareHelper;
import com.zaltaria.tourism.components.share.WXShareHelper;
import com.zaltaria.tourism.models.LoginTable;

public class InvitePopWindow extends PopupWindow implements View.OnClickListener {
	private Window window;
	private Context mContext;

	/**
	 * context must be an Activity. The Weibo and QQ targets also cast it to BaseActivity, so those
	 * two throw a ClassCastException for any other Activity.
	 */
	public InvitePopWindow(Activity context) {
		super(context);
		window = context.getWindow();
		mContext = context;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// Fills the popup area behind its content with semi-transparent black.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setAnimationStyle(R.style.share_pop_window);

		// With a background drawable set, being focusable and outside-touchable lets a back press
		// or a touch outside the content dismiss the popup.
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1.0f);
			}
		});
		View view = LayoutInflater.from(mContext).inflate(R.layout.window_pop_invite,null);
		setContentView(view);

		TextView tv_invite_wechat_friend = (TextView) view.findViewById(R.id.tv_invite_wechat_friend);
		TextView tv_invite_wechat_moments = (TextView) view.findViewById(R.id.tv_invite_wechat_moments);
		TextView tv_invite_weibo = (TextView) view.findViewById(R.id.tv_invite_weibo);
		TextView tv_invite_qq = (TextView) view.findViewById(R.id.tv_invite_qq);
		tv_invite_wechat_friend.setOnClickListener(this);
		tv_invite_wechat_moments.setOnClickListener(this);
		tv_invite_weibo.setOnClickListener(this);
		tv_invite_qq.setOnClickListener(this);

		view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
	}

	private void setTranstionAnimation(View view, long startDelay) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 500f, 0);
		objectAnimator.setDuration(500);
		objectAnimator.setStartDelay(startDelay);
		objectAnimator.start();
	}

	/**
	 * Anchors at the bottom centre of the window that holds the given view, with no offset.
	 */
	public void show(View view) {
		showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// With no logged-in user cancel dismisses the popup; every other tap returns here and the
		// popup stays open.
		if (YuetuApplication.getInstance().user == null){
			if (v.getId() == R.id.tv_share_cancel) {
				dismiss();
			}
			return;
		}
		LoginTable user = YuetuApplication.getInstance().user;
		// Dismisses for any tap once a user exists, including cancel, which matches no case below.
		dismiss();
		switch (v.getId()) {
			case R.id.tv_invite_wechat_friend:
				// The two WeChat targets make the same call and differ only in the first argument,
				// 0 here and 1 for moments.
				WXShareHelper.getInstance(mContext).sendInviteMessage(0, user.getName(), user.getCustomerid(),user.getProfile());
				break;
			case R.id.tv_invite_wechat_moments:
				WXShareHelper.getInstance(mContext).sendInviteMessage(1, user.getName(), user.getCustomerid(),user.getProfile());
				break;
			case R.id.tv_invite_weibo:
				WBShareHelper.getInstance((Activity) mContext).sendInviteMessage((BaseActivity) mContext, user.getName(), user.getCustomerid(),user.getProfile());
				break;
			case R.id.tv_invite_qq:
				QQShareHelper.getInstance(mContext).sendInviteMessage((BaseActivity)mContext,user.getName(), user.getCustomerid(),user.getProfile());
				break;
		}
	}

	/**
	 * Changes the alpha of the whole host window, on a scale from 0.0 to 1.0.
	 */
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		window.setAttributes(lp);
	}
}
