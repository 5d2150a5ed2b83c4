/*
 * Lists the user's collected items from a local collection cache in a pull-to-refresh list, with a
 * count label and an empty-state panel. The first display reads the cache and refetches from the
 * server only when the stored refresh time is missing or expired. A refetch sends two requests
 * side by side, one for praises and one for collections. Each writes its results into the same
 * cache, and the list is redrawn from the cache once both have succeeded or as soon as either
 * fails. Pulling down, or a returning screen asking for a praise refresh, starts the same refetch.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.MyPraiseListAdapter;
import com.syrarel.yuetu.dao.CollectionDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.SystemSettingDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.CollectionModel;
import com.syrarel.yuetu.model.SystemSettingModel;
import com.syrarel.yuetu.requestdto.GetPerPraiseReqDto;
import com.syrarel.yuetu.responsedto.CollectionListRespDto;
import com.syrarel.yuetu.responsedto.GetPerPraiseRespDto;
import com.syrarel.yuetu.utils.DateTimeUtils;

import java.util.List;
import java.util.Map;

public class MyPraiseListActivity extends BaseCanBackActivity {

    private TextView tvMyPraiseCount = null;
    private PullToRefreshListView lvPraiseList = null;
    private LinearLayout llNoPraise = null;
    private LinearLayout llPraiseListTitle = null;
    /**
     * Counts how many of the two refetch requests have succeeded since reloadMyCollect last reset
     * it to 0; reaching 2 triggers the redraw.
     */
    int stepCnt = 0;
    private MyPraiseListAdapter lvAdapter = null;

    @Override
    public int getLayoutId(){
        return R.layout.activity_my_praise_list;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        this.tvMyPraiseCount = (TextView)findViewById(R.id.tv_praise_count);
        this.lvPraiseList = (PullToRefreshListView)findViewById(R.id.lv_my_praise);
        this.llNoPraise = (LinearLayout)findViewById(R.id.ll_no_praise);
        this.llPraiseListTitle = (LinearLayout)findViewById(R.id.ll_my_praise_title);
        CommonKit.setListViewForPullFromStart(getApplicationContext(), this.lvPraiseList);
        this.lvPraiseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadMyCollect();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // Passing true lets this first cache display start a server reload when the cached stamp
        // is missing or expired.
        this.loadCollectFromCache(true);
    }

    // 刷新共享收藏
    private void reloadMyCollect() {
        final LoginUserDto user = LoginUserDao.getLoginUser();
        stepCnt = 0;

        // The praise request is keyed by the user id and only ever asks for page 1.
        GetPerPraiseReqDto reqDto = new GetPerPraiseReqDto();
        reqDto.setCustID(user.getUserId());
        reqDto.setPage(1);
        RequestKit.sendGetRequest(AppUrls.TOURTRAVEL_APPGETPERPRAISE, reqDto, new BaseResponseListener<GetPerPraiseRespDto>(MyPraiseListActivity.this) {
            @Override
            protected void processSuccess(GetPerPraiseRespDto responseDto) {
                List<GetPerPraiseRespDto.GetPerPraiseData> responseDtoData = responseDto.getData();
                // Stores the praise results through addDataFor20, then records the current time
                // under last_update_collect_date_time, the key loadCollectFromCache checks for
                // expiry.
                CollectionDao.getInstance().addDataFor20(responseDtoData);
                stepCnt++;
                SystemSettingDao.i().updateNewSetting("last_update_collect_date_time", DateTimeUtils.getCurrentLongTime());
                // Only the second success redraws, so the list is rebuilt once after both sources
                // are stored. The redraw passes false, so it cannot start another reload.
                if( stepCnt == 2) {
                    loadCollectFromCache(false);
                }
            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                // Ends the pull-to-refresh indicator once this request has answered; the other
                // request does the same for itself.
                lvPraiseList.onRefreshComplete();
            }

            @Override
            protected void processError(Exception error) {
                super.processError(error);
                // A failure redraws straight from the cache, using whatever both sources last
                // stored, without waiting for the other request.
                loadCollectFromCache(false);
            }
        });

        // The collection request carries the user's parameters in the URL and no request object.
        // It is sent right after the praise request, not after its answer.
        Map<String, String> param =  user.getRequestParams();
        String collect21Url = RequestKit.buildParameterToUri(AppUrls.COLLECTION_LIST, param);
        RequestKit.sendGetRequest(collect21Url, null,
                new BaseResponseListener<CollectionListRespDto>(MyPraiseListActivity.this) {
                    @Override
                    protected void processSuccess(CollectionListRespDto responseDto) {
                        List<CollectionListRespDto.Data> responseDtoData = responseDto.getData();
                        // Stores results through addDataFor21. The counter and timestamp steps
                        // mirror the praise callback, so whichever request finishes second
                        // triggers the redraw.
                        CollectionDao.getInstance().addDataFor21(responseDtoData);
                        stepCnt++;
                        SystemSettingDao.i().updateNewSetting("last_update_collect_date_time", DateTimeUtils.getCurrentLongTime());
                        if( stepCnt == 2) {
                            loadCollectFromCache(false);
                        }
                    }

                    @Override
                    protected void onAfterResponse() {
                        super.onAfterResponse();
                        lvPraiseList.onRefreshComplete();
                    }

                    @Override
                    protected void processError(Exception error) {
                        super.processError(error);
                        loadCollectFromCache(false);
                    }
                });
    }

    private void loadCollectFromCache(boolean forceUpdateCache) {
        // Builds a new adapter from everything the cache holds, so the list shows the merged cache
        // and not a single response.
        final List<CollectionModel> collectionModels =  CollectionDao.getInstance().getData();
        lvAdapter = new MyPraiseListAdapter(this, collectionModels);
        lvPraiseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollectionModel currentClickTour = (CollectionModel) parent.getItemAtPosition(position);
                // The item's type picks the detail screen: 1 an address, 2 a tour travel, 3 an
                // engagement, 4 a share. Any other type ignores the tap. Types 1 and 2 pass the id
                // as a string.
                if( currentClickTour.getType() == 1) {
                    gotoAddrDetailPageById(currentClickTour.getDataId().toString());
                }
                else if( currentClickTour.getType() == 2) {
                    gotoTourTravelDetail(currentClickTour.getDataId().toString());
                }
                else if( currentClickTour.getType() == 3) {
                    openEngagementDetail(currentClickTour.getDataId());
                }
                else if(currentClickTour.getType() == 4){
                    openShareDetail(currentClickTour.getDataId());
                }
            }
        });
        // Keeps the count label in step with later changes to the adapter's data.
        lvAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateCount();
            }
        });
        lvPraiseList.setAdapter(lvAdapter);
        lvAdapter.notifyDataSetChanged();
        // Also ends a running pull-to-refresh, since this redraw can follow a refetch.
        lvPraiseList.onRefreshComplete();

        // No data shows the no-praise panel and hides both the list title and the list.
        setVisibilityNoData(lvAdapter == null || lvAdapter.getDataList() == null || lvAdapter.getDataList().size() == 0);
        updateCount();

        // 是否从服务器加载
        SystemSettingModel systemSettingModel = SystemSettingDao.i().getSetting("last_update_collect_date_time");
        // A forced load goes to the server when there is no stamp yet or the stamp has expired. A
        // non-forced load never goes to the server.
        if (forceUpdateCache && (systemSettingModel == null || DateTimeUtils.isCacheExpire(systemSettingModel.getValueLong()))) {
            reloadMyCollect();
        }
    }

    private void updateCount() {
        int count = 0;
        // A null or empty data list counts as 0; for example, 5 items show as (5).
        if (lvAdapter != null && lvAdapter.getDataList() != null && lvAdapter.getDataList().size() != 0) {
            count = lvAdapter.getDataList().size();
        }
        this.tvMyPraiseCount.setText("(" + count + ")");
    }


    private void setVisibilityNoData(boolean noData) {
        if (noData) {
            this.llNoPraise.setVisibility(View.VISIBLE);
            this.llPraiseListTitle.setVisibility(View.GONE);
            this.lvPraiseList.setVisibility(View.GONE);
        } else {
            this.llNoPraise.setVisibility(View.GONE);
            this.llPraiseListTitle.setVisibility(View.VISIBLE);
            this.lvPraiseList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        // A returning screen that reports RLT_CODE_REFRESH_PRAISE forces a full refetch, bypassing
        // the cache expiry check.
        if (resultCode == RLT_CODE_REFRESH_PRAISE) {
            reloadMyCollect();
        }
    }
}
