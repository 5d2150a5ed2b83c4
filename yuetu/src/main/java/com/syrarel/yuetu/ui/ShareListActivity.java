/*
 * Shows a pull-to-refresh list of shared resources for the logged-in user, filled from a local
 * cache at creation and then from the server. A pull-down and every resume call performSearch,
 * which restarts at page 1, while a pull-up calls loadMore, which asks for the page after mPageNo.
 * Both go through doSearch, which captures the request kind, page and reload counter before the
 * GET request, so the response handler can tell a full reload from a next page and drop a stale
 * next page. A reload replaces the adapter and rewrites the cache, and a next page is appended to
 * the current adapter. Logged-out users get an empty adapter with an empty view and no request.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.ShareListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.ShareInfoDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.ShareListRequestDto;
import com.syrarel.yuetu.responsedto.ShareListRespDto;

import java.util.List;

public class ShareListActivity extends BaseCanBackActivity {

	/**
	 * Last page actually shown: set to 1 by each reload and raised only when a next page arrives
	 * with items.
	 */
	private int mPageNo;
	/** Raised by every reload, so that a next page asked for before it is dropped. */
	private int mReloadNo;
	/**
	 * One request object reused for every call: the page is set by performSearch or loadMore, and
	 * session id, cid and type are set in doSearch just before sending.
	 */
	ShareListRequestDto mRequestDto = new ShareListRequestDto();
	private ShareListAdapter mAdapter;
	private PullToRefreshListView mResourceLV;
	/**
	 * Kind of the most recent request; doSearch copies it into a final local, so a later change
	 * cannot alter how a response already in flight is handled.
	 */
	private AppConst.SearchType searchType = AppConst.SearchType.ReloadAll;

	private ShareListRespDto.ShareInfo currentClickShare = null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_resource_list;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setImmerseLayout(findViewById(R.id.rl_title), 0);
		mResourceLV = (PullToRefreshListView) findViewById(R.id.lv_date_share);
		setOnClickListener(R.id.tv_publish);
		CommonKit.setListViewForPullBoth(getApplicationContext(), mResourceLV);
		mResourceLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				performSearch();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});

		// A logged-out user gets an empty adapter and the empty view, and the cache is not read.
		if(LoginUserDao.needLogin()){
			mAdapter = new ShareListAdapter(this, null);
			mResourceLV.setAdapter(mAdapter);
			if(mResourceLV.getRefreshableView().getEmptyView() == null){
				addEmptyView();
			}
		}else {
			loadShareFromCache();
		}
	}

	@Override
	protected void doResumeEvent() {
		super.doResumeEvent();
		// After every resume the list reloads from page 1, 500 ms later, with the spinner shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mResourceLV.setRefreshing();
				// PullToRefresh 2.1.1 的setRefreshing不回调刷新监听
				performSearch();
			}
		}, 500);
	}

	private void loadShareFromCache() {
		// The cache is read per customer id; with no login user the lookup uses the empty default.
		String customerId = "";
		if(LoginUserDao.getLoginUser() != null){
			customerId = LoginUserDao.getLoginUser().getCustomerID();
		}
		List<ShareListRespDto.ShareInfo> shareList = ShareInfoDao.getInstance().getAllShareDtoList(customerId);

		// With an empty cache no adapter is set here, so the list has none until the first reload
		// arrives.
		if (shareList != null && shareList.size() > 0) {
			mAdapter = new ShareListAdapter(this, shareList);
			mResourceLV.setAdapter(mAdapter);
			mResourceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					currentClickShare = (ShareListRespDto.ShareInfo) parent.getItemAtPosition(position);
					openShareDetail(currentClickShare.getId());
				}
			});
		}
	}

	private void performSearch() {
		searchType = AppConst.SearchType.ReloadAll;
		mReloadNo ++;
		mPageNo = 1;
		mRequestDto.setPage(String.valueOf(mPageNo));
		doSearch();
	}

	private void loadMore() {
		searchType = AppConst.SearchType.NextPage;
		// The page number is advanced only once the next page has arrived.
		mRequestDto.setPage(String.valueOf(mPageNo + 1));
		doSearch();
	}
	private void doSearch() {
		// Logged out: the list is cleared and the spinner stopped without any request.
		if (LoginUserDao.needLogin()) {
			mAdapter = new ShareListAdapter(this, null);
			mResourceLV.setAdapter(mAdapter);
			if(mResourceLV.getRefreshableView().getEmptyView() == null){
				addEmptyView();
			}
			mResourceLV.onRefreshComplete();
		}else {
			mRequestDto.setSessionid(LoginUserDao.getLoginUser().getSessionId());
			mRequestDto.setCid(LoginUserDao.getLoginUser().getUserId());
			mRequestDto.setType("all");
			final AppConst.SearchType requestType = searchType;
			// requestPage matches the page already put in mRequestDto; with mPageNo 2 a next page
			// asks for 3, and mPageNo only becomes 3 if items come back. If a pull-down raises
			// mReloadNo from 3 to 4 while that page is loading, the page-3 response carries 3 and
			// is dropped.
			final int requestPage = requestType == AppConst.SearchType.NextPage ? mPageNo + 1 : mPageNo;
			final int reloadNo = mReloadNo;
			RequestKit.sendGetRequest(AppUrls.RESOURCE_LIST, mRequestDto, new BaseResponseListener<ShareListRespDto>(this) {
				@Override
				protected void processSuccess(ShareListRespDto responseDto) {
					List<ShareListRespDto.ShareInfo> shareList = responseDto.getShareList();
					// A reload response is applied whatever the reload counter: it replaces the
					// adapter, rebinds item clicks and rewrites the cache for the login customer
					// id.
					if (requestType == AppConst.SearchType.ReloadAll) {
						mAdapter = new ShareListAdapter(ShareListActivity.this, shareList);
						mResourceLV.setAdapter(mAdapter);
						if (mResourceLV.getRefreshableView().getEmptyView() == null) {
							addEmptyView();
						}

						mResourceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								currentClickShare = (ShareListRespDto.ShareInfo) parent.getItemAtPosition(position);
								openShareDetail(currentClickShare.getId());
							}
						});
						ShareInfoDao.getInstance().updateCacheByDto(shareList, LoginUserDao.getLoginCustomerId());
					} else if (requestType == AppConst.SearchType.NextPage && reloadNo == mReloadNo) {
						// An empty next page only shows a toast, and the current list stays as it
						// is. A next page asked for before the latest reload is dropped.
						if (shareList == null || shareList.size() == 0) {
							MessageKit.showToast(getString(R.string.no_more_record));
						} else {
							mPageNo = requestPage;
							mAdapter.addDataItem(shareList);
						}
					}
				}

				// Stops the pull-to-refresh spinner once the response is handled, for both kinds
				// of request.
				@Override
				protected void onAfterResponse() {
					super.onAfterResponse();
					mResourceLV.onRefreshComplete();
				}
			});
		}
	}

	/**
	 * Callers add this only when the list has no empty view yet; it starts hidden, and its help
	 * button opens the how-to screen.
	 */
	private void addEmptyView() {
		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.fragment_homepage_blank, null);
		Button btn_help = (Button) emptyView.findViewById(R.id.btn_help);
		btn_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 使用帮助
				Intent howToUseIntent = new Intent(ShareListActivity.this,
						HowToUseActivity.class);
				startActivityForResult(howToUseIntent, 1);
			}
		});
		emptyView.setVisibility(View.GONE);
		mResourceLV.setEmptyView(emptyView);
	}

	@Override
	protected void doClickEvent(int id) {
		super.doClickEvent(id);
		switch (id) {
		case R.id.tv_publish:
			// Publishing needs a login; a logged-out user is sent to login instead.
			if(LoginUserDao.needLogin()){
				gotoLogin();
				return;
			}

			Intent intent = new Intent(this, LaunchShareActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
		super.doActivityResultEvent(requestCode, resultCode, data);
		// A refresh-share result from any screen opened here reloads the list from page 1.
		if (resultCode == RLT_CODE_REFRESH_SHARE) {
			// 刷新
			performSearch();
		}
	}
}
