/*
 * Shows the logged-in user's likes as a list under a count header, loading them one page at a time
 * from the server. onViewCreated wires the recycler view and its load-more listener, then calls
 * praiseSearch for page 1. praiseLoadMore asks for the following page, and both go through
 * loadMyPraise, whose response handler reads searchType to replace or extend listData. searchType,
 * mPraisePageNo, mReqDto and curItem are set before a request and read when its response or a
 * later result arrives. Tapping a row records curItem and opens its detail; onActivityResult then
 * drops that item from the adapter and recounts.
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
import com.syrarel.yuetu.adapter.MyPraiseTabListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.requestdto.GetPerPraiseReqDto;
import com.syrarel.yuetu.responsedto.GetPerPraiseRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPraiseTabFragment extends Fragment implements AppConst {
    private XRecyclerView mRecyclerView;// 我的点赞
    private MyPraiseTabListAdapter mAdapter;
    private List<GetPerPraiseRespDto.GetPerPraiseData> listData = new ArrayList<>();
    /**
     * The row last tapped. onActivityResult removes exactly this item from the adapter.
     */
    private GetPerPraiseRespDto.GetPerPraiseData curItem;

    /**
     * Picks which branch of the response handler runs. praiseSearch and praiseLoadMore set it just
     * before each request.
     */
    private SearchType searchType = SearchType.ReloadAll;
    /**
     * Number of the last page that returned data. It is 1 after a fresh search.
     */
    private int mPraisePageNo;
    /**
     * One request object is reused for every call, so the page and customer id stay set until
     * overwritten.
     */
    GetPerPraiseReqDto mReqDto = new GetPerPraiseReqDto();
    private TextView tv_count;


    private LinearLayout noRemindLayout = null;
    /**
     * Header row holding the count. It is inflated in onCreateView because onViewCreated reads
     * tv_count from it and adds it to the list, and it is hidden whenever the no-data layout
     * shows.
     */
    private View header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        header = inflater.inflate(R.layout.item_my_center_praise_header, container, false);
        return inflater.inflate(R.layout.fragment_my_praise, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tv_count = (TextView) header.findViewById(R.id.tv_praise_count);
        noRemindLayout = (LinearLayout)getView().findViewById(R.id.ll_no_data);
        mRecyclerView = (XRecyclerView) getView().findViewById(R.id.lv_my_praise);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(27);
        mRecyclerView.setArrowImageView(R.drawable.icon_tel_on);
        // Pull-down refresh is off, so the user only drives load-more. The first page comes from
        // the praiseSearch call at the end of this method.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.addHeaderView(header);
        mRecyclerView.noMoreLoading();

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            public void onRefresh() {
                // Each callback waits 1000 ms on a Handler bound to the calling thread's looper
                // before it sends the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        praiseSearch();
                    }
                }, 1000);
            }

            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        praiseLoadMore();
                    }
                }, 1000);
            }
        });


        praiseSearch();
    }


    /**
     * 点赞搜索
     */
    private void praiseSearch() {
        // Resets to page 1 and marks the response as a full replacement of listData.
        searchType = SearchType.ReloadAll;
        mPraisePageNo = 1;
        mReqDto.setPage(mPraisePageNo);
        loadMyPraise();
    }

    /**
     * 点赞加载更多
     */
    private void praiseLoadMore() {
        searchType = SearchType.NextPage;
        // The page after the last loaded one is asked for. The page advances only when that page
        // returns likes.
        mReqDto.setPage(mPraisePageNo + 1);
        loadMyPraise();
    }

    /**
     * 加载用户点赞
     */
    private void loadMyPraise() {
        // Without a logged-in user nothing is requested, so the list and count keep whatever they
        // show now.
        if (LoginUserDao.needLogin()) return;
        // The numeric user id is turned into text by concatenating it onto an empty string.
        mReqDto.setCustID("" + LoginUserDao.getLoginUser().getUserId());

        RequestKit.sendGetRequest(AppUrls.TOURTRAVEL_APPGETPERPRAISE, mReqDto,
                new BaseResponseListener<GetPerPraiseRespDto>(getActivity()) {
                    @Override
                    protected void processSuccess(GetPerPraiseRespDto responseDto) {
                        List<GetPerPraiseRespDto.GetPerPraiseData> responseDtoData = responseDto.getData();
                        // A first guess that treats the page as empty only if both the old list
                        // and the new data are empty. Example: 5 rows shown and a reload returning
                        // an empty list gives false here, and setPraiseCount(0) below then
                        // switches to the no-data view.
                        setVisibilityNoData((listData == null || listData.size() == 0)
                                && (responseDtoData == null || responseDtoData.size() == 0));
                        //首次加载
                        if (searchType == SearchType.ReloadAll) {
                            // The response's own list object becomes listData, and a new adapter
                            // is built over it and attached.
                            listData = responseDtoData;
                            mAdapter = new MyPraiseTabListAdapter(MyPraiseTabFragment.this, listData);
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                        } else if (searchType == SearchType.NextPage) {
                            if (responseDtoData != null && responseDtoData.size() > 0) {
                                // The page advances only on rows. Example: after a search
                                // mPraisePageNo is 1 and page 2 is requested; rows make it 2, so
                                // the next pull asks for 3.
                                mPraisePageNo++;
                                mRecyclerView.loadMoreComplete();
                                // Appending to listData keeps every loaded page in the rebuilt
                                // adapter. For example, 10 rows already shown plus 10 new ones
                                // give 20.
                                listData.addAll(responseDtoData);
                                mAdapter = new MyPraiseTabListAdapter(MyPraiseTabFragment.this, listData);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                mRecyclerView.refreshComplete();
                            } else {
                                mRecyclerView.loadMoreComplete();
                            }
                        } else if (searchType == SearchType.NoPager) {

                            mRecyclerView.loadMoreComplete();

                        }

                        // The click listener and the count are set only when listData exists. If a
                        // reload returned null, the visibility from the top of this handler and
                        // the old count text stay as they were.
                        if (listData != null) {
                            mAdapter.setOnItemClickListener(new MyPraiseTabListAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, int postion) {
                                    // Data rows start at adapter position 2, so position 2 maps to
                                    // index 0.
                                    curItem = listData.get(postion - 2);
                                    // objType 1 opens an address page. Any other value opens a
                                    // trip detail, both by the same id.
                                    if (curItem.getObjType() == 1) {
                                        // 地址
                                        ((BaseYueTuActivity) getActivity()).gotoAddrDetailPageById(curItem.getTravelOrAddressID().toString());
                                    } else {
                                        // 行程
                                        ((BaseYueTuActivity) getActivity()).gotoTourTravelDetail(curItem
                                                .getTravelOrAddressID().toString());
                                    }
                                }
                            });
                            // setPraiseCount also decides visibility again from the final size,
                            // overriding the check made at the top of this handler.
                            setPraiseCount(listData.size());
                        }

                    }

                    @Override
                    protected void onAfterResponse() {
                        super.onAfterResponse();
                        // This hook also calls loadMoreComplete, which the ReloadAll branch of
                        // processSuccess does not.
                        mRecyclerView.loadMoreComplete();
                    }


                }
        );

    }

    /**
     * Shows the no-data layout and hides the count header, or the reverse.
     */
    private void setVisibilityNoData(boolean isNoData) {

        if (isNoData) {
            noRemindLayout.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
        } else {
            noRemindLayout.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the login screen with REQ_CODE_LOGIN so that its result is delivered to this
     * fragment's onActivityResult.
     */
    public void gotoLogin() {
        Intent intent = new Intent(BaseApplication.i().getApplicationContext(), LoginActivity.class);
        startActivityForResult(intent, REQ_CODE_LOGIN);
    }

    public void setPraiseCount(int count) {
        // The count is shown in parentheses, so 3 likes give "(3)". It also drives the no-data
        // view.
        tv_count.setText("(" + count + ")");
        setVisibilityNoData(count==0);
    }

    /**
     * Runs for any request or result code. It removes curItem, the row last tapped, then updates
     * the count, the visibility and the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 取消点赞
        mAdapter.removeItem(curItem);
        setPraiseCount(mAdapter.getItemCount());
        setVisibilityNoData(mAdapter.getItemCount()==0);
        mAdapter.notifyDataSetChanged();
    }

}
