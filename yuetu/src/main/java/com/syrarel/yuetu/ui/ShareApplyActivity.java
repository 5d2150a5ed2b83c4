/*
 * Sign-up form for joining a shared resource. openActivity packs the resource details into a
 * JoinResourceDto extra, and onCreateDone reads it back to fill the header and set the allowed
 * head count. The user picks a meeting time, adjusts the number of people from 1 upward, and
 * enters a name and phone number; these collect in mJoinResourceReqDto. confirm checks the count
 * limit and the login state, then posts the request as JSON and moves on to the success screen.
 * The last used contact name is kept in ApplicationPreferences to prefill the next form.
 */
package com.syrarel.yuetu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.http.BaseJsonResponseListener;
import com.syrarel.acommon.kits.DateKit;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.roundedimageview.RoundedImageView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.JoinResourceDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.JoinResourceReqDto;
import com.syrarel.yuetu.responsedto.DataResponseDto;
import com.syrarel.yuetu.ui.fragment.DateTimeSelFragment;
import com.syrarel.yuetu.utils.OSSUtil;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class ShareApplyActivity extends BaseCanBackActivity {

	private static final String TAG = LaunchEngagementActivity.class
			.getSimpleName();

	EditText nameED;
	EditText mobileNoED;

	TextView mDateTimeTV;
	JoinResourceDto mParameterDto;
	Button mConfirmBtn;

	private Button mIncreaseBtn;
	private Button mReduceBtn;
	private TextView mBuyCountTV;
	/**
	 * mBuyCount is the chosen number of people. mMinCount is fixed at 1, and mMaxCount is the
	 * resource's remaining count, where 0 means no upper limit is checked.
	 */
	private int mBuyCount;
	private int mMaxCount;
	private int mMinCount;
	/**
	 * Filled in over the screen's life: the date time is set when a time is picked, and the other
	 * fields are set in confirm.
	 */
	JoinResourceReqDto mJoinResourceReqDto = new JoinResourceReqDto();
	String mDefaultName;

	/**
	 * Bundles the resource details under the parameter_dto extra, which onCreateDone casts back to
	 * a JoinResourceDto.
	 */
	public static void openActivity(Activity activity, Integer productId,
									String productType, String addressImg, String mainTitle,
									String datetime, String address, int surplusCount) {
		JoinResourceDto dataDto = new JoinResourceDto();
		dataDto.setResourceId(productId);
		dataDto.setProductType(productType);
		dataDto.setAddressImg(addressImg);
		dataDto.setMainTitle(mainTitle);
		dataDto.setDatetime(datetime);
		dataDto.setAddress(address);
		dataDto.setSurplusCount(surplusCount);
		Intent intent = new Intent(activity, ShareApplyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("parameter_dto", dataDto);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_share_apply;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		// 设置适配沉浸式状态栏。
		setImmerseLayout(findViewById(R.id.rl_title), 0);
	}

	@Override
	protected void onCreateDone() {
		super.onCreateDone();
		mParameterDto = (JoinResourceDto) getParameterDto();

		// 初始页面数据
		RoundedImageView orderImg = (RoundedImageView) findViewById(R.id.iv_order_image);
		CommonKit.showImage(orderImg, OSSUtil.getImageUrl(mParameterDto
				.getAddressImg()));

		TextView orderTitleTV = (TextView) findViewById(R.id.resource_title);
		orderTitleTV.setText(mParameterDto.getMainTitle());

		TextView timeTV = (TextView) findViewById(R.id.tv_time);
		timeTV.setText(mParameterDto.getDatetime());

		TextView addressTV = (TextView) findViewById(R.id.tv_address);
		addressTV.setText(mParameterDto.getAddress());

		// 约见时间选择
		setOnClickListener(R.id.ll_select_datetime);
		mDateTimeTV = (TextView) findViewById(R.id.tv_datetime);
		// 参加约见人数设置
		mBuyCountTV = (TextView) findViewById(R.id.tv_buy_count);
		// The remaining count becomes the upper bound, and the count starts at the minimum of 1.
		mMaxCount = mParameterDto.getSurplusCount();
		mMinCount = 1;
		mBuyCount = mMinCount;
		mBuyCountTV.setText(String.valueOf(mMinCount));
		mReduceBtn = (Button) findViewById(R.id.btn_reduce);
		mIncreaseBtn = (Button) findViewById(R.id.btn_increase);
		// Message ids are the button ids, so a message whose what is btn_reduce or btn_increase
		// steps the count just as a button click does.
		mHander = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == R.id.btn_reduce) {
					reduceCount();
				} else if (msg.what == R.id.btn_increase) {
					increaseCount();
				}
				return false;
			}
		});
		mReduceBtn.setOnClickListener(this);
		mIncreaseBtn.setOnClickListener(this);

		// 报名人信息
		nameED = (EditText) findViewById(R.id.ed_name);
		// Prefills the name last saved by confirm and puts the cursor at its end.
		mDefaultName = ApplicationPreferences.i().getString("save_contact_name");
		nameED.setText(mDefaultName);
		nameED.setSelection(mDefaultName.length());
		mobileNoED = (EditText) findViewById(R.id.ed_mobile_no);

		mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	protected void doClickEvent(int viewId) {
		switch (viewId) {
			case R.id.ll_select_datetime: {
				// 约见时间选择
				DateTimeSelFragment dateTimeSelFragment = new DateTimeSelFragment();
				// The picker opens at the current time.
				dateTimeSelFragment.setDateTime(Calendar.getInstance());
				dateTimeSelFragment
						.setOnConfirmListener(new DateTimeSelFragment.OnConfirmListener() {
							@Override
							public void onConfirm(Date selectDate) {
								if (selectDate != null) {
									// The time is shown to the user in a Chinese date format but
									// sent to the server as yyyy-MM-dd HH:mm:ss.
									mDateTimeTV.setText(DateKit.formatDate(selectDate,
											"yyyy年MM月dd日 HH:mm"));
									mJoinResourceReqDto.setDateTime(DateKit.formatDate(
											selectDate, "yyyy-MM-dd HH:mm:ss"));
									// The confirm button is only enabled here, once a time has
									// been chosen. mBuyCount never drops below 1, so this check
									// passes.
									if (mBuyCount > 0) {
										mConfirmBtn.setEnabled(true);
									}
								}

							}
						});
				dateTimeSelFragment.show(getFragmentManager(), "");
				break;
			}
			case R.id.btn_reduce:
				reduceCount();
				break;
			case R.id.btn_increase:
				increaseCount();
				break;
			case R.id.btn_confirm:
				confirm();
				break;
		}
	}

	private void confirm() {
		// Rejects a count above the remaining places, for example 4 when 3 remain; a remaining
		// count of 0 skips this check.
		if (mMaxCount != 0 && mBuyCount > mMaxCount) {
			MessageKit.showToast(MessageKit
					.getMessage(R.string.msg_sign_up_too_many));
		} else {
			// A user who is not logged in is sent to login instead of submitting.
			if (LoginUserDao.isLogined()) {
				String name = nameED.getText().toString();
				// Only a non-blank name is saved for prefilling, but the name is sent as typed.
				if (StringKit.isNotBlank(name)) {
					ApplicationPreferences.i().setValue("save_contact_name", name);
				}
				mJoinResourceReqDto.setId(mParameterDto.getResourceId());
				mJoinResourceReqDto.setPersonCount(mBuyCount);
				mJoinResourceReqDto.setName(nameED.getText().toString());
				mJoinResourceReqDto.setPhone(mobileNoED.getText().toString());
				mJoinResourceReqDto.setHeadimg(LoginUserDao.getLoginUser()
						.getHeadImg());

				// The login parameters go in the URL query, while the sign-up data is sent as a
				// JSON body.
				String url = RequestKit.buildParameterToUri(
						AppUrls.JOIN_RESOURCE, LoginUserDao.getLoginUser()
								.getRequestParams());
				JSONObject reqJson = GsonKit.toJSONObject(mJoinResourceReqDto);
				sendJsonRequest(url, reqJson,
						new BaseJsonResponseListener<DataResponseDto>(this) {
							@Override
							protected void processSuccess(
									DataResponseDto responseDto) {
								startActivity(new Intent(
										ShareApplyActivity.this,
										ShareApplySuccessActivity.class));
								// The form is closed after success, so going back from the success
								// screen skips it.
								finish();
							}
						});
			} else {
				gotoLogin();
			}
		}
	}

	private Handler mHander;

	/**
	 * Steps down but never below mMinCount. At the minimum, a press only disables the reduce
	 * button: 2 goes to 1, and the next press disables it.
	 */
	private void reduceCount() {
		if (mBuyCount > mMinCount) {
			mBuyCount = mBuyCount - 1;
			mBuyCountTV.setText(String.valueOf(mBuyCount));
			mReduceBtn.setEnabled(true);
		} else {
			mReduceBtn.setEnabled(false);
		}
	}

	/**
	 * No upper clamp: the count can pass mMaxCount, which only shows a warning here, and confirm
	 * later refuses to submit it. Reduce is re-enabled because the count is now at least 2.
	 */
	private void increaseCount() {
		mBuyCount = mBuyCount + 1;
		Log.d("SSSSSS", "mBuyCount=" + mBuyCount);
		mBuyCountTV.setText(String.valueOf(mBuyCount));
		if (mMaxCount != 0 && mBuyCount > mMaxCount) {
			MessageKit.showToast(MessageKit
					.getMessage(R.string.msg_sign_up_too_many));
		}
		mReduceBtn.setEnabled(true);
	}

}
