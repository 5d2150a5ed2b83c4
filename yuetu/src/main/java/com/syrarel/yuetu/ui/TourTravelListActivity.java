/*
 * Shows a pull-to-refresh list of tour travels fetched page by page from one of two endpoints: one
 * chosen by an optional dis id from the intent, the other filtered by an optional keyword. Pulling
 * down calls performSearch and pulling up calls loadMore. Both set the shared searchType and page
 * index on the single reusable mRequestDto, then call doSearch, whose response callback either
 * replaces the adapter or appends to it. Tapping a row opens the detail screen, and the praise
 * state that screen reports back is written onto the tapped item.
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
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.TourTravelListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.GetTourTravelReqDto;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

public class TourTravelListActivity extends BaseCanBackActivity {

    private TourTravelListAdapter mAdapter;

    private PullToRefreshListView lv_tour_travel;

    /**
     * Read by the response callback when the response arrives, not captured at send time, so it
     * reflects whichever of performSearch or loadMore ran last.
     */
    private AppConst.SearchType searchType = AppConst.SearchType.ReloadAll;
    /**
     * One request object is reused for every page, so the keyword, dis id and customer id set on
     * it stay set for later requests.
     */
    private GetTourTravelReqDto mRequestDto = new GetTourTravelReqDto();

    private boolean mIsLoadMore;
    private String mKeyWord;

    /**
     * 1-based page sent as the page index. performSearch resets it to 1 and each next page that
     * arrives advances it by one.
     */
    private int mPageNo;

    /**
     * Row last tapped in the list; doActivityResultEvent updates its praise flag when the detail
     * screen returns.
     */
    private GetTourTravelRespDto.GetTourTravelData mCurItem;

    /**
     * Stays -1 when the intent carries no dis id, which selects the general title and pull mode.
     */
    private int mTravelDisId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tour_travel_list;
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

        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null if the launching intent had no extras, so this screen must be
        // started with a bundle.
        mKeyWord = bundle.getString("param_tour_travel_word");
        mTravelDisId = bundle.getInt("param_travel_dis_id", -1);
        // Title and pull mode are chosen once, in this order: a dis id of 0 or more, else a
        // non-blank param_title, else the default list. Only the dis-id case uses the
        // pull-from-start helper.
        if (mTravelDisId >= 0) {
            tv_title.setText(getString(R.string.lbl_travel_disserta_title));
            CommonKit.setListViewForPullFromStart(getApplicationContext(),
                    lv_tour_travel);
        } else if (StringUtils.isNotBlank(bundle.getString("param_title"))) {
            tv_title.setText(getString(R.string.lbl_travel_search_title));
            CommonKit.setListViewForPullBoth(getApplicationContext(),
                    lv_tour_travel);
        } else {
            tv_title.setText(getString(R.string.lbl_travel_list_title));
            CommonKit.setListViewForPullBoth(getApplicationContext(),
                    lv_tour_travel);
        }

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

        // Initial load of page 1.
        performSearch();
    }

    private void performSearch() {
        searchType = AppConst.SearchType.ReloadAll;
        mIsLoadMore = false;
        mPageNo = 1;

        mRequestDto.setPageIndex(mPageNo);
        doSearch();
    }

    private void loadMore() {
        searchType = AppConst.SearchType.NextPage;
        mIsLoadMore = true;

        // The page number is advanced only once the next page has arrived.
        mRequestDto.setPageIndex(mPageNo + 1);
        doSearch();
    }

    private void doSearch() {
        // Guests are sent customer id 0; a logged-in user sends their own user id.
        if (LoginUserDao.needLogin()) {
            mRequestDto.setCustID(0);
        } else {
            mRequestDto.setCustID(LoginUserDao.getLoginUser().getUserId());
        }

        String reqUrl;
        // Only a positive id selects the dis endpoint; 0 and -1 fall through to the tour travel
        // endpoint, which gets the keyword only when it is non-empty.
        if (mTravelDisId > 0) {
            reqUrl = AppUrls.BANNER_APPGETDISTRAVELBYDISID;
            mRequestDto.setDisid(mTravelDisId);

        } else {
            reqUrl = AppUrls.TOURTRAVEL_APPGETTOURTRAVEL;
            if (StringUtils.isNotEmpty(mKeyWord)) {
                mRequestDto.setKeyword(mKeyWord);
            }
        }

        // Captured before sending so the callback knows which page this request asked for, even if
        // mRequestDto changes meanwhile.
        final int requestPage = mRequestDto.getPageIndex();
        sendGetRequest(reqUrl, mRequestDto,
                new BaseResponseListener<GetTourTravelRespDto>(this) {
                    @Override
                    protected void processSuccess(GetTourTravelRespDto responseDto) {
                        List<GetTourTravelRespDto.GetTourTravelData> tourTravelList = responseDto.getData();

                        // A reload builds a new adapter from the first page and registers the row
                        // click listener again.
                        if (searchType == AppConst.SearchType.ReloadAll) {
                            mAdapter = new TourTravelListAdapter(TourTravelListActivity.this, tourTravelList);
                            lv_tour_travel.setAdapter(mAdapter);
                            lv_tour_travel
                                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            GetTourTravelRespDto.GetTourTravelData tourTravel = (GetTourTravelRespDto.GetTourTravelData) parent.getItemAtPosition(position);
                                            mCurItem = tourTravel;

                                            gotoTourTravelDetail(tourTravel);
                                        }
                                    });
                        } else if (searchType == AppConst.SearchType.NextPage) {
                            // A null or empty next page leaves mPageNo unchanged. Example: with
                            // mPageNo 2, page 3 comes back empty, the toast shows, and the next
                            // pull-up asks for page 3 again.
                            if (tourTravelList == null
                                    || tourTravelList.size() == 0) {
                                MessageKit.showToast(getString(R.string.no_more_record));
                            } else {
                                mPageNo = requestPage;
                                // Appending relies on mAdapter having been created by an earlier
                                // ReloadAll response.
                                mAdapter.addDataItem(tourTravelList);
                            }
                        }
                    }

                    @Override
                    protected void onAfterResponse() {
                        super.onAfterResponse();
                        // Ends the pull-to-refresh indicator once the response has been handled.
                        lv_tour_travel.onRefreshComplete();
                    }
                });
	}

    public void gotoTourTravelDetail(GetTourTravelRespDto.GetTourTravelData tourTravel) {
        ParameterDto parameterDto = new ParameterDto();
        // The tapped item is wrapped in a ParameterDto and sent as the serializable extra
        // parameter_dto, with request code 1.
        parameterDto.putExtra("tour_travel_detail_dto", tourTravel);

        Intent i = new Intent(this, TourTravelDetailActivity.class);
        Bundle bundle = new Bundle();
        if (parameterDto != null) {
            bundle.putSerializable("parameter_dto", parameterDto);
        }
        i.putExtras(bundle);
        startActivityForResult(i, 1);
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        // Only result code 13 is handled. It carries the boolean extra param_key_is_cancel_praise:
        // true clears the tapped item's praise flag to 0, false sets it to 1, and the list is then
        // redrawn.
        if (13 == resultCode) {
            boolean isCancelPraise = data.getExtras().getBoolean("param_key_is_cancel_praise");
            if (isCancelPraise) {
                mCurItem.setIsPraise(0);
            } else {
                mCurItem.setIsPraise(1);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

}
