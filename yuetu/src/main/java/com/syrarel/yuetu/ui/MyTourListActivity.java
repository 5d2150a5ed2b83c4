/*
 * Shows the logged-in user's tours in a pull-to-refresh list that loads one page per request. The
 * first load and pull-down both call reload, which resets to page 1 and replaces the adapter.
 * Pull-up calls loadMore, which asks for the next page and appends it. Both paths send their
 * request through loadMyTours, whose listener reads the shared searchType and currentPageNum
 * fields to choose between replacing and appending, and steps the page number back when a
 * next-page request does not succeed. After each success the empty-state panel and the count are
 * refreshed, and results from child screens either drop the tapped tour or reload the list.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.MyTourListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.MyTourListRequestDto;
import com.syrarel.yuetu.responsedto.MyTourListRespDto;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.utils.ImageViewUtil;

import java.util.List;

public class MyTourListActivity extends BaseCanBackActivity {

	private TextView tvMyTourCount = null;
	private PullToRefreshListView lvTourList = null;
	private LinearLayout llTourListTitle = null;
	private LinearLayout llNoTour = null;
	/**
	 * The response listener reads this when a response arrives: ReloadAll builds a new adapter,
	 * and NextPage appends to the existing one.
	 */
	private AppConst.SearchType searchType = AppConst.SearchType.ReloadAll;
	/**
	 * One-based page sent with each request. reload sets it to 1, loadMore raises it, and a failed
	 * next-page request lowers it again.
	 */
	private int currentPageNum = 1;
	private MyTourListRequestDto reqDto = new MyTourListRequestDto();
	private MyTourListAdapter lvAdapter = null;
	/**
	 * The tour tapped last. doActivityResultEvent removes exactly this object when the detail
	 * screen reports a deletion.
	 */
	private TourInfoDto currentClickTour = null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_tour_list;
	}

	/**
	 * 重写 doCreateEvent的原因是为了setImmerseLayout才重写该方法的。
	 */
	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setImmerseLayout(findViewById(R.id.rl_title), 0);
	}

	@Override
	public String getScreenId() {
		return null;
	}

	@Override
	protected void onCreateDone() {
		super.onCreateDone();
		tvMyTourCount = (TextView) findViewById(R.id.tv_tour_count);
		lvTourList = (PullToRefreshListView) findViewById(R.id.lv_my_tour);
		llTourListTitle = (LinearLayout) findViewById(R.id.ll_my_tour_title);
		llNoTour = (LinearLayout) findViewById(R.id.ll_no_tour);

		findViewById(R.id.tv_post_new_tour).setOnClickListener(this);
		ImageViewUtil.addTouchDrak(findViewById(R.id.tv_post_new_tour));

		CommonKit.setListViewForPullBoth(getApplicationContext(), lvTourList);

		lvTourList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reload();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadMore();
					}
				});

		reload();
	}

	private void reload() {
		searchType = AppConst.SearchType.ReloadAll;
		currentPageNum = 1;
		loadMyTours();
	}

	private void loadMore() {
		// There is no list to append to until a ReloadAll response has built the adapter, so a
		// pull-up before that falls back to a full reload.
		if (lvAdapter == null) {
			reload();
			return;
		}
		searchType = AppConst.SearchType.NextPage;
		// The page is raised before the request is sent. For example, page 2 becomes 3, and
		// onAfterResponse sets it back to 2 if that request fails.
		currentPageNum++;
		loadMyTours();
	}

	/**
	 * 加载 个人中心 我的旅行 记录列表
	 */
	private void loadMyTours() {
		LoginUserDto user = LoginUserDao.getLoginUser();
		reqDto.setCid(user.getCustomerID());
		reqDto.setSessionid(user.getSessionId());
		
		reqDto.setPage(currentPageNum);
		reqDto.setType(1);
		RequestKit.sendGetRequest(AppUrls.USER_GETTOURLIST, reqDto,
				new BaseResponseListener<MyTourListRespDto>(this) {

					// Only processSuccess sets this, so onAfterResponse can tell a failed response
					// apart from a successful one.
					private boolean succeeded = false;

					@Override
					protected void processSuccess(
							MyTourListRespDto responseDto) {
						succeeded = true;
						List<TourInfoDto> responseDtoData = responseDto
								.getData();

						if (searchType == AppConst.SearchType.ReloadAll) {
							lvAdapter = new MyTourListAdapter(
									MyTourListActivity.this, responseDtoData,"2");
							lvTourList
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// Kept so a later RLT_CODE_DELETE_TOUR result can
											// remove this row without reloading.
											currentClickTour = (TourInfoDto) parent.getItemAtPosition(position);
											gotoTourDetail((TourInfoDto) parent.getItemAtPosition(position));
										}
									});

							lvTourList.setAdapter(lvAdapter);
							lvAdapter.notifyDataSetChanged();
							lvTourList.onRefreshComplete();
						} else if (searchType == AppConst.SearchType.NextPage) {
							lvAdapter.addDataItem(responseDtoData);
							lvAdapter.notifyDataSetChanged();
							lvTourList.onRefreshComplete();
						}

						// The check treats a null adapter, a null list and an empty list alike.
						// When it is true, the list and its title are hidden and the no-tour panel
						// is shown.
						setVisibilityNoData(lvAdapter == null
								|| lvAdapter.getDataList() == null
								|| lvAdapter.getDataList().size() == 0);
						updateCount();
					}

					@Override
					protected void onAfterResponse() {
						super.onAfterResponse();
						// Only a failed next-page request rolls back. If page 3 fails, the page
						// returns to 2, so the next pull-up asks for page 3 again.
						if (!succeeded && searchType == AppConst.SearchType.NextPage) {
							currentPageNum--;
						}
						// This runs on both paths, so the pull indicator also stops when
						// processSuccess did not run.
						lvTourList.onRefreshComplete();
					}
				});
	}

	/**
	 * The count is the number of rows the adapter holds, so it grows as pages are appended. With
	 * no adapter or no list it shows "(0)".
	 */
	private void updateCount() {
		int count = 0;
		if (lvAdapter != null && lvAdapter.getDataList() != null
				&& lvAdapter.getDataList().size() != 0) {
			count = lvAdapter.getDataList().size();
		}
		tvMyTourCount.setText("(" + count + ")");
	}

	private void setVisibilityNoData(boolean noData) {
		if (noData) {
			llNoTour.setVisibility(View.VISIBLE);
			llTourListTitle.setVisibility(View.GONE);
			lvTourList.setVisibility(View.GONE);
		} else {
			llNoTour.setVisibility(View.GONE);
			llTourListTitle.setVisibility(View.VISIBLE);
			lvTourList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void doClickEvent(int viewId) {
		switch (viewId) {
		case R.id.tv_post_new_tour: {
			// Users who need to log in go to the login screen; everyone else opens NewTourActivity
			// with request code 1.
			if (LoginUserDao.needLogin()) {
				gotoLogin();
			} else {
				Intent intent = new Intent(MyTourListActivity.this,
						NewTourActivity.class);
				startActivityForResult(intent, 1);
			}
		}
			break;
		}
	}

	@Override
	protected void doActivityResultEvent(int requestCode, int resultCode,
			Intent data) {

		super.doActivityResultEvent(requestCode, resultCode, data);

		// Only the result code is checked, not the request code. A delete removes currentClickTour
		// locally without a network call, and a refresh reloads from page 1.
		if (resultCode == RLT_CODE_DELETE_TOUR) {
			lvAdapter.removeItem(currentClickTour);
			lvAdapter.notifyDataSetChanged();
			updateCount();
			setVisibilityNoData(lvAdapter.getDataList() == null
					|| lvAdapter.getDataList().size() == 0);
		} else if (resultCode == RLT_CODE_REFRESH_TOUR) {
			reload();
		}
	}
}
