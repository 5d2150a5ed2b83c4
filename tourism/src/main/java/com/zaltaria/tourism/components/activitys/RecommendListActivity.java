/*
 * Shows a paged, pull-to-refresh list of resources for the country and kind passed in the intent,
 * with a title drop-down that switches between two menu entries. viewDidLoad builds the menu from
 * the kind, adds the drop-down title, asks for the current location and starts a refresh. The
 * refresh listener drives resourceListManager, whose callback fills the shared dataSource and
 * tells the list view whether more pages can load. Picking a menu entry changes the manager's type
 * and refreshes, and returning from a detail screen with a delete result refreshes again.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.RecommendAdapter;
import com.zaltaria.tourism.components.views.DropDownMenuView;
import com.zaltaria.tourism.components.views.ImageTextView;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.managers.LocationManager;
import com.zaltaria.tourism.network.apis.selalltop.ResourceListManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendListActivity extends BackNavigationActivity {

    public static final String PARAMS_COUNTRY = "country";
    public static final String PARAMS_KIND = "kind";

    private static final int DETAIL_REQUEST = 0;
    /**
     * Rows from resourceListManager, filled by its success callback and read by position in
     * onItemClick; page 1 replaces the contents, later pages append.
     */
    private List<Map> dataSource = new ArrayList<>();
    private RefreshListView refreshListView;
    private ImageTextView imageTextView;
    /**
     * Two title strings chosen by the kind extra; index 0 maps to type 0 and index 1 to type 1 in
     * the drop-down listener. It stays empty for any other kind.
     */
    private List<String> menuSource = new ArrayList<>();

    @Override
    public int contentView() {
        return R.layout.activity_recommend_list;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);

        // Must run before renderTitle, which does nothing while menuSource is empty.
        initMenuSource();

        renderTitle();

        // When the location arrives, the callback only writes coordinates into the manager; it
        // does not start a request itself.
        new LocationManager().getCurrentLocation(onLocationComplete);

        RecommendAdapter adapter = new RecommendAdapter(this, dataSource, false);

        refreshListView = (RefreshListView) findViewById(R.id.lv_recommend_list);
        refreshListView.setRefreshListener(refreshListener);
        // Triggers the listener's onRefresh, which issues the first request.
        refreshListView.startRefresh();
    }

    private void initMenuSource() {
        String kind = getIntent().getStringExtra(PARAMS_KIND);

        // The literals are compared by content, so a missing kind extra (null) leaves the menu
        // empty.
        if ("1".equals(kind)) {
            menuSource.add(getString(R.string.food_all));
            menuSource.add(getString(R.string.food_nearby));

        } else if ("2".equals(kind)) {
            menuSource.add(getString(R.string.hotel_all));
            menuSource.add(getString(R.string.hotel_nearby));
        }
    }

    private void renderTitle() {
        if (menuSource.size() == 0){
            return;
        }

        // Keeps a second title view from being added if renderTitle runs again.
        if (imageTextView == null){
            imageTextView = new ImageTextView(RecommendListActivity.this);
            imageTextView.setOnClickListener(this);

            imageTextView.setText(menuSource.get(0));
            imageTextView.setDrawable(R.drawable.icon_jt_down);
            addTitleView(imageTextView);
        }
    }

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

        @Override
        public void onRefresh() {
            // Country and kind are reread from the intent on every refresh, and reloadData
            // restarts paging.
            resourceListManager.id = getIntent().getStringExtra(PARAMS_COUNTRY);
            resourceListManager.kind = getIntent().getStringExtra(PARAMS_KIND);
            resourceListManager.reloadData();
        }

        @Override
        public void onLoadMore() {
            resourceListManager.loadNexPage();
        }

        @Override
        public void onItemClick(int position) {
            // Rows whose Id is absent or not a String do not open anything.
            if (dataSource.get(position).get("Id") instanceof String) {
                Intent intent = new Intent(RecommendListActivity.this, RecommendDetailActivity.class);
                intent.putExtra("resource_id", (String) dataSource.get(position).get("Id"));
                // DETAIL_REQUEST lets onActivityResult recognise the return from this detail
                // screen.
                push(intent, DETAIL_REQUEST);
            }
        }
    };

    private ResourceListManager resourceListManager = new ResourceListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            boolean canLoadMore = false;
            // Page 1 is a fresh load, so old rows are cleared before the new ones are appended and
            // the pull-to-refresh indicator is closed; any other page closes the load-more footer
            // instead.
            if (resourceListManager.getPage() == 1) {
                dataSource.clear();
                refreshListView.endRefresh();
            } else {
                refreshListView.endLoadMore();
            }

            // A page that yields rows keeps load-more on. For example, a Data list of 10 maps
            // returns 10, while an empty list or a Data value that is not an ArrayList returns 0
            // and turns it off.
            canLoadMore = handleResponse(manager.getRespDto().get("Data")) != 0;

            refreshListView.setLoadMore(canLoadMore, resourceListManager.getPage() != 0);
            refreshListView.showEmptyView(dataSource.size() == 0);
            refreshListView.reload();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // Only the running indicator is closed; dataSource and the load-more state stay as
            // they were.
            if (resourceListManager.getPage() == 1) {
                refreshListView.endRefresh();
            } else {
                refreshListView.endLoadMore();
            }
        }


        private int handleResponse(Object obj) {
            if (obj instanceof ArrayList<?>) {
                dataSource.addAll((ArrayList<Map>) obj);
                return ((ArrayList) obj).size();
            }
            return 0;
        }
    });

    private LocationManager.OnLocationComplete onLocationComplete = new LocationManager.OnLocationComplete() {
        @Override
        public void complete(AMapLocation location) {
            if (location != null){
                resourceListManager.lat = String.valueOf(location.getLatitude());
                resourceListManager.lng = String.valueOf(location.getLongitude());
            }
        }

        @Override
        public void error(String msg) {

        }
    };

    private DropDownMenuView.DropDownMenuListener dropDownMenuListener = new DropDownMenuView.DropDownMenuListener() {
        @Override
        public void onDismiss() {
            imageTextView.setDrawable(R.drawable.icon_jt_down);
        }

        @Override
        public void onShow() {
            imageTextView.setDrawable(R.drawable.icon_jt_up);
        }

        @Override
        public void onItemClick(int position) {
            imageTextView.setText(menuSource.get(position));

            // The first menu entry sets type 0 and any other entry sets type 1; the refresh then
            // reloads from page 1 with the new type.
            if (position == 0){
                resourceListManager.type = 0;
            }else {
                resourceListManager.type = 1;
            }
            refreshListView.startRefresh();

        }
    };



    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The arrow flips up as the menu opens, and dropDownMenuListener flips it back on dismiss.
        if (v == imageTextView){
            imageTextView.setDrawable(R.drawable.icon_jt_up);

            DropDownMenuView dropDownMenuView = new DropDownMenuView(RecommendListActivity.this, menuSource);
            dropDownMenuView.setDropDownMenuListener(dropDownMenuListener).show(mTitleBar);
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A delete result from the detail screen makes the list fetch its data again.
        if (requestCode == DETAIL_REQUEST && resultCode == RecommendDetailActivity.RESULT_DELETE){
            refreshListView.startRefresh();
        }
    }




    @Override
    public void pressBack(int back) {
        super.pressBack(back);
        // Closes the screen with null data and result code 0.
        pop(null, 0);
    }
}
