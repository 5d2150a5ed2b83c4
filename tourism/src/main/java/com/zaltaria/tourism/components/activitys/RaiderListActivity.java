/*
 * Lists destination guides page by page, filtered by the country and pro_id extras, and opens the
 * detail page for a tapped row. viewDidLoad copies the extras into the list manager and starts a
 * refresh. The listener maps refresh to reloadData and load-more to loadNextPage. The manager
 * callback appends the Map rows from the response's Data to dataSource, which is the same list the
 * adapter displays.
 */
package com.zaltaria.tourism.components.activitys;

import android.os.Bundle;
import android.view.View;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.RaiderListAdapter;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.network.apis.selalltop.PlaceListtwoManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 攻略（目的地）列表：按国家（country）或专题（pro_id）分页加载，点击打开攻略详情。
 * 标题可由 raider_title 指定
 */
public class RaiderListActivity extends BackNavigationActivity {

    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_PRO_ID = "pro_id";
    public static final String PARAM_TITLE = "raider_title";

    /**
     * Shared with RaiderListAdapter: the callback changes it in place and reload() redraws it, so
     * the list object must never be replaced.
     */
    private List<Map> dataSource = new ArrayList<>();
    private RefreshListView refreshListView;

    @Override
    public String title() {
        String title = getIntent().getStringExtra(PARAM_TITLE);
        return title != null ? title : getString(R.string.raider);
    }

    @Override
    public int contentView() {
        return R.layout.activity_refresh_list;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        // Set before startRefresh so that the first request already carries the filters; either
        // value may be null.
        placeListtwoManager.id = getIntent().getStringExtra(PARAM_COUNTRY);
        placeListtwoManager.proId = getIntent().getStringExtra(PARAM_PRO_ID);

        refreshListView = (RefreshListView) findViewById(R.id.lv_refresh_list);
        refreshListView.setListAdapter(new RaiderListAdapter(this, dataSource));
        refreshListView.setRefreshListener(refreshListener);
        refreshListView.startRefresh();
    }

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            placeListtwoManager.reloadData();
        }

        @Override
        public void onLoadMore() {
            placeListtwoManager.loadNextPage();
        }

        @Override
        public void onItemClick(int position) {
            // Rows whose Id is missing or is not a String do nothing when tapped.
            if (dataSource.get(position).get("Id") instanceof String) {
                RaiderDetailActivity.push(RaiderListActivity.this, (String) dataSource.get(position).get("Id"), null);
            }
        }
    };

    /**
     * The callback refers to this same field, which is assigned long before any response arrives.
     */
    private PlaceListtwoManager placeListtwoManager = new PlaceListtwoManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Page 1 means a refresh, so the old rows are cleared and the refresh indicator stops.
            // Any later page appends to the rows and ends load-more instead.
            if (placeListtwoManager.getPage() == 1) {
                dataSource.clear();
                refreshListView.endRefresh();
            } else {
                refreshListView.endLoadMore();
            }
            // count counts only the Map entries on this page. When Data is not an ArrayList, or
            // its entries are not Maps, nothing is added.
            int count = 0;
            Object data = manager.getRespDto().get("Data");
            if (data instanceof ArrayList) {
                for (Object object : (ArrayList) data) {
                    if (object instanceof Map) {
                        dataSource.add((Map) object);
                        count++;
                    }
                }
            }
            // Load-more stays on while the latest page returned at least one row. For example, an
            // empty page 3 turns it off.
            refreshListView.setLoadMore(count != 0, placeListtwoManager.getPage() != 1);
            refreshListView.showEmptyView(dataSource.size() == 0);
            refreshListView.reload();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // On failure dataSource is left as it was, and only the indicator for the request type
            // is stopped.
            if (placeListtwoManager.getPage() == 1) {
                refreshListView.endRefresh();
            } else {
                refreshListView.endLoadMore();
            }
        }
    });

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        pop(null, requestCode);
    }
}
