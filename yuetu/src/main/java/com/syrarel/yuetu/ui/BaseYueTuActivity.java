/*
 * A shared base screen for the app. On creation it locks portrait orientation, creates the
 * fragment manager and progress dialog, inflates the subclass layout from getLayoutId, and then
 * calls onCreateDone. The progress dialog is reference-counted, so nested loads share one dialog.
 * The navigation helpers either start an activity at once or first fetch data through
 * sendGetRequest and then start the target screen with the response. The collection add and delete
 * calls share the collectionRequesting flag, and the like toggle uses the item's own
 * requested-support flag, so a second tap cannot send a duplicate request while one is in flight.
 */
package com.syrarel.yuetu.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.http.BaseJsonResponseListener;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.IAddFriendCallback;
import com.syrarel.yuetu.component.ShowBigPicActivity;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.MessageDao;
import com.syrarel.yuetu.dao.SystemSettingDao;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.dto.ContentInEditorTextDto;
import com.syrarel.yuetu.dto.DataContainer;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.SystemSettingModel;
import com.syrarel.yuetu.requestdto.AddCollectionReqDto;
import com.syrarel.yuetu.requestdto.AddReqDto;
import com.syrarel.yuetu.requestdto.GetAppointmentCountReqDto;
import com.syrarel.yuetu.requestdto.GetAppointmentReqDto;
import com.syrarel.yuetu.requestdto.GetInfoReqDto;
import com.syrarel.yuetu.requestdto.GetShareDetailReqDto;
import com.syrarel.yuetu.requestdto.GetTourAddressByIDReqDto;
import com.syrarel.yuetu.requestdto.GetTourTravelByIDReqDto;
import com.syrarel.yuetu.requestdto.UserSendSupportReqDto;
import com.syrarel.yuetu.responsedto.AddCollectionRespDto;
import com.syrarel.yuetu.responsedto.AddressDetailData;
import com.syrarel.yuetu.responsedto.AppointmentInfoData;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.CustomerResultData;
import com.syrarel.yuetu.responsedto.EngagementMemberInfo;
import com.syrarel.yuetu.responsedto.GetAppointmentCountRespDto;
import com.syrarel.yuetu.responsedto.GetAppointmentRespDto;
import com.syrarel.yuetu.responsedto.GetShareDetailRespDto;
import com.syrarel.yuetu.responsedto.GetTourAddressByIDRespDto;
import com.syrarel.yuetu.responsedto.GetTourTravelByIDRespDto;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.responsedto.LoginRespDto;
import com.syrarel.yuetu.responsedto.ShareDetailInfoData;
import com.syrarel.yuetu.responsedto.ShareMemberInfo;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.responsedto.UserSendSupportRespDto;
import com.syrarel.yuetu.ui.dialog.SendFriendReqDialogActivity;
import com.syrarel.yuetu.ui.dialog.YuetuProgressDialog;
import com.syrarel.yuetu.ui.fragment.ShareDialogFragment;
import com.syrarel.yuetu.ui.fragment.ShareToFriendDialogFragment;
import com.syrarel.yuetu.utils.LogUtils;
import com.syrarel.yuetu.utils.OSSUtil;
import com.syrarel.yuetu.utils.ScreenUtil;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.SystemBarTintManager;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONObject;

/**
 * Subclasses must supply getLayoutId and onCreateDone. progressDialog and fragmentManager only
 * exist after doCreateEvent, so the dialog and back-navigation helpers must not be called before
 * it.
 */
public abstract class BaseYueTuActivity extends BaseActivity implements AppConst, View.OnClickListener {
	private static final String TAG = "BaseActivity";

	protected TextView tv_title;
	protected TextView tv_title_bar;
	protected ImageView iv_back;

	protected YuetuProgressDialog progressDialog;
	/**
	 * Counts showProgressDialog calls not yet matched by hideProgressDialog. The dialog closes
	 * only when the count falls to zero or below. volatile makes each write visible to other
	 * threads, but ++ and -- are still separate read and write steps.
	 */
	private volatile int progressDialogCount = 0;

	protected FragmentManager fragmentManager;

	/**
	 * Holds one title per fragment screen. goBack pops the top title together with a back-stack
	 * entry and shows the one now on top.
	 */
	protected Stack<String> titleStack = new Stack<String>();

	/**
	 * Holds the view inflated from getLayoutId and installed as the content view in doCreateEvent.
	 */
	protected View rootView;

	protected Bundle bundle;

	@Override
	public void showProgressDialog() {
		// Goes through the message overload so the default text is counted like any other call.
		showProgressDialog("\u8f7d\u5165\u4e2d...");

	}

	@Override
	protected void beforeCreateEvent(Bundle savedInstanceState) {
		// 强制竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The orientation is requested before the base creation steps run.
		super.beforeCreateEvent(savedInstanceState);
	}

	/**
	 * 设置状态栏背景状态
	 */
	public void setImmerseLayout(View view, int index, int colorId) {
		// The translucent-status flag needs KitKat; on older versions this method leaves the
		// layout untouched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (view != null) {
				int statusBarHeight = ScreenUtil.getStatusBarHeight(getBaseContext());
				// The placeholder is inserted into the view's parent. A view without a parent,
				// such as a detached root, becomes the container itself.
				ViewGroup p = (ViewGroup) view.getParent();
				if (p == null) {
					p = (ViewGroup) view;
				}
				// If the container fits system windows, the platform already insets it, so the
				// bars are tinted instead of inserting a placeholder.
				boolean isFitsWin = ViewCompat.getFitsSystemWindows(p);
				// A non-negative index inserts a status-bar-high strip at that child position. A
				// negative index instead grows the view itself by the status bar height.
				if (index >= 0) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							statusBarHeight);
					LinearLayout placeholderLayout = new LinearLayout(this);
					placeholderLayout.setLayoutParams(lp);
					// Any colorId of zero or below, such as the -1 passed by the two-argument
					// overload, makes the strip reuse the view's own background drawable.
					if (colorId > 0) {
						placeholderLayout.setBackgroundColor(getResources().getColor(colorId));
					} else {
						placeholderLayout.setBackground(view.getBackground());
					}
					// The strip needs an id so the sibling below it can be given a BELOW rule.
					int id = ScreenUtil.generateViewId();
					placeholderLayout.setId(id);
					if(!isFitsWin) {
						p.addView(placeholderLayout, index);
						// After insertion, the child that was at index has moved to index + 1. If
						// it is laid out in a RelativeLayout, it is pinned below the strip so the
						// two do not overlap.
						if (p.getChildAt(index + 1) != null && ((ViewGroup) p.getChildAt(index + 1)).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
							((RelativeLayout.LayoutParams) ((ViewGroup) p.getChildAt(index + 1)).getLayoutParams()).addRule(RelativeLayout.BELOW, id);
						}
					}else{
						// The parent fits system windows, so tint the system bars instead
						SystemBarTintManager tintManager = new SystemBarTintManager(this);
						// Both status and navigation bars get the fixed orange colour; colorId is
						// not used on this path.
						tintManager.setStatusBarTintEnabled(true);
						tintManager.setNavigationBarTintEnabled(true);
						tintManager.setTintColor(getResources().getColor(R.color.orange));
					}
				} else {
					// Pushes the view's content down below the status bar. For example, 8px of top
					// padding with a 24px bar becomes 32px.
					view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(),
							view.getPaddingBottom());
					// Only a fixed height (zero or more) is grown, so a 48px bar becomes 72px.
					// MATCH_PARENT and WRAP_CONTENT are negative constants and stay unchanged.
					if (view.getLayoutParams() != null && view.getLayoutParams().height >= 0) {
						view.getLayoutParams().height += statusBarHeight;
					}
				}
			}
		}
	}

	/**
	 * Passes -1 as colorId, so any inserted strip copies the view's background.
	 */
	public void setImmerseLayout(View view, int index) {
		setImmerseLayout(view, index, -1);
	}

	/**
	 * Drawer version: always inserts a coloured strip as child 0 and shifts the drawer's first
	 * original child down by the status bar height.
	 */
	public void setImmerseForDrawerLayout(DrawerLayout drawerLayout, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusBarHeight = ScreenUtil.getStatusBarHeight(getBaseContext());
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
			LinearLayout placeholderLayout = new LinearLayout(this);
			placeholderLayout.setLayoutParams(lp);
			placeholderLayout.setBackgroundColor(getResources().getColor(color));
			placeholderLayout.setClipToPadding(true);
			placeholderLayout.setFitsSystemWindows(false);
			drawerLayout.addView(placeholderLayout, 0);
			// After insertion, the drawer's former first child sits at index 1; it exists only if
			// the drawer had children before.
			if (drawerLayout.getChildCount() > 1) {
				ViewGroup vg = ((ViewGroup) drawerLayout.getChildAt(1));
				vg.setPadding(vg.getPaddingLeft(), vg.getPaddingTop() + statusBarHeight,
						vg.getPaddingRight(), vg.getPaddingBottom());
			}
			// Turning off fitsSystemWindows on the drawer and the strip keeps the system from
			// adding its own inset on top of the manual padding.
			drawerLayout.setFitsSystemWindows(false);
			drawerLayout.getChildAt(0).setFitsSystemWindows(false);
		}
	}

	/**
	 * Every call raises the count, even if the dialog is already visible, in which case only the
	 * message changes. Each call must be matched by one hideProgressDialog.
	 */
	protected void showProgressDialog(String message) {
		if (progressDialog.isShowing()) {
			progressDialogCount++;
			progressDialog.setMessage(message);
		} else {
			progressDialogCount++;
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(message);
			progressDialog.show();

		}
	}

	@Override
	public void hideProgressDialog() {
		// Example: two shows give a count of 2, the first hide leaves 1 with the dialog open, and
		// the second reaches 0 and dismisses it. An extra hide drives the count to -1, dismisses
		// again and resets it to 0, so later shows start from zero.
		--progressDialogCount;
		Log.d(TAG, "progressDialogCount=" + progressDialogCount);
		if (progressDialogCount <= 0) {
			progressDialog.dismiss();
			progressDialogCount = 0;
		}
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);

		// These fields are set before the content view and onCreateDone, so subclasses can use
		// them there.
		fragmentManager = getSupportFragmentManager();
		progressDialog = new YuetuProgressDialog(this);
		// The layout is inflated without a parent, so its root is not attached until
		// setContentView.
		rootView = getLayoutInflater().inflate(getLayoutId(), null);
		setContentView(rootView);
		onCreateDone();
	}

	@Override
	public abstract int getLayoutId();

	protected void setTitle(String title) {
	}


	/**
	 * The alert has one positive button and cannot be closed by back or an outside touch, so the
	 * button is the only way out. The listener may be null, in which case the button just closes
	 * it.
	 */
	protected void showMessageDialog(String title, String message, DialogInterface.OnClickListener onClickListener) {
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("\u786e\u5b9a", onClickListener)
				.create();

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	protected void closeSoftKeyBorad() {
		// peekDecorView does not create the decor view; if none exists yet, nothing can hold the
		// keyboard and the call is skipped.
		View view = getWindow().peekDecorView();
		if (null != view) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void doClickEvent(int id) {

	}

	protected boolean isLoginActivity() {
		return false;
	}

	/**
	 * Empty hook; goBack calls it with the title restored from titleStack, so a subclass overrides
	 * it to show that title.
	 */
	protected void setTileText(String title) {
	}

	/**
	 * Works only if a subclass has already assigned iv_back; otherwise no listener is attached.
	 */
	protected void initBack() {
		if (iv_back != null) {
			iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					goBack();
				}
			});
		}

	}

	public void goBack() {
		// The last back-stack entry is never popped, so with one entry or none this does nothing.
		// Back here does not finish the activity.
		if (fragmentManager.getBackStackEntryCount() > 1) {
			fragmentManager.popBackStack();
			if (!titleStack.empty())
				titleStack.pop();
			if (!titleStack.empty())
				setTileText(titleStack.lastElement());

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The back key is always consumed, so the default back handling never runs. Only
				// when ApplicationKit.isBackPressedTwice() returns true are all activities
				// finished and the process ended.
				if (ApplicationKit.isBackPressedTwice()) {
					ApplicationKit.finishAllActivities();
					System.exit(0);
				}
				result = true;
				break;
			default:
				result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void gotoLogin() {
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		// The login result comes back to onActivityResult under REQ_CODE_LOGIN.
		startActivityForResult(intent, REQ_CODE_LOGIN);
	}

	/**
	 * 隐藏键盘
	 *
	 */
	protected void hideKeyboard() {

		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown forcibly. Without a focused view
		// there is no window token, so nothing is done.
		if (inputManager.isActive() && getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Wraps the tour in a ParameterDto under "tour_detail_dto", stored in the bundle as
	 * "parameter_dto", and starts the detail screen with request code 1.
	 */
	public void gotoTourDetail(TourInfoDto tour) {
		ParameterDto parameterDto = new ParameterDto();
		parameterDto.putExtra("tour_detail_dto", tour);
		Intent i = new Intent(this, TourDetailActivity.class);
		Bundle bundle = new Bundle();
		if (parameterDto != null) {
			bundle.putSerializable("parameter_dto", parameterDto);
		}
		i.putExtras(bundle);
		startActivityForResult(i, 1);
	}

	/**
	 * Same wrapping as gotoTourDetail, with the person data under "param_person_info_dto".
	 */
	public void gotoOtherCenter(LoginData data) {
		ParameterDto parameterDto = new ParameterDto();
		parameterDto.putExtra("param_person_info_dto", data);
		Intent i = new Intent(this, PersonCenterActivity.class);
		Bundle bundle = new Bundle();
		if (parameterDto != null) {
			bundle.putSerializable("parameter_dto", parameterDto);
		}
		i.putExtras(bundle);
		startActivityForResult(i, 1);
	}

	public void gotoPerCenter(String customerId) {
		// A request is sent only when no one is logged in or the id belongs to someone else. For
		// the logged-in customer's own id nothing happens. Logged out, it goes without a user.
		if (!LoginUserDao.isLogined() || !LoginUserDao.getLoginCustomerId().equals(customerId)) {
			// 获取详细用户信息
			GetInfoReqDto reqDto = new GetInfoReqDto();
			// Session fields are filled only for a logged-in user; the target customer id is
			// always sent.
			if (LoginUserDao.isLogined()) {
				LoginUserDto user = LoginUserDao.getLoginUser();
				reqDto.setCid(String.valueOf(user.getUserId()));
				reqDto.setSessionid(user.getSessionId());
			}
			reqDto.setCustomerid(customerId);

			sendGetRequest(
					AppUrls.USER_GETINFO,
					reqDto,
					new BaseResponseListener<LoginRespDto>(this) {

						@Override
						protected void processSuccess(LoginRespDto responseDto) {
							// A response without data opens nothing. Otherwise the cached friend
							// record is updated with the returned friend flag before the person
							// center opens.
							LoginData data = responseDto.getData();
							if (data != null) {
								FriendDao.getInstance().updateUserInfo(data, data.isFriend());
								gotoOtherCenter(data);
							}
						}
					});
		}
	}

	public void gotoPerCenter(int uid) {
		// A request is sent only when no one is logged in or the uid belongs to someone else. For
		// the logged-in user's own uid nothing happens. Logged out, it goes without a user.
		if (!LoginUserDao.isLogined() || LoginUserDao.getLoginUser().getUserId() != uid) {
			// 获取详细用户信息
			GetInfoReqDto reqDto = new GetInfoReqDto();
			if (LoginUserDao.isLogined()) {
				LoginUserDto user = LoginUserDao.getLoginUser();
				reqDto.setCid(String.valueOf(user.getUserId()));
				reqDto.setSessionid(user.getSessionId());
			}
			// Same flow as the customer-id overload, but looks the user up by numeric uid through
			// USER_GET_BY_ID.
			reqDto.setUid(uid);
			sendGetRequest(
					AppUrls.USER_GET_BY_ID,
					reqDto,
					new BaseResponseListener<LoginRespDto>(this) {

						@Override
						protected void processSuccess(LoginRespDto responseDto) {
							LoginData data = responseDto.getData();
							if (data != null) {
								FriendDao.getInstance().updateUserInfo(data, data.isFriend());
								gotoOtherCenter(data);
							}
						}
					});
		}
	}

	public void gotoPerCenter(CustomerResultData data) {

		// While login is needed, the profile comes straight from data.convert() with no request.
		// Otherwise it is fetched by customer id, which does nothing for the logged-in customer's
		// own id.
		if (LoginUserDao.needLogin()) {
			gotoOtherCenter(data.convert());
		} else {
			gotoPerCenter(data.getCustomerID());
		}
	}

	public void applyAddFriend(String comment, String loginId) {
		// Applies without a callback, so only the toasts report the outcome.
		applyAddFriend(comment, loginId, null);
	}

	public void applyAddFriend(String comment, String loginId, final IAddFriendCallback callback) {
		AddReqDto reqDto = new AddReqDto();
		// The logged-in user's id and session are read directly, so this must only be called while
		// logged in.
		LoginUserDto user = LoginUserDao.getLoginUser();
		reqDto.setCid(user.getUserId());
		reqDto.setSessionid(user.getSessionId());
		reqDto.setLoginid(loginId);
		reqDto.setComment(comment);
		// The request fields are encoded into the URL query, and the DTO is also handed to
		// sendRequest.
		String url = RequestKit.buildParameterToUri(AppUrls.FRIEND_ADD, reqDto);
		sendRequest(
				url,
				reqDto,
				new BaseResponseListener<BaseRespDto>(this) {
					@Override
					protected void processSuccess(BaseRespDto resultDto) {
						// The toast comes before the callback, and the same order holds on
						// failure.
						MessageKit.showToast(getString(R.string.msg_apply_friend_success));
						if (callback != null) {
							callback.success(resultDto);
						}
					}

					@Override
					protected void processFailure(BaseRespDto resultDto) {
						MessageKit.showToast(getString(R.string.msg_apply_friend_failure));
						if (callback != null) {
							callback.failure(resultDto);
						}
					}
				});
	}

	public void showSendDialog(View v) {
		// The login id and list position come from the view's tag_first and tag_second tags.
		// String.valueOf turns a missing login tag into "null". The dialog's result returns with
		// request code 1.
		String loginId = String.valueOf(v.getTag(R.id.tag_first));
		Integer position = (Integer) v.getTag(R.id.tag_second);
		Intent shareIntent = new Intent(this, SendFriendReqDialogActivity.class);
		shareIntent.putExtra("param_input_dailog_type", "1");
		// Type "1" carries a prefilled hint ending in the logged-in user's name;
		// showSendApplyDialog uses type "3" with no hint.
		String hint = getString(R.string.add_friend_hint2) + " " + LoginUserDao.getLoginUser().getName();
		shareIntent.putExtra("param_input_dailog_hint", hint);
		shareIntent.putExtra("param_input_dailog_loginid", loginId);
		// 通讯录好友在列表中的位置
		shareIntent.putExtra("param_input_dailog_contact_position", position);
		startActivityForResult(shareIntent, 1);

	}

	public void showSendApplyDialog(View v) {
		String loginId = String.valueOf(v.getTag(R.id.tag_first));
		Integer position = (Integer) v.getTag(R.id.tag_second);
		Intent shareIntent = new Intent(this, SendFriendReqDialogActivity.class);
		shareIntent.putExtra("param_input_dailog_type", "3");
		shareIntent.putExtra("param_input_dailog_loginid", loginId);
		// 通讯录好友在列表中的位置
		shareIntent.putExtra("param_input_dailog_contact_position", position);
		startActivityForResult(shareIntent, 1);
	}

	public void gotoTourTravelDetail(String ttid) {
		final GetTourTravelByIDReqDto reqDto = new GetTourTravelByIDReqDto();
		if (LoginUserDao.needLogin()) {
			// Without a login the request still runs, with "0" as the customer id.
			reqDto.setCustID("0");
		} else {
			reqDto.setCustID(String.valueOf(LoginUserDao.getLoginUser().getUserId()));
		}
		reqDto.setTtid(ttid);
		sendGetRequest(AppUrls.TOURTRAVEL_APPGETTOURTRAVELBYID, reqDto, new BaseResponseListener<GetTourTravelByIDRespDto>(this) {
			@Override
			protected void processSuccess(
					GetTourTravelByIDRespDto responseDto) {
				final GetTourTravelRespDto.GetTourTravelData tourTravel = responseDto.getData();
				BaseYueTuActivity.this.gotoTourTravelDetailSend(tourTravel);

			}
		});
	}

	private void gotoTourTravelDetailSend(GetTourTravelRespDto.GetTourTravelData tourTravel) {
		ParameterDto parameterDto = new ParameterDto();
		parameterDto.putExtra("tour_travel_detail_dto", tourTravel);
		Intent i = new Intent(this, TourTravelDetailActivity.class);
		Bundle bundle = new Bundle();
		if (parameterDto != null) {
			bundle.putSerializable("parameter_dto", parameterDto);
			i.putExtras(bundle);
		}
		// The bundle only holds "parameter_dto", so getInt("pageId") returns its default and the
		// request code is 0.
		startActivityForResult(i, bundle.getInt("pageId"));
	}

	/**
	 * Same flow as gotoTourTravelDetail, but the customer id is numeric, with 0 meaning no login.
	 */
	public void gotoAddrDetailPageById(String taid) {
		final GetTourAddressByIDReqDto reqDto = new GetTourAddressByIDReqDto();
		reqDto.setTaid(taid);
		if (LoginUserDao.needLogin()) {
			reqDto.setCustID(0);
		} else {
			reqDto.setCustID(LoginUserDao.getLoginUser().getUserId());
		}
		sendGetRequest(AppUrls.TOURADDRESS_APPGETTOURADDRESSBYID, reqDto, new BaseResponseListener<GetTourAddressByIDRespDto>(this) {
			@Override
			protected void processSuccess(
					GetTourAddressByIDRespDto responseDto) {
				final AddressDetailData tourAddressByIDData = responseDto.getData();
				BaseYueTuActivity.this.gotoDetailPageByIdSend(tourAddressByIDData);

			}
		});
	}

	public void gotoAddrDetailPageById(int taid) {
		gotoAddrDetailPageById(String.valueOf(taid));
	}

	private void gotoDetailPageByIdSend(AddressDetailData tourAddressByIDData) {
		ParameterDto parameterDto = new ParameterDto();
		parameterDto.putExtra("param_tour_address_dto", tourAddressByIDData);
		Intent i = new Intent(this, AddressDetailActivity.class);
		Bundle bundle = new Bundle();
		if (parameterDto != null) {
			bundle.putSerializable("parameter_dto", parameterDto);
			i.putExtras(bundle);
		}
		// As in gotoTourTravelDetailSend, "pageId" is never put into this bundle, so the request
		// code is 0.
		startActivityForResult(i, bundle.getInt("pageId"));
	}

	public void sendSupport(final TourInfoDto item, final View view) {
		LoginUserDto user = LoginUserDao.getLoginUser();
		UserSendSupportReqDto reqDto = new UserSendSupportReqDto();
		reqDto.setCid(user.getCustomerID());
		reqDto.setSessionid(user.getSessionId());
		reqDto.setTid(item.getTourID());
		// isRequestedSupport acts as a ready flag: it is false while a request is in flight, and a
		// tap then only shows a toast. It is cleared before sending and set back to true on
		// success or failure.
		if (!item.isRequestedSupport()) {
			MessageKit.showToast(getString(R.string.msg_praise_on_off_err));
		} else {
			item.setRequestedSupport(false);
			final boolean isSupport;
			// A stored support id means the item is already liked, so this request removes that
			// like. No id means a new like.
			if (StringUtils.isNotEmpty(item.getSuportId())) {
				isSupport = false;
				reqDto.setTtsid(item.getSuportId());
			} else {
				isSupport = true;

			}
			RequestKit.sendGetRequest(AppUrls.USER_SENDSUPPORT, reqDto,
					new BaseResponseListener<UserSendSupportRespDto>(this) {
						@Override
						protected void processSuccess(
								UserSendSupportRespDto responseDto) {
							UserSendSupportRespDto.UserSendSupportData respData = responseDto.getData();
							Integer supportCount = 0;
							// The view shows the lbl_support label instead of a number when the
							// count is zero. Any other text must be a plain integer, or
							// Integer.valueOf throws.
							if (!BaseYueTuActivity.this.getString(R.string.lbl_support).equals(String.valueOf(((TextView) view).getText()))) {
								supportCount = Integer.valueOf(String.valueOf(((TextView) view).getText()));
							}
							// Example: text "5" becomes 6 after a like and 4 after an unlike. An
							// unlike from the label stays at 0. A like also stores the new support
							// id so the next tap unlikes.
							if (isSupport) {
								supportCount++;
								item.setSuportId(respData.getSupportId());
								TourViewUtil.drawSuportImage((TextView) view, true, supportCount, BaseYueTuActivity.this.getString(R.string.lbl_support));
							} else {
								if (supportCount > 0) {
									supportCount--;
								} else {
									supportCount = 0;
								}
								item.setSuportId(null);
								TourViewUtil.drawSuportImage((TextView) view, false, supportCount, BaseYueTuActivity.this.getString(R.string.lbl_support));
							}
							// The item's count and ready flag are updated only after the view has
							// been redrawn.
							item.setSuportCount(supportCount);
							MessageKit.showToast(responseDto.getMessage());
							item.setRequestedSupport(true);
						}

						@Override
						protected void processFailure(
								UserSendSupportRespDto responseDto) {
							MessageKit.showToast(responseDto.getMessage());
							item.setRequestedSupport(true);
						}


					});
		}
	}

	/**
	 * No request is made; the POI id, address text and coordinate go straight to the POI screen.
	 */
	public void gotoDetailPageByPoiid(TourInfoDto tour) {
		Intent intent = new Intent(this, AddressPoiActivity.class);
		intent.putExtra("param_poiid", tour.getPoiid());
		intent.putExtra("param_addr_title", tour.getTTAddress());
		intent.putExtra("param_lat_lng", tour.getCoordinate());
		startActivityForResult(intent, 1);
	}

	/**
	 * Shared by addCollection and delCollection, so only one collection request per activity runs
	 * at a time. Each request's onAfterResponse clears it.
	 */
	private boolean collectionRequesting = false;

	/**
	 * Sends three broadcasts for logged-in users only: the new-friend badge count, the unread
	 * message count, and a chat notice with no value.
	 */
	public void initLoadBroadcastData() {
		if (LoginUserDao.isLogined()) {
			Intent intent = new Intent("com.syrarel.yuetu.NEW_FRIEND_REQ");
			intent.putExtra("param_value", getLocalNewFriendCnt());
			sendBroadcast(intent);
			Intent intent2 = new Intent("com.syrarel.yuetu.HAS_NEW_REMIND");

			intent2.putExtra("param_value",
					MessageDao.getInstance().getUnreadMsgCount());
			sendBroadcast(intent2);
			sendBroadcast(new Intent("com.syrarel.yuetu.HAS_NEW_CHAT_MSG"));

		}
	}

	/**
	 * The badge is the absolute difference of the stored new and old friend counts. For example,
	 * new "7" and old "4" give 3. If either setting is missing the badge is 0, and a non-numeric
	 * value makes Integer.valueOf throw.
	 */
	public int getLocalNewFriendCnt() {
		SystemSettingModel newFriendCntModelN = SystemSettingDao.i().getSetting("new_friend_count_new");
		SystemSettingModel newFriendCntModelO = SystemSettingDao.i().getSetting("new_friend_count_old");
		int badgeNum = 0;
		if(newFriendCntModelO!=null&&newFriendCntModelN!=null){
			badgeNum = Math.abs(Integer.valueOf(newFriendCntModelN.getValue())-Integer.valueOf(newFriendCntModelO.getValue()));
		}
		return badgeNum;
	}

	public void openEngagementDetail(int engagementId) {
		GetAppointmentReqDto reqDto = new GetAppointmentReqDto();
		// Logged-out users send only the engagement id.
		if (LoginUserDao.isLogined()) {
			reqDto.setSessionId(LoginUserDao.getLoginUser().getSessionId());
			reqDto.setCid(LoginUserDao.getLoginUser().getUserId());
		}
		reqDto.setId(engagementId);
		sendGetRequest(AppUrls.APPOINTMENT_GET, reqDto, new BaseResponseListener<GetAppointmentRespDto>(this) {
			@Override
			protected void processSuccess(GetAppointmentRespDto responseDto) {
				final AppointmentInfoData data = responseDto.getData();
				FriendDao.getInstance().updateUserInfo(data.getCreater());
				Intent engagementIntent = new Intent(BaseYueTuActivity.this, EngagementDetailActivity.class);
				// The appointment data goes in directly as "parameter_dto", not wrapped in a
				// ParameterDto as gotoTourDetail does.
				engagementIntent.putExtra("parameter_dto", data);
				startActivityForResult(engagementIntent, 1);
			}
		});
	}

	public void openMemberList(List<LoginData> userData) {
		Intent intent = new Intent(this, MemberListActivity.class);
		// The list is wrapped in a DataContainer so it can travel as one intent extra.
		DataContainer<LoginData> dataContainer = new DataContainer<>(userData);
		intent.putExtra("parameter_dto", dataContainer);
		startActivityForResult(intent, 1);
	}

	public void openShareDetail(int shareId) {

		GetShareDetailReqDto reqDto = new GetShareDetailReqDto();
		if (LoginUserDao.isLogined()) {
			reqDto.setSessionId(LoginUserDao.getLoginUser().getSessionId());
			reqDto.setCid(LoginUserDao.getLoginUser().getUserId());
		}
		reqDto.setId(shareId);
		sendGetRequest(AppUrls.SHARE_GET, reqDto, new BaseResponseListener<GetShareDetailRespDto>(this) {
			@Override
			protected void processSuccess(GetShareDetailRespDto responseDto) {
				final ShareDetailInfoData data = responseDto.getData();
				Intent shareIntent = new Intent(BaseYueTuActivity.this, ShareDetailActivity.class);
				// The share detail travels under "param_data", unlike the engagement screen's
				// "parameter_dto".
				shareIntent.putExtra("param_data", data);
				startActivityForResult(shareIntent, 1);
			}
		});
	}

	public void openMemberListForEngagement(List<EngagementMemberInfo> members) {
		if (LoginUserDao.needLogin()) {
			gotoLogin();
		} else {
			// Each member becomes a LoginData holding only the name, head image and id, which is
			// what the member list receives.
			List<LoginData> userData = new ArrayList<>();
			for (EngagementMemberInfo m : members) {
				LoginData u = new LoginData();
				u.setName(m.getMemberName());
				u.setHeadimg(m.getHeadImg());
				u.setID(m.getMemberId());
				userData.add(u);
			}
			openMemberList(userData);
		}
	}

	public void openMemberListForShare(List<ShareMemberInfo> members) {
		if (LoginUserDao.needLogin()) {
			gotoLogin();
		} else {
			List<LoginData> userData = new ArrayList<>();

			for (ShareMemberInfo m : members) {
				LoginData u = new LoginData();
				u.setName(m.getMemberName());
				u.setHeadimg(m.getHeadImg());
				u.setID(m.getMemberId());
				userData.add(u);
			}
			openMemberList(userData);
		}
	}

	public void showShareDialog(ShareToFriendDto shareToFriendDto) {

		if (LoginUserDao.needLogin()) {
			gotoLogin();
		} else {
			String image = shareToFriendDto.getAddressImg();
			// A non-blank image name is turned into a full URL with OSSUtil before the dialog sees
			// it; blank values are left unchanged.
			if (StringKit.isNotBlank(image)) {
				image = OSSUtil.getImageUrl(image);
				shareToFriendDto.setAddressImg(image);
			}
			ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
			shareDialogFragment.setShareToFriendDto(shareToFriendDto);
			// Uses the framework getFragmentManager, not the support fragmentManager field.
			shareDialogFragment.show(getFragmentManager(), null);
		}
	}

	public void sendToFriend(Intent intent) {
		ShareToFriendDialogFragment shareToFriendDialogFragment = new ShareToFriendDialogFragment();
		// The share payload must be in the intent under "param_share_data".
		ShareToFriendDto shareToFriendDto = (ShareToFriendDto) intent
				.getSerializableExtra("param_share_data");
		shareToFriendDialogFragment.setShareToFriendDto(shareToFriendDto);
		shareToFriendDialogFragment.show(getFragmentManager(), null);
	}

	public void getAppointmentCount(final TextView tv, String id, int type) {
		GetAppointmentCountReqDto reqDto = new GetAppointmentCountReqDto();
		LoginUserDto user = LoginUserDao.getLoginUser();
		reqDto.setCid(user.getUserId());
		reqDto.setSessionId(user.getSessionId());
		//1:景点，2：攻略
		String url;
		// Type 1 queries the address count by addid; every other type queries the strategy count
		// by sttid. In both cases id must parse as an integer.
		if (type == 1) {
			reqDto.setAddid(Integer.valueOf(id));
			url = RequestKit.buildParameterToUri(AppUrls.APPOINTMENT_ADDRESS_COUNT, reqDto);
		} else {
			reqDto.setSttid(Integer.valueOf(id));
			url = RequestKit.buildParameterToUri(AppUrls.APPOINTMENT_STRATEGY_COUNT, reqDto);
		}
		RequestKit.sendGetRequest(url, reqDto, new BaseResponseListener<GetAppointmentCountRespDto>(this) {
			@Override
			protected void processSuccess(GetAppointmentCountRespDto resultDto) {
				LogUtils.debug(resultDto.getMessage());
				// The returned data is inserted into the msg_appointment_count pattern by
				// MessageFormat.
				tv.setText(MessageFormat.format(getString(R.string.msg_appointment_count), resultDto.getData()));
			}
		});
	}

	protected void addEngagementCollection(int id, View v, String title, String subTitle, String img) {
		addCollection(CollectionType.Engagement, v, id, title, subTitle, img);
	}

	protected void addShareCollection(int id, View v, String title, String subTitle, String img) {
		addCollection(CollectionType.Share, v, id, title, subTitle, img);
	}

	/**
	 * Checks run in order: login, then any in-flight collection request, then the send. The user's
	 * session parameters go in the URL and the collection fields in the JSON body.
	 */
	protected void addCollection(CollectionType type, final View v, int id, String title, String subTitle, String img) {

		if (LoginUserDao.needLogin()) {
			gotoLogin();
		} else if (collectionRequesting) {
			MessageKit.showToast(getString(R.string.msg_praise_on_off_err));
		} else {
			collectionRequesting = true;
			AddCollectionReqDto reqDto = new AddCollectionReqDto();
			reqDto.setId(id);
			reqDto.setType(type.toString());
			reqDto.setTitle(title);
			reqDto.setSubTitle(subTitle);
			reqDto.setImage(img);
			Map<String, String> paramMap = LoginUserDao.getLoginUser().getRequestParams();
			String url = RequestKit.buildParameterToUri(AppUrls.COLLECTION_CREATE, paramMap);
			JSONObject data = GsonKit.toJSONObject(reqDto);

			sendJsonRequest(url, data, new BaseJsonResponseListener<AddCollectionRespDto>(this) {
				@Override
				protected void processSuccess(AddCollectionRespDto responseDto) {
					// The new collection id is stored as the view's tag. delCollection later reads
					// it, and it only proceeds when that tag is an Integer.
					v.setTag(responseDto.getData().getId());
					if (v instanceof ImageView) {
						((ImageView) v).setImageResource(R.drawable.icons_shoucang_click);
					} else {
						v.setBackgroundResource(R.drawable.icons_shoucang_click);
					}
				}

				@Override
				protected void onAfterResponse() {
					super.onAfterResponse();
					// The flag is cleared here, which lets the next add or delete through.
					collectionRequesting = false;
				}
			});
		}
	}

	protected void addCollection(CollectionType type, final View v, int id) {
		// Sends the collection with no title, subtitle or image.
		addCollection(type, v, id, null, null, null);
	}

	/**
	 * A view without an Integer tag has no known collection id, so the call does nothing, not even
	 * a toast.
	 */
	protected void delCollection(final View v) {
		if (LoginUserDao.needLogin()) {
			gotoLogin();
		} else if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
		} else if (collectionRequesting) {
			MessageKit.showToast(getString(R.string.msg_praise_on_off_err));
		} else {
			collectionRequesting = true;
			Map<String, String> paramMap = LoginUserDao.getLoginUser().getRequestParams();
			// The collection id is taken from the tag that addCollection stored.
			paramMap.put("id", v.getTag().toString());
			String url = RequestKit.buildParameterToUri(AppUrls.COLLECTION_DEL, paramMap);
			sendGetRequest(url, null, new BaseResponseListener<BaseRespDto>(this) {
				@Override
				protected void processSuccess(BaseRespDto responseDto) {
					// Clearing the tag makes a repeated delete do nothing until a new add stores
					// another id.
					v.setTag(null);
					if (v instanceof ImageView) {
						((ImageView) v).setImageResource(R.drawable.icons_shoucang);
					} else {
						v.setBackgroundResource(R.drawable.icons_shoucang);
					}
				}

				@Override
				protected void onAfterResponse() {
					super.onAfterResponse();
					collectionRequesting = false;
				}
			});
		}
	}

	/**
	 * 显示攻略和景点的曲折信息（包含文本和图片）
	 */
	protected void showDetailContent(List<ContentInEditorTextDto> contents, LinearLayout contentLayout) {
		// Old views are removed first, so calling again replaces the content rather than adding to
		// it.
		contentLayout.removeAllViews();
		if (contents != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			ArrayList<BigImageDto> imageList = new ArrayList<>();
			for (ContentInEditorTextDto content : contents) {
				if (content.isTextContent()) {
					View textLayout = inflater.inflate(R.layout.item_engagement_description_text, null);
					TextView tvContent = (TextView) textLayout.findViewById(R.id.tv_text);
					tvContent.setText(content.getContent());
					contentLayout.addView(textLayout);
				} else if (content.isImageContent()) {
					View imgLayout = inflater.inflate(R.layout.item_engagement_description_image, null);
					ImageView ivContent = (ImageView) imgLayout.findViewById(R.id.iv_img);
					CommonKit.showImage(ivContent, OSSUtil.getImageUrl(content.getContent()));
					// The index is imageList.size() before this image is added, which is this
					// image's position: the first image gets 0, the third gets 2. Every ImageParam
					// is given the same imageList object.
					ShowBigPicActivity.ImageParam imageParam = new ShowBigPicActivity.ImageParam(imageList.size(), imageList);
					imageList.add(new BigImageDto("", OSSUtil.getImageUrl(content.getContent())));
					ivContent.setTag(imageParam);
					ivContent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TourViewUtil.showBigPicGallery(BaseYueTuActivity.this, (ShowBigPicActivity.ImageParam) v.getTag());
						}
					});
					contentLayout.addView(imgLayout);
				} else {
					// An entry that is neither text nor image is logged and skipped.
					Log.e("yuetu.app", "\u5f02\u5e38\u7684Content Type");
				}
			}
		}
	}

	/**
	 * 为列表添加无数据显示View
	 */
	protected void addDefaultEmptyViewForList(ListView lv, String label) {
		View emptyView = LayoutInflater.from(this).inflate(R.layout.item_default_empty_view, null);
		TextView tv = (TextView) emptyView.findViewById(R.id.tv_no_data);
		tv.setText(label);
		((ViewGroup) lv.getParent()).addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		emptyView.setVisibility(View.GONE);
		// It starts hidden; setEmptyView lets the ListView show it while the adapter is empty and
		// hide it otherwise.
		lv.setEmptyView(emptyView);
	}

	/**
	 * Runs at the end of doCreateEvent, after setContentView, so rootView and views found from it
	 * are ready.
	 */
	protected abstract void onCreateDone();

}
