/*
 * Shows shop items in a two-column staggered grid, loaded page by page through a ShopManager
 * request, with an optional image banner as the list header. viewDidLoad binds the views, and
 * initView builds the banner and adapter, wires up the refresh layout and starts a refresh.
 * onRefresh sets the request filters and reloads page 1, and onLoadMore fetches the next page. The
 * request callback rebuilds the list and banner for page 1 or appends later pages, and turns
 * load-more off when a page brings no items. Taps on banners and grid items open a native or web
 * detail screen, chosen by the entry's SourceType.
 */
package com.zaltaria.tourism.components.fragments;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.ShopAdapter;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailWebActivity;
import com.zaltaria.tourism.components.bar.TitleBar;
import com.zaltaria.tourism.components.views.ImageBanner;
import com.zaltaria.tourism.components.views.PopupTopic;
import com.zaltaria.tourism.components.views.TopicTitleView;
import com.zaltaria.tourism.network.apis.selalltop.ShopManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.Constants;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.RefreshUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopFragment extends NavigationFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.discover_customer_refresh)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Backing list handed to ShopAdapter at construction. The request callback clears and extends
     * it in place, each time followed by notifyDataSetChanged.
     */
    private List<Map> dataSource = new ArrayList<>();
    /**
     * Replaced as a whole on each first-page response that carries a banner list. Banner clicks
     * index into it, so its order must match the list passed to imageBanner.setDataSource.
     */
    private ArrayList<Map> bannerSource = new ArrayList<>();

    private String topicId;
    Map<String,Object> data;
    Map<String,Object> map;
    @Override
    public String title() {
        return ResourcesUtils.getString(R.string.lianxuan_mall);
    }
    private ShopAdapter adapter;
    private ImageBanner imageBanner;

    @Override
    public void viewDidLoad(View view) {
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        imageBanner = new ImageBanner(getActivity());
        // Full width and 125dp tall. The banner is attached as an adapter header only once a
        // response brings banners.
        imageBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricsUtil.dip(125)));
        imageBanner.setType(0);
        imageBanner.setOnItemClickListener(imageBannerClickListener);

        adapter = new ShopAdapter(dataSource,(MainActivity)getActivity());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);
        RefreshUtil.config(getActivity(), refreshLayout, refreshListenerAdapter);
        // Triggers the first load: the refresh listener's onRefresh sets the filters and calls
        // reloadData.
        refreshLayout.startRefresh();
    }

    @Override
    public int contentView() {
        return R.layout.fragment_shop;
    }


    private PopupTopic popupTopic;
    private TopicTitleView titleView;
    private String type="2";
    private ImageBanner.OnItemClickListener imageBannerClickListener = new ImageBanner.OnItemClickListener() {
        @Override
        public void onItemClick(String item, ArrayList<String> list) {
            // The clicked item is mapped back to its banner entry by position. If two entries
            // share the same item string, indexOf returns the first, so that entry is the one
            // opened.
            int position = list.indexOf(item);
            Map map = bannerSource.get(position);
            String sourceType = (String) map.get("SourceType");
            // Type "11" opens Otherurl through ACTION_VIEW. Any other type needs a String
            // TourTravelID; SourceType "1" goes to the web detail screen and any other value goes
            // to the native one.
            if (map.get("type").equals("11")){
                Uri data = Uri.parse((String) map.get("Otherurl"));
                Intent intent = new Intent(Intent.ACTION_VIEW, data);
                startActivity(intent);
            }else {
                if (map.get("TourTravelID") instanceof String) {
                    if (TextUtils.equals(sourceType, "1")) {

                        RecommendDetailWebActivity.push((MainActivity) getActivity(), (String) map.get("TourTravelID"), null);
                    } else {
                        RecommendDetailActivity.push((MainActivity) getActivity(), (String) map.get("TourTravelID"), null);
                    }
                }
            }


        }
    };

    private RefreshListenerAdapter refreshListenerAdapter = new RefreshListenerAdapter() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            // Filters are copied onto the manager before reloadData, so the first-page request
            // uses the current type and topic.
            requestManager.type=ShopFragment.this.type;
            requestManager.actid=topicId;

            requestManager.reloadData();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Continues from the manager's current page with the filters set at the last refresh.
            requestManager.loadNextPage();
        }
    };

    private ShopManager requestManager = new ShopManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Object data = requestManager.getRespDto().get("Data");
            // Page 1 means a fresh load. The list is emptied, load-more is re-enabled in case an
            // earlier empty page turned it off, and the refresh spinner stops.
            if (requestManager.getPage() == 1) {
                dataSource.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.finishRefreshing();
                if (data instanceof Map) {
                    Map dataMap = (Map) data;
                    // The banner is touched only when the response holds an ArrayList under
                    // banner; otherwise the previous banner list and header stay. An empty list
                    // removes the header.
                    if (dataMap.get("banner") instanceof ArrayList) {
                        bannerSource = (ArrayList) dataMap.get("banner");
                        if (bannerSource == null || bannerSource.size() <= 0) {
                            adapter.removeHeaderView(imageBanner);
                        } else {
                            // Keeps the same header view from being added twice across repeated
                            // refreshes.
                            if (imageBanner.getParent() == null){
                                adapter.addHeaderView(imageBanner);
                            }
                            imageBanner.setDataSource(bannerSource, "ImgUrl");
                        }
                    }
                }
            } else {
                // Later pages only stop the load-more spinner here; their items are appended
                // below.
                refreshLayout.finishLoadmore();
            }
            if (data instanceof Map) {
                Map dataMap = (Map) data;
                // Items are appended for every page, and on page 1 the grid also jumps back to the
                // top.
                if (validResp(dataMap.get("list"))) {
                    dataSource.addAll((List<Map>) dataMap.get("list"));
                    adapter.notifyDataSetChanged();
                    if (requestManager.getPage() == 1) {
                        recyclerView.scrollToPosition(0);
                    }
                    return;
                }
            }
            // Reached when Data is not a map or its list is missing or empty. Load-more is
            // switched off, and the no-more-data toast appears only for pages after the first, so
            // an empty first page shows just an empty grid.
            refreshLayout.setEnableLoadmore(false);
            if (requestManager.getPage() != 1) {
                MessageUtil.showToast(getString(R.string.no_more_data));
            }

        }

        // True only for a non-null, non-empty List; a map or any other value under list counts as
        // no data.
        private boolean validResp(Object data) {
            return data != null && data instanceof List && !((List) data).isEmpty();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // Failure only stops whichever spinner is running. Existing items and the load-more
            // setting are kept, so a later pull can retry.
            if (requestManager.getPage() == 1) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    });


    @Override
    public void onItemClick(View view, int position) {
        // Only entries whose Id is a String open a detail screen. SourceType "0" goes to the
        // native screen, "1" goes to the web screen, and any other value does nothing.
        Map itemBinding = dataSource.get(position);
        Object id = itemBinding.get("Id");
        String picture = (String) itemBinding.get("Pictures");
        String sourceType = (String) itemBinding.get("SourceType");
        if (id instanceof String) {
            Intent intent = new Intent(getActivity(), RecommendDetailActivity.class);
            intent.putExtra("resource_id", (String) id);
            intent.putExtra("param_to_bottom", false);
            intent.putExtra(Constants.getSingleton().TransitionPicture, picture);
            if (TextUtils.equals(sourceType, "0")) {
                RecommendDetailActivity.push((MainActivity) getActivity(), (String) id, null);
            }else if ( TextUtils.equals(sourceType, "1")){
                RecommendDetailWebActivity.push((MainActivity) getActivity(), (String) id, null);
            }
        }
    }
}
