/*
 * Profile header for a user, showing an avatar, name, gender icon, signature and three counters,
 * with taps on the avatar and the counter rows forwarded to a FirendViewAction. setUser copies
 * each non-null field of a User into its view and leaves the views for null fields unchanged. The
 * avatar's tag carries the profile URL set by setUser, and onClick reads it back to report avatar
 * taps. clearViewData resets the avatar, name, gender and signature and drops the action, so a
 * reused view forwards no taps until a new action is set.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.models.User;

public class FriendHomePagerView extends LinearLayout implements View.OnClickListener {
	/**
	 * Only this exact string shows the woman icon; any other non-null gender value shows the man
	 * icon.
	 */
	public final static String GENDER_FEMALE = "1";
	private AvatarView avatarView;
	private TextView textViewName;
	private ImageView imageViewSex;
	private LinearLayout linearLayoutFriend;
	private TextView textViewFriendNumber;
	private LinearLayout linearLayoutNearbyFriend;
	private TextView textViewNearbyFriendNumber;
	private LinearLayout linearLayoutFriendRecommend;
	private TextView textViewFirendRecommendNumber;
	private TextView textViewFirendSignature;
	private TextView textViewFirendOperation;
	private FirendViewAction action;
	private FriendHomePagerView mFriendHomePagerView;

	public void setAction(FirendViewAction action) {
		this.action = action;
	}

	public FriendHomePagerView(Context context) {
		this(context, null);	
	}

	public FriendHomePagerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflates into this layout as root, then caches the child views. The avatar and the three
	 * counter rows all route their clicks to onClick.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_friendhomepager, this);
		avatarView = (AvatarView) findViewById(R.id.av_friendhomepager);
		avatarView.setOnClickListener(this);
		textViewName = (TextView) findViewById(R.id.tv_friend_name);
		imageViewSex = (ImageView) findViewById(R.id.iv_friend_sex);
		linearLayoutFriend = (LinearLayout) findViewById(R.id.ll_firend_and_firend);
		linearLayoutFriend.setOnClickListener(this);
		textViewFriendNumber = (TextView) findViewById(R.id.tv_firend_and_firend_number);
		linearLayoutNearbyFriend = (LinearLayout) findViewById(R.id.ll_firend_nearby);
		linearLayoutNearbyFriend.setOnClickListener(this);
		textViewNearbyFriendNumber = (TextView) findViewById(R.id.tv_firend_nearby_number);
		linearLayoutFriendRecommend = (LinearLayout) findViewById(R.id.ll_firend_recommend);
		linearLayoutFriendRecommend.setOnClickListener(this);
		textViewFirendRecommendNumber = (TextView) findViewById(R.id.tv_friend_recommend_number);
		textViewFirendSignature = (TextView) findViewById(R.id.tv_friend_signature);
	}

	/**
	 * user must not be null. Because null fields are skipped, a field that is null this time keeps
	 * the previous user's value.
	 */
	public void setUser(User user){
		if (user.profileImage != null) {
			setProfileURL(user.profileImage);
		}
		if (user.identity != null) {
			setUserIdentity(user.identity);
		}
		if (user.name != null) {
			setUserName(user.name);
		}
		if (user.gender != null) {
			setUserGender(user.gender);
		}
		if (user.summary != null) {
			setUserSummary(user.summary);
		}
		// friendcount fills the friend row, aroundfriendcount the nearby row and membercount the
		// recommend row.
		if (user.friendcount != null){
			setUserDcount(user.friendcount);
		}
		if (user.aroundfriendcount != null ){
			setUserAround(user.aroundfriendcount);
		}
		if (user.membercount != null ){
			setUserMember(user.membercount);
		}
	}
	private  void setUserMember(String uMember){
		textViewFirendRecommendNumber.setText(uMember);
	}
	private  void  setUserAround(String uAround){
		textViewNearbyFriendNumber.setText(uAround);
	}
	private  void  setUserDcount(String uDcount){
		textViewFriendNumber.setText(uDcount);
	}
	private void setUserSummary(String uSummary){
		textViewFirendSignature.setText(uSummary);
	}
	/**
	 * Compares with equals on the constant, so "1" shows the woman icon while "0" or "2" shows the
	 * man icon.
	 */
	private void setUserGender(String uGender){
		if(GENDER_FEMALE.equals(uGender)){
			imageViewSex.setImageResource(R.drawable.woman);
		}
		else{
			imageViewSex.setImageResource(R.drawable.man);
		}
	}
	private void setUserName(String uName) {
		textViewName.setText(uName);
	}

	private void setUserIdentity(String uIdentity) {
		avatarView.setIdentity(uIdentity);
	}

	/**
	 * The tag set here is the value that onClick passes to onClickFirendPager.
	 */
	private void setProfileURL(String url) {
		avatarView.setImageUrl(url);
		avatarView.setTag(url);
	}
	/**
	 * Sets identity to "0", removes the gender drawable through resource 0 and nulls the tag, so
	 * avatar taps report nothing until setUser runs again. The three counters are not reset here.
	 * action is nulled too, so setAction must be called again.
	 */
	public void clearViewData() {
		avatarView.setImageResource(R.drawable.header_img);
		avatarView.setTag(null);
		avatarView.setIdentity("0");
		textViewName.setText("");
		imageViewSex.setImageResource(0);
		textViewFirendSignature.setText("");
		if (textViewFirendOperation != null) {
			textViewFirendOperation.setText("");
		}
		action = null;
	}

	/**
	 * Each case ignores the tap while no action is set; the avatar case also needs a String tag.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.av_friendhomepager:
				if (action != null && v.getTag() instanceof String){
					action.onClickFirendPager((String) v.getTag());
				}
				break;
			case R.id.ll_firend_and_firend:
				if (action != null)
					action.onClickFirend();
				break;
			case R.id.ll_firend_nearby:
				if (action != null)
					action.onClickFirendNearby();
				break;
			case R.id.ll_firend_recommend:
				if (action != null)
					action.onClickFirendRecommend();
				break;
		}
	}

	public interface FirendViewAction {
		void onClickFirendPager(String profileUrl);

		void onClickOperation();

		void onClickFirend();

		void onClickFirendNearby();

		void onClickFirendRecommend();

	}
}
