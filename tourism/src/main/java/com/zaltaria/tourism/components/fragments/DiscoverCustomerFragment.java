/*
 * Shows a two-column staggered grid of discover items for one country, with an image banner as the
 * grid's header, loaded page by page through pull-to-refresh and load-more. doRefresh stores the
 * country id and starts a refresh once the view exists, and onCreateView starts one if the id
 * arrived first. The refresh listener picks one of two request managers by that id: "0" uses
 * newUserTopicManager, and any other id uses requestManager with the id and the current user's
 * cid. Both managers' callbacks share dataSource, bannerSource and the refresh layout: page 1
 * replaces the list and banner, later pages append, and a missing or empty list turns load-more
 * off. Taps on banner images and grid items open detail, shop or browser screens chosen from
 * fields of the tapped map.
 */
package com.zaltaria.tourism.components.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.DiscoverCustomAdapter;
import com.zaltaria.tourism.components.activitys.ActionActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailWebActivity;
import com.zaltaria.tourism.components.activitys.ShopActivity;
import com.zaltaria.tourism.components.views.ImageBanner;
import com.zaltaria.tourism.network.apis.resource.ConfigRequestManager;
import com.zaltaria.tourism.network.apis.selalltop.NewUserTopicManager;
import com.zaltaria.tourism.network.apis.selalltop.SelalltoptwoManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.Constants;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.RefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscoverCustomerFragment extends BaseDiscoverFragment implements
        BaseQuickAdapter.OnRecyclerViewItemClickListener{

    /**
     * Quick adapter for the grid; the banner is attached to it as a header view rather than as a
     * grid item.
     */
    private DiscoverCustomAdapter adapter;

    private TwinklingRefreshLayout refreshLayout;
    private ImageBanner imageBanner;

    /**
     * Rows of the grid, filled by the two request callbacks and read by position in onItemClick;
     * each change to it is followed by notifyDataSetChanged.
     */
    private List<Map> dataSource = new ArrayList<>();
    /**
     * Country id received through doRefresh; while it is null no request is made, and the value
     * "0" selects the new-user topic request instead of the country request.
     */
    private String countryId;

    private RecyclerView recyclerView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_discover_customer, null);

        imageBanner = new ImageBanner(getActivity());
        // Full-width banner with a fixed height of 125 dip, converted to pixels by MetricsUtil.
        imageBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MetricsUtil.dip(125)));
        imageBanner.setType(0);
        imageBanner.setOnItemClickListener(imageBannerClickListener);

        // The adapter takes the host as a MainActivity, so this cast fails if the fragment is
        // placed in any other activity.
        adapter = new DiscoverCustomAdapter(dataSource, (MainActivity) getActivity());
        recyclerView = (RecyclerView)root.findViewById(R.id.discover_customer_recycler);
        // Two columns that scroll vertically; item heights may differ, which is why a staggered
        // layout is used.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(imageBanner);
        adapter.setOnRecyclerViewItemClickListener(this);

        refreshLayout = (TwinklingRefreshLayout) root.findViewById(R.id.discover_customer_refresh);
        RefreshUtil.config(getActivity(), refreshLayout, refreshListenerAdapter);

        // If doRefresh ran before the view existed, the id is already stored but no refresh could
        // start then; this starts it now.
        if (countryId != null) {
            refreshLayout.startRefresh();
        }

        return root;

    }

    @Override
    public void doRefresh(Object... params) {
        // params[0] is expected to be the country id as a String; an empty array or a non-String
        // value is caught and logged, leaving the previous countryId unchanged.
        super.doRefresh(params);
        try {
            countryId = (String)params[0];
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
        }
        // refreshLayout is null until onCreateView runs, so an early call only stores the id and
        // the refresh starts later.
        if (countryId != null && refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    private RefreshListenerAdapter refreshListenerAdapter =
            new RefreshListenerAdapter() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            // With no country yet there is nothing to load, so the spinner is stopped at once.
            if (countryId == null) {
                refreshLayout.finishRefreshing();
                return;
            }
            if (!countryId.equals("0")){
                // The id and the user's cid are set again before every reload, so the request
                // always follows the latest doRefresh and the logged-in user.
                requestManager.isV2 = true;
                requestManager.id = countryId;
                requestManager.cid = YuetuApplication.getInstance().user.getCid();
                requestManager.reloadData();
            } else {
                newUserTopicManager.cid = YuetuApplication.getInstance().user.getCid();
                newUserTopicManager.reloadData();
            }
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Uses the same "0" test as onRefresh, so the next page comes from the manager that
            // loaded the current list.
            if (!countryId.equals("0")){
                requestManager.loadNextPage();
            } else {
                newUserTopicManager.loadNextPage();
            }
        }
    };

    private SelalltoptwoManager requestManager = new SelalltoptwoManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // "Data" is expected to be a map that may hold a "banner" list and a "list" of grid
            // rows; any other shape skips both.
            Object vo = requestManager.getRespDto().get("Data");
            // Page 1 is a fresh load: the old rows are dropped, load-more is re-enabled because an
            // earlier empty page may have turned it off, and the banner is replaced when the
            // response has one.
            if (requestManager.getPage() == 1) {
                dataSource.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.finishRefreshing();
                if (vo instanceof Map
                        && ((Map)vo).get("banner") instanceof ArrayList) {
                    bannerSource = (ArrayList<Map>) ((Map)vo).get("banner");
                    imageBanner.setDataSource(bannerSource, "ImgUrl");
                }
            } else {
                refreshLayout.finishLoadmore();
            }
            // Example: a page 3 response with an empty "list" turns load-more off and shows the
            // no-more-data toast, while an empty page 1 leaves the grid empty with no toast.
            if (vo instanceof Map
                    && validResp(((Map)vo).get("list"))) {
                dataSource.addAll((List<Map>)((Map)vo).get("list"));
                adapter.notifyDataSetChanged();
                if (requestManager.getPage() == 1) {
                    // After a fresh load the grid jumps back to the top so the new first rows are
                    // visible.
                    recyclerView.scrollToPosition(0);
                }
            } else {
                refreshLayout.setEnableLoadmore(false);
                if (requestManager.getPage() != 1) {
                    MessageUtil.showToast(getString(R.string.no_more_data));
                }
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // On failure only the spinner for the current page is stopped; the rows already shown
            // stay as they are.
            if (requestManager.getPage() == 1) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    });

    /**
     * Same handling as requestManager, used when the country id is "0".
     */
    private NewUserTopicManager newUserTopicManager = new NewUserTopicManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Object vo = newUserTopicManager.getRespDto().get("Data");
            if (newUserTopicManager.getPage() == 1) {
                dataSource.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.finishRefreshing();
                if (vo instanceof Map
                        && ((Map)vo).get("banner") instanceof ArrayList) {
                    bannerSource = (ArrayList<Map>) ((Map)vo).get("banner");
                    imageBanner.setDataSource(bannerSource, "ImgUrl");
                }
            } else {
                refreshLayout.finishLoadmore();
            }
            if (vo instanceof Map
                    && validResp(((Map)vo).get("list"))) {
                dataSource.addAll((List<Map>)((Map)vo).get("list"));
                adapter.notifyDataSetChanged();
                if (newUserTopicManager.getPage() == 1) {
                    recyclerView.scrollToPosition(0);
                }
            } else {
                refreshLayout.setEnableLoadmore(false);
                if (newUserTopicManager.getPage() != 1) {
                    MessageUtil.showToast(getString(R.string.no_more_data));
                }
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if (newUserTopicManager.getPage() == 1) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    });

    /**
     * True only for a non-empty List; null, a non-list value and an empty list all count as no
     * data.
     */
    private boolean validResp(Object vo) {
        return vo != null && vo instanceof List && !((List)vo).isEmpty();
    }


    /**
     * Banner maps from the latest page-1 response, kept in the same order as the banner images so
     * the click listener can index into them.
     */
    private ArrayList<Map> bannerSource = new ArrayList<>();


    private ImageBanner.OnItemClickListener imageBannerClickListener = new ImageBanner.OnItemClickListener() {
        @Override
        public void onItemClick(String item, ArrayList<String> source) {
            // The tapped image is looked up by indexOf in the banner's source list, and that
            // position is used in bannerSource; if the same image appears twice, the first
            // matching entry is used.
            int index = source.indexOf(item);
            Map dataSource = bannerSource.get(index);

            final String type = (String) dataSource.get("SourceType");
            // A "type" of "11" opens the map's Otherurl in whatever app handles ACTION_VIEW for
            // that URI.
            if (dataSource.get("type").equals("11")) {
                String url = (String) dataSource.get("Otherurl");

                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                // type == 0    跳转多语 type == 1    跳转外部网页
                if (dataSource.get("TourTravelID") instanceof String) {
                    // A SourceType of "1" opens the web detail screen; any other value opens the
                    // native detail screen.
                    if (TextUtils.equals(type, "1")) {
                        RecommendDetailWebActivity.push((MainActivity) getActivity(), (String) dataSource.get("TourTravelID"), null);
                    } else {
                        RecommendDetailActivity.push((MainActivity) getActivity(), (String) dataSource.get("TourTravelID"), null);
                    }
                }
            }

        }
    };

    Map<String, Object> data;
    Map<String, Object> map;

    /**
     * On success, reads Data.bob_url and opens it in ActionActivity; a missing value becomes the
     * empty string, so nothing is opened.
     */
    private ConfigRequestManager configRequestManager = new ConfigRequestManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            map = manager.getRespDto();
            data = (Map<String, Object>) map.get("Data");

            Object bobUrl = data.get("bob_url");
            // Any non-null value is turned into its string form, so a numeric value 5 becomes "5".
            String url = bobUrl == null ? "" : ""+ bobUrl;

            if (url != null && !url.isEmpty()) {
                openLuckDrawActivity(url);
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

    @Override
    public void onItemClick(View view, int i) {
        // The row is looked up by the click position in dataSource; nothing happens unless its
        // "Id" is a String.
        Map dataSource = this.dataSource.get(i);

        Object id = dataSource.get("Id");
        String pictures = (String) dataSource.get("Pictures");
        String sourceType = (String) dataSource.get("SourceType");
        String type = (String) dataSource.get("ResourceType");
        String jsType = (String) dataSource.get("TopTitle");
        String TopicId = (String) dataSource.get("Id");


        if (id instanceof String) {
            // ResourceType "1" opens a recommendation detail screen: SourceType "0" opens the
            // native screen, "1" opens the web one, and any other value opens neither.
            if (TextUtils.equals(type,"1")) {
                Intent intent = new Intent(getActivity(), RecommendDetailActivity.class);
                intent.putExtra("resource_id", (String)id);
                intent.putExtra("param_to_bottom", false);
                intent.putExtra(Constants.getSingleton().TransitionPicture, pictures);
                // 0  来自多语 1 来自非多语
                if (TextUtils.equals(sourceType, "0")) {
                    RecommendDetailActivity.push((MainActivity) getActivity(), (String) id, null);
                } else if (TextUtils.equals(sourceType, "1")){
                    RecommendDetailWebActivity.push((MainActivity) getActivity(), (String) id, null);
                }
            } else {
                // Any other resource type opens ShopActivity, which gets the type, the row's Id as
                // topicId and its TopTitle as topTitle.
                Intent intent = new Intent(getActivity(), ShopActivity.class);

                intent.putExtra("type", type);
                intent.putExtra("topicId", TopicId);
                intent.putExtra("topTitle", jsType);

                startActivity(intent);

            }
        }

    }

    private void openLuckDrawActivity(String url) {
        // The URL reaches ActionActivity as the "url" extra.
        Intent intent = new Intent(getActivity(), ActionActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

}
