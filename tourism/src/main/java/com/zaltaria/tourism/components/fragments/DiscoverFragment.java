/*
 * Shows the discover page for one country as a refreshable list whose content sits in a
 * DiscoverInfoView header, and sends taps in that header to detail and list screens. doRefresh
 * stores the country id and starts a refresh once the list view exists. Each refresh calls
 * selalltoptwoManager with that id, and a map "Data" in the response creates the header once and
 * hands the data to it. A header item of type 6 triggers a config request whose bob_url opens
 * ActionActivity. onStart can show a guide pointing at the fourth tab, and onResume and onPause
 * are passed on to the header.
 */
package com.zaltaria.tourism.components.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.DiscoverTravelAdapter;
import com.zaltaria.tourism.components.activitys.ActionActivity;
import com.zaltaria.tourism.components.activitys.CommissionListActivity;
import com.zaltaria.tourism.components.activitys.CommodityDetailActivity;
import com.zaltaria.tourism.components.activitys.RaiderDetailActivity;
import com.zaltaria.tourism.components.activitys.RaiderListActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.activitys.RecommendListActivity;
import com.zaltaria.tourism.components.activitys.TravelDetailActivity;
import com.zaltaria.tourism.components.guide.BlurFragment;
import com.zaltaria.tourism.components.guide.GuideUtil;
import com.zaltaria.tourism.components.views.DiscoverInfoView;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.network.apis.resource.ConfigRequestManager;
import com.zaltaria.tourism.network.apis.selalltop.SelalltoptwoManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscoverFragment extends BaseDiscoverFragment {

    private String countryId;
    private DiscoverInfoView discoverInfoView;

    /**
     * Makes sure the guide is shown at most once per fragment instance, on top of the check done
     * by GuideUtil.shouldGuide.
     */
    private boolean isFirst = true;

    private BlurFragment.BlurFragmentListener blurFragmentListener = new BlurFragment.BlurFragmentListener() {
        @Override
        public void onPressButton(BlurFragment blurFragment) {

        }

        @Override
        public void onPressCircle(BlurFragment blurFragment) {
            // Tapping the circle of the "me" guide switches to tab index 3, the same tab the guide
            // is anchored to in onStart.
            if ("me".equals(blurFragment.getIdentifier())) {
                ((MainActivity)getActivity()).tabBarFragment.setCurrentItem(3);
            }
        }
    };

    private SelalltoptwoManager selalltoptwoManager = new SelalltoptwoManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // The refresh indicator is stopped first on every success; only a map "Data" updates
            // the header, and any other shape leaves the previous content in place.
            refreshListView.endRefresh();
            if (manager.getRespDto().get("Data") instanceof Map) {
                loadDiscoverInfoView();
                discoverInfoView.setDataSource((Map<String, Object>) manager.getRespDto().get("Data"), countryId);
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            refreshListView.endRefresh();
        }
    });

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            // The id is set again before every load, so a refresh always uses the country from the
            // latest doRefresh.
            selalltoptwoManager.id = countryId;
            selalltoptwoManager.loadData();
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onItemClick(int position) {

        }
    };

    private DiscoverInfoView.DiscoverInfoListener discoverInfoListener = new DiscoverInfoView.DiscoverInfoListener() {
        @Override
        public void onItemClick(String id, int type) {
            Intent intent;
            // Type codes: 0 recommendation detail, 1 commodity, 3 raider, 4 commission list for
            // this country, 5 travel, 6 config lookup; other values, such as 2, do nothing.
            switch (type) {
                case 0:
                    intent = new Intent(getActivity(), RecommendDetailActivity.class);
                    intent.putExtra("resource_id", id);
                    push(intent);
                    break;
                case 1:
                    CommodityDetailActivity.push((MainActivity)getActivity(), id, null);
                    break;
                case 3:
                    RaiderDetailActivity.push((MainActivity)getActivity(), id, null);
                    break;
                case 4:
                    CommissionListActivity.push((MainActivity)getActivity(), id, countryId, null);
                    break;
                case 5:
                    TravelDetailActivity.push((MainActivity)getActivity(), id, null);
                    break;
                case 6:
                    // No id is passed on; the result arrives later in configRequestManager's
                    // callback.
                    configRequestManager.loadData();
                    break;
            }
        }

        @Override
        public void onLoadMoreClick(String id, int type) {
            Intent intent;
            switch (type) {
                case 0:
                    intent = new Intent(getActivity(), RecommendListActivity.class);
                    // Extras are added only when non-null, so the list screen receives only the
                    // filters that are actually known.
                    if (id != null) {
                        intent.putExtra("kind", id);
                    }
                    if (countryId != null) {
                        intent.putExtra("country", countryId);
                    }
                    push(intent);
                    break;
                case 2:
                    intent = new Intent(getActivity(), RaiderListActivity.class);
                    if (countryId != null) {
                        intent.putExtra("country", countryId);
                    }
                    if (id != null) {
                        intent.putExtra("pro_id", id);
                    }
                    // For country id "103" the raider list also receives the reference_message
                    // string as its raider_title.
                    if (TextUtils.equals("103", countryId)) {
                        intent.putExtra("raider_title",getString(R.string.reference_message));
                    }
                    push(intent);
                    break;
                case 4:
                    String topTitle = null;
                    // Country "103" uses the overseas_purchase string as the title; other
                    // countries pass a null title.
                    if (TextUtils.equals("103", countryId)) {
                        topTitle = getString(R.string.overseas_purchase);
                    }
                    CommissionListActivity.push((MainActivity)getActivity(), topTitle, null, countryId, null);
                    break;
            }
        }
    };

    private List<Map<String, Object>> dataSource = new ArrayList<>();

    private RefreshListView refreshListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_discover, null);
        refreshListView = (RefreshListView) root.findViewById(R.id.lv_discover_travel);
        // The header is reset with each new view, so loadDiscoverInfoView builds a fresh one for
        // the new list rather than reusing one added to an old list.
        discoverInfoView = null;
        refreshListView.setRefreshListener(refreshListener);
        refreshListView.setListAdapter(new DiscoverTravelAdapter(getActivity(), dataSource));
        // The list only refreshes; next pages are never requested here.
        refreshListView.setLoadMore(false);
        // Starts the refresh that doRefresh could not start while the view was missing.
        if (countryId != null) {
            refreshListView.startRefresh();
        }
        return root;
    }

    @Override
    public void doRefresh(Object... params) {
        super.doRefresh(params);
        try {
            // An empty params array or a non-String first value is caught and logged, leaving the
            // previous countryId unchanged.
            countryId = (String)params[0];
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
        }
        // refreshListView is null until onCreateView, so an early call only stores the id.
        if (countryId != null && refreshListView != null) {
            refreshListView.startRefresh();
        }
    }

    /**
     * The header is created and added once per view; later responses reuse it through setDataSource.
     */
    private void loadDiscoverInfoView() {
        if (discoverInfoView == null) {
            discoverInfoView = new DiscoverInfoView(getActivity());
            discoverInfoView.setDiscoverInfoListener(discoverInfoListener);
            refreshListView.addHeaderView(discoverInfoView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header exists only after the first successful response, so before that there is
        // nothing to resume.
        if (discoverInfoView != null) {
            discoverInfoView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFirst && GuideUtil.shouldGuide("me")) {
            // Requires the host to be a MainActivity whose tab bar has an item at index 3; the
            // guide is anchored to that item's content.
            GuideUtil.guideMe(((MainActivity) getActivity()).tabBarFragment.getItem(3).getContent(), blurFragmentListener).show(getActivity().getSupportFragmentManager());
            isFirst = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (discoverInfoView != null) {
            discoverInfoView.onPause();
        }
    }

    Map<String, Object> data;
    Map<String, Object> map;

    private ConfigRequestManager configRequestManager = new ConfigRequestManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            map = manager.getRespDto();
            // A "Data" value that is not a map gives null, which leads to an empty url and the
            // toast below instead of a crash.
            data = map.get("Data") instanceof Map ? (Map<String, Object>) map.get("Data") : null;

            Object bobUrl = data == null ? null : data.get("bob_url");
            // Example: with no bob_url the url is "", so the else branch shows the toast; a value
            // of 7 would become "7" and open ActionActivity.
            String url = bobUrl == null ? "" : ""+ bobUrl;

            if (url != null && !url.isEmpty()) {
                openLuckDrawActivity(url);
            } else {
                Toast.makeText(getActivity(), "链接丢失", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

    private void openLuckDrawActivity(String url) {
        // The URL reaches ActionActivity as the "url" extra.
        Intent intent = new Intent(getActivity(), ActionActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
