/*
 * Shows a pull-to-refresh list of dissertation entries and opens the travel list for the tapped
 * entry. performSearch and loadMore only set the paging state (searchType, isLoadMoreSol, pageno)
 * and then both call getDissertaList. That method's response handler reads searchType to decide
 * between rebuilding the list and reporting that nothing more came back. For both pull directions,
 * onAfterResponse stops the refresh indicator.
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
import com.syrarel.yuetu.adapter.TourDissertListAdapter;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.GetTourTravelReqDto;
import com.syrarel.yuetu.responsedto.GetDissertationListRespDto;

import java.util.List;

public class TourDissertListActivity extends BaseCanBackActivity {

    private PullToRefreshListView           lv_tour_dissert;
    
    private TourDissertListAdapter mAdapter;
    private boolean isLoadMoreSol;                   //上拉加载标识
    private int pageno;                              //分页请求索引号

    private GetTourTravelReqDto mRequestDto = new GetTourTravelReqDto();
    
    /**
     * Starts as ReloadAll, so the first response, triggered from onCreateDone, builds the adapter.
     */
    private AppConst.SearchType searchType = AppConst.SearchType.ReloadAll;

    
    @Override
    public int getLayoutId() {
        return R.layout.activity_tour_dissert_list;
    }
    
    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        
        //状态栏
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }
    
    @Override
    protected void onCreateDone() {
        super.onCreateDone();

        lv_tour_dissert = (PullToRefreshListView) findViewById(R.id.lv_tour_dissert_list);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // 01.初始化上拉加载列表
        CommonKit.setListViewForPullBoth(getApplicationContext(), lv_tour_dissert);

        // Pulling down restarts from page 1; pulling up asks for the next page.
        lv_tour_dissert.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                performSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        
        // 01.查询蜂蜜指南列表
        performSearch();
    }
    
    /**
     * 第一次访问调用
     */
    private void performSearch() {
        //查询模式
        searchType = AppConst.SearchType.ReloadAll;

        //不加载更多
        isLoadMoreSol = false;
        //请求页数：初期表示
        pageno = 1;
        //请求页数
        mRequestDto.setPageIndex(pageno);

        // 01.查询蜂蜜指南列表
        this.getDissertaList();
    }
    
    /**
     * 上拉加载
     *
     */
    private void loadMore() {
        // After the first load pageno is 1. One pull up sets it to 2 in both the field and
        // mRequestDto, the next pull up to 3, and a pull down resets it to 1.
        searchType = AppConst.SearchType.NextPage;
        //要加载更多
        isLoadMoreSol = true;
        //请求页数
        pageno = pageno + 1;
        //请求页数
        mRequestDto.setPageIndex(pageno);
        //请求下一页数据
        this.getDissertaList();
    }
    
    /**
     * 蜂蜜指南列表
     */
    private void getDissertaList() {
        // 01.蜂蜜指南列表
        RequestKit.sendGetRequest(AppUrls.BANNER_APPGETDISSERTALIST, null,
            new BaseResponseListener<GetDissertationListRespDto>(this) {
                @Override
                protected void processSuccess(GetDissertationListRespDto responseDto) {
                    List<GetDissertationListRespDto.GetDissertationListData> tourDissertList = responseDto.getData();
                    
                    // On a reload the adapter and the item click listener are created anew from
                    // the response, replacing whatever was shown.
                    if (searchType == AppConst.SearchType.ReloadAll) {
                        mAdapter = new TourDissertListAdapter(TourDissertListActivity.this, tourDissertList);
                        lv_tour_dissert.setAdapter(mAdapter);
                        //列表点击事件
                        lv_tour_dissert
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                                    // 获取选择的蜂蜜指南
                                    GetDissertationListRespDto.GetDissertationListData data =
                                            (GetDissertationListRespDto.GetDissertationListData) parent
                                                .getItemAtPosition(position);
                                    // Only the tapped entry's id is passed on to the travel list.
                                    gotoTravelFromDissertation(data.getId());
                                  
                                }

                            });
                    } else if (searchType == AppConst.SearchType.NextPage) {
                        // For a next-page response, null or empty data shows the "no more record"
                        // toast; the list on screen is left as it is.
                        if (null == tourDissertList || tourDissertList.size() == 0) {
                            MessageKit.showToast(getString(R.string.no_more_record));
                        }
                    }
                }
                
                @Override
                protected void onAfterResponse() {
                    // Runs after the response has been handled, so the refresh spinner stops for
                    // both pull directions.
                    super.onAfterResponse();
                    
                    //上拉刷新停止
                    lv_tour_dissert.onRefreshComplete();
                }
            });
    }
    /**
     * 根据选择的蜂蜜指南ID获取对应的旅行类型
     *
     * @param i
     */
    private void gotoTravelFromDissertation(int i) {
        Intent intent = new Intent(this, TourTravelListActivity.class);
        // The travel list is opened with a fixed pageId of 200 and the chosen id under
        // "param_travel_dis_id", using request code 11.
        intent.putExtra("pageId", 200);
        intent.putExtra("param_travel_dis_id", i);
        startActivityForResult(intent, 11);
    }
}
