/*
 * Lists one target user's items of three kinds (commodity, destination, commission), loaded page
 * by page from AppointmentHisListManager. The header shows how many rows are loaded. setUserId
 * must be called before onCreateView, which sends the first request with the logged-in user's id
 * as selfId. Tapping a row opens the detail screen that matches its ItemType.
 */
package com.zaltaria.tourism.components.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.StoreListAdapter;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.CommodityDetailActivity;
import com.zaltaria.tourism.components.activitys.RaiderDetailActivity;
import com.zaltaria.tourism.components.activitys.TravelDetailActivity;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.network.apis.appointment.AppointmentHisListManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MomentStoreFragment extends BaseFragment {

    /**
     * ItemType values compared with equals in onItemClick to choose the detail activity.
     */
    public static final String ITEM_TYPE_COMMODITY = "1";
    public static final String ITEM_TYPE_DESTINATION = "2";
    public static final String ITEM_TYPE_COMMISSION = "3";

    private RefreshListView refreshListView;
    /**
     * Raw response maps, shared with StoreListAdapter and rendered directly.
     */
    private List<Map> dataSource = new ArrayList<>();
    private View headerView;
    /**
     * Sent as targetId. It stays null if setUserId was not called before onCreateView.
     */
    private String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moment_commdity, null);
        headerView = inflater.inflate(R.layout.section_simple, null);
        StoreListAdapter adapter = new StoreListAdapter(getActivity(), dataSource);

        refreshListView = (RefreshListView) view.findViewById(R.id.lv_store);
        refreshListView.setListAdapter(adapter);
        // Refresh is disabled, so only load-more brings further pages.
        refreshListView.setRefreshEnable(false);
        refreshListView.addHeaderView(headerView);
        refreshListView.setRefreshListener(refreshListener);
        // Requires a logged-in user, because user is dereferenced here.
        appointmentHisListManager.selfId = YuetuApplication.getInstance().user.getCid();
        appointmentHisListManager.targetId = userId;
        appointmentHisListManager.reloadData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the number of rows loaded so far each time the fragment starts.
        renderCount(dataSource.size());
    }

    private void renderCount(int count) {
        if (headerView == null) {
            return;
        }
        TextView tvSection = (TextView) headerView.findViewById(R.id.tv_section_title);
        if (tvSection != null) {
            tvSection.setText(String.format(getString(R.string.ta_commodity_count), count));
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private AppointmentHisListManager appointmentHisListManager = new AppointmentHisListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            int rows = 0;
            // Page 1 replaces the list contents. Later pages also end the load-more state.
            if (appointmentHisListManager.getPage() == 1) {
                dataSource.clear();
            } else {
                refreshListView.endLoadMore();
            }
            rows = handResponse(manager.getRespDto().get("Data"));
            // Load-more stays on while the last page returned rows. An empty page turns it off.
            refreshListView.setLoadMore(rows != 0, appointmentHisListManager.getPage() == 1 ? false : true);
            refreshListView.showEmptyView(dataSource.size() == 0);
            refreshListView.reload();
            // The header count is the number of loaded rows, not a server total, so it grows as
            // pages arrive.
            renderCount(dataSource.size());
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // A failed first page changes nothing. Only a failed later page ends the load-more
            // state.
            if (appointmentHisListManager.getPage() != 1) {
                refreshListView.endLoadMore();
            }
        }

        // Appends every element unfiltered and returns how many there were. Non-list Data adds
        // nothing and returns 0.
        private int handResponse(Object Data) {
            if (Data instanceof ArrayList) {
                dataSource.addAll((ArrayList) Data);
                return ((ArrayList) Data).size();
            }
            return 0;
        }
    });

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onItemClick(int index) {
            // Index 0 is the header. Index i maps to dataSource entry i-1.
            if (index == 0)
                return;
            index -= 1;
            Map itemMap = dataSource.get(index);
            // Rows without a String Id are ignored. ItemType "1", "2" or "3" opens the commodity,
            // destination or commission detail; for example, "2" opens RaiderDetailActivity. Any
            // other type does nothing.
            if (itemMap.get("Id") instanceof String) {
                if (ITEM_TYPE_COMMODITY.equals(itemMap.get("ItemType"))) {
                    CommodityDetailActivity.push((BaseActivity) getActivity(), (String) dataSource.get(index).get("Id"), null);
                }
                if (ITEM_TYPE_DESTINATION.equals(itemMap.get("ItemType"))) {
                    RaiderDetailActivity.push((BaseActivity) getActivity(), (String) dataSource.get(index).get("Id"), null);
                }
                if (ITEM_TYPE_COMMISSION.equals(itemMap.get("ItemType"))) {
                    TravelDetailActivity.push((BaseActivity) getActivity(), (String) dataSource.get(index).get("Id"), null);
                }
            }
        }

        @Override
        public void onLoadMore() {
            // Asks the manager for the next page. The result lands in managerCallSuccess with a
            // page number above 1.
            appointmentHisListManager.loadNextPage();
        }
    };
}
