/*
 * Lists the signed-in user's created recommendations in a two-column staggered grid, paged through
 * RecommendListManager. onCreateView builds the adapter over dataSource and wires item clicks and
 * load-more. It then sets the manager's cid from the application user and its type to "create"
 * before the first reloadData. Each successful response appends its Map entries straight into
 * dataSource and refreshes the adapter. An empty or missing page switches the footer to the end
 * layout, and a failure switches it to the reload layout.
 */
package com.zaltaria.tourism.components.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.MyAbilityToWalkAdapter;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailWebActivity;
import com.zaltaria.tourism.components.views.OnLoadMoreListener;
import com.zaltaria.tourism.components.views.OnMultiItemClickListeners;
import com.zaltaria.tourism.components.views.ViewHolder;
import com.zaltaria.tourism.managers.FullyStaggerGridLayoutManager;
import com.zaltaria.tourism.network.apis.resource.RecommendListManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 线路
 */
public class MyAbilityToWalkFragment extends BaseFragment {

    private RecyclerView my_abilitytowalk;
    private View view;
    /**
     * Shared by the adapter and the success callback, which appends to it in place; it is cleared
     * only when page 1 arrives.
     */
    private List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    private MyAbilityToWalkAdapter adapter;
    private View emptyView;
    private View reloadLayout;
    private View endLayout;
    private boolean b = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myabilitytowalk, container, false);
        my_abilitytowalk = (RecyclerView) view.findViewById(R.id.my_abilitytowalk);

        adapter = new MyAbilityToWalkAdapter(getActivity(), dataSource,true);
        // The three footer views are inflated against the list's parent for layout params without
        // being attached, so the adapter can swap them in.
        endLayout = LayoutInflater.from(getActivity()).inflate(R.layout.load_end_layout, (ViewGroup) my_abilitytowalk.getParent(), false);
        reloadLayout = LayoutInflater.from(getActivity()).inflate(R.layout.reload_layout, (ViewGroup) my_abilitytowalk.getParent(), false);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, (ViewGroup) my_abilitytowalk.getParent(), false);

        my_abilitytowalk.setLayoutManager(new FullyStaggerGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            adapter.setOnMultiItemClickListener(new OnMultiItemClickListeners<Map<String, Object>>() {
                @Override
                public void onItemClick(ViewHolder viewHolder, Map<String, Object> map, int itemType, int position) {
                    // SourceType picks the detail screen: "0" opens the native detail and "1" the
                    // web detail. Any other value, including a missing one, opens nothing, since
                    // TextUtils.equals accepts null.
                    String  sourceType =(String) map.get("SourceType");
                    if (map.get("Id") instanceof String) {
                        if (TextUtils.equals(sourceType,"0")){
                            // The host activity must be a MainActivity for these casts to succeed.
                            RecommendDetailActivity.push((MainActivity) getActivity(), (String) map.get("Id"), null);
                        }else
                        if (TextUtils.equals(sourceType,"1")){
                            RecommendDetailWebActivity.push((MainActivity) getActivity(), (String) map.get("Id"), null);
                        }
                    }
                }
            });
        adapter.setLoadingView(R.layout.load_loading_layout);
        adapter.setLoadFailedView(R.layout.load_failed_layout);
        adapter.setLoadEndView(R.layout.load_end_layout);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                    // Every load-more call, reload or not, simply asks for the next page; the end
                    // state is decided in the success callback.
                    recommendListManager.loadNextPage();
            }
        });
        my_abilitytowalk.setAdapter(adapter);
        // A user must be signed in, because cid is read from the application's user object, and
        // both fields must be set before reloadData sends the request.
        recommendListManager.cid = YuetuApplication.getInstance().user.getCid();
        recommendListManager.type = "create";
        recommendListManager.reloadData();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Declared after onCreateView but created with the fragment, so it already exists when the
     * first request goes out. Its callbacks use adapter and the footer views, which onCreateView
     * assigns before that request.
     */
    private RecommendListManager recommendListManager=new RecommendListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // A first page replaces everything, so the old rows are cleared and the grid redrawn
            // before new rows are added.
            if (recommendListManager.getPage() == 1) {
                dataSource.clear();
                adapter.notifyDataSetChanged();
            }
            // A count of zero or less, from an empty list or a non-list Data, marks the end of the
            // data.
            if (handleResponse(recommendListManager.getRespDto().get("Data")) <= 0) {
                adapter.setReloadView(endLayout);
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            adapter.setReloadView(reloadLayout);
        }

        // Appends only Map elements but returns the full list size, so a page of three entries
        // with one non-Map adds two rows and returns 3.
        private int handleResponse(Object response) {
            if (response instanceof ArrayList) {
                ArrayList<Map> arrayList = (ArrayList) response;
                for (Object object : arrayList) {
                    if (object instanceof Map) {
                        dataSource.add((Map) object);
                    }
                }
                adapter.notifyDataSetChanged();
                return arrayList.size();
            } else {
                // On page 1 a non-list response shows no toast; only later pages report that
                // nothing more is available.
                if (recommendListManager.getPage() != 1) {
                    MessageUtil.showToast(getString(R.string.no_more_data));
                }
                return 0;
            }
        }

    });
}
