/*
 * Lists the shares of one person, given as LoginData, in an XRecyclerView whose header shows how
 * many items are loaded. onCreateView restores the person and inflates the header, and
 * onViewCreated wires the list and starts the first load. search or loadMore set the shared
 * searchType and page before loadPersonShareList sends the GET request. The success callback reads
 * searchType to either replace the list and adapter or append the next page, then reattaches the
 * item click handler and updates the count. onActivityResult later reloads, or removes the item
 * last clicked, depending on the result code.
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
import com.syrarel.yuetu.adapter.PersonShareListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.requestdto.ShareHisListReqDto;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.responsedto.ShareListRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is silenced because of the constructor with a parameter below; the
 * empty constructor stays for the framework.
 */
@SuppressLint("ValidFragment")
public class PersonShareTabFragment extends Fragment implements AppConst{
    /**
     * Items shown, in the order the click handler indexes them: replaced by a reload response and
     * extended by each non-empty next page.
     */
    private List<ShareListRespDto.ShareInfo> listData = new ArrayList<ShareListRespDto.ShareInfo>();
    /**
     * Set by search and loadMore just before a request and read again in its callback, so a
     * response is handled in whichever mode was set last.
     */
    private SearchType searchType = SearchType.ReloadAll;
    /**
     * Reused for every request, so fields not set on a given call keep their earlier values.
     */
    ShareHisListReqDto mReqDto = new ShareHisListReqDto();
    private PersonShareListAdapter mAdapter;
    private LinearLayout noDataLayout = null;
    private XRecyclerView mRecyclerView;
    /**
     * The item last clicked; the delete branch of onActivityResult removes it from the adapter.
     */
    private ShareListRespDto.ShareInfo curItem;
    private LoginData personInfo;
    /**
     * Last page loaded: 1 after search, then one more for each next page that returns items.
     */
    private int mPageNo;

    private TextView tv_count;

    private View header;

    public PersonShareTabFragment(){
    }

    public PersonShareTabFragment(LoginData pInfo){
        personInfo = pInfo;
        // Also kept in the arguments, from which a fragment that the framework rebuilds with the
        // no-argument constructor reads the person back.
        Bundle args = new Bundle();
        args.putSerializable("param_person_info", pInfo);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
        // The person passed to the constructor takes priority; the arguments are read only when
        // that field is null, and if neither holds one nothing is ever loaded.
        if (personInfo == null && getArguments() != null) {
            personInfo = (LoginData) getArguments().getSerializable("param_person_info");
        }
        // Inflated without attaching, so onViewCreated can add it as a list header; it must exist
        // before onViewCreated reads the count view from it.
        header = inflater.inflate(R.layout.item_person_center_share_header, container, false);
        return inflater.inflate(R.layout.fragment_person_center_share_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tv_count = (TextView) header.findViewById(R.id.tv_share_count);
        noDataLayout=(LinearLayout)getView().findViewById(R.id.ll_no_data);
        mRecyclerView = (XRecyclerView)getView().findViewById(R.id.lv_person_share);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(27);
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

    private void search(){
        this.searchType = SearchType.ReloadAll;
        mPageNo = 1;
        loadPersonShareList();
    }

    /**
     * Asks for the page after the last loaded one. The page number goes up only when that page
     * returns items.
     */
    private void loadMore(){
        this.searchType = SearchType.NextPage;
        loadPersonShareList();
    }

    /**
     * 加载个人中心分享数据
     */
    private void loadPersonShareList(){
        if(personInfo != null){
             if(LoginUserDao.isLogined()){
                 mReqDto.setSessionid(LoginUserDao.getLoginUser().getSessionId());
                 mReqDto.setCid(LoginUserDao.getLoginUser().getUserId());
             };
            // Example: after search mPageNo is 1 and page 1 is asked; a later loadMore asks page
            // 2, and mPageNo becomes 2 only if that page returns items, so an empty reply is asked
            // again next time.
            mReqDto.setPage(searchType == SearchType.NextPage ? mPageNo + 1 : mPageNo);
            mReqDto.setHistoryId(personInfo.getID());
            RequestKit.sendGetRequest(AppUrls.RESOURCE_HISLIST, mReqDto, new BaseResponseListener<ShareListRespDto>(getActivity()){
                @Override
                protected void processSuccess(ShareListRespDto responseDto) {
                    List<ShareListRespDto.ShareInfo> responseDtoData = responseDto.getShareList();
                    // A reload builds a new adapter on the response list, dropping earlier items,
                    // and only this path updates the no-data view.
                    if (searchType == SearchType.ReloadAll) {
                        setVisibilityNoData(responseDtoData == null || responseDtoData.size() == 0 ? true : false);
                        listData = responseDtoData != null ? responseDtoData : new ArrayList<ShareListRespDto.ShareInfo>();
                        mAdapter = new PersonShareListAdapter((BaseYueTuActivity) getActivity(), listData);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                    } else if (searchType == SearchType.NextPage) {
                        // An empty next page leaves the list, the count and the page number
                        // unchanged.
                        if (responseDtoData != null && responseDtoData.size() > 0) {
                            mPageNo++;
                            listData.addAll(responseDtoData);
                            mAdapter.addDataItem(responseDtoData);
                        }
                    }
                    // Set after every success because a reload replaces the adapter; the handler
                    // reads listData at click time, so with two header rows position 2 opens
                    // listData item 0, and appended items resolve too.
                    mAdapter.setOnItemClickListener(new PersonShareListAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // the first two positions belong to the list headers
                            curItem = listData.get(position - 2);
                            ((BaseYueTuActivity)getActivity()).openShareDetail(curItem.getId());
                        }
                    });

                    // The count is the number of items loaded so far, not a total from the server.
                    setCount(listData.size());
                }
                @Override
                protected void onAfterResponse() {
                    super.onAfterResponse();
                    // The load-more indicator is ended here for both modes; refreshComplete is
                    // called only on the reload path.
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
            noDataLayout.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
        }else{
            noDataLayout.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Example: a count of 5 is shown as (5).
     */
    public void setCount(int count){
        tv_count.setText("("+count+")");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //刷新我的分享列表
        if(resultCode == RLT_CODE_REFRESH_SHARE){
            search();
        }else if(resultCode == RLT_CODE_DELETE_SHARE){
            // Deletion needs an adapter and a clicked item; otherwise the result is ignored.
            if(mAdapter != null && curItem != null){
                mAdapter.removeItem(curItem);
                // After removal the count and the no-data view follow the adapter's item count,
                // not listData.
                setCount(mAdapter.getItemCount());
                setVisibilityNoData(mAdapter.getItemCount() == 0 ? true : false);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
