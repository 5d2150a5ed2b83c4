/*
 * Shows a paged list of addresses fetched over HTTP, with pull down to reload and pull up to load
 * the next page. Opening the screen or pulling down resets to page 1 and replaces the adapter,
 * while pulling up moves to the next page and appends its rows. The fields searchType and mPageNo
 * are set before each request and read again by the response listener when the reply arrives, so
 * they decide whether rows replace or extend the list. Tapping a row passes that row's tour
 * address ID to gotoAddrDetailPageById.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.AddressListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.responsedto.AddressListRespDto;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListActivity extends BaseCanBackActivity {
    private PullToRefreshListView lv_tour_travel;

    private GetTourTravelRespDto.GetTourTravelData mCurItem;

    private AddressListAdapter mAdapter;

    /**
     * Tells the response listener whether to rebuild the list or append to it.
     */
    private AppConst.SearchType searchType;

    /**
     * One-based page number sent as the "p" parameter.
     */
    private int mPageNo;

    public AddressListActivity() {
        super();
        this.searchType = AppConst.SearchType.ReloadAll;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();

        lv_tour_travel = (PullToRefreshListView) findViewById(R.id.lv_tour_travel_list);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText(getString(R.string.lbl_address_list_title));

        // Enables both pull directions, so each direction reaches its own callback below.
        CommonKit.setListViewForPullBoth(getApplicationContext(), lv_tour_travel);

        lv_tour_travel.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                performSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });

        // First load, the same as a pull down.
        performSearch();
    }

    /**
     * 执行刷新数据操作
     */
    private void performSearch() {
        this.searchType = AppConst.SearchType.ReloadAll;
        this.mPageNo = 1;

        doSearch();
    }

    /**
     * 执行加载下一页数据操作。
     */
    private void loadMore() {
        // With no page shown yet (the first load failed), a pull up loads page 1.
        if (mAdapter == null) {
            performSearch();
            return;
        }
        this.searchType = AppConst.SearchType.NextPage;
        this.mPageNo++;

        doSearch();
    }

    /**
     * 执行数据查询。
     */
    private void doSearch() {
        Map<String, String> paramMap;
        // A logged-in user's request parameters are sent with the page number, while a guest sends
        // only the page number.
        if (LoginUserDao.isLogined()) {
            paramMap = LoginUserDao.getLoginUser().getRequestParams();
        } else {
            paramMap = new HashMap<String, String>();
        }

        paramMap.put("p", String.valueOf(mPageNo));

        String requestUrl = AppUrls.ADDRESS_LIST;
        requestUrl = RequestKit.buildParameterToUri(requestUrl, paramMap);
        sendGetRequest(requestUrl, null, new BaseResponseListener<AddressListRespDto>(this) {
            // A new listener is made for each request, so this flag belongs to one request and
            // starts false.
            private boolean mSucceeded;

            @Override
            protected void processSuccess(AddressListRespDto responseDto) {
                mSucceeded = true;
                List<AddressListRespDto.Data> tourTravelList = responseDto.getData();
                if (searchType == AppConst.SearchType.ReloadAll) {
                    // A reload always builds a new adapter, so rows from earlier pages are dropped
                    // and paging starts over from page 1.
                    mAdapter = new AddressListAdapter(AddressListActivity.this, tourTravelList);
                    lv_tour_travel.setAdapter(mAdapter);

                    lv_tour_travel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            AddressListRespDto.Data item = (AddressListRespDto.Data) parent.getItemAtPosition(position);
                            gotoAddrDetailPageById(item.getTourAddressID());
                        }
                    });
                } else if (searchType == AppConst.SearchType.NextPage) {
                    // An empty next page only shows a toast, and since the request succeeded,
                    // mPageNo keeps its advanced value.
                    if (tourTravelList == null || tourTravelList.size() == 0) {
                        MessageKit.showToast(getString(R.string.no_more_record));
                    } else {
                        mAdapter.addDataItem(tourTravelList);
                    }
                }
            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();

                // A failed next-page request gives its page number back so the next pull up
                // asks for the same page again.
                if (!mSucceeded && searchType == AppConst.SearchType.NextPage && mPageNo > 1) {
                    mPageNo--;
                }

                // Runs after success and failure alike, so the pull indicator always stops.
                lv_tour_travel.onRefreshComplete();
            }
        });
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
    }
}
