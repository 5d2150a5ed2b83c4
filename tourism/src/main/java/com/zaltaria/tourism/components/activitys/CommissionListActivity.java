/*
 * Lists items for the pro and country ids from the intent, paging through lineListtwoManager, and
 * opens a detail screen for a tapped row according to its ItemType. With a PARAM_PRO_ID extra, the
 * list uses CommissionAdapter, whose favorite button sends one of three requests by item type and
 * records the row each was sent for. Without that extra, RaiderListAdapter is used and favorite
 * clicks are not wired. A successful favorite request, or a detail screen returning result 100 or
 * 101, ends in updateFavoriteRow, which rewrites the row's IsPraise value and redraws. Failed
 * favorite requests leave the row unchanged.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.BaseListViewAdapter;
import com.zaltaria.tourism.adapters.CommissionAdapter;
import com.zaltaria.tourism.adapters.RaiderListAdapter;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.network.apis.collection.CollectionManager;
import com.zaltaria.tourism.network.apis.selalltop.LineListtwoManager;
import com.zaltaria.tourism.network.apis.touraddress.APPAddAddressPraiseManager;
import com.zaltaria.tourism.network.apis.tourtravel.APPAddTravelPraiseManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommissionListActivity extends BackNavigationActivity {
    public static final String PARAM_PRO_ID = "pro_id";
    public static final String PARAM_COUNTRY_ID = "country_id";
    public static final String PARAM_TITLE = "commission_title";

    /**
     * All three detail screens share one request code, so onActivityResult cannot tell them apart
     * and relies on touchPosition to find the row.
     */
    private static final int RAIDER_DETAIL_RQUEST = 0;

    private RefreshListView refreshListView;

    private List<Map> dataSource = new ArrayList<Map>();
    /**
     * Position of the last row tapped or favorited; it stays null until the first tap, and while
     * it is null a returning result is ignored.
     */
    private Integer touchPosition = null;
    /**
     * Rows whose favorite/praise request is in flight, one per manager, so each reply updates the
     * row it was sent for.
     */
    private Map collectionRow;
    private Map addressPraiseRow;
    private Map travelPraiseRow;

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

        @Override
        public void onRefresh() {
            // Without a logged-in user, cid is not set and keeps any earlier value.
            if (YuetuApplication.getInstance().user != null) {
                lineListtwoManager.cid = YuetuApplication.getInstance().user.getCid();
            }

            // An extra that push left out reads back as null here and is passed on as null.
            lineListtwoManager.proId = getIntent().getStringExtra(PARAM_PRO_ID);
            lineListtwoManager.countryId = getIntent().getStringExtra(PARAM_COUNTRY_ID);
            lineListtwoManager.reloadData();
        }

        @Override
        public void onLoadMore() {
            lineListtwoManager.loadNexPage();
        }

        @Override
        public void onItemClick(int position) {
            Map commission = dataSource.get(position);
            touchPosition = position;

            // Type "1" opens commodity detail, "2" raider detail and "3" travel detail. Other
            // types, or an Id that is not a String, open nothing, although touchPosition has
            // already been updated.
            if ("1".equals(commission.get("ItemType"))) {
                if (commission.get("Id") instanceof String) {
                    CommodityDetailActivity.push(CommissionListActivity.this, (String) commission.get("Id"),
                            RAIDER_DETAIL_RQUEST);
                }
            } else if ("2".equals(commission.get("ItemType"))) {
                if (commission.get("Id") instanceof String) {
                    RaiderDetailActivity.push(CommissionListActivity.this, (String) commission.get("Id"), RAIDER_DETAIL_RQUEST);
                }
            } else if ("3".equals(commission.get("ItemType"))) {
                if (commission.get("Id") instanceof String) {
                    TravelDetailActivity.push(CommissionListActivity.this, (String) commission.get("Id"), RAIDER_DETAIL_RQUEST);
                }

            }
        }

    };

    private LineListtwoManager lineListtwoManager = new LineListtwoManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager dataManager) {
            // A page-one reply replaces the rows and stops the refresh spinner; later pages append
            // and stop the load-more footer.
            if (lineListtwoManager.getPage() == 1) {
                dataSource.clear();
                refreshListView.endRefresh();
            } else {
                refreshListView.endLoadMore();
            }

            // Here the rows are read directly from Data, not from a nested list; if Data holds
            // five maps, for example, five rows are appended and load more stays on.
            int resultSize = handleResponse(dataManager.getRespDto().get("Data"));
            refreshListView.setLoadMore(resultSize != 0, lineListtwoManager.getPage() == 1 ? false : true);
            // The empty view shows only when no rows remain after this page, as with an empty
            // first page.
            refreshListView.showEmptyView(dataSource.size() == 0);
            refreshListView.reload();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager dataManager) {
            // When the first page fails, the old rows are kept and only the spinner stops.
            if (lineListtwoManager.getPage() == 1) {
                refreshListView.endRefresh();
            } else {
                refreshListView.endLoadMore();
            }
        }

        private int handleResponse(Object respnseList) {
            if (respnseList instanceof ArrayList) {
                dataSource.addAll((ArrayList<Map>) respnseList);

                return ((ArrayList<Map>) respnseList).size();
            }

            return 0;
        }

    });

    private CollectionManager collectionManager = new CollectionManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager dataManager) {
            // The row is the one captured when the request was sent.
            updateFavoriteRow(collectionRow, collectionManager.isFavorite());
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager dataManager) {
        }

    });
    private APPAddAddressPraiseManager addAddressPraiseManager = new APPAddAddressPraiseManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager dataManager) {
            updateFavoriteRow(addressPraiseRow, addAddressPraiseManager.isPraise);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager dataManager) {
        }

    });

    private APPAddTravelPraiseManager addTravelPraiseManager = new APPAddTravelPraiseManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager dataManager) {
            updateFavoriteRow(travelPraiseRow, addTravelPraiseManager.isPraise);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager dataManager) {
        }

    });

    private CommissionAdapter.CommissionAdapterListener commissionAdapterListener = new CommissionAdapter.CommissionAdapterListener() {

        @Override
        public void onFavoriteClick(int position) {
            // The code continues only when shouldLogin returns false, and the user's session and
            // cid are read below that check.
            if (YuetuApplication.getInstance().shouldLogin(CommissionListActivity.this)) {
                return;
            }
            touchPosition = position;
            Map commission = dataSource.get(position);

            if ("1".equals(commission.get("ItemType"))) {

                // Type "1" hands the whole row to the collection manager without checking Id;
                // types "2" and "3" send only when Id is a String.
                collectionRow = commission;
                collectionManager.setData(commission);
                collectionManager.loadData();
            } else if ("2".equals(commission.get("ItemType"))) {
                if (commission.get("Id") instanceof String) {

                    addressPraiseRow = commission;
                    addAddressPraiseManager.setPraise(commission);
                    addAddressPraiseManager.addressId = (String) commission.get("Id");
                    addAddressPraiseManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                    addAddressPraiseManager.cid = YuetuApplication.getInstance().user.getCid();
                    addAddressPraiseManager.loadData();
                }
            } else if ("3".equals(commission.get("ItemType"))) {
                if (commission.get("Id") instanceof String) {
                    travelPraiseRow = commission;
                    addTravelPraiseManager.setPraise(commission);
                    addTravelPraiseManager.id = (String) commission.get("Id");
                    addTravelPraiseManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                    addTravelPraiseManager.cid = YuetuApplication.getInstance().user.getCid();
                    addTravelPraiseManager.loadData();
                }
            }
        }

    };

    /**
     * This overload passes no title, so title() decides the heading.
     */
    public static void push(BaseActivity activity, String proId, String countryId, Integer requestFlag) {
        push(activity, null, proId, countryId, requestFlag);
    }

    /**
     * Null ids and title are left out of the intent, and a null requestFlag uses the push without
     * a request code.
     */
    public static void push(BaseActivity activity, String title, String proId, String countryId, Integer requestFlag) {
        Intent intent = new Intent(activity, CommissionListActivity.class);

        if (proId != null) {
            intent.putExtra(PARAM_PRO_ID, proId);
        }
        if (countryId != null) {
            intent.putExtra(PARAM_COUNTRY_ID, countryId);
        }
        if (title != null) {
            intent.putExtra(PARAM_TITLE, title);
        }

        if (requestFlag != null) {
            activity.push(intent, requestFlag);
        } else {
            activity.push(intent);
        }
    }

    @Override
    public int contentView() {
        return R.layout.activity_commission_list;
    }

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);

        // A title extra, when present, is set after the base setup has run.
        if (getIntent().getStringExtra(PARAM_TITLE) != null) {
            setTitle(getIntent().getStringExtra(PARAM_TITLE));
        }

        BaseListViewAdapter commissionAdapter;
        // Only a list with a pro id gets CommissionAdapter and the favorite listener;
        // onActivityResult checks for that adapter type, so the RaiderListAdapter list ignores
        // favorite results.
        if (getIntent().getStringExtra(PARAM_PRO_ID) != null) {
            commissionAdapter = new CommissionAdapter(this, dataSource);
            ((CommissionAdapter) commissionAdapter).setAdapterListener(commissionAdapterListener);
        } else {
            commissionAdapter = new RaiderListAdapter(this, dataSource);
        }

        refreshListView = (RefreshListView) findViewById(R.id.lv_commission);
        refreshListView.setListAdapter(commissionAdapter);
        refreshListView.setRefreshListener(refreshListener);
        refreshListView.startRefresh();
    }

    private void updateFavorite(int index, boolean isFavorite) {
        updateFavoriteRow(dataSource.get(index), isFavorite);
    }

    /**
     * Stores the flag as the string "1.0" or "0.0" rather than a boolean, so true writes "1.0",
     * and then reloads the list so the row redraws.
     */
    private void updateFavoriteRow(Map row, boolean isFavorite) {
        row.remove("IsPraise");
        row.put("IsPraise", isFavorite ? "1.0" : "0.0");
        refreshListView.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Applies to the row at touchPosition; any result code other than 100 or 101 leaves the
        // row unchanged.
        if ((requestCode == RAIDER_DETAIL_RQUEST) && (refreshListView.getAdapter() instanceof CommissionAdapter)) {
            if (touchPosition != null) {
                // 100: marked as favorite, 101: favorite removed
                switch (resultCode) {
                case 100: {
                    updateFavorite(touchPosition, true);
                    break;
                }

                case 101: {
                    updateFavorite(touchPosition, false);
                    break;
                }

                default: {
                }
                }
            }
        }
    }

    @Override
    public void pressBack(int requestFlag) {
        super.pressBack(requestFlag);

        pop(null, requestFlag);
    }

    @Override
    public String title() {
        // The heading follows the same pro id test that viewDidLoad uses to choose the adapter.
        if (getIntent().getStringExtra(PARAM_PRO_ID) != null) {
            return getString(R.string.subject);
        } else {
            return getString(R.string.commission);
        }
    }

}
