/*
 * Shows a paged list of points of interest around the device's current location, for the user to
 * pick one. When the view is created it requests the location. The result's latitude and longitude
 * go onto the POI manager, and the list's refresh is started. Pull-to-refresh reloads from page
 * one and load-more asks for the next page. The shared callback clears dataSource only when the
 * manager reports page 1, appends the returned entries, and updates the list's footer and empty
 * view. Tapping a row hands the chosen map to the hosting LocationSelectorActivity.
 */
package com.zaltaria.tourism.components.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.LocationListAdapter;
import com.zaltaria.tourism.components.activitys.LocationSelectorActivity;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.managers.LocationManager;
import com.zaltaria.tourism.network.apis.poi.GetPoiManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地点搜索选择列表---
 */
public class LocationListFragment extends BaseFragment {

    /**
     * Read only when onCreateView builds the adapter, so it must be assigned before the view is
     * created to reach the list.
     */
    public String poiid;
    /**
     * The same list instance is given to the adapter, so results are cleared and appended in place
     * and shown by reload(); replacing the reference would detach the adapter.
     */
    private List<Map<String, Object>> dataSource;  //数据源
    private RefreshListView refreshListView;      //刷新列表
    private LocationManager locationManager;      //定位管理
    private GetPoiManager getPoiManager;        //获取Poi信息管理

    public LocationListFragment() {
        super();
        this.dataSource = new ArrayList();
        this.locationManager = new LocationManager();
        // The callbacks use refreshListView, which is only assigned in onCreateView, so responses
        // are expected after the view exists.
        this.getPoiManager = new GetPoiManager(new ManagerCallResult() {

            public void managerCallSuccess(VVBaseAPIManager manager) {

                boolean noData;  //是否没有数据
                int newDataLength;  //新数据的长度

                // Page 1 is a fresh result set, so old rows are dropped before appending; any
                // later page is appended to what is already shown.
                if (LocationListFragment.this.getPoiManager.getPage() == 1) {
                    //如果是下拉刷新返回的数据
                    LocationListFragment.this.dataSource.clear();
                    LocationListFragment.this.refreshListView.endRefresh();
                } else {
                    //上拉加载更多数据
                    LocationListFragment.this.refreshListView.endLoadMore();
                }

                // The count is the raw size of "pois". setLoadMore gets whether this page returned
                // anything and whether it is past page 1; e.g. an empty page 3 gives
                // setLoadMore(false, true).
                newDataLength = this.handleResponse(manager.getRespDto().get("pois"));  //返回的数据
                //设置列表刷新头部和底部
                LocationListFragment.this.refreshListView.setLoadMore(newDataLength != 0, LocationListFragment.this.getPoiManager.getPage() != 1);
                LocationListFragment.this.refreshListView.reload();  //刷新列表
                // Checked after appending, so an empty later page keeps the empty view hidden
                // while earlier rows remain (20 rows from page 1 plus 0 from page 2 is not empty).
                noData = LocationListFragment.this.dataSource.size() == 0;  //是否没有数据
                LocationListFragment.this.refreshListView.showEmptyView(noData);  //显示空
            }

            // A failure leaves dataSource untouched and only ends the spinner that matches the
            // current page.
            public void managerCallFailure(VVBaseAPIManager manager) {
                //失败
                if (LocationListFragment.this.getPoiManager.getPage() == 1) {
                    LocationListFragment.this.refreshListView.endRefresh();
                } else {
                    LocationListFragment.this.refreshListView.endLoadMore();
                }
            }

            // Non-map elements are skipped but still counted. For [map, "x", map] two rows are
            // added and 3 is returned. A missing or non-ArrayList value returns 0.
            private int handleResponse(Object data) {
                if (data instanceof ArrayList) {
                    ArrayList poiList = (ArrayList) data;
                    for (Object poiMap : poiList) {
                        if (poiMap instanceof Map) {
                            LocationListFragment.this.dataSource.add((Map) poiMap);
                        }
                    }
                    return poiList.size();
                }
                return 0;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置布局映射
        View view = inflater.inflate(R.layout.fragment_location_list, null);

        // The adapter reads dataSource and poiid directly, so both are in place before the list is
        // attached.
        LocationListAdapter listAdapter = new LocationListAdapter(this.getActivity(), this.dataSource, this.poiid);
        this.refreshListView = (RefreshListView) view.findViewById(R.id.lv_location_list);
        this.refreshListView.setListAdapter(listAdapter);
        this.refreshListView.setRefreshListener(this.refreshListener);  //列表刷新监听
        // The first load waits for a location fix; with no fix no request is started.
        this.locationManager.getCurrentLocation(this.locationComplete); //开始定位
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the location manager before the fragment's own teardown.
        this.locationManager.onDestory();
        super.onDestroy();
    }

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

        public void onRefresh() {
            //刷新
            LocationListFragment.this.getPoiManager.reloadData();
        }

        public void onLoadMore() {
            //上拉加载更多
            LocationListFragment.this.getPoiManager.loadNexPage();

        }

        // Requires the host activity to be a LocationSelectorActivity, or the cast throws. The
        // position indexes dataSource directly.
        public void onItemClick(int position) {
            ((LocationSelectorActivity) LocationListFragment.this.getActivity()).pickComplete(LocationListFragment.this.dataSource.get(position));
        }
    };

    private LocationManager.OnLocationComplete locationComplete = new LocationManager.OnLocationComplete() {

        public void complete(AMapLocation aMapLocation) {
            // Coordinates are turned into strings by concatenation, because the manager holds lat
            // and lng as strings.
            LocationListFragment.this.getPoiManager.lat = aMapLocation.getLatitude() + "";  //纬度
            LocationListFragment.this.getPoiManager.lng = aMapLocation.getLongitude() + "";  //经度
            LocationListFragment.this.refreshListView.startRefresh();  //开始刷新
        }

        // No refresh is started here, so the list stays empty until the user pulls to refresh.
        public void error(String str) {
            //定位失败---
            MessageUtil.showToast(LocationListFragment.this.getString(R.string.get_location_fail));
        }
    };
}
