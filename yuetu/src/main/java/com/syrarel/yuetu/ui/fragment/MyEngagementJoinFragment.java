/*
 * Shows the logged-in user's joined engagements as a pull-to-refresh list, fetched page by page
 * from the appointment list endpoint. Pulling down calls reloadAll and pulling up calls loadMore.
 * Both fill the shared request DTO in loadEngagementList, whose success handler either replaces
 * the adapter or appends rows to it. page and searchType are set before each request and read
 * again in the response handler, so the handler uses the values they hold when the response
 * arrives. The title count and the no-data layout are refreshed after each response and after a
 * detail screen reports a delete.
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
import com.syrarel.yuetu.adapter.EngagementJoinListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.AppointmentListReqDto;
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.text.MessageFormat;
import java.util.List;

/**
 * @Package com.syrarel.yuetu.ui.fragment 
 * @Description: 我的约会-参加的
 */
public class MyEngagementJoinFragment extends BaseYuetuFragment {

    private PullToRefreshListView lvEngagement = null;
    private EngagementJoinListAdapter engagementListAdapter = null;
    private TextView tvTitle = null;
    private LinearLayout noDataLayout = null;
    private LinearLayout llTitle = null;
    /**
     * Reused for every request; each load overwrites its type, page, session id and customer id.
     */
    private AppointmentListReqDto mRequestDto = new AppointmentListReqDto();
    /**
     * Page numbers start at 1. reloadAll resets the page to 1, and loadMore requests the next page,
     * which advances the page once it returns rows.
     */
    private int page = 1;
    /**
     * Tells the response handler whether rows replace the list or are appended to it.
     */
    private AppConst.SearchType searchType = AppConst.SearchType.ReloadAll;
    /**
     * Set on item click and used when the detail screen returns a delete result, to remove that
     * row.
     */
    private HomepageEngagementRespDto.DateInfo currentItem;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_engagement_join_list;
    }

    @Override
    protected void doCreateEvent(View view) {
        tvTitle = (TextView) findViewById(R.id.tv_engagement_title);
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

        // Shows a count of 0 in the title before the first response, because no adapter exists
        // yet.
        updateCount();
        reloadAll();
    }

    private void reloadAll() {
        page = 1;
        searchType = AppConst.SearchType.ReloadAll;
        loadEngagementList();
    }

    private void loadMore() {
        // Without an adapter the first page is loaded instead.
        if (engagementListAdapter == null) {
            reloadAll();
            return;
        }
        searchType = AppConst.SearchType.NextPage;
        loadEngagementList();
    }

    private void loadEngagementList() {
        mRequestDto.setType(AppConst.EngagementSearchType.Join.toString());
        // Example: page 3 with NextPage requests page 4. page advances only inside processSuccess
        // when rows come back, so an empty next page leaves it at 3 and the next pull asks for
        // page 4 again.
        mRequestDto.setPage(searchType == AppConst.SearchType.NextPage ? page + 1 : page);
        // Session and user ids are read from the stored login user on every request.
        mRequestDto.setSessionId(LoginUserDao.getLoginUser().getSessionId());
        mRequestDto.setCid(LoginUserDao.getLoginUser().getUserId());

        sendGetRequest(AppUrls.APPOINTMENT_LIST, mRequestDto, new BaseResponseListener<HomepageEngagementRespDto>(this) {
            @Override
            protected void processSuccess(HomepageEngagementRespDto responseDto) {
                List<HomepageEngagementRespDto.DateInfo> dataList = responseDto.getDateList();
                if (dataList != null && dataList.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    lvEngagement.setVisibility(View.VISIBLE);
                    if (searchType == AppConst.SearchType.ReloadAll) {
                        // A reload builds a fresh adapter and click listener, discarding the rows
                        // shown before.
                        engagementListAdapter = new EngagementJoinListAdapter(MyEngagementJoinFragment.this, dataList);
                        lvEngagement.setAdapter(engagementListAdapter);
                        lvEngagement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The list view's position is one ahead of the adapter's index, so
                                // 1 is subtracted; the clicked row is kept for a later delete
                                // result.
                                currentItem = engagementListAdapter.getDataList().get(position - 1);
                                ((BaseYueTuActivity) getActivity()).openEngagementDetail(currentItem.getId());
                            }
                        });
                    } else {
                        // page becomes the page just fetched only after it returned rows.
                        page++;
                        engagementListAdapter.addDataItem(dataList);
                    }
                } else {
                    // An empty next page means the end was reached. An empty reload shows no
                    // toast and drops the earlier rows.
                    if (searchType != AppConst.SearchType.ReloadAll) {
                        MessageKit.showToast(getString(R.string.no_more_record));
                    } else {
                        engagementListAdapter = null;
                    }
                }
                updateCount();
                // The no-data layout shows when there is no adapter or no rows remain; this also
                // hides the title and list made visible above.
                setVisibilityNoData(engagementListAdapter == null || engagementListAdapter.getDataList() == null
                        || engagementListAdapter.getDataList().size() == 0 ? true : false);
                lvEngagement.onRefreshComplete();
            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                // Ends the refresh indicator here as well as in processSuccess.
                lvEngagement.onRefreshComplete();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh result reloads from page 1, while a delete result removes only the remembered
        // row locally, without a request.
        if (resultCode == RLT_CODE_REFRESH_ENGAGEMENT) {
            reloadAll();
        } else if (resultCode == RLT_CODE_DELETE_ENGAGEMENT) {
            if (engagementListAdapter != null && currentItem != null) {
                engagementListAdapter.removeItem(currentItem);
                updateCount();
                setVisibilityNoData(engagementListAdapter.getDataList() == null
                        || engagementListAdapter.getDataList().size() == 0 ? true : false);
                // Redraws the list without the removed row.
                engagementListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void updateCount() {
        int count = 0;
        if (engagementListAdapter != null && engagementListAdapter.getDataList() != null
                && engagementListAdapter.getDataList().size() != 0) {
            count = engagementListAdapter.getDataList().size();
        }
        // Example: with 5 rows, 5 is formatted into the placeholder of the title string resource.
        tvTitle.setText(MessageFormat.format(getString(R.string.engagement_join_title), count));
    }

    private void setVisibilityNoData(boolean noData) {
        // The no-data layout and the title plus list are shown in turn: one set visible, the other
        // gone.
        if (noData) {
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
