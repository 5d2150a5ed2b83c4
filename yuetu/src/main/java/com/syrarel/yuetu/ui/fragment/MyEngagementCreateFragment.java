/*
 * Lists the appointments created by the signed-in user in a pull-to-refresh list: pulling down
 * reloads page 1 and pulling up appends the next page. Each request goes through
 * loadEngagementList, whose success handler either replaces the adapter or appends to it,
 * depending on searchType. page and searchType are shared state between the refresh callbacks and
 * that handler. The title shows the number of loaded rows, and an empty result swaps the list and
 * title for a no-data layout. Detail screens report back through onActivityResult, which reloads
 * the list or removes the last clicked row.
 */
package com.syrarel.yuetu.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.EngagementCreateListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.AppointmentListReqDto;
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.text.MessageFormat;
import java.util.List;

/**
 * 
 * 我的邀约
 *
 */
public class MyEngagementCreateFragment extends BaseYuetuFragment {

	private PullToRefreshListView lvEngagement=null;
	private EngagementCreateListAdapter engagementListAdapter=null;
	private TextView tvTitle = null;
	private LinearLayout noDataLayout =null;
	private LinearLayout llTitle = null;
	
	private AppointmentListReqDto mRequestDto = new AppointmentListReqDto();
	
	/**
	 * The last page loaded with rows; it starts at 1.
	 */
	private int page = 1;
	/**
	 * Tells the success handler whether to replace the list (ReloadAll) or append to it
	 * (NextPage).
	 */
	private AppConst.SearchType searchType = AppConst.SearchType.ReloadAll;
	
	/**
	 * The row last opened for detail, removed later if the detail screen reports a deletion.
	 */
	private HomepageEngagementRespDto.DateInfo currentItem;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_my_engagement_create_list;
	}

	@Override
	protected void doCreateEvent(View view) {
		tvTitle = (TextView)findViewById(R.id.tv_engagement_title);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
		llTitle = (LinearLayout) findViewById(R.id.ll_title);
		
		lvEngagement = (PullToRefreshListView) findViewById(R.id.lv_engagement_list);
		CommonKit.setListViewForPullBoth(getApplicationContext(), lvEngagement);
		lvEngagement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				reloadAll();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		// 初始化
		updateCount();
		// updateCount runs first so the title shows a count of 0 until the first response arrives.
		reloadAll();
	}
	
	private void reloadAll(){
		this.page = 1;
		this.searchType = AppConst.SearchType.ReloadAll;
		loadEngagementList();
	}
	
	private void loadMore() {
		// Without an adapter the first page is loaded instead.
		if (engagementListAdapter == null) {
			reloadAll();
			return;
		}
		this.searchType = AppConst.SearchType.NextPage;
		loadEngagementList();
	}
	
	
	
	private void loadEngagementList(){
		mRequestDto.setType(AppConst.EngagementSearchType.Creator.toString());
		// A next page is asked for as page + 1, and the page advances only when it returns rows.
		mRequestDto.setPage(searchType == AppConst.SearchType.NextPage ? this.page + 1 : this.page);
		mRequestDto.setSessionId(LoginUserDao.getLoginUser().getSessionId());
		mRequestDto.setCid(LoginUserDao.getLoginUser().getUserId());
		
		sendGetRequest(AppUrls.APPOINTMENT_LIST,mRequestDto,new BaseResponseListener<HomepageEngagementRespDto>(this) {
			@Override
			protected void processSuccess(HomepageEngagementRespDto responseDto) {
				List<HomepageEngagementRespDto.DateInfo> dataList = responseDto.getDateList();
				
				// For example, with page 1 a pull-up requests page 2; if rows come back, page
				// becomes 2 and they are appended. If the response is empty, page stays 1 and a
				// toast is shown.
				if (dataList != null && dataList.size() > 0) {
					noDataLayout.setVisibility(View.GONE);
					lvEngagement.setVisibility(View.VISIBLE);
					
					if(searchType == AppConst.SearchType.ReloadAll){
						engagementListAdapter = new EngagementCreateListAdapter(MyEngagementCreateFragment.this, dataList);
						lvEngagement.setAdapter(engagementListAdapter);
						lvEngagement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// position - 1 skips the header row that the pull-to-refresh list
								// puts at position 0.
								currentItem = engagementListAdapter.getDataList().get(position-1);
								((BaseYueTuActivity)getActivity()).openEngagementDetail(currentItem.getId());
							}
						});
					} else {
						page++;
						engagementListAdapter.addDataItem(dataList);
					}
				} else{
					// 没有更多数据
					if(searchType != AppConst.SearchType.ReloadAll){
						MessageKit.showToast(getString(R.string.no_more_record));
					} else {
						// An empty reload drops the adapter, so the count becomes 0, the no-data
						// layout is shown, and the next pull-up reloads page 1.
						engagementListAdapter = null;
					}
				}
				updateCount();
				setVisibilityNoData(engagementListAdapter==null || engagementListAdapter.getDataList()==null ||
						engagementListAdapter.getDataList().size()==0 ? true : false);
				lvEngagement.onRefreshComplete();
			}
			@Override
			protected void onAfterResponse() {
				super.onAfterResponse();
				// onRefreshComplete is called again after the response, in addition to the call at
				// the end of processSuccess.
				lvEngagement.onRefreshComplete();
			}
		});
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode==RLT_CODE_REFRESH_ENGAGEMENT){
			reloadAll(); // reload
		} else if(resultCode==RLT_CODE_DELETE_ENGAGEMENT && engagementListAdapter!=null && currentItem!=null){
			engagementListAdapter.removeItem(currentItem); 
			updateCount();
			setVisibilityNoData(engagementListAdapter.getDataList()==null || engagementListAdapter.getDataList().size()==0 ? true : false);
			engagementListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * MessageFormat puts the count into the title string; a large count such as 1234 may be shown
	 * with a grouping separator, as "1,234".
	 */
	private void updateCount(){
		int count = 0;
		if(engagementListAdapter!=null && engagementListAdapter.getDataList()!=null
				&& engagementListAdapter.getDataList().size() !=0){
			count = engagementListAdapter.getDataList().size();
		} 
		
		tvTitle.setText(MessageFormat.format(getString(R.string.engagement_creator_title)
					, count));
	}
	/**
	 * The title is hidden together with the list whenever the no-data layout is shown.
	 */
	private void setVisibilityNoData(boolean noData){
		if(noData){
			noDataLayout.setVisibility(View.VISIBLE);
			llTitle.setVisibility(View.GONE);
			lvEngagement.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			llTitle.setVisibility(View.VISIBLE);
			lvEngagement.setVisibility(View.VISIBLE);
		}
	}
}
