/*
 * Shows the current user's favourites in a two-column staggered grid and opens a detail screen
 * when one is tapped. On load it copies the user's cid and session id into the favourite-list
 * manager and requests the list. Each response clears the shared dataSource and rebuilds it from
 * "Data". The praise manager appends its own entries to the same list, sorts it and refreshes the
 * adapter. The adapter holds the same list, so changes to dataSource only appear after a notify.
 */
package com.zaltaria.tourism.components.activitys;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.MyCollectAdapter;
import com.zaltaria.tourism.models.MyFavoriteModel;
import com.zaltaria.tourism.network.apis.collection.FavoriteListManager;
import com.zaltaria.tourism.network.apis.tourtravel.APPGetPerPraiseManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionActivity extends BackNavigationActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private RecyclerView my_rv_collect;
    private MyCollectAdapter adapter;
    private List<MyFavoriteModel> dataSource = new ArrayList<>();
    /**
     * Set to false after the first successful favourite-list response has notified the adapter.
     */
    private boolean firstLoad = true;
    //收藏信息
    private com.lcodecore.tkrefreshlayout.RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            favoriteListManager.cid = YuetuApplication.getInstance().user.getCid();
            favoriteListManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
            favoriteListManager.loadData();
        }
    };

    private FavoriteListManager favoriteListManager = new FavoriteListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Clearing first means a response with no "Data" list leaves the favourites empty.
            dataSource.clear();
            Object obj = manager.getRespDto().get("Data");
            if (obj instanceof ArrayList) {
                for (Object object : (ArrayList) obj) {
                    MyFavoriteModel model = new MyFavoriteModel();
                    model.newCollection(object);
                    dataSource.add(model);
                }
            }
            // Only the first successful response notifies the adapter; after that firstLoad stays
            // false, so later responses change dataSource without a notify from here.
            if (adapter != null & firstLoad) {
                adapter.notifyDataSetChanged();
                firstLoad = false;
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

    /**
     * Adds praise entries to whatever is already in dataSource, so they sit alongside the
     * collected items.
     */
    private APPGetPerPraiseManager appGetPerPraiseManager = new APPGetPerPraiseManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Object obj = manager.getRespDto().get("Data");
            if (obj instanceof ArrayList) {
                for (Object object : (ArrayList) obj) {
                    MyFavoriteModel model = new MyFavoriteModel();
                    model.newPraise(object);
                    dataSource.add(model);
                }
            }
            // Orders the combined list using MyFavoriteModel's own ordering before refreshing.
            Collections.sort(dataSource);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        my_rv_collect = (RecyclerView) rootView.findViewById(R.id.my_rv_collect);

        // The adapter is given dataSource itself, so clearing or refilling the list changes what
        // it shows once notified.
        adapter = new MyCollectAdapter(this, dataSource);

        my_rv_collect.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        my_rv_collect.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(this);

        // The manager needs the user's cid and session id set before loadData.
        favoriteListManager.cid = YuetuApplication.getInstance().user.getCid();
        favoriteListManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        favoriteListManager.loadData();
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        pop(null, requestCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(View view, int position) {
        // sourceType "0" opens the native detail screen and "1" the web detail screen; other
        // types, or a null id, do nothing.
        String sourceType = dataSource.get(position).sourceType;
        String resourceInfoId = dataSource.get(position).id;
        if(resourceInfoId != null){
            if (TextUtils.equals(sourceType,"0")){
                RecommendDetailActivity.push(this, dataSource.get(position).id, null);
            } else if(TextUtils.equals(sourceType,"1")){
                RecommendDetailWebActivity.push(this, dataSource.get(position).id, null);
            }
        }

    }
    @Override
    public int contentView() {
        return R.layout.activity_collection;
    }

    @Override
    public String title() {
        return "我的收藏";
    }
}
