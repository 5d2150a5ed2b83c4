/*
 * Lists the engagement history of one person's profile from APPOINTMENT_HISLIST in an
 * XRecyclerView, paged by load-more, under a count header. The profile arrives through the
 * constructor and is kept in the arguments; onCreateView restores it when only the empty
 * constructor ran. search and loadMore set searchType, and loadPersonEngagementList builds the
 * request from the profile and the login state. A reload replaces listData and builds a new
 * adapter, while a next page appends to both. curItem records the tapped item so a delete result
 * can remove it.
 */
package com.syrarel.yuetu.ui.fragment;

import android.annotation.SuppressLint;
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
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.PersonEngagementListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.requestdto.AppointmentHisListReqDto;
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile comes in through the constructor, so the ValidFragment lint check is suppressed. The
 * constructor also keeps it in the arguments, for a fragment that the framework rebuilds.
 */
@SuppressLint("ValidFragment")
public class PersonEngagementTabFragment extends Fragment implements AppConst {
	/**
	 * The profile whose history is listed; its ID is sent as the history id.
	 */
	private LoginData personInfo;
	private View header;
	private List<HomepageEngagementRespDto.DateInfo> listData = new ArrayList<HomepageEngagementRespDto.DateInfo>();
	private XRecyclerView mRecyclerView;
	private PersonEngagementListAdapter mAdapter;
	private SearchType searchType = SearchType.ReloadAll;
	AppointmentHisListReqDto mReqDto = new AppointmentHisListReqDto();
	private LinearLayout noDataLayout = null;
	private HomepageEngagementRespDto.DateInfo curItem;
	/**
	 * The last page that loaded with data. It grows only when a next page returns items.
	 */
	private int mPageNo;
	private TextView tv_count;

	public PersonEngagementTabFragment(LoginData pInfo) {
		this.personInfo = pInfo;
		Bundle args = new Bundle();
		args.putSerializable("param_person_info", pInfo);
		setArguments(args);
	}

	/**
	 * Used when the framework rebuilds the fragment; the profile is then read back from the
	 * arguments.
	 */
	public PersonEngagementTabFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The field is null only after the empty constructor, so the arguments are read just in
		// that case.
		if (personInfo == null && getArguments() != null) {
			personInfo = (LoginData) getArguments().getSerializable("param_person_info");
		}
		header = inflater.inflate(
				R.layout.item_person_center_engagement_header, container, false);
		return inflater.inflate(
				R.layout.fragment_person_center_engagement_tab, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		tv_count = (TextView) header.findViewById(R.id.tv_engagement_count);
		noDataLayout = (LinearLayout) (getView()
				.findViewById(R.id.ll_no_data));
		mRecyclerView = (XRecyclerView) (getView()
				.findViewById(R.id.lv_person_engagement));
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLoadingMoreProgressStyle(27);
		// With pull-to-refresh off, scrolling triggers requests only through load-more at the
		// bottom.
		mRecyclerView.setPullRefreshEnabled(false);
		mRecyclerView.addHeaderView(header);
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			// Both callbacks wait one second through a main-thread Handler before sending their
			// request.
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

		search();
	}

	private void search() {
		searchType = SearchType.ReloadAll;
		// The page number goes into the request inside loadPersonEngagementList, not here.
		mPageNo = 1;
		loadPersonEngagementList();
	}

	private void loadMore() {
		// mPageNo is left alone here; the request asks for mPageNo + 1.
		searchType = SearchType.NextPage;
		loadPersonEngagementList();
	}

	/**
	 * ロード ひとアポリスト
	 */
	private void loadPersonEngagementList() {
		// Without a profile, no request is sent.
		if (personInfo != null) {
			// When not logged in, the session and customer fields keep whatever they held before.
			if (LoginUserDao.isLogined()) {
				mReqDto.setSessionid(LoginUserDao.getLoginUser().getSessionId());
				mReqDto.setCid(LoginUserDao.getLoginUser().getUserId());
			}
			// A next page asks for the page after the last loaded one; mPageNo advances only
			// when that page returns items.
			mReqDto.setPage(searchType == SearchType.NextPage ? mPageNo + 1 : mPageNo);
			mReqDto.setHistoryId(personInfo.getID());
		} else {
			return;
		}

		RequestKit.sendGetRequest(AppUrls.APPOINTMENT_HISLIST, mReqDto,
				new BaseResponseListener<HomepageEngagementRespDto>(
						getActivity()) {

					@Override
					protected void processSuccess(
							HomepageEngagementRespDto responseDto) {
						List<HomepageEngagementRespDto.DateInfo> responseDtoData = responseDto
								.getDateList();
						if (searchType == SearchType.ReloadAll) {
							// The no-data view is decided only on a reload; a next page never
							// changes it.
							setVisibilityNoData(responseDtoData == null
									|| responseDtoData.size() == 0);
							listData = responseDtoData;
							mAdapter = new PersonEngagementListAdapter(
									(BaseYueTuActivity) getActivity(), listData);
							mRecyclerView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							mRecyclerView.refreshComplete();
						} else if (searchType == SearchType.NextPage) {
							if (responseDtoData != null
									&& responseDtoData.size() > 0) {
								mPageNo++;
								listData.addAll(responseDtoData);
								// The current adapter is kept and given the new items. This
								// differs from a reload, which builds a new adapter.
								mAdapter.addDataItem(responseDtoData);
							}

						}

						// The listener is set again after every response, on whichever adapter is
						// current.
						mAdapter.setOnItemClickListener(new PersonEngagementListAdapter.OnRecyclerViewItemClickListener() {
							@Override
							public void onItemClick(View view, int postion) {
								// the list has two leading rows (refresh header and count header)
								curItem = listData.get(postion - 2);
								((BaseYueTuActivity) getActivity())
										.openEngagementDetail(curItem.getId());
							}
						});
						// A null list counts as 0, shown as "(0)".
						setCount(listData != null ? listData.size() : 0);

					}

					@Override
					protected void onAfterResponse() {
						super.onAfterResponse();
						// Within this fragment, this is the only place the load-more indicator is
						// stopped, whether or not a page arrived.
						mRecyclerView.loadMoreComplete();
					}

				});
	}

	private void setVisibilityNoData(boolean noData) {
		if (noData) {
			noDataLayout.setVisibility(View.VISIBLE);
			header.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			header.setVisibility(View.VISIBLE);
		}
	}

	public void setCount(int count) {
		tv_count.setText("(" + count + ")");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A refresh result reloads from page 1; a delete result removes the tapped item.
		if (resultCode == RLT_CODE_REFRESH_ENGAGEMENT) {
			search();
		} else if (resultCode == RLT_CODE_DELETE_ENGAGEMENT) {
			// Skipped when nothing has loaded or no item has been tapped, since neither the
			// adapter nor curItem exists yet.
			if (mAdapter != null && curItem != null) {
				mAdapter.removeItem(curItem);
				setCount(mAdapter.getItemCount());
				setVisibilityNoData(mAdapter.getItemCount() == 0);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
