/*
 * Lists the user's order and product entries from one network request, under a header row that
 * shows their count. A refresh sends the logged-in user's cid and session id. On success each
 * element of the response's "Data" list becomes a MyOrderModel, and then the header, the empty
 * view and the list are updated. Tapping a row opens a product detail or an order detail screen,
 * depending on the row's type.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.MyOrderAdapter;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.models.MyOrderModel;
import com.zaltaria.tourism.network.apis.order.ListNewManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BackNavigationActivity {

    private RefreshListView refreshListView;
    /**
     * The adapter receives this same list; it is cleared and refilled on every successful load.
     */
    private List<MyOrderModel> dataSource = new ArrayList<MyOrderModel>();
    private View headerView;

    @Override
    public String title() {
        return getString(R.string.my_order);
    }

    @Override
    public int contentView() {
        return R.layout.activity_my_order;
    }

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        // Inflated with no parent and attached below through addHeaderView, which moves every data
        // row down one list position.
        headerView = LayoutInflater.from(this).inflate(R.layout.section_simple,null);
        // Shows a count of 0 until the first load finishes; it must run after the inflate because
        // renderOrderCount reads headerView.
        renderOrderCount(0);

        MyOrderAdapter orderAdapter = new MyOrderAdapter(this,dataSource);
        refreshListView = (RefreshListView)findViewById(R.id.lv_my_order);
        refreshListView.setListAdapter(orderAdapter);
        refreshListView.setRefreshListener(refreshListener);
        refreshListView.addHeaderView(headerView);
        refreshListView.setLoadMore(false);

        // Starting the refresh calls onRefresh, which sends the first request.
        refreshListView.startRefresh();
    }



    private void renderOrderCount(int count){
        TextView orderCount = (TextView)headerView.findViewById(R.id.tv_section_title);
        // If the header layout has no title view, nothing is shown.
        if (orderCount != null){
            orderCount.setText(String.format(getString(R.string.my_order_count),count));
        }
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        // Passes the caller's resultCode through unchanged.
        pop(null, resultCode);
    }

    //#region Refresh Listener

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            listNewManager.cid = YuetuApplication.getInstance().user.getCid();
            listNewManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
            listNewManager.loadData();
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onItemClick(int position) {
            // positions are shifted by one because of the header view
            if ("product".equals(dataSource.get(position - 1).type)) {
                // A "product" row opens commodity detail by its id. An "order" row opens order
                // detail. Any other type does nothing. For example, list position 1 is dataSource
                // index 0.
                CommodityDetailActivity.push(MyOrderListActivity.this,dataSource.get(position - 1).id,null);
            } else if ("order".equals(dataSource.get(position - 1).type)) {
                Intent intent = new Intent(MyOrderListActivity.this,OrderDetailActivity.class);
                // The "order_id" extra is left out when the id is null.
                if (dataSource.get(position - 1).id != null)
                    intent.putExtra("order_id", dataSource.get(position - 1).id);
                MyOrderListActivity.this.push(intent);
            }
        }
    };

    //#endregion

    private ListNewManager listNewManager = new ListNewManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Cleared before parsing, so a response without a usable "Data" list leaves an empty
            // list, a count of 0 and the empty view.
            dataSource.clear();
            Object data = manager.getRespDto().get("Data");
            // Only an ArrayList is read; any other "Data" value, including null, counts as no
            // entries.
            if (data instanceof ArrayList) {
                ArrayList dataArray = (ArrayList)data;
                for (Object object : dataArray) {
                    MyOrderModel model = new MyOrderModel(object);
                    dataSource.add(model);
                }
            }
            renderOrderCount(dataSource.size());
            refreshListView.showEmptyView(dataSource.size() == 0);
            refreshListView.reload();
            refreshListView.endRefresh();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // On failure the previous rows and count stay as they were.
            refreshListView.endRefresh();
        }
    });
}
