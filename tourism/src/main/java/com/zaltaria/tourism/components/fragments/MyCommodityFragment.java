/*
 * Shows the signed-in user's created appointments in a pull-to-refresh list, paged through
 * AppointmentListManager. The request is sent from refreshListener: onRefresh sets cid, sessionId
 * and type "create" before reloading, and onLoadMore asks for the next page. The success callback
 * appends Map rows to dataSource, closes the matching refresh or load-more indicator, and updates
 * the load-more and empty states. Tapping a row opens its detail for a result, and a result code
 * of 3 reloads the list.
 */
package com.zaltaria.tourism.components.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.MyCommodityAdapter;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.CommodityDetailActivity;
import com.zaltaria.tourism.components.activitys.EntryUserDetailActivity;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.network.apis.appointment.AppointmentListManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCommodityFragment extends BaseFragment {

    private RefreshListView refreshListView;

    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    private static final int DETAIL_REQUEST = 0;

    /**
     * Handed to the adapter and filled in place by the success callback; a first page clears it.
     */
    private List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_commodity, null);
        MyCommodityAdapter adapter = new MyCommodityAdapter(getActivity(), dataSource);
        adapter.setCommodityAdapterListener(listener);
        refreshListView = (RefreshListView) view.findViewById(R.id.lv_my_commodity);
        refreshListView.setListAdapter(adapter);
        refreshListView.setRefreshListener(refreshListener);
        // Called last, after the adapter and refresh listener are attached, so the list's refresh
        // path drives the first load.
        reloadData();
        return view;
    }

    public void reloadData() {
        refreshListView.startRefresh();
    }

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

        @Override
        public void onRefresh() {
            // Credentials are read again on each refresh, so the next pull uses the current
            // session; a signed-in user is required.
            appointmentListManager.cid = YuetuApplication.getInstance().user.getCid();
            appointmentListManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
            appointmentListManager.type = "create";
            appointmentListManager.reloadData();
        }

        @Override
        public void onLoadMore() {
            appointmentListManager.loadNextPage();
        }

        @Override
        public void onItemClick(int position) {
            // Rows whose Id is not a String are not opened; position must index dataSource.
            if (dataSource.get(position).get("Id") instanceof String) {
                CommodityDetailActivity.push((BaseActivity) getActivity(), (String) dataSource.get(position).get("Id"), DETAIL_REQUEST);
            }
        }
    };

    private MyCommodityAdapter.MyCommodityAdapterListener listener = new MyCommodityAdapter.MyCommodityAdapterListener() {
        @Override
        public void onClickCheckUser(int index) {
            // index must be a valid row of dataSource.
            Map<String, Object> map = dataSource.get(index);
            if (map.get("Members") instanceof ArrayList) {
                Bundle bundle = new Bundle();
                // The member list is passed as a Serializable extra under "members"; rows whose
                // Members is not an ArrayList open nothing.
                bundle.putSerializable("members", (ArrayList) map.get("Members"));
                Intent intent = new Intent(getActivity(), EntryUserDetailActivity.class);
                intent.putExtras(bundle);
                push(intent);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DETAIL_REQUEST) {
            // Only result code 3 from the detail screen reloads the list; other results keep the
            // current rows.
            if (resultCode == 3) {
                reloadData();
            }
        }
    }

    // network
    private AppointmentListManager appointmentListManager = new AppointmentListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Object object = appointmentListManager.getRespDto().get("Data");
            // Page 1 comes from onRefresh, so old rows are dropped and the refresh indicator is
            // closed; later pages close the load-more indicator.
            if (appointmentListManager.getPage() == 1) {
                dataSource.clear();
                refreshListView.endRefresh();
            } else {
                refreshListView.endLoadMore();
            }
            int count = handResponse(object);
            // Load-more stays on while a page brings rows, and the second flag is true for any
            // page after the first. Page 1 with no rows gives setLoadMore(false, false) and shows
            // the empty view; page 3 with ten rows gives setLoadMore(true, true).
            refreshListView.setLoadMore(!(count == 0), !(appointmentListManager.getPage() == 1));
            refreshListView.showEmptyView(dataSource.size() == 0);
            refreshListView.reload();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // Failure only closes the indicator that matches the page; existing rows and the
            // load-more state stay as they were.
            if (appointmentListManager.getPage() == 1) {
                refreshListView.endRefresh();
            } else {
                refreshListView.endLoadMore();
            }
        }

        // Counts the raw list, including any non-Map entries it skips, and returns 0 when Data is
        // not a list.
        private int handResponse(Object response) {
            int ret = 0;
            if (response instanceof ArrayList) {
                ArrayList<Map> arrayList = (ArrayList) response;
                for (Object object : arrayList) {
                    if (object instanceof Map) {
                        dataSource.add((Map) object);
                    }
                }
                ret = arrayList.size();
            }
            return ret;
        }

    });
}
