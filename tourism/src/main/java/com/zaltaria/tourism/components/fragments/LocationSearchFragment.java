/*
 * Searches points of interest by keyword near coordinates the host supplies, and lets the user
 * pick one. The host sets lat and lng and calls searchLocation. That stores the keyword on the POI
 * manager and starts the list's refresh. Each refresh copies the current lat and lng onto the
 * manager before reloading page one. Load-more asks for the next page. The shared callback clears
 * dataSource only on page 1, appends the returned maps, and updates the footer and empty view.
 * Tapping a row passes the chosen map to LocationSelectorActivity.
 */
package com.zaltaria.tourism.components.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.LocationListAdapter;
import com.zaltaria.tourism.components.activitys.LocationSelectorActivity;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.network.apis.poi.GetPoiManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * --根据关键字搜索Poi---
 */
public class LocationSearchFragment extends BaseFragment {

    /**
     * Shared by reference with the adapter; it is cleared and appended in place so reload() shows
     * the changes.
     */
    private List<Map<String, Object>> dataSource; //数据源
    /**
     * Copied onto the POI manager on every pull-to-refresh, so a change here takes effect on the
     * next refresh and not on load-more.
     */
    public String lat;  //纬度
    public String lng;  //经度
    /**
     * Passed to the adapter only in onCreateView, so it must be set before the view is created.
     */
    public String poiid; //poiid---

    private RefreshListView refreshListView;  //刷新列表
    private GetPoiManager getPoiManager; //获取Poi信息管理

    public LocationSearchFragment() {
        super();
        this.dataSource = new ArrayList();

        this.getPoiManager = new GetPoiManager(new ManagerCallResult() {

            public void managerCallSuccess(VVBaseAPIManager manager) {
                boolean noData; //计算是否没有数据
                int newDataLength; //搜索到的新数据长度

                // A page-1 response replaces the previous search's rows; later pages are appended.
                if (LocationSearchFragment.this.getPoiManager.getPage() == 1) {
                    //下拉刷新得到的数据
                    LocationSearchFragment.this.dataSource.clear();
                    LocationSearchFragment.this.refreshListView.endRefresh();
                } else {
                    //上拉加载更多数据
                    LocationSearchFragment.this.refreshListView.endLoadMore();
                }

                // Returns the raw length of "pois", counting entries that were skipped for not
                // being maps; a missing or non-list value gives 0.
                newDataLength = this.handleResponse(manager.getRespDto().get("pois"));

                //设置刷新列表的头部和底部---
                LocationSearchFragment.this.refreshListView.setLoadMore(newDataLength != 0, LocationSearchFragment.this.getPoiManager.getPage() != 1);
                LocationSearchFragment.this.refreshListView.reload();
                // Uses the accumulated size, so an empty later page does not show the empty view.
                noData = LocationSearchFragment.this.dataSource.size() == 0;
                LocationSearchFragment.this.refreshListView.showEmptyView(noData);
            }

            // Nothing is cleared on failure, so the earlier results stay visible.
            public void managerCallFailure(VVBaseAPIManager manager) {
                //失败
                if (LocationSearchFragment.this.getPoiManager.getPage() == 1) {
                    //下拉刷新的
                    LocationSearchFragment.this.refreshListView.endRefresh();
                } else {
                    //上拉加载更多
                    LocationSearchFragment.this.refreshListView.endLoadMore();
                }
            }

            // For ["a", map] one row is added and 2 is returned, so a page made only of non-map
            // entries still counts as having data.
            private int handleResponse(Object data) {
                if (data instanceof ArrayList) {
                    ArrayList poiList = (ArrayList) data;
                    for (Object poiMap : poiList) {
                        if (poiMap instanceof Map) {
                            LocationSearchFragment.this.dataSource.add((Map) poiMap);
                        }
                    }
                    return poiList.size();
                }
                return 0;
            }
        });
    }

    //根据关键字搜索----
    public void searchLocation(String keyword) {
        // refreshListView is only assigned in onCreateView, so this must be called after the view
        // exists.
        this.getPoiManager.keyword = keyword;
        this.refreshListView.startRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_search, null);
        LocationListAdapter listAdapter = new LocationListAdapter(this.getActivity(), this.dataSource, this.poiid);
        this.refreshListView = (RefreshListView) view.findViewById(R.id.lv_location_search);
        this.refreshListView.setListAdapter(listAdapter);
        this.refreshListView.setRefreshListener(this.refreshListener);  //刷新列表操作监听
        return view;
    }

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

        public void onRefresh() {
            // The coordinates are pushed just before reloadData so each new search uses the latest
            // values the host set.
            LocationSearchFragment.this.getPoiManager.lat = LocationSearchFragment.this.lat;
            LocationSearchFragment.this.getPoiManager.lng = LocationSearchFragment.this.lng;
            LocationSearchFragment.this.getPoiManager.reloadData();
        }

        public void onLoadMore() {
            // Keeps the keyword and coordinates of the last refresh and only advances the page.
            LocationSearchFragment.this.getPoiManager.loadNexPage();
        }

        // The cast requires a LocationSelectorActivity host; the position indexes dataSource
        // directly.
        public void onItemClick(int position) {
            ((LocationSelectorActivity) LocationSearchFragment.this.getActivity()).pickComplete(LocationSearchFragment.this.dataSource.get(position));
        }
    };
}
