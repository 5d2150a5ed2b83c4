/*
 * Shows the user's tours in a pull-to-refresh list, filled first from the local tour cache and
 * then from the tour list endpoint. Pull-down runs performSearch, which resets to page 1, and
 * pull-up runs loadMore, which asks for the page after mPageNo. Both fill the shared mRequestDto
 * and call doSearch, whose response handler checks searchType to either replace the list or append
 * to it. A full reload also rewrites the cache. Results from other screens redraw the list, reload
 * it, or drop the last tapped tour.
 */
package com.syrarel.yuetu.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst.SearchType;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.MyTourListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.TourInfoDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.MyTourListRequestDto;
import com.syrarel.yuetu.responsedto.MyTourListRespDto;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.util.List;

public class HomepageFragment extends BaseYuetuFragment {

	private PullToRefreshListView lv_my_tour;
	private MyTourListAdapter mAdapter;
	/**
	 * Highest page loaded so far; only a non-empty next page moves it forward.
	 */
	private int mPageNo;
	/** 标志当前是否为上拉加载 */
	private boolean mIsLoadMore;

	MyTourListRequestDto mRequestDto = new MyTourListRequestDto();
	private SearchType searchType = SearchType.ReloadAll;
	/**
	 * Shows a progress dialog on search only while the cache had nothing to display.
	 */
	private boolean needMaskDialog = false;
	/**
	 * Tour last tapped, used to remove it when a delete result comes back.
	 */
	private TourInfoDto currentClickTour = null; 

	@Override
	public int getLayoutId() {
		return R.layout.tour_list_activity;
	}

	@Override
	protected void doCreateEvent(View view) {
		lv_my_tour = (PullToRefreshListView) findViewById(R.id.lv_my_tour);

		CommonKit.setListViewForPullBoth(getApplicationContext(), lv_my_tour);
		lv_my_tour.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				performSearch();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});

		loadTourFromCache();
		
		// After 500 ms the list is put into its refreshing state.
		new Handler().postDelayed(new Runnable(){
		    public void run() {
		    	lv_my_tour.setRefreshing();
		    }
		}, 500);
	}

	private void loadTourFromCache() {
		String customerId = "";
		if (LoginUserDao.getLoginUser() != null) {
			customerId = LoginUserDao.getLoginUser().getCustomerID();
		}

		// The cache is read even without a login, using an empty customer id in that case.
		List<TourInfoDto> tourList = TourInfoDao.getInstance().getAllTourDtoList(customerId);

		if (tourList != null && tourList.size() > 0) {
			mAdapter = new MyTourListAdapter(this, tourList, "3");
			lv_my_tour.setAdapter(mAdapter);
			lv_my_tour.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					currentClickTour = (TourInfoDto) parent.getItemAtPosition(position);
					gotoTourDetail(currentClickTour);
				}

			});
			
			needMaskDialog = false;
		} else {
			needMaskDialog = true;
		}
	}

	//返回其他activity 刷新页面状态
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A plain return only redraws the current rows, a login or refresh result reloads from
		// page 1, and a delete result removes the last tapped tour.
		if (resultCode == RLT_CODE_GO_BACK) {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}

		} else if (resultCode == RLT_CODE_LOGIN_OK || resultCode == RLT_CODE_REFRESH_TOUR) {
			performSearch();
			
		} else if (resultCode == RLT_CODE_DELETE_TOUR) {
			if (mAdapter != null && currentClickTour != null) {
				mAdapter.removeItem(currentClickTour);
			}
		}
	}

	/**
	 * 执行搜索
	 */
	private void performSearch() {
		searchType = SearchType.ReloadAll;
		mIsLoadMore = false;
		mPageNo = 1;

		mRequestDto.setPage(String.valueOf(mPageNo));

		doSearch();
	}

	/**
	 * 加载更多纪录
	 */
	private void loadMore() {
		// With no adapter yet (empty cache and no reload so far), a pull-up runs a full reload
		// instead, since appending needs an existing adapter.
		if (mAdapter == null) {
			performSearch();
			return;
		}
		searchType = SearchType.NextPage;
		mIsLoadMore = true;
		// Asks for the page after the last one loaded, for example page 2 when mPageNo is 1.
		mRequestDto.setPage(String.valueOf(mPageNo + 1));

		doSearch();
	}

	/**
	 * 执行搜索
	 */
	private void doSearch() {
		// The same fixed type is sent on every request for this list.
		mRequestDto.setType("2");

		// Unlike the dates list, this request is still sent without a login, with an empty session
		// id and cid "0"; with a login, cid is the customer id.
		if (LoginUserDao.needLogin()) {
			mRequestDto.setSessionid("");
			mRequestDto.setCid("0");
		} else {
			mRequestDto.setSessionid(LoginUserDao.getLoginUser().getSessionId());
			mRequestDto.setCid(LoginUserDao.getLoginUser().getCustomerID());
		}
		
		if (needMaskDialog) {
			((BaseYueTuActivity) getActivity()).showProgressDialog();
		}

		RequestKit.sendGetRequest(AppUrls.USER_GETTOURLIST, mRequestDto, new BaseResponseListener<MyTourListRespDto>(this) {

			@Override
			protected void processSuccess(MyTourListRespDto responseDto) {
				List<TourInfoDto> tourList = responseDto.getData();
				// 第一次查询
				if (searchType == SearchType.ReloadAll) {
					// A reload replaces the adapter and click listener, clears the dialog flag and
					// writes the list into the cache for the logged-in customer.
					mAdapter = new MyTourListAdapter(HomepageFragment.this, tourList, "3");
					lv_my_tour.setAdapter(mAdapter);
					lv_my_tour.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							currentClickTour = (TourInfoDto) parent.getItemAtPosition(position);
							gotoTourDetail(currentClickTour);
						}

					});
					needMaskDialog = false;

					TourInfoDao.getInstance().updateCacheByDto(tourList, LoginUserDao.getLoginCustomerId());
				} else if (searchType == SearchType.NextPage) {
					// An empty next page only shows a tip; mPageNo stays the same, so the same
					// page is requested on the next pull-up.
					if (tourList == null || tourList.size() == 0) {
						showMessageTip(getString(R.string.no_more_record));
					} else {
						++mPageNo;
						mAdapter.addDataItem(tourList);
					}
				}
			}

			// Ends the pull indicator in the after-response hook rather than in processSuccess.
			protected void onAfterResponse() {
				super.onAfterResponse();
				lv_my_tour.onRefreshComplete();
			}
		});
	}

}
