/*
 * Shows another user's history items in a two-column staggered grid, paged through HisListManager.
 * onCreateView builds the adapter over dataSource, sends item clicks to RecommendDetailActivity,
 * and starts the first request for the id given to setUserId, so setUserId must be called before
 * the view is created. Each successful response is buffered in dataList instead of being added to
 * the grid. The next load-more callback hands that buffer to the adapter and asks for the
 * following page.
 */
package com.zaltaria.tourism.components.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.RecommendAdapter;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.views.OnLoadMoreListener;
import com.zaltaria.tourism.components.views.OnMultiItemClickListeners;
import com.zaltaria.tourism.components.views.ViewHolder;
import com.zaltaria.tourism.network.apis.resource.HisListManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MomentsRecommendFragment extends BaseFragment {

    public RecyclerView refreshListView;

    private RecommendAdapter adpater;
    /**
     * Backs the adapter; the success callback empties it when page 1 arrives, so a reload drops
     * all earlier rows.
     */
    private List<Map> dataSource = new ArrayList<>();
    /**
     * Holds the most recently fetched page until it is handed to the adapter. It is cleared and
     * refilled on each successful response that carries a list.
     */
    private List<Map> dataList = new ArrayList<>();
    private View headerView;
    private View reloadLayout;
    private View endLayout;
    private View emptyView;

    /**
     * Read only once, in onCreateView, where it is copied to the manager's targetId; setting it
     * later does not start a new fetch.
     */
    private String userId;

    /**
     * Callbacks for the paged history request use adpater and emptyView. The first request is only
     * issued at the end of onCreateView, after both are assigned.
     */
    private HisListManager hisListManager = new HisListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Page 1 means a fresh load, so earlier rows are cleared before the new response is
            // processed.
            if (hisListManager.getPage() == 1) {
                dataSource.clear();
            }
            // Fills dataList only; these rows reach the grid on the next onLoadMore.
            handResponse(manager.getRespDto().get("Data"));
            adpater.setEmptyView(emptyView);
            adpater.notifyDataSetChanged();
            renderCount(dataSource.size());
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // Failure leaves dataSource and dataList untouched and shows the reload layout in
            // their place.
            adpater.setReloadView(reloadLayout);
        }

        // Copies only Map elements into dataList but returns the raw list size. A list of five
        // entries with one non-Map gives four buffered rows and a result of 5. A non-list Data
        // returns 0 and leaves dataList as it was.
        private int handResponse(Object response) {
            if (response instanceof ArrayList) {
                dataList.clear();
                ArrayList<Map> arrayList = (ArrayList) response;
                for (Object object : arrayList) {
                    if (object instanceof Map) {
                        dataList.add((Map) object);
                    }
                }
                return arrayList.size();
            } else {
                return 0;
            }
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, null);

        headerView = inflater.inflate(R.layout.section_simple, null);
        adpater = new RecommendAdapter(getActivity(), dataSource, true);

        refreshListView = (RecyclerView) view.findViewById(R.id.lv_recommend);
        refreshListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // These views are inflated against the list's parent for layout params but not attached,
        // so the adapter can place them as footer or empty views.
        reloadLayout = LayoutInflater.from(getActivity()).inflate(R.layout.reload_layout, (ViewGroup) refreshListView.getParent(), false);
        endLayout = LayoutInflater.from(getActivity()).inflate(R.layout.load_end_layout, (ViewGroup) refreshListView.getParent(), false);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, (ViewGroup) refreshListView.getParent(), false);

        adpater.setOnMultiItemClickListener(new OnMultiItemClickListeners<Map>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, Map map, int itemType, int position) {
                // Items without a String Id are ignored instead of being opened.
                if (map.get("Id") instanceof String) {
                    Intent intent = new Intent(getActivity(), RecommendDetailActivity.class);
                    // The detail screen receives the id under resource_id.
                    intent.putExtra("resource_id", ((String) map.get("Id")));
                    push(intent);
                }
            }
        });

        adpater.setLoadingView(R.layout.load_loading_layout);
        adpater.setLoadFailedView(R.layout.load_failed_layout);
        adpater.setLoadEndView(R.layout.load_end_layout);
        adpater.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // A non-reload call with nothing buffered means the last response brought no rows,
                // so the end layout is shown and no further page is requested. A reload always
                // requests again, even with an empty buffer.
                if (!isReload && dataList.size() == 0) {
                    adpater.setReloadView(endLayout);
                } else {
                    // The next page is requested first, then the buffered page is handed over as a
                    // copy, so clearing dataList afterwards does not empty the list the adapter
                    // received.
                    hisListManager.loadNextPage();
                    adpater.setLoadMoreData(new ArrayList<>(dataList));
                    dataList.clear();
                }
            }
        });

        refreshListView.setAdapter(adpater);

        // The target must be set before reloadData sends the first request.
        hisListManager.targetId = userId;
        hisListManager.reloadData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        renderCount(dataSource.size());
    }

    private void renderCount(int count) {
        // headerView is only inflated in onCreateView, so calls made before that return early.
        if (headerView == null) {
            return;
        }
        TextView sectionTitleTextView = (TextView) headerView.findViewById(R.id.tv_section_title);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
