/*
 * Lists the tours of one person, given as LoginData, in an XRecyclerView whose header shows how
 * many are loaded. search and loadMore set the page on the shared request object and the shared
 * searchType. loadTours then sends the GET request with the person's customer ID and, when someone
 * is logged in, their session ID. The success callback sets the no-data view, then either replaces
 * the list and adapter or appends the next page, reattaches the click handler and updates the
 * count. onActivityResult removes the tour last clicked or reloads from page 1, depending on the
 * result code.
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
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.PersonTourListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.requestdto.MyTourListRequestDto;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.responsedto.MyTourListRespDto;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is silenced because of the constructor with a parameter; the empty
 * one stays for the framework.
 */
@SuppressLint("ValidFragment")
public class PersonTourTabFragment extends Fragment implements AppConst {
    /**
     * Items shown, indexed by the click handler: replaced by a reload and extended by each
     * non-empty next page.
     */
    private List<TourInfoDto> listData = new ArrayList<TourInfoDto>();
    private SearchType searchType = SearchType.ReloadAll;
    /**
     * Shared by every request; search and loadMore write its page before loadTours fills in the
     * rest.
     */
    MyTourListRequestDto mReqDto = new MyTourListRequestDto();
    private LinearLayout noRemindLayout = null;
    private PersonTourListAdapter mAdapter;
    /**
     * The tour last clicked; the delete branch of onActivityResult removes it from the adapter.
     */
    private TourInfoDto curItem;
    private XRecyclerView mRecyclerView;
    private LoginData personInfo;
    private TextView tv_count;
    private View header;
    /**
     * Last page loaded: 1 after search, one more for each next page that returns tours.
     */
    private int mPageNo;

    public PersonTourTabFragment(){
    }

    public PersonTourTabFragment(LoginData pInfo){
        personInfo = pInfo;
        // Also kept in the arguments, from which a fragment that the framework rebuilds with the
        // no-argument constructor reads the person back.
        Bundle args = new Bundle();
        args.putSerializable("param_person_info", pInfo);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The constructor's person takes priority; the arguments are read only when that field is
        // null.
        if (personInfo == null && getArguments() != null) {
            personInfo = (LoginData) getArguments().getSerializable("param_person_info");
        }
        // Inflated unattached so onViewCreated can add it as a list header and read the count view
        // from it.
        header = inflater.inflate(R.layout.item_person_center_tour_header, container, false);
        return inflater.inflate(R.layout.fragment_my_tour_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tv_count = (TextView) header.findViewById(R.id.tv_tour_count);
        noRemindLayout = (LinearLayout) getView().findViewById(R.id.ll_no_data);
        mRecyclerView = (XRecyclerView) getView().findViewById(R.id.lv_my_tour);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(27);
        mRecyclerView.setArrowImageView(R.drawable.icon_tel_on);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.addHeaderView(header);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both handlers wait 1000 ms on the calling thread's Handler before loading.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        search();
                    }
                }, 1000);
            }
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadMore();
                    }
                }, 1000);
            }
        });
        search();
    }

    /**
     * 刷新数据
     */
    private void search(){
        this.searchType = SearchType.ReloadAll;
        mPageNo = 1;
        // The page goes out as text, here "1".
        mReqDto.setPage(String.valueOf(mPageNo));
        loadTours();
    }

    /**
     * 加载更多
     */
    private void loadMore(){
        this.searchType = SearchType.NextPage;
        // Example: with mPageNo at 3 this asks for "4"; mPageNo becomes 4 only if that page
        // returns tours, so after an empty reply the next request asks for "4" again.
        mReqDto.setPage(String.valueOf(mPageNo + 1));
        loadTours();
    }

    /**
     * 加载行程
     */
    private void loadTours(){
        // Without a person no request is sent and the list stays as it is.
        if(personInfo != null){
            // The listed person's customer ID is sent, while the logged-in user supplies only the
            // session ID.
            mReqDto.setCid(personInfo.getCustomerID());
            mReqDto.setType("1");
            LoginUserDto user = LoginUserDao.getLoginUser();
            // With no one logged in, the session ID keeps whatever value the request object
            // already held.
            if(user != null) {
                mReqDto.setSessionid(user.getSessionId());
            }
            RequestKit.sendGetRequest(AppUrls.USER_GETTOURLIST, mReqDto, new BaseResponseListener<MyTourListRespDto>(getActivity()){
                @Override
                protected void processSuccess(MyTourListRespDto responseDto) {
                    // Example: a next page that comes back empty while 10 tours are listed keeps
                    // them shown, but an empty reply to a reload shows the placeholder.
                    List<TourInfoDto> responseDtoData = responseDto.getData();
                    // The no-data view shows when the response is empty and, for a next page, the
                    // current list is empty too.
                    setVisibilityNoData((searchType == SearchType.ReloadAll || listData == null || listData.size() == 0) && (responseDtoData == null || responseDtoData.size() == 0)  ? true : false);
                    if(searchType == SearchType.ReloadAll){
                        listData = responseDtoData != null ? responseDtoData : new ArrayList<TourInfoDto>();
                        // Each reload builds a new adapter, handed this fragment and the response
                        // list, dropping earlier items.
                        mAdapter = new PersonTourListAdapter(PersonTourTabFragment.this, listData);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                    }else if(searchType == SearchType.NextPage){
                        // An empty next page leaves the list, the count and the page number
                        // unchanged.
                        if(responseDtoData != null && responseDtoData.size() > 0){
                            mPageNo++;
                            listData.addAll(responseDtoData);
                            mAdapter.addDataItem(responseDtoData);
                        }
                    }
                    // Set after every success because a reload replaces the adapter; with two
                    // header rows, position 2 opens listData item 0.
                    mAdapter.setOnItemClickListener(new PersonTourListAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            // the first two positions belong to the list headers
                            curItem = listData.get(postion - 2);
                            ((BaseYueTuActivity) getActivity()).gotoTourDetail(curItem);
                        }
                    });

                    // The count is the number of tours loaded so far, not a total from the server.
                    setCount(listData.size());
                }
                @Override
                protected void onAfterResponse() {
                    super.onAfterResponse();
                    // The load-more indicator is ended here for both modes; refreshComplete runs
                    // only on the reload path.
                    mRecyclerView.loadMoreComplete();
                }
            });
        }
    }

    /**
     * Shows the placeholder and hides the header, with its count, when there is no data, and the
     * reverse otherwise.
     */
    private void setVisibilityNoData(boolean noData) {
       if (noData){
           noRemindLayout.setVisibility(View.VISIBLE);
           header.setVisibility(View.GONE);
       }else {
           noRemindLayout.setVisibility(View.GONE);
           header.setVisibility(View.VISIBLE);
       }
    }

    /**
     * 去登陆
     */
    public void  gotoLogin(){
        // The result comes back under REQ_CODE_LOGIN, but onActivityResult below branches only on
        // the result code.
        Intent intent = new Intent(BaseApplication.i().getApplicationContext(), LoginActivity.class);
        startActivityForResult(intent, REQ_CODE_LOGIN);
    }

    public void setCount(int count){
        tv_count.setText("("+count+")");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Removes the tour last clicked; the count and placeholder then follow the adapter's item
        // count, not listData.
        if(resultCode ==  RLT_CODE_DELETE_TOUR){ //我的行程返回 返回码
            mAdapter.removeItem(curItem); //移除当前item
            setCount(mAdapter.getItemCount()); //统计总数
            setVisibilityNoData(mAdapter.getItemCount() == 0 ? true : false);
            mAdapter.notifyDataSetChanged();
        }else if(resultCode == RLT_CODE_REFRESH_TOUR){
            // Reloads from page 1, replacing the list and adapter.
            search();
        }

    }
}
