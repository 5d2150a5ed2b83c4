/*
 * Shows one user's diary entries as a paged list under a header that displays a count.
 * GetTourListManager loads the pages and SupportManager toggles a like on a single row. setParams
 * must supply customerId and sessionId before onCreateView, because the first page is requested
 * there. Pull-to-refresh is disabled, so more entries arrive only through load-more.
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
import com.zaltaria.tourism.adapters.DiaryAdapter;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.DiaryDetailActivity;
import com.zaltaria.tourism.components.activitys.PhotoBrowserActivity;
import com.zaltaria.tourism.components.activitys.PoiDetailActivity;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.models.DiaryModel;
import com.zaltaria.tourism.network.apis.user.GetTourListManager;
import com.zaltaria.tourism.network.apis.user.SupportManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MomentAblumFragment extends BaseFragment {

    /**
     * Shared with the DiaryAdapter. Page 1 clears it, and each loaded page appends to it.
     */
    private List<DiaryModel> dataSource = new ArrayList<>();
    private RefreshListView refreshListView;
    /**
     * onRefresh stays empty because refreshing is switched off in onCreateView.
     */
    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onItemClick(int index) {
            // List index 0 is the header view, so index i maps to dataSource entry i-1. For
            // example, index 3 opens entry 2.
            if(index == 0)
                return;
            DiaryDetailActivity.push((BaseActivity) getActivity(), dataSource.get(index - 1), false, null);
        }

        @Override
        public void onLoadMore() {
            getTourListManager.loadNexPage();
        }
    };
    private DiaryAdapter.DiaryListener diaryListener = new DiaryAdapter.DiaryListener() {
        @Override
        public void onCommentClick(int position) {
            // Positions from DiaryAdapter already skip the header, so they index dataSource
            // directly.
            DiaryDetailActivity.push((BaseActivity) getActivity(), dataSource.get(position), true, null);
        }

        @Override
        public void onLikeClick(int position) {
            // Remembers the row so the asynchronous reply in supportManager updates the right
            // entry.
            currentItem = position;
            DiaryModel diaryModel = dataSource.get(position);
            // Reads the logged-in user directly, so a user must be present. The request sends the
            // diary id and its current suportId.
            supportManager.customerId = YuetuApplication.getInstance().user.getCustomerid();
            supportManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
            supportManager.tid = diaryModel.id;
            supportManager.supportId = diaryModel.suportId;
            supportManager.loadData();
        }

        @Override
        public void onImageClick(String path, ArrayList<String> paths) {
            PhotoBrowserActivity.open((BaseActivity) getActivity(), path, paths);
        }

        @Override
        public void onLocationClick(int position) {
            DiaryModel diaryModel = dataSource.get(position);
            PoiDetailActivity.push((BaseActivity) getActivity(), diaryModel.address,
                    diaryModel.latitude, diaryModel.longitude);
        }
    };
    private int currentItem;
    private SupportManager supportManager = new SupportManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Responses whose Data is not a Map are ignored and leave the row unchanged.
            if (manager.getRespDto().get("Data") instanceof Map) {
                Map map = (Map) manager.getRespDto().get("Data");
                // A non-empty SupportId string marks the row liked: the id is stored and the count
                // is raised, for example from 5 to 6.
                if (map.get("SupportId") instanceof String && !ObjectEmptyUtil.isEmptyObject(map.get("SupportId"))) {
                    dataSource.get(currentItem).suportId = (String) map.get("SupportId");
                    ++(dataSource.get(currentItem).suportCount);
                } else {
                    // Otherwise the like is cleared and the count drops by one, but never below
                    // zero. A count of 0 stays at 0.
                    dataSource.get(currentItem).suportId = null;
                    if (dataSource.get(currentItem).suportCount > 0) {
                        --(dataSource.get(currentItem).suportCount);
                    }
                }
                refreshListView.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });


    private GetTourListManager getTourListManager = new GetTourListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            int rows = 0;
            // Page 1 ends the refresh state, shows the server's totalNumber in the header, and
            // replaces the list. Later pages only end the load-more state.
            if (getTourListManager.getPage() == 1) {
                refreshListView.endRefresh();
                renderCount(getTourListManager.totalNumber);
                dataSource.clear();
            } else {
                refreshListView.endLoadMore();
            }
            rows = handleResponse(manager.getRespDto().get("Data"));
            // Load-more stays on while the last page returned at least one row. An empty page
            // turns it off.
            refreshListView.setLoadMore(rows != 0, getTourListManager.getPage() == 1 ? false : true);
            refreshListView.showEmptyView(dataSource.isEmpty());
            refreshListView.reload();

        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // On failure only the loading state matching the current page is ended. The list
            // itself is kept.
            if (getTourListManager.getPage() == 1) {
                refreshListView.endRefresh();
            } else {
                refreshListView.endLoadMore();
            }
        }

        // Only Map entries become DiaryModel rows, but the whole list size is returned. For
        // example, 10 entries with 9 maps add 9 rows and return 10.
        private int handleResponse(Object Data) {
            int rows = 0;
            if (Data instanceof ArrayList) {
                for (Object object : (ArrayList) Data) {
                    if (object instanceof Map) {
                        dataSource.add(new DiaryModel((Map) object));
                    }
                }
                rows = ((ArrayList) Data).size();
            }
            return rows;
        }
    });


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moment_ablum, null);
        // The header becomes list index 0. renderCount needs it, so it skips while the header is
        // null.
        headerView = inflater.inflate(R.layout.section_simple, null);
        DiaryAdapter adapter = new DiaryAdapter(getActivity(), dataSource);
        adapter.setDiaryListener(diaryListener);
        refreshListView = (RefreshListView) view.findViewById(R.id.lv_moment_album);
        refreshListView.setListAdapter(adapter);
        refreshListView.setRefreshListener(refreshListener);
        refreshListView.addHeaderView(headerView);
        // Pull-to-refresh is off, so onRefresh is never needed.
        refreshListView.setRefreshEnable(false);

        // Requests page 1 as soon as the view exists, using whatever setParams set beforehand.
        getTourListManager.reloadData();
        return view;
    }

    private View headerView;

    @Override
    public void onStart() {
        super.onStart();
        // On each start the header shows the number of rows loaded so far. Once page 1 arrives, it
        // shows the server total instead.
        renderCount(dataSource.size());
    }

    private void renderCount(int count) {
        if (headerView == null) {
            return;
        }
        TextView tvSection = (TextView) headerView.findViewById(R.id.tv_section_title);
        if (tvSection != null) {
            // The count fills the ta_album_count format string.
            tvSection.setText(String.format(getString(R.string.ta_album_count), count));
        }
    }

    /**
     * Must be called before onCreateView so the first request carries these ids.
     */
    public void setParams(String customerId, String sessionId) {
        getTourListManager.customerId = customerId;
        getTourListManager.sessionId = sessionId;
    }
}
