/*
 * Lists tours in a pull-to-refresh list with paging and a local cache. onCreateDone first shows
 * the cached tours for the logged-in customer, or for "" when no one is logged in. After 500 ms it
 * starts a full reload. performSearch resets to page 1, and loadMore requests the page after
 * mPageNo; both go through doSearch, which fills the session and customer fields and sends a GET
 * to USER_GETTOURLIST. In the response, searchType chooses between replacing the list and updating
 * the cache, or appending a page. Results from the publish and detail screens trigger a redraw, a
 * reload or a local removal.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.syrarel.yuetu.adapter.MyTourListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.TourInfoDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.MyTourListRequestDto;
import com.syrarel.yuetu.responsedto.MyTourListRespDto;
import com.syrarel.yuetu.responsedto.TourInfoDto;

import java.util.List;

public class YuetuquanActivity extends BaseCanBackActivity {

    private TextView mPublishTrack;
    private PullToRefreshListView lv_my_tour;
    private MyTourListAdapter mAdapter;

    /**
     * A single request DTO is reused for every request; its page, type, session and customer
     * fields are overwritten before each send.
     */
    MyTourListRequestDto mRequestDto = new MyTourListRequestDto();
    /**
     * Holds the last page that was loaded successfully; it starts at 1 after each full reload.
     */
    private int mPageNo;
    /**
     * processSuccess reads this field to choose between replacing the list and appending a page.
     */
    private AppConst.SearchType searchType = AppConst.SearchType.ReloadAll;
    /**
     * When set, doSearch shows a progress dialog; it stays set only while no list has been shown.
     */
    private boolean needMaskDialog = false;
    private boolean mIsLoadMore;

    /**
     * 最近一次点击的旅途行程
     */
    private TourInfoDto currentClickTour = null;

    @Override
    public int getLayoutId() {
        return R.layout.tour_list_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        mPublishTrack = (TextView) findViewById(R.id.iv_publish_track);
        mPublishTrack.setOnClickListener(this);

        lv_my_tour = (PullToRefreshListView) findViewById(R.id.lv_my_tour);
        // Both pull directions are wired: pulling down reloads from page 1, and pulling up loads
        // the next page.
        CommonKit.setListViewForPullBoth(getApplicationContext(), lv_my_tour);
        lv_my_tour
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        performSearch();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadMore();
                    }
                });

        loadTourFromCache();

        // After 500 ms, setRefreshing shows the header; PullToRefresh 2.1.1 calls no refresh
        // listener for it, so the first full load is started here via performSearch.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                lv_my_tour.setRefreshing();
                performSearch();
            }
        }, 500);

    }

    /**
     * 从缓存中加载
     */
    private void loadTourFromCache() {
        String customerId = "";
        if (LoginUserDao.getLoginUser() != null) {
            customerId = LoginUserDao.getLoginUser().getCustomerID();
        }
        List<TourInfoDto> tourList = TourInfoDao.getInstance().getAllTourDtoList(customerId);
        // With cached tours the list appears immediately and no dialog is needed. With no cache,
        // the first request shows a progress dialog instead.
        if (tourList != null && tourList.size() > 0) {//有缓存
            mAdapter = new MyTourListAdapter(YuetuquanActivity.this, tourList, "3");
            lv_my_tour.setAdapter(mAdapter);
            lv_my_tour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The clicked tour is remembered so that a delete result from the detail
                    // screen can remove it from the list.
                    currentClickTour = (TourInfoDto) parent.getItemAtPosition(position);
                    gotoTourDetail(currentClickTour);
                }
            });
            needMaskDialog = false;
        } else { //无缓存
            needMaskDialog = true;
        }
    }

    /**
     * 执行搜索
     */
    private void performSearch() {
        searchType = AppConst.SearchType.ReloadAll;
        mIsLoadMore = false;
        mPageNo = 1;
        // The page number is sent as a string.
        mRequestDto.setPage(String.valueOf(mPageNo));
        doSearch();
    }

    private void loadMore() {
        // With no list yet (no cache and the first load failed), a pull-up loads page 1 instead.
        if (mAdapter == null) {
            performSearch();
            return;
        }
        searchType = AppConst.SearchType.NextPage;
        mIsLoadMore = true;
        // The next page is requested; the page number advances only when that page returns
        // records.
        mRequestDto.setPage(String.valueOf(mPageNo + 1));
        doSearch();
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        mRequestDto.setType("2");
        // A user who needs to log in is sent with an empty session id and customer id "0".
        if (LoginUserDao.needLogin()) {
            mRequestDto.setSessionid("");
            mRequestDto.setCid("0");
        } else {
            mRequestDto.setSessionid(LoginUserDao.getLoginUser().getSessionId());
            mRequestDto.setCid(LoginUserDao.getLoginUser().getCustomerID());
        }

        // The mask dialog appears only while nothing is displayed, so refreshes over an existing
        // list show just the pull header.
        if (needMaskDialog) {
            showProgressDialog();
        }
        RequestKit.sendGetRequest(AppUrls.USER_GETTOURLIST,
                mRequestDto, new BaseResponseListener<MyTourListRespDto>(this) {
                    @Override
                    protected void processSuccess(MyTourListRespDto responseDto) {
                        List<TourInfoDto> tourList = responseDto.getData();
                        // A full reload replaces the adapter and the click listener, so any pages
                        // appended earlier are discarded.
                        if (searchType == AppConst.SearchType.ReloadAll) {
                            mAdapter = new MyTourListAdapter(YuetuquanActivity.this, tourList, "3");
                            lv_my_tour.setAdapter(mAdapter);
                            lv_my_tour.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    currentClickTour = (TourInfoDto) parent.getItemAtPosition(position);
                                    gotoTourDetail(currentClickTour);
                                }

                            });
                            needMaskDialog = false;

                            //只缓存刷新全部的数据
                            TourInfoDao.getInstance().updateCacheByDto(tourList,
                                    LoginUserDao.getLoginCustomerId());

                        } else if (searchType == AppConst.SearchType.NextPage) {
                            // An empty next page shows a hint and leaves mPageNo unchanged. For
                            // example, with mPageNo at 2 a pull-up asks for page 3; if page 3 is
                            // empty, the next pull-up asks for page 3 again.
                            if (tourList == null || tourList.size() == 0) {
                                MessageKit.showToast(getString(R.string.no_more_record));
                                return;
                            }

                            // The page counter advances only after records arrive, keeping it
                            // equal to the last page actually shown.
                            mPageNo++;
                            mAdapter.addDataItem(tourList);
                        }

                    }

                    @Override
                    protected void onAfterResponse() {
                        super.onAfterResponse();
                        // The pull header is ended here, after the base handling.
                        lv_my_tour.onRefreshComplete();
                    }
                });
    }

    @Override
    protected void doClickEvent(int resourceId) {
        switch (resourceId) {
            case R.id.iv_publish_track:// 发布旅途

                // A user who is not logged in is sent to login instead of the new-tour screen.
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    break;
                }

                Intent intentEdit = new Intent(this, NewTourActivity.class);
                // The result is handled in doActivityResultEvent, which branches on the result
                // code, not on this request code.
                startActivityForResult(intentEdit, 1);

                break;

        }
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode,
                                         Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);

        // A plain return only redraws the current rows; no request is sent.
        if (resultCode == RLT_CODE_GO_BACK) {//通知界面刷新数据
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == RLT_CODE_LOGIN_OK || resultCode == RLT_CODE_REFRESH_TOUR) {//编辑或发布成功，必须刷新
            // After a login, an edit or a publish, the list is reloaded from page 1 and the cache
            // is refreshed.
            performSearch();
        } else if (resultCode == RLT_CODE_DELETE_TOUR) {//从详细中删除
            // A deletion is applied locally by removing the last clicked tour, without a new
            // request; the cache stays untouched until the next full reload.
            if (mAdapter != null && currentClickTour != null) {
                mAdapter.removeItem(currentClickTour);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
