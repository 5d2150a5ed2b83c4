/*
 * Lists people near the current user. A pull-to-refresh asks LocationManager for the current
 * position. When a location arrives, its longitude and latitude plus the user's cid are set on
 * GetNearbyFriendManager and a request is sent; a successful response replaces the list and shows
 * the empty view when there are no rows. A header row above the list sends a WeChat invite for the
 * logged-in user, and tapping a person opens their moments screen. Load-more is switched off, so
 * each refresh replaces the whole list.
 */
package com.zaltaria.tourism.components.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.NearbyFriendAdapter;
import com.zaltaria.tourism.components.share.WXShareHelper;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.managers.LocationManager;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.user.GetNearbyFriendManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NearbyFriendActivity extends BackNavigationActivity {

    private static final int LOGIN_CODE = 0x0;

    private RefreshListView refreshListView;
    private LocationManager locationManager = new LocationManager();
    /**
     * The adapter holds this list by reference and it is changed in place, so
     * refreshListView.reload() can redraw it.
     */
    private List<Map> dataSource = new ArrayList<>();

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        NearbyFriendAdapter adapter = new NearbyFriendAdapter(this, dataSource);

        refreshListView = (RefreshListView) findViewById(R.id.lv_nearby);
        refreshListView.setListAdapter(adapter);
        refreshListView.setRefreshListener(refreshListener);
        // With load-more off, the empty onLoadMore is left unused.
        refreshListView.setLoadMore(false);
        // Starts the location-then-request chain as soon as the screen loads.
        refreshListView.startRefresh();

        // The header is added to the list, so it takes position 0, which is why onItemClick shifts
        // positions by one.
        listHeadView();
    }

    /**
    * 从微信加好友
    * */
    private void listHeadView(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.item_nearby_head, null);
        RelativeLayout friendLayout = (RelativeLayout) header.findViewById(R.id.rl_we_chat);
        friendLayout.setOnClickListener(new HanderOnClick());
        refreshListView.addHeaderView(header);
    }

    private class HanderOnClick implements android.view.View.OnClickListener{

        @Override
        public void onClick(android.view.View view) {
            LoginTable use = YuetuApplication.getInstance().user;
            // Sends the invite with the logged-in user's name, cid and profile; the first argument
            // is passed as 0.
            WXShareHelper.getInstance(NearbyFriendActivity.this).sendInviteMessage(0,use.getName(),use.getCid(),use.getProfile());
        }
    }

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh does not call the server directly; the request is sent from
            // onLocationComplete once a position is known.
            locationManager.getCurrentLocation(onLocationComplete);
        }


        @Override
        public void onItemClick(int position) {
            // Position 0 is the header, so rows start at 1: tapping position 3 reads dataSource
            // index 2.
            Map data =  dataSource.get(position-1);
            // Only entries with a String cid open a moments screen.
            if (data.get("cid") instanceof String) {
                String userCid = (String) data.get("cid");
                PersonMomentActivity2.push(NearbyFriendActivity.this, userCid, null, null);
            }
        }

        @Override
        public void onLoadMore() {

        }
    };


    private GetNearbyFriendManager getNearbyFriendManager = new GetNearbyFriendManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            refreshListView.endRefresh();

            Object respData = manager.getRespDto().get("Data");
            // Data replaces the list only when it is an ArrayList; otherwise the old rows stay and
            // only the spinner stops.
            if (respData instanceof ArrayList) {
                dataSource.clear();
                ArrayList<Object> dataList = (ArrayList<Object>) respData;
                dataSource.addAll((ArrayList<Map>) (ArrayList) dataList);
                refreshListView.reload();

                // The empty view is shown when the new result has no rows, and hidden otherwise.
                refreshListView.showEmptyView(dataSource.size() == 0 ? true : false);
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            refreshListView.endRefresh();
        }
    });

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        pop(null, requestCode);
    }


    @Override
    public String title() {
        return getString(R.string.nearby_friend);
    }


    @Override
    public int contentView() {
        return R.layout.activity_nearby;
    }

    private LocationManager.OnLocationComplete onLocationComplete = new LocationManager.OnLocationComplete() {
        @Override
        public void complete(AMapLocation location) {
            // Longitude and latitude become decimal strings by concatenation with "", so 116.4
            // becomes "116.4". A null location sends no request.
            if (null != location) {
                getNearbyFriendManager.lng = "" + location.getLongitude();
                getNearbyFriendManager.lat = "" + location.getLatitude();
                getNearbyFriendManager.cid = YuetuApplication.getInstance().user.getCid();
                getNearbyFriendManager.loadData();
            }
        }

        @Override
        public void error(String message) {
            // A location failure only stops the spinner; the current rows stay.
            refreshListView.endRefresh();
        }
    };
}
