/*
 * Lists the user's collected items and praised entries together in one sorted list under a count
 * header. A refresh runs two requests in sequence. When the favourite list succeeds, its callback
 * clears dataSource, starts the praise request and fills the list with collection models. The
 * praise callback then appends praise models, sorts the list, updates the count and empty view,
 * and ends the refresh. Tapping an item opens a detail screen chosen by the model's type. The
 * detail result either restarts the refresh or removes the tapped row. dataSource is the list the
 * adapter was built with, so changes appear after reload.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.MyFavoriteAdapter;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.models.MyFavoriteModel;
import com.zaltaria.tourism.network.apis.collection.FavoriteListManager;
import com.zaltaria.tourism.network.apis.tourtravel.APPGetPerPraiseManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFavoriteActivity extends BackNavigationActivity {

    /**
     * One request code is used for every detail screen. onActivityResult reads resultCode 1 as
     * "refresh" and 101 as "remove the tapped row".
     */
    private static final int DETAIL_REQUEST = 0;

    private View headerView;
    private List<MyFavoriteModel> dataSource = new ArrayList<MyFavoriteModel>();

    private RefreshListView refreshListView;

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            favoriteListManager.cid = YuetuApplication.getInstance().user.getCid();
            favoriteListManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
            favoriteListManager.loadData();
        }

        @Override
        public void onItemClick(int position) {
            // Position 0 is the count header, so rows are shifted by one. For example, tapping
            // position 3 opens dataSource.get(2) and stores 2 in touchPosition.
            if (position == 0) {
                return;
            }
            touchPosition = position-1;
            int adjustPosition = position-1;
            // The type is matched against four fixed strings. A type that matches none still
            // records touchPosition but opens nothing.
            if ("资源服务".equals(dataSource.get(adjustPosition).type)) {
                Intent intent = new Intent(MyFavoriteActivity.this, RecommendDetailActivity.class);
                intent.putExtra("resource_id", dataSource.get(adjustPosition).id);
                push(intent, DETAIL_REQUEST);
            }else if ("约会".equals(dataSource.get(adjustPosition).type)){
                CommodityDetailActivity.push(MyFavoriteActivity.this, dataSource.get(adjustPosition).id,
                        DETAIL_REQUEST);
            }else if ("1".equals(dataSource.get(adjustPosition).type)){
                RaiderDetailActivity.push(MyFavoriteActivity.this, dataSource.get(adjustPosition).id,
                        DETAIL_REQUEST);
            }else if ("2".equals(dataSource.get(adjustPosition).type)){
                TravelDetailActivity.push(MyFavoriteActivity.this, dataSource.get(adjustPosition).id,
                        DETAIL_REQUEST);
            }
        }

        @Override
        public void onLoadMore() {

        }
    };

    /**
     * Holds the index of the last tapped row and is null until a row is tapped. The delete result
     * uses it.
     */
    private Integer touchPosition;

    /**
     * This request runs only after the favourite list has succeeded. Both outcomes finish the same
     * way, so a failed praise request still shows the collection entries already added.
     */
    private APPGetPerPraiseManager appGetPerPraiseManager =   new APPGetPerPraiseManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Object data = manager.getRespDto().get("Data");
            if (data instanceof ArrayList) {
                for (Object object: (ArrayList)data) {
                    MyFavoriteModel model = new MyFavoriteModel();
                    model.newPraise(object);
                    dataSource.add(model);
                }
            }

            // The sort uses MyFavoriteModel's natural ordering, so collections and praises end up
            // interleaved by that order.
            Collections.sort(dataSource);
            renderFavoriteCount(dataSource.size());
            refreshListView.showEmptyView(dataSource.size() == 0);
            refreshListView.reload();
            refreshListView.endRefresh();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            Collections.sort(dataSource);
            renderFavoriteCount(dataSource.size());
            refreshListView.showEmptyView(dataSource.size() == 0);
            refreshListView.reload();
            refreshListView.endRefresh();
        }
    });

    private FavoriteListManager favoriteListManager =   new FavoriteListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // The list is cleared here rather than in onRefresh, so a failed favourite request
            // keeps the old rows.
            dataSource.clear();

            // The praise request needs only the cid, not the session id.
            appGetPerPraiseManager.cid = YuetuApplication.getInstance().user.getCid();
            appGetPerPraiseManager.loadData();

            Object data = manager.getRespDto().get("Data");
            if (data instanceof ArrayList) {
                for (Object object: (ArrayList)data) {
                    MyFavoriteModel model = new MyFavoriteModel();
                    model.newCollection(object);
                    dataSource.add(model);
                }
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // On failure, only the refresh spinner stops; the praise request is not started.
            refreshListView.endRefresh();
        }
    });

    @Override
    public void viewDidLoad(View rootView, Bundle state) {
        super.viewDidLoad(rootView, state);

        headerView = LayoutInflater.from(this).inflate(R.layout.section_simple, null);
        renderFavoriteCount(0);

        MyFavoriteAdapter adapter = new MyFavoriteAdapter(this, dataSource);

        refreshListView = (RefreshListView)findViewById(R.id.lv_my_favorite);
        // Paging is off; onLoadMore does nothing.
        refreshListView.setLoadMore(false);
        refreshListView.setListAdapter(adapter);
        refreshListView.setRefreshListener(refreshListener);
        refreshListView.addHeaderView(headerView);

        refreshListView.startRefresh();
    }

    /**
     * Looks up the title view in the header on each call. The string resource is a format filled
     * with the count, so 5 entries gives the text with 5 in it.
     */
    private void renderFavoriteCount(int favoriteCount) {
        TextView tvSectionTitle = (TextView)headerView.findViewById(R.id.tv_section_title);
        if (tvSectionTitle != null) {
            tvSectionTitle.setText(String.format(getString(R.string.my_favorite_count), favoriteCount));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == DETAIL_REQUEST
                && resultCode == 1) {
            refreshListView.startRefresh();
        }

        // 详情页删除后从列表移除
        if (requestCode == DETAIL_REQUEST
                && resultCode == 101
                && touchPosition != null) {

            // Calling intValue() selects remove(int index); passing the Integer itself would call
            // remove(Object) and search for an equal element.
            dataSource.remove(touchPosition.intValue());

            renderFavoriteCount(dataSource.size());
            refreshListView.reload();
        }
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        pop(null, resultCode);
    }

    @Override
    public String title() {
        return getString(R.string.my_favorite);
    }

    @Override
    public int contentView() {
        return R.layout.activity_favorite;
    }
}
