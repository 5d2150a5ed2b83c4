/*
 * Shows a pull-to-refresh list of dates from the appointment list endpoint, filtered by an all or
 * around type chosen from a drop-down menu. When the fragment is created, a logged-in user first
 * sees cached dates, and a reload is scheduled when the cache timestamp is missing or expired.
 * Pull-down and menu choices go through performSearch, which resets paging, and pull-up goes
 * through loadMore. Both fill the shared mRequestDto and call doSearch, whose response handler
 * reads the shared searchType to decide whether to replace the adapter or append to it. Results
 * returned from other screens either trigger a reload or remove the last tapped date.
 */
package com.syrarel.yuetu.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst.SearchType;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.DateListAdapter;
import com.syrarel.yuetu.component.MenuPopupWindowWide;
import com.syrarel.yuetu.dao.DateInfoDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.SystemSettingDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.SystemSettingModel;
import com.syrarel.yuetu.requestdto.HomepageEngagementRequestDto;
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.HowToUseActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomepageEngagementFragment extends BaseYuetuFragment {
	   
	private PullToRefreshListView lv_date_share;
	private LinearLayout ll_all;
	private TextView tv_type;
	private DateListAdapter mAdapter;
	/**
	 * Last page number loaded successfully. performSearch resets it to 1, and it only increases
	 * when a next-page response contains items.
	 */
	private int mPageNo;
	private MenuPopupWindowWide mMenu;
	private ImageView iv_arrow;
	
	static final String TYPE_ALL = "all";
	static final String TYPE_AROUND = "around";
	static final String TYPE_ALL_TEXT = "全部";
	static final String TYPE_AROUND_TEXT = "周边";
	static final String TYPE_ALL_CHOOSE = "全部 - 所有的约会";
	static final String TYPE_AROUND_CHOOSE = "周边 - 附近的约会";
	
	/**
	 * Single request object reused by every search; type, page, session, user id and, for the
	 * around type, coordinates are set on it before each request.
	 */
	HomepageEngagementRequestDto mRequestDto = new HomepageEngagementRequestDto();
	/**
	 * Set by performSearch or loadMore just before doSearch, and read when the response arrives to
	 * choose between replacing and appending.
	 */
	private SearchType searchType = SearchType.ReloadAll;
	/**
	 * True when the cache showed nothing, so doSearch shows a progress dialog; a successful full
	 * reload clears it.
	 */
	private boolean needMaskDialog = false;
	
	static final int MENU_ID_ALL = 1;
	static final int MENU_ID_NEARBY = 2;
	/**
	 * Gets the two menu labels the first time the selector is clicked; a size of zero tells
	 * doClickEvent that the popup has not been built yet.
	 */
	private List<String> lists = new ArrayList<String>();
	/**
	 * Date most recently tapped in the list, kept so a delete result from the detail screen can
	 * remove that same item.
	 */
	private HomepageEngagementRespDto.DateInfo currentClickDate = null; 
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_homepage_date_list;
	}
	
	@Override
	protected void doCreateEvent(View view) {
		
		lv_date_share = (PullToRefreshListView) findViewById(R.id.lv_date_share);
		ll_all = (LinearLayout)findViewById(R.id.ll_all);
		tv_type = (TextView)findViewById(R.id.tv_type);
		
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		
		//全部
		mRequestDto.setType(TYPE_ALL);
		
		CommonKit.setListViewForPullBoth(getApplicationContext(), lv_date_share);
		lv_date_share.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				performSearch();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		
		ll_all.setOnClickListener(this);
		
		// Starts with an adapter over no data, so the list always has an adapter; the cache load
		// or a reload replaces it.
		mAdapter = new DateListAdapter(this, null);
		lv_date_share.setAdapter(mAdapter);
		
		// Adds the help empty view only if the list has none yet.
		if (lv_date_share.getRefreshableView().getEmptyView() == null) {
			addEmptyView();
		}
		
		// Cached dates are keyed by customer id and read only for a logged-in user; without a
		// login there is no cache load and no scheduled reload.
		if (!LoginUserDao.needLogin()) {
			loadDateFromCache();
		}
		
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 19 and 3 trigger a reload. setRefreshing shows the indicator, and performSearch
		// runs after the 500 ms delay.
		if (resultCode == RLT_CODE_REFRESH_ENGAGEMENT || resultCode == RLT_CODE_LOGIN_OK) {
			// 刷新列表
			new Handler().postDelayed(new Runnable(){
			    public void run() {
			    	lv_date_share.setRefreshing();
			    	// PullToRefresh 2.1.1 的setRefreshing不回调刷新监听
			    	performSearch();
			    }
			}, 500);
		} else if (resultCode == RLT_CODE_DELETE_ENGAGEMENT) {
			// Removes the date opened last; nothing happens if no date has been tapped yet.
			if (mAdapter != null && currentClickDate != null) {
				mAdapter.removeItem(currentClickDate);
			}
		}
	}

	/**
	 * Fills the list from the local cache for the current customer id, which is an empty string if
	 * there is no user object. It then schedules a network reload when the stored last-update time
	 * is absent or DateTimeUtils.isCacheExpire reports it expired.
	 */
	private void loadDateFromCache() {
		String customerId = "";
		if (LoginUserDao.getLoginUser() != null) {
			customerId = LoginUserDao.getLoginUser().getCustomerID();
		}

		List<HomepageEngagementRespDto.DateInfo> dateList = DateInfoDao.getInstance().getAllDateDtoList(customerId);

		// A non-empty cache is shown directly and suppresses the progress dialog; an empty or null
		// cache keeps the empty adapter and makes the next search show the dialog.
		if (dateList != null && dateList.size() > 0) {
			mAdapter = new DateListAdapter(this, dateList);
			lv_date_share.setAdapter(mAdapter);
			lv_date_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					currentClickDate = (HomepageEngagementRespDto.DateInfo) parent.getItemAtPosition(position);
					((BaseYueTuActivity)getActivity()).openEngagementDetail(currentClickDate.getId());
				}

			});
			
			needMaskDialog = false;
		} else {
			needMaskDialog = true;
		}
		
		// doSearch writes this timestamp after every successful response, both reloads and next
		// pages.
		SystemSettingModel systemSettingModel = SystemSettingDao.i().getSetting("last_update_homepage_date_time");
		
		if (systemSettingModel == null || DateTimeUtils.isCacheExpire(systemSettingModel.getValueLong())) {
			new Handler().postDelayed(new Runnable(){
			    public void run() {
			    	lv_date_share.setRefreshing();
			    	// PullToRefresh 2.1.1 的setRefreshing不回调刷新监听
			    	performSearch();
			    }
			}, 500);
		}
	}


	/**
	 * 执行搜索
	 */
	private void performSearch() {
		// Marks the request as a full reload from page 1, so the response replaces the adapter
		// instead of appending to it.
		searchType = SearchType.ReloadAll;
		mPageNo = 1;

		mRequestDto.setPage(String.valueOf(mPageNo));

		doSearch();
	}

	/**
	 * 加载更多纪录
	 */
	private void loadMore() {
		// Tells the response handler to append the returned dates rather than rebuild the list.
		searchType = SearchType.NextPage;
		// The next page is requested, and the counter advances only when that page returns dates.
		// For example, after a reload mPageNo is 1, so the first pull-up asks for page 2.
		mRequestDto.setPage(String.valueOf(mPageNo + 1));

		doSearch();
	}

	/**
	 * 执行搜索
	 */
	private void doSearch() {
		// 用户未登录，不执行查询，直接显示空白列表
		if (LoginUserDao.needLogin()) {
			// Without a login, the list gets an empty adapter and the pull indicator is stopped
			// here, because no request is sent and no response hook will end it.
			mAdapter = new DateListAdapter(this, null);
			lv_date_share.setAdapter(mAdapter);
			lv_date_share.onRefreshComplete();

			return;
		}
		
		// Session and user id are copied from the logged-in user on every request, so a new login
		// is used by the next search.
		mRequestDto.setSessionid(LoginUserDao.getLoginUser().getSessionId());
		mRequestDto.setCid(LoginUserDao.getLoginUser().getUserId());
		
		// Coordinates are sent only for the around type and are read from MainActivity at request
		// time.
		if(mRequestDto.getType().equals(TYPE_AROUND)){
			mRequestDto.setLat(MainActivity.getLat());
			mRequestDto.setLng(MainActivity.getLng());
		}
		
		if (needMaskDialog) {
			((BaseYueTuActivity) getActivity()).showProgressDialog();
		}

		RequestKit.sendGetRequest(AppUrls.APPOINTMENT_LIST, mRequestDto, new BaseResponseListener<HomepageEngagementRespDto>(this) {
			
			@Override
			protected void processSuccess(HomepageEngagementRespDto responseDto) {
				List<HomepageEngagementRespDto.DateInfo> dateList = responseDto.getDateList();
				
				// A reload builds a new adapter and re-attaches the click listener. It then writes
				// the same list into the cache for the logged-in customer so the next start can
				// show it.
				if (searchType == SearchType.ReloadAll) {
					mAdapter = new DateListAdapter(HomepageEngagementFragment.this, dateList);
					lv_date_share.setAdapter(mAdapter);
					lv_date_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							currentClickDate = (HomepageEngagementRespDto.DateInfo) parent.getItemAtPosition(position);
							((BaseYueTuActivity)getActivity()).openEngagementDetail(currentClickDate.getId());
						}

					});
					needMaskDialog = false;

					DateInfoDao.getInstance().updateCacheByDto(dateList, LoginUserDao.getLoginCustomerId());
				} else if (searchType == SearchType.NextPage) {
					// An empty next page shows a tip and leaves mPageNo unchanged, so the next
					// pull-up asks for the same page again. For example, with mPageNo at 2, page 3
					// is requested until it returns dates.
					if (dateList == null || dateList.size() == 0) {
						showMessageTip(getString(R.string.no_more_record));
					} else {
						++mPageNo;
						mAdapter.addDataItem(dateList);
					}
				}
				
				SystemSettingDao.i().updateNewSetting("last_update_homepage_date_time", DateTimeUtils.getCurrentLongTime());
				
			}

			// Stops the pull indicator in the after-response hook rather than in processSuccess.
			protected void onAfterResponse() {
				super.onAfterResponse();
				lv_date_share.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Builds the view shown for an empty list. Its help button opens HowToUseActivity with request
	 * code 1, and the view is set to GONE before it is handed to setEmptyView.
	 */
	private void addEmptyView() {
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_homepage_blank, null);
		Button btn_help = (Button) emptyView.findViewById(R.id.btn_help);
		btn_help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent howToUseIntent = new Intent(getActivity(), HowToUseActivity.class);
				startActivityForResult(howToUseIntent, 1);
			}
		});

		emptyView.setVisibility(View.GONE);
		lv_date_share.setEmptyView(emptyView);
	}

	@Override
	protected void doClickEvent(int viewId) {
		switch (viewId) {
		case R.id.ll_all:
			// Picking a filter requires a login; otherwise the user is sent to the login screen
			// and no menu opens.
			if (LoginUserDao.needLogin()) {
				gotoLogin();
				return;
			}
			
			// The popup and its items are built on the first click only; later clicks reuse mMenu.
			if(lists.size() == 0) {
				lists.add(TYPE_ALL_CHOOSE);
				lists.add(TYPE_AROUND_CHOOSE);
				
				mMenu = new MenuPopupWindowWide(HomepageEngagementFragment.this.getActivity(),
						R.layout.menu_popup_window_wide, new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							// Whenever the popup is dismissed, the arrow goes back to pointing
							// down.
							iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_jt_down));
						}
					});
				
				mMenu.addItem(TYPE_ALL_CHOOSE, MENU_ID_ALL);
				mMenu.addItem(TYPE_AROUND_CHOOSE, MENU_ID_NEARBY);
				
				mMenu.setOnItemSelectedListener(new MenuPopupWindowWide.OnItemSelectedListener() {
					@Override
					public void selected(View view, MenuPopupWindowWide.Item item, int position) {
						// Each choice updates the label and the request type, then reloads from
						// page 1 with the new type.
						switch (item.getId()) {
						case MENU_ID_ALL:
							tv_type.setText(TYPE_ALL_TEXT);
							mRequestDto.setType(TYPE_ALL);
							performSearch();
							break;
						case MENU_ID_NEARBY:
							tv_type.setText(TYPE_AROUND_TEXT);
							mRequestDto.setType(TYPE_AROUND);
							performSearch();
							break;
			
						}
					}
				});	
			}
			
			// A click while the popup is open closes it; otherwise the popup drops below the
			// selector and the arrow points up.
			if (mMenu.isShowing()) {
				mMenu.dismiss();
			} else {
				mMenu.showAsDropDown(ll_all);
				iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_jt_up));
			}
			
			break;
			
		}
	}
}
