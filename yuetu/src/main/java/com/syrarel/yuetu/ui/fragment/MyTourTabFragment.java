/*
 * Shows the logged-in user's tours in an XRecyclerView, paged by load-more at the bottom, under a
 * header that holds the tour count. onViewCreated wires the list and runs search. search requests
 * page 1, and loadMore requests the page after the last one loaded. Both go through loadMyTours,
 * whose response handler replaces or appends listData, rebuilds the adapter, sets the item click
 * listener and updates the count. searchType, mPageNo and mReqDto are shared between the request
 * side and the response side. curItem remembers the tapped tour so onActivityResult can remove it
 * when the detail screen reports a deletion.
 */
package com.syrarel.yuetu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.MyTourTabListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.requestdto.MyTourListRequestDto;
import com.syrarel.yuetu.responsedto.MyTourListRespDto;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The unqualified request and result codes used below come through AppConst.
 */
public class MyTourTabFragment extends Fragment implements AppConst {
	private View header;
	/**
	 * A reload sets this to the response list itself, which may be null. A next page appends to
	 * it, and each new adapter is built on this same list.
	 */
	private List<TourInfoDto> listData = new ArrayList<TourInfoDto>();
	private XRecyclerView mRecyclerView;
	private TextView tv_count;
	private MyTourTabListAdapter mAdapter;
	/**
	 * Set just before each request and read when the response arrives, so it tells processSuccess
	 * whether to replace the list or append to it.
	 */
	private SearchType searchType = SearchType.ReloadAll;
	/**
	 * The last page that loaded with data. search resets it to 1, and it grows only when a next
	 * page returns tours.
	 */
	private int mPageNo;
	/**
	 * One request object is reused; page, cid and sessionid are overwritten before each send.
	 */
	MyTourListRequestDto mReqDto = new MyTourListRequestDto();
	private LinearLayout noRemindLayout = null;
	/**
	 * Set on item tap and used in onActivityResult to drop that tour after a delete result.
	 */
	private TourInfoDto curItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The header is inflated here, before onViewCreated looks up tv_count in it. It is not
		// attached to the container, because the recycler view adds it as a header row later.
		header = inflater.inflate(R.layout.item_my_center_tour_header,
				container, false);
		return inflater.inflate(R.layout.fragment_my_tour_tab, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		tv_count = (TextView) header.findViewById(R.id.tv_tour_count);
		noRemindLayout = (LinearLayout) (getView()
				.findViewById(R.id.ll_no_data));
		mRecyclerView = (XRecyclerView) (getView()
				.findViewById(R.id.lv_my_tour));
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLoadingMoreProgressStyle(27);
		mRecyclerView.setArrowImageView(R.drawable.icon_tel_on);
		// With pull-to-refresh off, scrolling triggers requests only through load-more at the
		// bottom.
		mRecyclerView.setPullRefreshEnabled(false);
		mRecyclerView.addHeaderView(header);
		// Both callbacks wait one second through a main-thread Handler before sending their
		// request.
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			public void onRefresh() {
				(new Handler()).postDelayed(new Runnable() {
					@Override
					public void run() {
						search();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				(new Handler()).postDelayed(new Runnable() {
					@Override
					public void run() {
						loadMore();
					}
				}, 1000);

			}
		});

		// The first load, for page 1.
		search();
	}

	private void search() {
		searchType = SearchType.ReloadAll;
		mPageNo = 1;
		mReqDto.setPage(String.valueOf(mPageNo));
		loadMyTours();
	}

	private void loadMore() {
		searchType = SearchType.NextPage;
		// The page after the last loaded one is asked for, so the first load-more asks for page 2.
		// The page number advances only when that page returns tours.
		mReqDto.setPage(String.valueOf(mPageNo + 1));
		loadMyTours();
	}

	/**
	 * ロード マイツアーズリスト
	 */
	private void loadMyTours() {
		// When a login is needed, no request is sent and the list stays as it is.
		if (LoginUserDao.needLogin()) return;
		LoginUserDto user = LoginUserDao.getLoginUser();
		// The customer and session ids are read from the stored user on every call, so a newer
		// session is used.
		mReqDto.setCid(user.getCustomerID());
		mReqDto.setSessionid(user.getSessionId());
		RequestKit.sendGetRequest(AppUrls.USER_GETTOURLIST, mReqDto,
				new BaseResponseListener<MyTourListRespDto>(getActivity()) {

					@Override
					protected void processSuccess(MyTourListRespDto responseDto) {
						List<TourInfoDto> responseDtoData = responseDto
								.getData();
						// This is computed before listData is replaced. The no-data view shows
						// when this response is empty and either this is a reload or the
						// current list is empty too.
						setVisibilityNoData((searchType == SearchType.ReloadAll
								|| listData == null || listData.size() == 0)
								&& (responseDtoData == null || responseDtoData
										.size() == 0));
						if (searchType == SearchType.ReloadAll) {
							// If the response list is null, listData becomes null too, and the
							// listener and count step below is skipped.
							listData = responseDtoData;
							mAdapter = new MyTourTabListAdapter(
									MyTourTabFragment.this, listData);
							mRecyclerView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							mRecyclerView.refreshComplete();
						} else if (searchType == SearchType.NextPage) {
							if (responseDtoData != null
									&& responseDtoData.size() > 0) {
								// Example: after pages 1 and 2, mPageNo is 2 and the next
								// load-more asks for 3. If page 3 comes back empty, mPageNo stays
								// 2, so the following load-more asks for 3 again.
								mPageNo++;
								mRecyclerView.loadMoreComplete();
								listData.addAll(responseDtoData);
								mAdapter = new MyTourTabListAdapter(
										MyTourTabFragment.this, listData);
								mRecyclerView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								mRecyclerView.refreshComplete();
							} else {
								// An empty next page appends nothing; only the load-more indicator
								// is stopped.
								mRecyclerView.loadMoreComplete();
							}
						} else if (searchType == SearchType.NoPager) {
							mRecyclerView.loadMoreComplete();
						}

						// The click listener goes on whichever adapter is current, since a new
						// adapter is built on every successful page.
						if (listData != null) {
							mAdapter.setOnItemClickListener(new MyTourTabListAdapter.OnRecyclerViewItemClickListener() {
								@Override
								public void onItemClick(View view, int postion) {
									// the list has two leading rows (refresh header and count header)
									curItem = listData.get(postion - 2);
									((BaseYueTuActivity) getActivity())
											.gotoTourDetail(curItem);
								}
							});
							// Example: 12 tours show as "(12)" in the header.
							setCount(listData.size());
						}
					}

					@Override
					protected void onAfterResponse() {
						super.onAfterResponse();
						// The load-more indicator is also stopped in this hook, not only in
						// processSuccess.
						mRecyclerView.loadMoreComplete();
					}
				});
	}

	/**
	 * The no-data view and the count header take turns: one is shown while the other is hidden.
	 */
	private void setVisibilityNoData(boolean noData) {
		if (noData) {
			noRemindLayout.setVisibility(View.VISIBLE);
			header.setVisibility(View.GONE);
		} else {
			noRemindLayout.setVisibility(View.GONE);
			header.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The Intent is built with the application context. The result comes back to onActivityResult,
	 * which reacts only to the tour delete and refresh result codes.
	 */
	public void gotoLogin() {
		Intent intent = new Intent(BaseApplication.i().getApplicationContext(),
				LoginActivity.class);
		startActivityForResult(intent, REQ_CODE_LOGIN);
	}

	public void setCount(int count) {
		tv_count.setText("(" + count + ")");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any request that returns this code removes curItem. The
		// count and the no-data view are then taken from the adapter's item count after the
		// removal.
		if (resultCode == RLT_CODE_DELETE_TOUR) {
			mAdapter.removeItem(curItem);
			setCount(mAdapter.getItemCount());
			setVisibilityNoData(mAdapter.getItemCount() == 0);
			mAdapter.notifyDataSetChanged();
		} else if(resultCode == RLT_CODE_REFRESH_TOUR) {
			// A refresh result reloads from page 1 and replaces the whole list.
			search();
		}
	}
}
